/*
 * Orders files by modification time, newest first, for the disk cache trim loops.
 */
package com.qihoo.yunpan.image;

import java.io.File;
import java.util.Comparator;

public final class ModifiedTimeComparator implements Comparator<File> {
    // newest first
    private static int compareModified(File leftFile, File rightFile) {
        long leftModified = leftFile.lastModified();
        long rightModified = rightFile.lastModified();
        // A newer right file returns 1 and sorts first: left 1000, right 2000 gives 1. Comparing
        // longs directly avoids the int overflow that subtraction could cause.
        if (rightModified > leftModified) {
            return 1;
        }
        if (rightModified < leftModified) {
            return -1;
        }
        return 0;
    }

    @Override
    public int compare(File leftFile, File rightFile) {
        return compareModified(leftFile, rightFile);
    }
}
