/*
 * Animation end listener for MultiBottomMenu's popup that delays the dismissal by two message-loop
 * passes, first through MultiMoreDismissPoster and then through MultiMoreDismissRunnable.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.os.Handler;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

class MultiMoreAnimationListener extends SimpleAnimationListener {
    final MultiBottomMenu menu;
    
    MultiMoreAnimationListener(MultiBottomMenu menu) {
        this.menu = menu;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {

        Handler h = new Handler();
        h.post(new MultiMoreDismissPoster(this));
    }
}
