/*
 * Compares two group folders by modify_time and scales the sign by sortDirection; GroupFileSorter
 * applies it to the folders part of a list.
 */
package com.qihoo.yunpan.filegroup;

import com.qihoo.yunpan.group.http.model.GroupFile;

import java.util.Comparator;

/**
 * 按修改时间排序，方向由sortDirection决定
 *
 */
final class GroupFolderTimeComparator implements Comparator<GroupFile> {

    private final int sortDirection;

    GroupFolderTimeComparator(final GroupFileSorter sorter, final int sortDirection) {
        this.sortDirection = sortDirection;
    }

    private int compareModifyTime(final GroupFile f1, final GroupFile f2) {
        int result = 0;

        // Null on either side, or equal times, yields 0. For times 9 and 5 with direction 1 the
        // result is 1, so 9 sorts after 5; direction -1 flips this.
        if (f1 != null && f2 != null) {
            if (f1.modify_time > f2.modify_time) {
                result = sortDirection;
            } else {
                if (f1.modify_time != f2.modify_time) {
                    result = -1 * sortDirection;
                }
            }
        }

        return result;
    }

    @Override
    public int compare(final GroupFile f1, final GroupFile f2) {
        return compareModifyTime(f1, f2);
    }
}
