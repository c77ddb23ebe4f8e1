package com.qihoo.yunpan.album.activity;

import android.view.View;

/**
 * "Try again" on the network error: loads the hot albums once more.
 */
class HotNetRetryListener implements View.OnClickListener {
    final AlbumFoundListHotFragment fragment;

    HotNetRetryListener(AlbumFoundListHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showState(ViewState.Progress);
        fragment.loadAlbums(true);
    }
}
