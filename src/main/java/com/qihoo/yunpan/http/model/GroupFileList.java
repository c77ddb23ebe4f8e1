package com.qihoo.yunpan.http.model;

import com.qihoo.yunpan.group.http.model.GroupFile;

import java.util.ArrayList;

/**
 * A group folder listing, the group counterpart of FileList: splits group files into folders and
 * files and wraps single nodes for caching.
 */
public class GroupFileList extends GeneralInfo {

	public GroupFileList$Data data;

	/**
	 * The folders of the list, in order. A null list gives an empty one.
	 */
	public static ArrayList<GroupFile> getOnlyFolder(ArrayList<GroupFile> files) {
		ArrayList<GroupFile> folders = new ArrayList<GroupFile>();
		if (files != null) {
			for (GroupFile file : files) {
				if (file.isFolder()) {
					folders.add(file);
				}
			}
		}
		return folders;
	}

	/**
	 * The plain files of the list, in order. A null list gives an empty one.
	 */
	public ArrayList<GroupFile> getOnlyFile(ArrayList<GroupFile> files) {
		ArrayList<GroupFile> plain = new ArrayList<GroupFile>();
		if (files != null) {
			for (GroupFile file : files) {
				if (file.isFile()) {
					plain.add(file);
				}
			}
		}
		return plain;
	}

	/**
	 * One node returned by the server (a new folder, for example) as a list ready for the cache.
	 */
	public ArrayList<GroupFile> merge(GroupFile node) {
		ArrayList<GroupFile> list = new ArrayList<GroupFile>();
		if (node != null) {
			list.add(node);
		}
		return list;
	}
}
