/*
 * Puts all folders of a cloud file list ahead of all files, each part sorted by modification time
 * or by name. sortFiles splits the input using a FileList instance, picks the path from the key,
 * and joins the two sorted parts into a new list. The direction value passed to both comparators
 * is -1 when ascending order is requested and 1 otherwise.
 */
package com.qihoo.yunpan.filegroup;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.FileList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 文件排序类
 *
 */
public final class YunFileSorter {

    /**
     * Each non-empty part is sorted in place and appended, folders first; a null or empty part
     * contributes nothing.
     */
    private ArrayList<YunFile> sortFoldersAndFiles(final ArrayList<YunFile> folders, final ArrayList<YunFile> files,
            final int sortDirection) {
        ArrayList<YunFile> result = new ArrayList<YunFile>();

        // 按时间对文件夹排序
        if (folders != null && !folders.isEmpty()) {
            Comparator<YunFile> comparator = null;
            comparator = new YunFileFolderTimeComparator(this, sortDirection);
            Collections.sort(folders, comparator);

            result.addAll(folders);
        }

        // 按时间对文件排序
        if (files != null && !files.isEmpty()) {
            Comparator<YunFile> comparator = null;
            comparator = new YunFileTimeComparator(this, sortDirection);
            Collections.sort(files, comparator);

            result.addAll(files);
        }

        return result;
    }

    /**
     * Same layout as the time path, using the name comparator for both parts.
     */
    private static ArrayList<YunFile> sortFoldersAndFilesByName(final ArrayList<YunFile> folders, final ArrayList<YunFile> files,
            final int sortDirection) {
        ArrayList<YunFile> result = new ArrayList<YunFile>();

        // 按名称对文件夹排序
        if (folders != null && !folders.isEmpty()) {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            Comparator<YunFile> comparator = new YunFileNameComparator(sortDirection);
            Collections.sort(folders, comparator);

            result.addAll(folders);
        }

        // 按名称对文件排序
        if (files != null && !files.isEmpty()) {
            Comparator<YunFile> comparator = new YunFileNameComparator(sortDirection);
            Collections.sort(files, comparator);

            result.addAll(files);
        }

        return result;
    }

    public final ArrayList<YunFile> sortFiles(final ArrayList<YunFile> filelist, YunFileSortKey key, final boolean isAscending) {
        // A null or empty input comes back as the same reference, unsorted.
        ArrayList<YunFile> sortedFileList = filelist;

        if (key == null) {
            key = YunFileSortKey.modify_time;
        }

        if (filelist != null && !filelist.isEmpty()) {
            // With the time comparators, -1 puts the larger modify_time first and 1 puts it last.
            int sortDirection = isAscending ? -1 : 1;

            // 将文件列表拆分为文件夹列表跟文件列表
            FileList fileListModel = new FileList();
            final ArrayList<YunFile> foldersTemp = fileListModel.getOnlyFolder(filelist);
            final ArrayList<YunFile> filesTemp = fileListModel.getOnlyFile(filelist);

            if (key == YunFileSortKey.modify_time) {
                sortedFileList = sortFoldersAndFiles(foldersTemp, filesTemp, sortDirection);
            } else {
                sortedFileList = sortFoldersAndFilesByName(foldersTemp, filesTemp, sortDirection);
            }
        }

        return sortedFileList;
    }
}
