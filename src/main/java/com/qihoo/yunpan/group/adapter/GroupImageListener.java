/*
 * Falls back to the default group picture when an avatar fails to load or loads with no bitmap,
 * casting the target view to ImageView. Start and cancel events are ignored, so a cancelled load
 * leaves whatever image the view already had.
 */
package com.qihoo.yunpan.group.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.R;

class GroupImageListener implements ImageLoadingListener {

    final GroupListAdapter adapter;

    GroupImageListener(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (view != null) {
            ((ImageView)view).setImageResource(R.drawable.group_default);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null && view != null) {
            ((ImageView)view).setImageResource(R.drawable.group_default);
        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
