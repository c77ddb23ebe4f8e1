/*
 * Keeps the chooser in step with the pager: each time a page is selected, the new index is stored
 * on the activity and the select-all state is refreshed.
 */
package com.qihoo360.groupshare.main;

import android.support.v4.view.ViewPager;

/** Switching tabs: the select-all button follows the new tab. */
public class SharePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ChooseToShareActivity activity;

    public SharePageChangeListener(ChooseToShareActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ChooseToShareActivity.setCurrentPage(activity, position);
        activity.updateSelectAllState();
    }
}
