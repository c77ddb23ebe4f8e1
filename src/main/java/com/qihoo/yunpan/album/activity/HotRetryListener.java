package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.model.Album;

/**
 * A tap on a hot album opens its photos; it is someone else's album.
 */
class HotRetryListener implements View.OnClickListener {
    final AlbumFoundListHotFragment fragment;

    HotRetryListener(AlbumFoundListHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlbumNodeActivity.start(fragment.getActivity(), (Album) v.getTag(), false);
    }
}
