/*
 * Backs CloudAlbumNodeActivity's photo grid with a list of FileNodes and a LinkedHashMap of picked
 * nodes keyed by nid, which keeps the picks in the order they were made. The constructor wires the
 * grid's taps and long presses to the activity's listeners. The selection methods change the map,
 * then report the count and the all-picked state to the ActionListener and redraw. getView reads
 * the activity's currentMode, its album loader and the transfer manager's album records to draw
 * each cell's check mark, its status and its waiting spinner.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.widget.AlbumPhotoView;
import com.qihoo.yunpan.phone.widget.PhotoView;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The photos of one album in CloudAlbumNodeActivity's grid, each with its download state, and the
 * photos picked, by nid. Taps and long presses on the grid go to the activity's listeners.
 */
class CloudAlbumAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final CloudAlbumNodeActivity activity;
    private ArrayList<FileNode> data = new ArrayList<FileNode>();
    /**
     * Keyed by nid, so a photo is picked at most once; insertion order decides the order of
     * getSelectedItems.
     */
    private final Map<String, FileNode> selected = new LinkedHashMap<String, FileNode>();
    private ActionListener actionListener;
    /** 1 while photos are picked: the cells show their check marks. */
    private int mode;

    CloudAlbumAdapter(Context context, CloudAlbumNodeActivity activity, GridView grid) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
        grid.setOnItemClickListener(activity.itemClickListener);
        grid.setOnItemLongClickListener(activity.itemLongClickListener);
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Neither redraws nor reports the new count; the caller does that. Example: picks {a, b} with
     * new data [b, c] leave {b}.
     */
    public void setData(ArrayList<FileNode> nodes) {
        this.data = nodes;
        // Photos that left the album leave the selection too.
        selected.keySet().retainAll(nidsOf(nodes));
    }

    public ArrayList<FileNode> getData() {
        return data;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Adds without reporting or redrawing; a nid already present has its node replaced.
     */
    public void addSelection(String nid, FileNode node) {
        selected.put(nid, node);
    }

    /** Picks the photo, or drops it when it was picked, and tells the activity. */
    public void toggleSelection(FileNode node) {
        // remove returns the old node when the photo was picked, so it is dropped; null means it
        // was not picked, so it is added.
        if (selected.remove(node.nid) == null) {
            selected.put(node.nid, node);
        }
        notifySelectionChanged();
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (FileNode node : data) {
            selected.put(node.nid, node);
        }
        notifySelectionChanged();
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifySelectionChanged();
        notifyDataSetChanged();
    }

    /**
     * An empty album never counts as all picked, even though 0 equals 0; the count check relies on
     * setData keeping picks within data.
     */
    public boolean isAllSelected() {
        return !data.isEmpty() && selected.size() == data.size();
    }

    public ArrayList<FileNode> getSelectedItems() {
        return new ArrayList<FileNode>(selected.values());
    }

    /**
     * The live map, not a copy: changes made through it skip the listener and the redraw.
     */
    public Map<String, FileNode> getSelectedMap() {
        return selected;
    }

    /** Sends the picked count and whether all are picked (65929221). */
    public void notifySelectionChanged() {
        if (actionListener != null) {
            actionListener.actionPerformed(65929221, Integer.valueOf(selected.size()), Boolean.valueOf(isAllSelected()));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cloud_photo_item, parent, false);
        }
        FileNode node = data.get(position);
        AlbumPhotoView photoView = (AlbumPhotoView) convertView.findViewById(R.id.img);
        ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.download_waiting);
        // The placeholder colour goes first, so a recycled cell does not show the previous photo
        // while the thumbnail loads.
        photoView.setImageResource(R.color.no_load);
        ImageLoadHelper.displayThumbnail(node, photoView, null);
        // Check marks appear only when the adapter's mode is 1 and the activity is in a picking
        // mode; either one alone draws normal cells.
        boolean picking = mode == 1 && activity.currentMode != CloudAlbumNodeActivity.MODE_NONE;
        photoView.setState(picking ? PhotoView.STATE_SELECTED : PhotoView.STATE_NORMAL, selected.containsKey(node.nid),
                node.fileCategory);
        // The status comes from the loader, given the node and its album transfer record; status 1
        // also shows the waiting spinner.
        int status = activity.albumLoader.getPhotoStatus(node, activity.manager.getTransferManager().getAlbumRecords().find(node));
        photoView.setStatus(status);
        ViewUtils.setVisibility(progress, status == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static ArrayList<String> nidsOf(ArrayList<FileNode> nodes) {
        ArrayList<String> nids = new ArrayList<String>();
        for (FileNode node : nodes) {
            nids.add(node.nid);
        }
        return nids;
    }
}
