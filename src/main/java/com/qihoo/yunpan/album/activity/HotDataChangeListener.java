package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * An album changed on the server: the hot albums are read again.
 */
class HotDataChangeListener implements ResultCallback {
    final AlbumFoundListHotFragment fragment;

    HotDataChangeListener(AlbumFoundListHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onSuccess(Object result) {
        if (fragment.isAdded()) {
            fragment.loadAlbums(false);
        }
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        return null;
    }
}
