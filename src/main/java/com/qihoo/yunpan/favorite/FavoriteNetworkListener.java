package com.qihoo.yunpan.favorite;

import android.content.Context;

import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;

/**
 * Reloads the favorites as soon as the network is there: on a connected state the activity looks
 * its favorites folder up again.
 */
class FavoriteNetworkListener implements NetworkChangeListener {
    final FavoriteActivity activity;

    FavoriteNetworkListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkChanged(Context context, String state, TransferTask task) {
        if (!"not-connected".equals(state) && !activity.isFinishing()) {
            activity.refreshDownloads();
        }
    }
}
