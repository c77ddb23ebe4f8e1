/*
 * Binds a list of AlbumInfo buckets to rows and forwards row taps to the owning AlbumListView's
 * action listener. Each row is inflated once and reuses an AlbumViewHolder kept in the view tag.
 * Each bind sets the name, a formatted photo count, an optional label and an asynchronously loaded
 * first image. The album list stays null until setAlbums is called, and getCount reports zero
 * until then, so the list asks for no rows before data exists.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.media.AlbumInfo;

import java.util.ArrayList;

class AlbumListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Owning view: it supplies the resources for the count string and holds the listener that is
     * read on each click.
     */
    final AlbumListView parent;
    private ArrayList<AlbumInfo> albums;
    private LayoutInflater inflater;
    public AlbumListAdapter(AlbumListView parent, Context context) {
        super();
        this.parent = parent;
        inflater=LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and asks attached lists to rebind all rows.
     */
    public void setAlbums(ArrayList<AlbumInfo> _albums) {
        this.albums=_albums;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums!=null? albums.size():0;
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder viewHolder;
        if(convertView==null) {
            convertView=inflater.inflate(R.layout.upload_album_bucket_list_item, null);
            viewHolder=new AlbumViewHolder(this.parent);
            viewHolder.nameView=(TextView)convertView.findViewById(R.id.album_name);
            viewHolder.thumb=(ImageView)convertView.findViewById(R.id.album_thumb);
            viewHolder.countView=(TextView) convertView.findViewById(R.id.album_photo_count);
            viewHolder.summaryView=(TextView) convertView.findViewById(R.id.album_summary);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(AlbumViewHolder)convertView.getTag();
        }
        AlbumInfo album=albums.get(position);
        String albumName=album.bucketName ;
        viewHolder.nameView.setText(albumName);
        viewHolder.countView.setText(this.parent.getResources().getString(R.string.upload_photo_count,album.count, ""));
        // A null or empty label hides the summary with GONE so it takes no space. Recycled rows
        // may arrive hidden, which is why the else branch sets VISIBLE again before setting the
        // text.
        if(TextUtils.isEmpty(album.label)) {
            viewHolder.summaryView.setVisibility(View.GONE);
        }else {
            viewHolder.summaryView.setVisibility(View.VISIBLE);
            viewHolder.summaryView.setText(album.label);
        }
        // Loads the album's first image into the thumbnail. A new listener per bind sets either
        // the bitmap or the fallback drawable on that same ImageView.
        ImageLoader.getInstance().displayImage(album.getImageUri(0),viewHolder.thumb,new AlbumImageLoadListener(this));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a null listener, taps do nothing. Otherwise the fixed action code and the tapped
        // AlbumInfo are passed on.
        if(this.parent.actionListener!=null) {
            // album item clicked
            this.parent.actionListener.actionPerformed(137625624, albums.get(position));
        }
    }
}
