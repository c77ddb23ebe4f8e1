/*
 * Image-loader callback for album thumbnails: a finished load puts its bitmap into the target
 * view, and a failed load shows the no_load drawable. Start and cancel do nothing. Both handlers
 * cast the view to ImageView, so only ImageViews may be passed, as the album adapter does with
 * each row's thumbnail.
 */
package com.qihoo.yunpan.phone.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.R;

class AlbumImageLoadListener implements ImageLoadingListener {
    final AlbumListAdapter adapter;

    AlbumImageLoadListener(AlbumListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        ((ImageView)view).setImageResource(R.drawable.no_load);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        ((ImageView)view).setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
