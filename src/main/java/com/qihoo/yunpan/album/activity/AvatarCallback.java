package com.qihoo.yunpan.album.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * The address of the photo owner's picture arrived: it shows in the top bar.
 */
class AvatarCallback implements ResultCallback {
    final PhotoItemViewFragment fragment;

    AvatarCallback(PhotoItemViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onSuccess(Object result) {
        if (fragment.getActivity() != null) {
            ImageLoader.getInstance().displayImage((String) result, fragment.photoInfoView.getAvatar());
        }
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        return null;
    }
}
