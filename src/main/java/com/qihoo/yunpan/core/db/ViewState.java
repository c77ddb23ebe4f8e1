package com.qihoo.yunpan.core.db;

import android.database.Cursor;

/**
 * Rows of a cursor shown in groups (the photos of a day, for example): each group has a label and
 * its rows.
 */
public interface ViewState<T> extends Cursor {
    int getGroupCount();

    int getChildCount(int group);

    T getGroup(int group);

    /** The cursor moved to the given row of the group. */
    Cursor getChild(int group, int child);

    /** Drops the groups; the rows' cursor is closed by its owner. */
    void release();
}
