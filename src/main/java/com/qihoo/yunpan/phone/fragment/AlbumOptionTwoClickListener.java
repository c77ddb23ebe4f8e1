/*
 * Forwards any click to the owning CloudAlbumFragment's actionPerformed with a fixed action code;
 * the clicked view is not read.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class AlbumOptionTwoClickListener
  implements View.OnClickListener
{
  AlbumOptionTwoClickListener(CloudAlbumFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    this.fragment.actionPerformed(406323210);
  }

  final CloudAlbumFragment fragment;
}
