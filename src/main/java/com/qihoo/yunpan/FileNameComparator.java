/*
 * Orders File objects by name, ignoring case, for the upload file list.
 */
package com.qihoo.yunpan;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
    final UploadFileActivity activity;

    FileNameComparator(UploadFileActivity uploadFileActivity) {
        this.activity = uploadFileActivity;
    }

    private static int compareFileNames(File file, File file2) {
        if (file == null || file2 == null) {
            return 0;
        }
        return file.getName().compareToIgnoreCase(file2.getName());
    }

    /**
     * Compares the names with compareToIgnoreCase; for example, "b.txt" against "A.txt" gives a
     * positive value, so "A.txt" sorts first. If either file is null the result is 0, so a null is
     * treated as equal to every file.
     */
    @Override
    public final int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        if (file == null || file2 == null) {
            return 0;
        }
        return file.getName().compareToIgnoreCase(file2.getName());
    }
}
