/*
 * Feeds album beans into a multi-column grid and tracks which albums are selected. getCellView
 * binds each cell, starts its cover load and wires one shared click and long-click listener pair.
 * The selection is a map keyed by nid; changes are reported to an optional selection listener and
 * redrawn with notifyDataSetChanged. Mode 1 shows checkboxes, and mode 2 hides them and resets the
 * fragment's bottom bar.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.phone.helper.adapter.GridAdapter;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 相册适配器
 */
class CloudAlbumAdapter extends GridAdapter {
    /**
     * Set to twice the last visible position each time a new cell view is inflated; a last visible
     * position of 5 gives 10.
     */
    int preloadLimit = 0;
    /**
     * setItems, and appendItems with total 0, make the caller's list the backing list itself
     * rather than copying it.
     */
    ArrayList<AlbumBean> items2 = new ArrayList<>();
    protected Map<String, AlbumBean> selectedItems = new HashMap<String, AlbumBean>();
    View.OnClickListener itemClickListener = new AlbumItemClickListener(this);
    View.OnLongClickListener itemLongClickListener = new AlbumCoverLongClickListener(this);
    Context context;
    private MultiColumnsListview listView;
    private com.qihoo.yunpan.core.manager.util.ActionListener selectionListener;
    private LayoutInflater inflater;
    /**
     * 1 shows cell checkboxes, 2 hides them; the initial 0 does neither.
     */
    private int selectionMode;
    final CloudAlbumFragment fragment;

    static boolean hasSelected(CloudAlbumAdapter adapter, String nid) {
        return adapter.isSelected(nid);
    }

    public CloudAlbumAdapter(CloudAlbumFragment fragment, Context context, MultiColumnsListview list, ArrayList<AlbumBean> items) {
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(context);
        listView = list;
        this.items2 = items;
    }

