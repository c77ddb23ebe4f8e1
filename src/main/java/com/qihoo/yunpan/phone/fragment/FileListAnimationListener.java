/*
 * Animation listener that hides the fragment's multiMenu once the animation it is attached to
 * ends.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

class FileListAnimationListener extends SimpleAnimationListener {
  final FileListFragment fragment;

  FileListAnimationListener(FileListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // GONE rather than INVISIBLE, so the menu stops taking layout space.
    fragment.multiMenu.setVisibility(View.GONE);
  }
}
