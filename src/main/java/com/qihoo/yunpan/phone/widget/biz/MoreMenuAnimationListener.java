/*
 * Animation end listener for FileListBottomMenu's popup that posts the dismissal to the current
 * thread's message loop, so the dismissal runs after the animation callback has returned.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.os.Handler;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

class MoreMenuAnimationListener extends SimpleAnimationListener {
    final FileListBottomMenu menu;
    
    MoreMenuAnimationListener(FileListBottomMenu menu) {
        this.menu = menu;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {

        new Handler().post(new MoreMenuDismissRunnable(this));
        
    }
}
