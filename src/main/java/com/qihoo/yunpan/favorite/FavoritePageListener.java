/*
 * Passes each selected page index to the activity's switchTab; scroll offsets and scroll state
 * changes are ignored.
 */
package com.qihoo.yunpan.favorite;

import android.support.v4.view.ViewPager;

/**
 * Follows the pager: the page swiped to becomes the highlighted tab.
 */
class FavoritePageListener implements ViewPager.OnPageChangeListener {
    final FavoriteActivity activity;

    FavoritePageListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's page index is used unchanged as the tab index.
        activity.switchTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
