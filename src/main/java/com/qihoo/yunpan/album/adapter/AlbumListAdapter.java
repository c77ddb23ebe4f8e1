/*
 * Backs an album list with the adapter's own copy of the albums. setData empties the copy, adds
 * the given albums and notifies the view. getView binds the name, photo count and cover, and
 * stores the Album as the row's tag, which is how the shared click listener learns which album was
 * tapped.
 */
package com.qihoo.yunpan.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.model.Album;

import java.util.ArrayList;

/**
 * Rows of albums: cover, name and count of photos. A tap on a row goes to the click listener with
 * the row's Album as the view's tag.
 */
public class AlbumListAdapter extends BaseAdapter {
    /**
     * Owned by the adapter; callers' lists are copied in, so changing them later does not alter
     * the rows until setData runs again.
     */
    private final ArrayList<Album> albums = new ArrayList<Album>();
    private final View.OnClickListener clickListener;

    /** mode 0 lists the user's own albums, the only kind there is. */
    public AlbumListAdapter(int mode, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AlbumListAdapter(Context context, int mode, View.OnClickListener clickListener) {
        this(mode, clickListener);
    }

    public void setData(ArrayList<Album> data) {
        albums.clear();
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            albums.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Album getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false);
            // Set only when inflating; recycled rows keep the listener and get a new tag below.
            convertView.setOnClickListener(clickListener);
        }
        Album album = albums.get(position);
        // Rewritten on every bind, so a recycled row reports the album it now shows, not the one
        // it first held.
        convertView.setTag(album);
        ((TextView) convertView.findViewById(R.id.album_name)).setText(album.name);
        ((TextView) convertView.findViewById(R.id.album_photo_count)).setText(
                parent.getContext().getString(R.string.album_photo_count, album.photoCount));
        ImageView cover = (ImageView) convertView.findViewById(R.id.album_thumb);
        // Reset first so a row without a cover does not keep the previous album's picture.
        cover.setImageResource(R.drawable.img_default);
        // Only a non-null, non-empty address is loaded; otherwise the default picture stays.
        if (album.coverUrl != null && album.coverUrl.length() > 0) {
            ImageLoader.getInstance().displayImage(album.coverUrl, cover);
        }
        return convertView;
    }
}
