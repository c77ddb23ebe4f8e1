/*
 * Completes the gallery's reload after a delete. When the time album request returns, it calls
 * updateManagerState on the gallery, which it reaches through the owning delete callback. The
 * first argument is true only on failure, and nothing runs if the fragment is detached.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * 图片列表刷新回调
 *
 */
class GalleryRefreshCallback implements ResultCallback {

    final GalleryDeleteCallback deleteCallbackOwner;

    GalleryRefreshCallback(GalleryDeleteCallback deleteCallbackOwner) {
        this.deleteCallbackOwner = deleteCallbackOwner;
    }

    @Override
    public Object onSuccess(Object obj) {
        if (this.deleteCallbackOwner.galleryFragment.isAdded()) {
            this.deleteCallbackOwner.galleryFragment.updateManagerState(false, true);
        }
        return null;
    }

    @Override
    public Object onFailure(Object obj) {
        if (this.deleteCallbackOwner.galleryFragment.isAdded()) {
            this.deleteCallbackOwner.galleryFragment.updateManagerState(true, true);
        }
        return null;
    }
}
