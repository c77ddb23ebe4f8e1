/*
 * Image-loading callback that CloudPhotoAdapter hands to thumbnail requests; it keeps a reference
 * to that adapter.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BlankImageListener extends SimpleImageLoadingListener {

    final CloudPhotoAdapter adapter;

    BlankImageListener(CloudPhotoAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Overridden with an empty body, so a finished load triggers no extra work here.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
