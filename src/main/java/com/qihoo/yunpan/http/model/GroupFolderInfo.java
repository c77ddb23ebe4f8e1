/*
 * Sorts group entries into separate file and folder lists, both created empty.
 */
package com.qihoo.yunpan.http.model;

import com.qihoo.yunpan.group.http.model.GroupFile;

import java.util.ArrayList;

public class GroupFolderInfo {
	/**
	 * 目录下文件列表
	 */
	public ArrayList<GroupFile> fileList;

	/**
	 * 目录下文件夹
	 */
	public ArrayList<GroupFile> dirList;

	public GroupFolderInfo() {
		fileList = new ArrayList<GroupFile>();
		dirList = new ArrayList<GroupFile>();
	}

	/**
	 * 将一个YunFile对象添加到fileList列表
	 * @param yunFile 云盘文件对象
	 * @return
	 */
	public boolean addYunFileToFileList(GroupFile yunFile) {
		// Recreates fileList if it was set to null, appends a non-null entry and returns true; a
		// null entry or any caught exception returns false.
		boolean ret = false;
		try{
			if (fileList == null) {
				fileList = new ArrayList<GroupFile>();
			}

			if (yunFile != null) {
				fileList.add(yunFile);
				return true;
			}
		}catch(Exception e){

		}
		return ret;
	}

	/**
	 * 将一个YunFile对象添加到dirList列表
	 * @param yunFile 云盘文件对象
	 * @return
	 */
	public boolean addYunFileToDirList(GroupFile yunFile) {
		// Same rules as addYunFileToFileList, applied to dirList.
		boolean ret = false;
		try{
			if (dirList == null) {
				dirList = new ArrayList<GroupFile>();
			}

			if (yunFile != null) {
				dirList.add(yunFile);
				return true;
			}
		}catch(Exception e){

		}
		return ret;
	}
}
