package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.m;

/**
 * Image callback whose override is empty, so a finished load needs no extra handling here.
 */
class BlankImageListener extends m {

    final CloudPhotoAdapter adapter;

    BlankImageListener(CloudPhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }
}
