/*
 * Orders FileNodes by modifyTime with the largest first; equal times compare as 0. Example: times
 * 3, 8, 5 order as 8, 5, 3.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.Comparator;

class ItemTimeComparator implements Comparator<FileNode> {
    final DownloadConfirmListener owner;

    ItemTimeComparator(DownloadConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public int compare(FileNode lhs, FileNode rhs) {
        return compareTime(lhs, rhs);
    }

    /**
     * The values are compared rather than subtracted, so large times cannot overflow the int
     * result.
     */
    public int compareTime(FileNode lhs, FileNode rhs) {
        int result = 0;
        if (lhs.modifyTime > rhs.modifyTime) {
            result = -1;
        } else if (lhs.modifyTime < rhs.modifyTime) {
            result = 1;
        }
        return result;
    }
}
