package com.qihoo.yunpan.phone.helper.adapter;

import com.qihoo.yunpan.phone.widget.UploadPhotoView;

/**
 * Tag of each photo item view, so recycled views skip findViewById.
 */
public class PhotoViewHolder2 {
  final PhotoUploadAdapter adapter;
  UploadPhotoView photoView;

  public PhotoViewHolder2(PhotoUploadAdapter adapter) {
    this.adapter = adapter;
  }
}
