/*
 * Backs RecentFileAdapter with a list of FileEntry objects, answering counts, items and positions
 * from its own items list.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.qihoo.yunpan.core.beans.FileEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads from items, not from the list given to ArrayAdapter. After setItems the two can differ,
 * so indexOfEntry searches items as well.
 */
public class RecentEntryAdapter extends ArrayAdapter {

    final RecentFileAdapter owner;

    public List<FileEntry> items = new ArrayList<FileEntry>();

    @Override
    public Object getItem(int position) {
        return getEntryAt(position);
    }

    /**
     * The argument is cast to FileEntry, so any other type throws ClassCastException. indexOf uses
     * FileEntry.equals and returns -1 when the entry is absent.
     */
    @Override
    public int getPosition(Object item) {
        return indexOfEntry((FileEntry) item);
    }

    public RecentEntryAdapter(RecentFileAdapter owner, Context context, int textViewResourceId,
            List objects) {
        super(context, textViewResourceId, objects);
        this.owner = owner;
    }

    /**
     * No notification is sent here; RecentFileAdapter.setItems calls notifyDataSetChanged right
     * afterwards.
     */
    public void setItems(List<FileEntry> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public FileEntry getEntryAt(int position) {
        return items.get(position);
    }

    public int indexOfEntry(FileEntry item) {
        return items.indexOf(item);
    }
}
