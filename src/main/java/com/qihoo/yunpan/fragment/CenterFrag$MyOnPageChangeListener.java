/*
 * Handles ViewPager page changes for CenterFrag. It stores the page in the static currentTab and
 * restyles the tabs. Leaving page 1 clears the file list selection. The first time a page other
 * than 1 is selected, it shows the guide image.
 */
package com.qihoo.yunpan.fragment;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;

/**
 * ViewPager的页面切换监听者
 * 
 */
public class CenterFrag$MyOnPageChangeListener implements OnPageChangeListener {

    final CenterFrag fragment;

    public CenterFrag$MyOnPageChangeListener(CenterFrag fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
    	// currentTab is static, so static helpers such as CenterFrag.getCurrentTab see the new
    	// page.
    	CenterFrag.currentTab = pos;
    	fragment.applyTabState(pos);
        if (pos != 1) {
        	if (fragment.allFileFragment != null) {
				fragment.allFileFragment.clearSelection();
			}
        }
        // The guide appears at most once per preference store, because the flag is committed right
        // after showing it. Message 301 is posted to the static handler 5000 ms later.
        if (pos != 1 && !fragment.app.getDefaultPreferences().getBoolean(AppConfig.GROUP_GUIDE_SHOWN, false)) {
            CenterFrag.guideImage = (ImageView) fragment.findChildView(R.id.guideImage);
            CenterFrag.guideImage.setVisibility(View.VISIBLE);
            fragment.handler.sendEmptyMessageDelayed(301, 5000);
            SharedPreferences.Editor editor = fragment.app.getDefaultPreferences().edit();
            editor.putBoolean(AppConfig.GROUP_GUIDE_SHOWN, true);
            editor.commit();
        }
    }
}
