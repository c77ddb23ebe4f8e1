/*
 * Wraps a cursor and, once in the constructor, labels each of its first count rows, starting a new
 * group wherever a row's label differs from the label of the row before. labels and starts hold
 * each group's label and first row.
 */
package com.qihoo.yunpan.core.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.qihoo.yunpan.core.manager.cache.ItemFactory;

import java.util.ArrayList;

/**
 * A cursor whose rows are split into groups of neighbouring rows with the same label (see
 * ItemFactory). The first count rows are grouped.
 */
public class SelectableList<T> extends CursorWrapper implements ViewState<String> {
    private final ArrayList<String> labels = new ArrayList<String>();
    private final ArrayList<Integer> starts = new ArrayList<Integer>();
    private final int count;

    /**
     * Example: labels A, A, B, A give groups A, B, A starting at rows 0, 2 and 3, so the child
     * counts are 2, 1 and 1.
     */
    public SelectableList(Cursor cursor, ItemFactory factory, int count) {
        super(cursor);
        this.count = Math.min(count, cursor.getCount());
        for (int i = 0; i < this.count; i++) {
            cursor.moveToPosition(i);
            String label = factory.groupOf(cursor);
            if (labels.isEmpty() || !labels.get(labels.size() - 1).equals(label)) {
                labels.add(label);
                starts.add(i);
            }
        }
        // Moves back before the first row so that a caller's moveToNext starts at row 0.
        cursor.moveToPosition(-1);
    }

    public Cursor getCursor() {
        return getWrappedCursor();
    }

    @Override
    public int getGroupCount() {
        return labels.size();
    }

    @Override
    public int getChildCount(int group) {
        int end = group + 1 < starts.size() ? starts.get(group + 1) : count;
        return end - starts.get(group);
    }

    @Override
    public String getGroup(int group) {
        return labels.get(group);
    }

    @Override
    public void release() {
        labels.clear();
        starts.clear();
    }

    @Override
    public Cursor getChild(int group, int child) {
        // Returns this same wrapper, so a later getChild moves the cursor that an earlier caller
        // still holds.
        moveToPosition(starts.get(group) + child);
        return this;
    }
}
