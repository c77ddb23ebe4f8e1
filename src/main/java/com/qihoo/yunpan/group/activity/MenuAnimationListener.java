/*
 * Ends the bottom menu's out-animations: when one finishes, it posts DismissMoreMenuRunnable
 * through a new Handler, so the popup is dismissed after the animation callback has returned
 * rather than inside it.
 */
package com.qihoo.yunpan.group.activity;

import android.os.Handler;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

class MenuAnimationListener extends SimpleAnimationListener {

    final GroupBottomMenu owner;

    MenuAnimationListener(GroupBottomMenu bottomMenu) {
        owner = bottomMenu;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().post(new DismissMoreMenuRunnable(this));
    }
}
