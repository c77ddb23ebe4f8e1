/*
 * Passes a load request's result back to the fragment. Both outcomes refresh the selection state,
 * and a failure also hands the error to handleLoadError.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * CloudAlbumFragment 请求结果的回调
 */
class CloudAlbumRequestCallback implements ResultCallback {

    final CloudAlbumFragment cloudAlbumFragment;

    CloudAlbumRequestCallback(CloudAlbumFragment cloudAlbumFragment) {
        this.cloudAlbumFragment = cloudAlbumFragment;
    }

    /**
     * refreshSelection's first argument is true only on failure. Both paths are skipped once the
     * fragment is detached.
     */
    @Override
    public Object onSuccess(Object obj) {
        if (this.cloudAlbumFragment.isAdded()) {
            this.cloudAlbumFragment.refreshSelection(false, true);
        }
        return null;
    }

    @Override
    public Object onFailure(Object obj) {
        if (this.cloudAlbumFragment.isAdded()) {
            this.cloudAlbumFragment.refreshSelection(true, true);
            // The failure object is cast to ApiException, so any other object type throws
            // ClassCastException.
            this.cloudAlbumFragment.handleLoadError((ApiException) obj);
        }
        return null;
    }
}
