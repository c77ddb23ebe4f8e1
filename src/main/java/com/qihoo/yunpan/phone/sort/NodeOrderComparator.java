package com.qihoo.yunpan.phone.sort;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.Comparator;

/**
 * Folders before files, each in the order of their modification times, oldest first; a negative
 * direction puts the newest first. Equal times go by name.
 */
public class NodeOrderComparator implements Comparator<FileNode> {
    private final int direction;

    public NodeOrderComparator(int direction) {
        this.direction = direction;
    }

    @Override
    public int compare(FileNode a, FileNode b) {
        if (a.type != b.type) {
            return a.type == 1L ? -1 : 1;
        }
        int result = a.modifyTime < b.modifyTime ? -1 : (a.modifyTime == b.modifyTime ? 0 : 1);
        if (result == 0) {
            return new NodeNameComparator(1).compare(a, b);
        }
        return direction < 0 ? -result : result;
    }
}
