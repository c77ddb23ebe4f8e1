/*
 * Sets the bottom menu to GONE only when its hide animation ends, so the menu stays on screen
 * while it animates out.
 */
package com.qihoo.yunpan.safebox.webimpl;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class MenuHideAnimationListener extends AnimationEndListener
{
    final SbDownloadManagerActivity activity;

    MenuHideAnimationListener(SbDownloadManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation arg0)
    {
        activity.bottomMenu.setVisibility(View.GONE);
    }
}
