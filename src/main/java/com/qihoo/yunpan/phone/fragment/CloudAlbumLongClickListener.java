/*
 * Handles long presses on album cells, reading the item from the view's tag. The item goes to the
 * fragment's dispatchEvent only when viewMode is 1 and the list adapter's mode is not 1.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.AlbumItem;

class CloudAlbumLongClickListener implements View.OnLongClickListener {
  final CloudAlbumAdapter fragment;

  CloudAlbumLongClickListener(CloudAlbumAdapter fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onLongClick(final View v) {
    final AlbumItem node = (AlbumItem) v.getTag();
    if (fragment.albumFragment.viewMode == 1) {
      if (fragment.albumFragment.listAdapter.getMode() != 1)
        fragment.albumFragment.dispatchEvent(node);
    }
    // Returns true in every case, so the long press counts as consumed even when nothing was
    // dispatched.
    return true;
  }

}
