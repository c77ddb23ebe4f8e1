/*
 * Static helpers for cloud file operations: listing recent photos, albums and a folder's children,
 * and creating, moving, renaming and deleting nodes. Each method sends one ApiClient request. The
 * result is then parsed into FileNode or AlbumBean objects through BeanParser, or checked with
 * ApiClient.checkResult, and JSONException becomes ApiException. getNodeList writes into the
 * caller's parent node when its id is empty, and stamps each child with the parent id, a built
 * path and the server's update key.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileApi {
	public static ArrayList<FileNode> getRecentPhotoList(String start, String count, User user) {
		// start and count are passed through unchecked as strings, with thumbnails requested at
		// 205_205.
		ApiResponse response = ApiClient.requestWithFiles(
				null, "File.getRecentPhotoList",
				ViewUtils.toArray("start", start,"count", count, 
						"thumb", "1", 
						"size", "205_205",
                		"preview", "1",
                		"is_fpath", "1"), 
                		null, null, null, 
                		false, true, user);
		try {
			JSONObject jsonResult = ApiClient.toJson(response, true);
			JSONArray arr = jsonResult.getJSONArray("node_list");
			return BeanParser.parseFileInfoList(arr);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
	
	public static ArrayList<AlbumBean> getAlbumList(int start, int count, User user) {
		ApiResponse response = ApiClient.requestWithFiles(user.userConfig.syncUrl, "File.getAlbumList",
				ViewUtils.toArray(
						"thumb", "1", 
						"size", "205_205",
                		"is_fpath", "1",
						"start", String.valueOf(start), 
						"count", String.valueOf(count)),
				null, null, null, false, true, user);
		try {
			JSONObject jsonResult = ApiClient.toJson(response, true);
			JSONArray arr = jsonResult.getJSONArray("album_list");
			// Album entries are parsed as file summaries, not as full file nodes.
			return BeanParser.parseFileSummaries(arr);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
	
	/**
	 * 返回parent下所有的文件（不含".360SysLib"）
	 * 
	 * @param parent
	 * @param updatekey
	 *            服务端返回的update_key与之相同且不为空时不返回列表
	 * @param user
	 * @return 文件列表；未更新时为 null
	 */
	public static ArrayList<FileNode> getNodeList(FileNode parent, String updatekey, User user) {
		ArrayList<FileNode> result = null;
		// Mutates the caller's parent, so an empty nid stays "0" after the call returns.
		if (TextUtils.isEmpty(parent.nid)) {
			parent.nid = "0";
		}

		ApiResponse response = ApiClient.request(null, "MFile.getNodeListV2", null, ViewUtils
				.toArray("nid", parent.nid, "check_update_key", updatekey), true, user);
		try {
			JSONObject json = ApiClient.toJsonChecked(response, true, true);
			// An absent update_key is treated as "".
			String remoteUpdateKey = "";
			if(json.has("update_key")){
				remoteUpdateKey = json.getString("update_key");
			}
			// updatekey must be non-null because equals is called on it. Local "abc" with remote
			// "abc" returns null, while a remote "" always builds the list.
			if (!updatekey.equals(remoteUpdateKey) || remoteUpdateKey.equals("")) {
				JSONArray fileNodeArray = json.getJSONArray("node_list");
				FileNode tempFile;
				result = new ArrayList<FileNode>();
				for (int i = 0, len = fileNodeArray.length(); i < len; i++) {
					JSONObject fileNode = fileNodeArray.getJSONObject(i);
					tempFile = BeanParser.parseFileInfo(fileNode);
					tempFile.parentId = parent.nid;
					tempFile.remark = BeanParser.buildPath(parent, tempFile.name);
					tempFile.updateKey = remoteUpdateKey;
					// The comparison ignores case, so ".360syslib" is skipped as well.
					if(tempFile.name.compareToIgnoreCase(".360SysLib") != 0) {
						result.add(tempFile);
					}
				}
			}
			return result;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * 在parent下创建名为name的文件夹
	 * 
	 * @param user
	 * @return 创建的文件夹
	 */
	public static FileNode createDir(FileNode parent, String name, User user) {
		ApiResponse response = ApiClient.request(null, "MFile.createDirByPid", null, ViewUtils.toArray("name",
				name, "parent_nid", parent.nid), true, user);
		try {
			JSONObject json = ApiClient.toJson(response, true);
			// The reply object itself is parsed as the new folder node.
			return BeanParser.parseFileInfo(json);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}


	public static void moveNodes(String nids, String targetNid, User user) {
		// nids is sent as one string exactly as the caller built it, and the reply is checked only
		// through ApiClient.checkResult.
		ApiClient.checkResult(ApiClient.request(null, "MFile.move", null, ViewUtils.toArray("nids", nids,
				"dst_nid", targetNid), true, user));
	}

	/**
	 * 文件（文件夹）重命名
	 * 
	 * @param nid
	 * @param newName
	 * @param user
	 */
	public static void renameNode(String nid, String newName, User user) {
		ApiClient.checkResult(ApiClient.request(null, "MFile.rename", null, ViewUtils.toArray("nid", nid,
				"new_name", newName), true, user));

	}

	/**
	 * 删除某个文件或文件夹
	 * 
	 * @param user
	 * @return
	 */
	public static boolean deleteNode(FileNode node, User user) {
		boolean result = true;
		ApiResponse response = ApiClient.request(null, "MFile.delete", null, ViewUtils.toArray("nids",
				node.nid), true, user);
		try {
			JSONObject obj = new JSONObject(response.text);
			int errno = obj.getInt("errno");
			// 除0外，这几个错误码也视为删除成功
			result = (errno == 0) || (3008 == errno) 
					|| (3007 == errno)
					|| (3001 == errno);
			if (!result) {
				// For other codes, toJson is called and its result discarded; if it returns
				// normally, the method returns false.
				ApiClient.toJson(response, true);
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}
		return result;
	}
}
