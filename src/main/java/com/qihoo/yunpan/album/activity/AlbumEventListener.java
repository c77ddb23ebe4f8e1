package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

/**
 * Shows the albums read from the server, or the empty page when there are none, and ends the pull
 * to refresh.
 */
class AlbumEventListener implements ResultCallback {
    final SelfAlbumListActivity activity;

    AlbumEventListener(SelfAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object onSuccess(Object result) {
        ArrayList<Album> albums = (ArrayList<Album>) result;
        activity.adapter.setData(albums);
        activity.emptyLayout.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
        activity.pullToRefreshView.onRefreshComplete();
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        ViewUtils.showToast(activity, R.string.network_disabled);
        activity.pullToRefreshView.onRefreshComplete();
        return null;
    }
}
