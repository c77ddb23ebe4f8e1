/*
 * Keeps the transfer screen's two tabs and its shared action button in step with the ViewPager
 * page. Page 0 highlights the download tab and routes action-button clicks to the download
 * fragment. Page 1 highlights the other tab, routes clicks to the downloaded fragment and reloads
 * its files. It reads the activity's package fields directly, so they must be assigned before the
 * listener is attached.
 */
package com.qihoo.yunpan.group.trans;

import android.support.v4.view.ViewPager;

import com.qihoo.yunpan.R;

public class GTransferActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only positions 0 and 1 are handled, matching the two fragments the activity puts in the
		// pager.
		if (position == 0) {
			activity.downloadTabText.setTextColor(activity.getResources().getColor(R.color.cloud_group_title_button_text_enabled));
			activity.downloadTabLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.yunpan_cloud_group_tab_enable));
			activity.uploadTabText.setTextColor(activity.getResources().getColor(R.color.cloud_group_title_button_text_disabled));
			activity.uploadTabLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.yunpan_cloud_group_tab_disable));
			activity.actionButton.setOnClickListener(activity.downloadFrag.mClickListener);
			
		} else if (position == 1) {
			activity.downloadTabText.setTextColor(activity.getResources().getColor(R.color.cloud_group_title_button_text_disabled));
			activity.downloadTabLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.yunpan_cloud_group_tab_disable));
			activity.uploadTabText.setTextColor(activity.getResources().getColor(R.color.cloud_group_title_button_text_enabled));
			activity.uploadTabLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.yunpan_cloud_group_tab_enable));
			activity.actionButton.setOnClickListener(activity.downloadedFrag.clickListener);
			// Reloads the downloaded list every time its page is selected, in addition to the
			// fragment's own onResume load.
			activity.downloadedFrag.loadFiles();
		}

	}

	final GTransferActivity activity;

	public GTransferActivity$MyOnPageChangeListener(GTransferActivity activity) {
		this.activity = activity;
	}
}
