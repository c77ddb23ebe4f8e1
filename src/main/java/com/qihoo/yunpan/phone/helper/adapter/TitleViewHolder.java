/*
 * Caches a section header's title TextView in the view's tag for reuse.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.TextView;

class TitleViewHolder {
  final PhotoUploadAdapter adapter;
  TextView titleView;

  TitleViewHolder(PhotoUploadAdapter adapter) {
    this.adapter = adapter;
  }
}
