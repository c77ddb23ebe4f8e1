/*
 * Sets the fragment's autoLoad flag from the network state: not-connected turns it off, 2g, 3g and
 * wifi turn it on, and any other state leaves it unchanged. FavoriteScrollListener reads the flag.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;

import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;

class NetworkStateListener implements NetworkChangeListener {
    final FavoriteTextListFragment fragment;

    NetworkStateListener(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkChanged(Context context, String state,
            TransferTask task) {
        if ("not-connected".equals(state)) {
            fragment.autoLoad = false;
        } else if ("2g".equals(state)
                || "3g".equals(state)
                || "wifi".equals(state)) {
            fragment.autoLoad = true;
        }
    }
}
