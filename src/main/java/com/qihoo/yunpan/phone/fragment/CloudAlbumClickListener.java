/*
 * Handles taps on album grid cells; the album item comes from the tapped view's tag. When the list
 * adapter's mode is 1, a tap toggles that item's selection and refreshes the list. Otherwise it
 * opens CloudAlbumNodeActivity with the item's id and name.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.AlbumItem;
import com.qihoo.yunpan.phone.activity.CloudAlbumNodeActivity;

class CloudAlbumClickListener implements View.OnClickListener {
  final CloudAlbumAdapter fragment;

  CloudAlbumClickListener(CloudAlbumAdapter fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(final View v) {
    final AlbumItem node = (AlbumItem) v.getTag();
    if (fragment.albumFragment.listAdapter.getMode() == 1) {
      // The item is checked with access$1200 using its id: if that returns false the item is
      // selected under its id, otherwise it is deselected.
      if (!CloudAlbumAdapter.access$1200(fragment.albumFragment.listAdapter, node.id))
        fragment.albumFragment.listAdapter.select(node.id, node);
      else
        fragment.albumFragment.listAdapter.deselect(node.id);
      // Runs after either branch so the rows are rebound with the new selection.
      fragment.albumFragment.listAdapter.notifyDataSetChanged();
    } else {
      CloudAlbumNodeActivity.start(fragment.albumFragment.getActivity(), node.id, node.name);
    }
  }

}
