/*
 * Comparator used by DownloadCallback to sort nodes by modifyTime, newest first.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.Comparator;

/**
 * 按 modifyTime 降序排序
 */
class ItemSizeComparator implements Comparator {
    final DownloadCallback owner;

    ItemSizeComparator(DownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareModifyTime((FileNode)item1, (FileNode)item2);
    }

    public int compareModifyTime(FileNode item1, FileNode item2) {
        // Example: times 200 and 100 give -1, so the node with 200 sorts first; equal times give
        // 0.
        return (item1.modifyTime > item2.modifyTime) ? -1
                : ((item1.modifyTime < item2.modifyTime) ? 1 : 0);
    }
}
