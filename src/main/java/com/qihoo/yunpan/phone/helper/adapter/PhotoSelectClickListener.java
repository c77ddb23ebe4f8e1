/*
 * Toggles a photo's selection when its cell is clicked and sets the cell's check mark to match. If
 * a list view is attached, it schedules a scroll check 250 ms later on the current thread's
 * Handler. It then reports the new selected count, with a non-zero flag only when the count equals
 * the total cursor rows.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.os.Handler;
import android.view.View;

import com.qihoo.yunpan.core.beans.media.CloudFile;
import com.qihoo.yunpan.phone.widget.PhotoView;

class PhotoSelectClickListener implements View.OnClickListener {
  final PhotoUploadAdapter adapter;
  final CloudFile photo;
  final PhotoView photoView;
  final int position;

  PhotoSelectClickListener(PhotoUploadAdapter adapter, CloudFile photo, PhotoView photoView, int key) {
    this.adapter = adapter;
    this.photo = photo;
    this.photoView = photoView;
    // Holds the adapter position of the clicked cell, which ScrollToPositionRunnable compares with
    // the list's last visible position.
    this.position = key;
  }

  @Override
  public void onClick(View view) {
    boolean checked;
    if (adapter.isSelected(photo.id)) {
      adapter.deselectPhoto(photo.id);
      checked = false;
    } else {
      adapter.selectPhoto(photo);
      checked = true;
    }
    photoView.setCheck(checked);

    if (adapter.listView != null) {
      new Handler().postDelayed(new ScrollToPositionRunnable(this), 250);
    }

    adapter.notifySelectionChanged((adapter.getSelectedCount() == adapter.getTotalCount()) ? 406323216 : 0);
  }
}
