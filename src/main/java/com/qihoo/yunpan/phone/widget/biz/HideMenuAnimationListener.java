package com.qihoo.yunpan.phone.widget.biz;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

/**
 * Keeps the top menu hidden once it has slid out.
 */
class HideMenuAnimationListener extends SimpleAnimationListener {
    final MultiTopMenu menu;

    HideMenuAnimationListener(MultiTopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.setVisibility(View.GONE);
    }
}
