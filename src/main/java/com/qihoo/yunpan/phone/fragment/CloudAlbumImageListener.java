package com.qihoo.yunpan.phone.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.Logger;

class CloudAlbumImageListener extends com.a.a.b.a.m {
  final CloudAlbumAdapter owner;
  final int position;
  final CloudAlbumViewHolder holder;

  CloudAlbumImageListener(CloudAlbumAdapter owner, int position, CloudAlbumViewHolder holder) {
    this.owner = owner;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void a(String imageUri, View view) {
    // Outside positions 1 to visibleCount the thumbnail is set to the no_load color. Positions
    // inside keep their image.
    if (position < 1 || position > owner.visibleCount)
      holder.thumbnail.setImageResource(R.color.no_load);
  }

  @Override
  public void a(String paramString, View paramView, Bitmap paramBitmap) {}

  @Override
  public void a(String paramString, View paramView, com.a.a.b.a.b paramFailReason) {
    // A failure is only logged, and the thumbnail is left unchanged.
    Logger.error("CloudAlbumFragment", "Loading image failed:" + paramString);
  }

}
