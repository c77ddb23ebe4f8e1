/*
 * Forwards any click to the owning CloudAlbumFragment's actionPerformed with a fixed action code;
 * the clicked view is not read.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class AlbumOptionOneClickListener
  implements View.OnClickListener
{
  AlbumOptionOneClickListener(CloudAlbumFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    this.fragment.actionPerformed(406323212);
  }

  final CloudAlbumFragment fragment;
}
