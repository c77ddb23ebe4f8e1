/*
 * Feeds the gallery pager from a database Cursor, mapping the row at each position into a FileNode
 * on demand; setData swaps the cursor and refreshes all pages.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.database.Cursor;

import com.qihoo.yunpan.core.db.CursorMapper;
import com.qihoo.yunpan.core.beans.FileNode;

public class GalleryCursorAdapter extends GalleryBaseAdapter {

    public GalleryCursorAdapter(Context context) {
        super(context);
    }

    public Cursor cursor;

    @Override
    public int getCount() {
        // With no cursor set, the pager has zero pages.
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public FileNode getItem(int position) {

        FileNode node = null;

        if (cursor != null) {
            // Moves the shared cursor and maps a new FileNode on every call, so the returned node
            // is never the same object twice; returns null when there is no cursor.
            cursor.moveToPosition(position);
            node = CursorMapper.mapFromCursor(cursor, null, true);
        }

        return node;
    }

    @Override
    public void setData(Object object) {
        cursor = (Cursor) object;
        notifyDataSetChanged();
    }

    @Override
    public Object getData() {
        return cursor;
    }

    @Override
    public int getType() {
        return TYPE_CURSOR;
    }

    @Override
    public void setCurrentItem(FileNode node) {

    }
}
