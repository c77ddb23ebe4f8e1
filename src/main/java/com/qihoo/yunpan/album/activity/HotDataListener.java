package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

/**
 * The hot albums arrived: the list shows them, or the empty text when there are none; a failure
 * shows the network error. Either way the pull to refresh ends.
 */
class HotDataListener implements ResultCallback {
    final AlbumFoundListHotFragment fragment;

    HotDataListener(AlbumFoundListHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object onSuccess(Object result) {
        if (fragment.isAdded()) {
            ArrayList<Album> albums = (ArrayList<Album>) result;
            fragment.albumAdapter.setData(albums);
            fragment.showState(albums.isEmpty() ? ViewState.Empty : ViewState.List);
            fragment.scheduleRefresh();
        }
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        if (fragment.isAdded()) {
            fragment.showState(ViewState.NetError);
            fragment.scheduleRefresh();
        }
        return null;
    }
}
