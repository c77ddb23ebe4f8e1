/*
 * Feeds the gallery pager from an in-memory ArrayList of FileNode; setItems and setData replace
 * the list and refresh all pages, and getData returns that same list.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;
import java.util.List;

public class GalleryListAdapter extends GalleryBaseAdapter {

    public GalleryListAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getData() {
        return getItems();
    }

    public void setItems(ArrayList<FileNode> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public FileNode getItemAt(int i) {
        return items.get(i);
    }

    /**
     * Starts as an empty list, so getCount is 0 before any data is set.
     */
    private ArrayList<FileNode> items = new ArrayList<FileNode>(0);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FileNode getItem(int position) {
        // Returns null for a position past the end, whereas getItemAt lets the list throw.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public void setData(Object object) {
        // The object must be an ArrayList<FileNode>, or the cast throws ClassCastException.
        items = (ArrayList<FileNode>) object;
        notifyDataSetChanged();
    }

    @Override
    public int getType() {

        return TYPE_LIST;
    }

    public List<FileNode> getItems() {
        return items;
    }

    @Override
    public void setCurrentItem(FileNode node) {

    }
}