    public void setSelectionListener(com.qihoo.yunpan.core.manager.util.ActionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Rows round up: 7 albums in 3 columns give 7/3 = 2, plus 1 for the remainder, so 3 rows.
     */
    public void setItems(ArrayList<AlbumBean> items, int total) {
        items2 = items;
        int cnt = items2.size();
        setRowCount(cnt % columnCount > 0 ? cnt / columnCount + 1 : cnt / columnCount);
        setItemCount(cnt);
        notifyDataSetChanged();
    }

    /**
     * A total of 0 means a first page, so the new list replaces the old one; any other total
     * appends. 6 albums in 3 columns give exactly 2 rows.
     */
    public void appendItems(ArrayList<AlbumBean> newItems, int total) {
        if (total == 0) {
            items2 = newItems;
        } else {
            items2.addAll(newItems);
        }
        int cnt = items2.size();
        setRowCount(cnt % columnCount > 0 ? cnt / columnCount + 1 : cnt / columnCount); // 保证行数正确
        setItemCount(cnt);
        notifyDataSetChanged();
    }

    /** Selects the album, or drops it when it was selected. */
    public void toggleSelection(String nid, AlbumBean node) {
        if (isSelected(nid)) {
            removeSelected(nid);
        } else {
            addSelected(nid, node);
        }
    }

    /**
     * Neither notifies nor redraws; callers do that.
     */
    public void addSelected(String nid, AlbumBean node) {
        selectedItems.put(nid, node);
    }

    /**
     * Removing the last selected album drops back to mode 2; otherwise the fragment's hint is
     * refreshed with the new count. Listeners are told in both cases.
     */
    public void removeSelected(String nid) {
        selectedItems.remove(nid);
        if (selectedItems.size() == 0) {
            setSelectionMode(2);
        } else {
            fragment.showSelectionHint(selectedItems.size(), isAllSelected(), fragment.bottomMode);
        }
        notifySelectionChanged();
    }

    /**
     * setSelectionMode redraws, but the selection listener is not called.
     */
    public void exitSelectionMode() {
        selectedItems.clear();
        setSelectionMode(2);
    }

    private boolean isSelected(String nid) {
        return selectedItems.containsKey(nid);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Allows for the unselectable root: with 5 items including nid "0", 4 selections count as all;
     * without the root, all 5 must be selected.
     */
    public boolean isAllSelected() {
        boolean flag = false;
        for (AlbumBean item : items2) {
            if (item.nid.equals("0")) {
                flag = true;
            }
        }
        // the root album ("0") can never be selected
        if (flag) {
            return getItemCount() == selectedItems.size() + 1;
        } else {
            return getItemCount() == selectedItems.size();
        }
    }

    /**
     * Reports the count and the all-selected flag under a fixed action code; with no listener set,
     * nothing happens.
     */
    public void notifySelectionChanged() {
        if (selectionListener != null) {
            int selectedCount = selectedItems.size();
            selectionListener.actionPerformed(65929221, selectedCount, isAllSelected());
        }
    }

    public void selectAll() {
        selectedItems.clear();
        for (AlbumBean item : items2) {
            if (!item.nid.equals("0")) {
                addSelected(item.nid, item);
            }
        }

        notifySelectionChanged();
        notifyDataSetChanged();

    }

    public void clearSelection() {
        selectedItems.clear();
        notifySelectionChanged();
    }

    /**
     * Returns the live map, so changes made through it alter this adapter's selection.
     */
    public Map<String, AlbumBean> getSelectedMap() {
        return selectedItems;
    }

    /**
     * A fresh list in HashMap iteration order, which is not tied to grid order.
     */
    public ArrayList<AlbumBean> getSelectedItems() {
        ArrayList<AlbumBean> result = new ArrayList<AlbumBean>();
        result.addAll(selectedItems.values());
        return result;
    }

    private SimpleImageLoadingListener createLoadListener(AlbumViewHolder vh, MultiColumnsListview listview, int position) {
        return new AlbumImageLoadListener(this, position, vh);
    }

    /**
     * Every call redraws; mode 2 also returns the fragment's bottom bar to SELECT_NONE.
     */
    public void setSelectionMode(int mode) {
        this.selectionMode = mode;
        if (mode == 2) {
            fragment.setBottomMode(CloudAlbumFragment.SELECT_NONE);
        }

        notifyDataSetChanged();
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    @Override
    public Object getItem(int position) {
        return items2.get(position);
    }

    /**
     * Adds the hash of the thumb URL's path to the nid, so a new thumb for the same album gets a
     * new key. If the thumb does not parse as a URL, the coverId is appended instead, with no
     * underscore.
     */
    private String buildCoverKey(AlbumBean item) {
        String key = "cover_" + item.nid;
        String fingerKey;
        try {
            fingerKey = key + "_" + new URL(item.thumb).getPath().hashCode();
        } catch (Exception e) {
            fingerKey = key + item.coverId;
        }
        return fingerKey;
    }


    @Override
    public View getCellView(int position, View convertView, ViewGroup parent, int columnIndex) {

        AlbumBean album = items2.get(position);
        AlbumViewHolder vh;

        // Only a freshly inflated cell looks up its views and refreshes preloadLimit; a recycled
        // cell reuses the holder from its tag.
        if (convertView == null) {
            vh = new AlbumViewHolder(fragment);
            convertView = inflater.inflate(R.layout.cloud_album_item, null);
            vh.coverImage = (ImageView) convertView.findViewById(R.id.ca_bg);
            vh.titleView = (TextView) convertView.findViewById(R.id.ca_title);
            vh.countView = (TextView) convertView.findViewById(R.id.ca_count);
            vh.zone = (RelativeLayout) convertView.findViewById(R.id.ca_zone);
            vh.checkBox = (ImageView) convertView.findViewById(R.id.ca_checkbox);
            convertView.setTag(vh);
            preloadLimit = listView.getLastVisiblePosition() * 2;
        } else {
            vh = (AlbumViewHolder) convertView.getTag();
        }

        // The click listeners read the album from this tag.
        vh.coverImage.setTag(album);

        String key = com.qihoo.yunpan.ui.ImageLoadHelper.buildTaggedKey(album.thumb, buildCoverKey(album));
        // Cancels a load still running for a recycled view, so a previous album's cover cannot
        // land in this cell.
        ImageLoader.getInstance().cancelDisplayTask(vh.coverImage);
        ImageLoader.getInstance().displayImage(key, vh.coverImage, createLoadListener(vh, listView, position));

        vh.titleView.setText(album.name);
        vh.countView.setText(fragment.getString(R.string.album_count, String.valueOf(album.picCount)));

        // In any mode other than 1 or 2, the checkbox is left as it was.
        if (selectionMode == 1) {
            com.qihoo.yunpan.core.util.ViewUtils.setVisibilities(View.VISIBLE, new View[]{vh.checkBox});
            if (isSelected(album.nid)) {
                vh.checkBox.setImageResource(R.drawable.ab_album_press);
            } else {
                vh.checkBox.setImageResource(R.drawable.ab_album_normal);
            }
        } else if (selectionMode == 2) {
            com.qihoo.yunpan.core.util.ViewUtils.setVisibilities(View.GONE, new View[]{vh.checkBox});
        }

        // The background marks the selection whatever the mode.
        if (isSelected(album.nid)) {
            vh.zone.setBackgroundResource(R.drawable.photos_bg_press);
        } else {
            vh.zone.setBackgroundResource(R.drawable.photos_bg_normal);
        }

        vh.coverImage.setOnClickListener(itemClickListener);
        vh.coverImage.setOnLongClickListener(itemLongClickListener);

        return convertView;
    }

}
