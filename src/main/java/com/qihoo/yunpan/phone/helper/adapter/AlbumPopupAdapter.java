/*
 * Holds the album list and the chosen bucket id as two independent fields: setData replaces the
 * list without touching the choice. Because the choice is a bucket id and not a position, it stays
 * on the same album after a reload or reorder. Each setter calls notifyDataSetChanged so getView
 * repaints every row's name, count, summary, thumbnail and highlight.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.media.AlbumInfo;

import java.util.ArrayList;

/**
 * The phone's albums in the album-upload screen's drop-down: one row an album (name, photo count,
 * summary, first picture), the chosen one (by bucket id) marked.
 */
public class AlbumPopupAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = 0xFFB9E4A8;

    private final LayoutInflater inflater;
    /**
     * Starts empty so getCount works before setData; setData stores the caller's list itself,
     * without copying, and needs it non-null.
     */
    private ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    /**
     * Bucket id of the chosen album, or null for none.
     */
    private String selected;

    public AlbumPopupAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<AlbumInfo> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    public AlbumInfo getAlbum(int position) {
        return albums.get(position);
    }

    public void clearSelection() {
        selected = null;
        notifyDataSetChanged();
    }

    public void setSelected(String bucketId) {
        selected = bucketId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no view to recycle; every field is set again on
            // each call, so a recycled row carries nothing over.
            convertView = inflater.inflate(R.layout.upload_album_bucket_list_item, parent, false);
        }
        AlbumInfo album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.album_name)).setText(album.bucketName);
        ((TextView) convertView.findViewById(R.id.album_photo_count)).setText(
                convertView.getResources().getString(R.string.upload_photo_count, album.count, ""));
        ((TextView) convertView.findViewById(R.id.album_summary)).setText(album.label);
        // The thumbnail is the album's image at index 0, which ImageLoader loads into the view
        // asynchronously.
        ImageLoader.getInstance().displayImage(album.getImageUri(0), (ImageView) convertView.findViewById(R.id.album_thumb));
        boolean isSelected = isSelected(album);
        convertView.setSelected(isSelected);
        // Unselected rows get background 0, transparent, which a recycled row that was selected
        // before needs.
        convertView.setBackgroundColor(isSelected ? SELECTED_COLOR : 0);
        return convertView;
    }

    /** Whether the album's row shows as chosen. */
    protected boolean isSelected(AlbumInfo album) {
        // Null bucket ids never match, so an album without an id is never marked, even after
        // clearSelection sets selected to null.
        return album.bucketId != null && album.bucketId.equals(selected);
    }
}
