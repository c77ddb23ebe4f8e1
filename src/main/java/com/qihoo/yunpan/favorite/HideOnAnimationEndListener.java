/*
 * Hides the fragment's multiMenu once an animation ends, so the menu stays on screen while the
 * animation plays.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener extends com.qihoo.yunpan.core.manager.util.SimpleAnimationListener {
	final FavoriteFilesFragment fragment;
	
	HideOnAnimationEndListener(FavoriteFilesFragment fragment)
	{
		this.fragment = fragment;
	}
	
    @Override
    public void onAnimationEnd(Animation anim)
    {
    	fragment.multiMenu.setVisibility(View.GONE);
    }
}
