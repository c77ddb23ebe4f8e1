/*
 * Sets the fragment's multi-selection menu to GONE when an animation ends, so the menu no longer
 * takes layout space after it.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.view.animation.Animation;

class FileListAnimationEndListener extends com.qihoo.yunpan.core.manager.util.SimpleAnimationListener {

    final FileListFragment fragment;

    FileListAnimationEndListener(FileListFragment self) {
        this.fragment = self;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.multiMenu.setVisibility(View.GONE);
    }
}
