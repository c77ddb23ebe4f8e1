package com.qihoo.yunpan.phone.widget.biz;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

/**
 * Keeps the top menu shown once it has slid in.
 */
class ShowMenuAnimationListener extends SimpleAnimationListener {
    final MultiTopMenu menu;

    ShowMenuAnimationListener(MultiTopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.setVisibility(View.VISIBLE);
    }
}
