/*
 * Per-row holder for an album cell's views, used by the adapter and its listeners. It also keeps
 * the owning fragment and the AlbumItem the row shows.
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.AlbumItem;

class CloudAlbumViewHolder {
  ImageView thumbnail;
  TextView nameView;
  ImageView iconView;
  TextView infoView;
  RelativeLayout container;
  ImageView checkView;
  final CloudAlbumFragment fragment;
  
  AlbumItem item;

  CloudAlbumViewHolder(CloudAlbumFragment fragment) {
    this.fragment = fragment;
  }
}
