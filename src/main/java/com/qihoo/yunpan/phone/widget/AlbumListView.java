/*
 * Hosts the album list: it inflates its layout, then makes one AlbumListAdapter both the list's
 * adapter and its item-click listener. The adapter reads actionListener at click time, so the
 * listener can be set before or after data arrives.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.media.AlbumInfo;
import com.qihoo.yunpan.core.manager.util.ActionListener;

import java.util.ArrayList;

public class AlbumListView extends FrameLayout {

    private ListView albumList;
    ActionListener actionListener;
    private AlbumListAdapter adapter;
    public AlbumListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.upload_photo_all_list, this);
        albumList=(ListView) findViewById(R.id.album_list);
        adapter=new AlbumListAdapter(this, context);
        albumList.setAdapter(adapter);
        albumList.setOnItemClickListener(adapter);
    }

    public void setAlbumData(ArrayList<AlbumInfo> heaps) {
        // Null or empty input leaves the current albums on screen, so clearData is the only way to
        // empty the list.
        if(heaps==null||heaps.isEmpty()) {
            return;
        }
        adapter.setAlbums(heaps);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** Shows no album. */
    public void clearData() {
        adapter.setAlbums(new ArrayList<AlbumInfo>());
    }
}
