/*
 * Node-list response for a group folder: data carries retnum, total, dir_version and the GroupFile
 * entries, and three public request fields travel with it. mergeGListInfo copies the given entries
 * into fresh GroupFile objects, skips one reserved folder name, and sorts the copies into the
 * folder and file lists of a new GroupFolderInfo.
 */
package com.qihoo.yunpan.group.http.model;

import android.text.TextUtils;

import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.model.Node;

import java.util.ArrayList;

public class NodeList extends GeneralInfo {

    public String requestPath;

    public String requestNid;

    public int requestVersion;

    public Data data;

    public class Data {
        public int retnum;
        public int total;
        public int dir_version;
        public ArrayList<GroupFile> node_list;
    }

    /**
     * 合并
     *
     * @param preFolderPath 当前选中文件路径
     * @param rootFolders   全部文件列表
     */
    public GroupFolderInfo mergeGListInfo(String preFolderPath, ArrayList<GroupFile> rootFolders, int down_status) {
        // Returns a non-null result unless memory runs out. It is empty for null or empty input,
        // and it may be partial if an exception stops the loop.
        GroupFolderInfo groupFolderInfo = new GroupFolderInfo();
        try {
			if (rootFolders == null || rootFolders.size() == 0) {
				return groupFolderInfo;
			}

			// Each entry is copied into a new GroupFile rather than reused, so setting down_status
			// on the copies leaves the caller's list untouched.
			for (GroupFile gFile : rootFolders) {
				GroupFile file = new GroupFile();
				file.getName();
				String _place;
				if (!TextUtils.isEmpty(preFolderPath)) { // 当前目录为指定主目录的子目录
					_place = preFolderPath + gFile.getName();
				} else {// 当前为根目录
					_place = gFile.getName();
				}

				// 隐藏/.360syslib目录
				if (".360syslib".equalsIgnoreCase(gFile.getFname())) {
					// Matched on the base name from getFname, ignoring case, so that folder is
					// dropped at any depth, not only at the root.
					continue;
				}

				// version and modify_time are copied for both kinds; create_time, status,
				// attribute and dir_version stay at zero on every copy.
				file.version = gFile.version;
				file.modify_time = gFile.modify_time;

				// Any entry that is not of the file type, including one with an unknown type, goes
				// to the folder list; files also copy size, scid, hash and preview, while folders
				// copy only thumb and the ids.
				if (gFile.isFile()) {
					file.setType(Node.getFileType());
					file.setName(gFile.getName());
					file.count_size = gFile.count_size;
					file.thumb = gFile.thumb;
					file.scid = gFile.scid;
					file.file_hash = gFile.file_hash;
					file.preview = gFile.preview;
					file.gid = gFile.gid;
					file.nid = gFile.nid;
					file.pid = gFile.pid;
					// Every copy gets the caller's down_status, replacing the value the source
					// entry held.
					file.down_status = down_status;
					groupFolderInfo.addYunFileToFileList(file);
				} else {
					file.setType(Node.getFolderType());
					file.setName(gFile.getName());
					file.thumb = gFile.thumb;
					file.gid = gFile.gid;
					file.nid = gFile.nid;
					file.pid = gFile.pid;
					file.down_status = down_status;
					groupFolderInfo.addYunFileToDirList(file);
				}
			}
        } catch (Exception ex) {

        } catch (OutOfMemoryError e) {
            // Out-of-memory errors propagate to the caller instead of being absorbed like ordinary
            // exceptions.
            throw e;
        }
        return groupFolderInfo;
    }
}
