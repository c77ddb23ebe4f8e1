/*
 * Compares type first and name second, and applies the direction only to the name step, so folders
 * stay first whichever way the names run.
 */
package com.qihoo.yunpan.phone.sort;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.Comparator;

/**
 * Folders before files, each by name; a negative direction reverses the names' order.
 */
public class NodeNameComparator implements Comparator<FileNode> {
    private final int direction;

    public NodeNameComparator(int direction) {
        this.direction = direction;
    }

    @Override
    public int compare(FileNode a, FileNode b) {
        if (a.type != b.type) {
            return a.type == 1L ? -1 : 1;
        }
        // Null names are treated as empty, so they sort ahead of named nodes of the same type.
        String nameA = a.name == null ? "" : a.name;
        String nameB = b.name == null ? "" : b.name;
        int result = nameA.compareToIgnoreCase(nameB);
        return direction < 0 ? -result : result;
    }
}
