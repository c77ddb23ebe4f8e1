/*
 * Image-loader callback tied to one album row position and its view holder. When loading starts
 * for a position outside 1 to visibleCount, the thumbnail is set to the no_load color resource.
 * Failures are logged with the image URI, and completion does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.Logger;

class CloudAlbumImageListener extends SimpleImageLoadingListener {
  final CloudAlbumAdapter owner;
  final int position;
  final CloudAlbumViewHolder holder;

  CloudAlbumImageListener(CloudAlbumAdapter owner, int position, CloudAlbumViewHolder holder) {
    this.owner = owner;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
    // Example: with visibleCount 8, positions 0 and 9 get the placeholder, while 1 through 8 are
    // left as they are.
    if (position < 1 || position > owner.visibleCount)
      holder.thumbnail.setImageResource(R.color.no_load);
  }

  @Override
  public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {}

  @Override
  public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
    Logger.error("CloudAlbumFragment", "Loading image failed:" + paramString);
  }

}
