/*
 * Orders a mixed list of group entries so that all folders come first, then all files, each part
 * sorted by modification time or by name. sortFiles splits the input into folders and files, picks
 * the time path or the name path from the key, and joins the two sorted parts into a new list.
 * Both comparators on a path receive the same direction value.
 */
package com.qihoo.yunpan.filegroup;

import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.http.model.GroupFileList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 文件排序类
 *
 */
public final class GroupFileSorter {

    /**
     * Each non-empty part is sorted in place with its own comparator and appended, folders before
     * files; a null or empty part adds nothing.
     */
    private ArrayList<GroupFile> sortFoldersAndFiles(final ArrayList<GroupFile> folders, final ArrayList<GroupFile> files,
            final int sortDirection) {
        ArrayList<GroupFile> result = new ArrayList<GroupFile>();

        // 按时间对文件夹排序
        if (folders != null && !folders.isEmpty()) {
            Comparator<GroupFile> comparator = null;
            comparator = new GroupFolderTimeComparator(this, sortDirection);
            Collections.sort(folders, comparator);

            result.addAll(folders);
        }

        // 按时间对文件排序
        if (files != null && !files.isEmpty()) {
            Comparator<GroupFile> comparator = null;
            comparator = new GroupFileTimeComparator(this, sortDirection);
            Collections.sort(files, comparator);

            result.addAll(files);
        }

        return result;
    }

    /**
     * Same layout as the time path, but both parts use the name comparator.
     */
    private static ArrayList<GroupFile> sortFoldersAndFilesByName(final ArrayList<GroupFile> folders,
            final ArrayList<GroupFile> files,
            final int sortDirection) {
        ArrayList<GroupFile> result = new ArrayList<GroupFile>();

        // 按名称对文件夹排序
        if (folders != null && !folders.isEmpty()) {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            Comparator<GroupFile> comparator = new GroupFileNameComparator(sortDirection);
            Collections.sort(folders, comparator);

            result.addAll(folders);
        }

        // 按名称对文件排序
        if (files != null && !files.isEmpty()) {
            Comparator<GroupFile> comparator = new GroupFileNameComparator(sortDirection);
            Collections.sort(files, comparator);

            result.addAll(files);
        }

        return result;
    }

    public final ArrayList<GroupFile> sortFiles(final ArrayList<GroupFile> filelist, GroupFileSortKey key, final boolean isAscending) {
        // A null or empty input is returned as the same reference, unsorted.
        ArrayList<GroupFile> sortedFileList = filelist;

        if (key == null) {
            key = GroupFileSortKey.modify_time;
        }

        if (filelist != null && !filelist.isEmpty()) {
            // isAscending true maps to -1; with the time comparators, -1 places the larger
            // modify_time first and 1 places it last.
            int sortDirection = isAscending ? -1 : 1;

            // 将文件列表拆分为文件夹列表跟文件列表
            GroupFileList fileListModel = new GroupFileList();
            // getOnlyFolder is called statically, while getOnlyFile is called on the instance
            // created above.
            final ArrayList<GroupFile> foldersTemp = GroupFileList.getOnlyFolder(filelist);
            final ArrayList<GroupFile> filesTemp = fileListModel.getOnlyFile(filelist);

            if (key == GroupFileSortKey.modify_time) {
                sortedFileList = sortFoldersAndFiles(foldersTemp, filesTemp, sortDirection);
            } else {
                sortedFileList = sortFoldersAndFilesByName(foldersTemp, filesTemp, sortDirection);
            }
        }

        return sortedFileList;
    }
}
