package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.model.Album;

/**
 * A tap on one of the user's albums: a screen started to pick an album returns it, otherwise the
 * album opens.
 */
class ItemClickListener implements View.OnClickListener {
    final SelfAlbumListActivity activity;

    ItemClickListener(SelfAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Album album = (Album) v.getTag();
        if (activity.getIntent().getAction() != null) {
            activity.finishWithAlbum(album);
        } else {
            AlbumNodeActivity.start(activity, album, true);
        }
    }
}
