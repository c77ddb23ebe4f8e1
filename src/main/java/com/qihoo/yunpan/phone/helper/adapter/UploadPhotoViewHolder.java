/*
 * Stored as a photo cell's tag so that recycled cells reuse the UploadPhotoView already found,
 * without another lookup.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import com.qihoo.yunpan.phone.widget.UploadPhotoView;

public class UploadPhotoViewHolder {
  final PhotoUploadAdapter adapter;
  UploadPhotoView photoView;

  public UploadPhotoViewHolder(PhotoUploadAdapter adapter) {
    this.adapter = adapter;
  }
}
