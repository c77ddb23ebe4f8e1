/*
 * Collects group entries into two lists, folders in dirList and files in fileList, as filled by
 * NodeList.mergeGListInfo.
 */
package com.qihoo.yunpan.group.http.model;

import java.util.ArrayList;

public class GroupFolderInfo {
	public ArrayList<GroupFile> fileList = new ArrayList<GroupFile>();
    public ArrayList<GroupFile> dirList = new ArrayList<GroupFile>();

    /**
     * Recreates dirList if it was set to null, ignores a null entry, and returns true only when
     * the entry was added; the same entry added twice appears twice.
     */
    public boolean addYunFileToDirList(GroupFile groupFile) {
        boolean success = false;
        try {
            if (dirList == null) {
                dirList = new ArrayList<GroupFile>();
            }
            if (groupFile != null) {
                dirList.add(groupFile);
                success = true;
            }
        } catch (Exception ex) {

        }
        return success;
    }

    /**
     * Same rules as addYunFileToDirList, applied to fileList.
     */
    public boolean addYunFileToFileList(GroupFile groupFile) {
        boolean success = false;
        try {
            if (fileList == null) {
                fileList = new ArrayList<GroupFile>();
            }
            if (groupFile != null) {
                fileList.add(groupFile);
                success = true;
            }
        } catch (Exception ex) {

        }
        return success;
    }
}
