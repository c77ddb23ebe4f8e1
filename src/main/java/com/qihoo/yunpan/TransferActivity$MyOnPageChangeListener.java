/*
 * Keeps the transfer screen's two tabs in step with the ViewPager. When a page is selected, it
 * recolours both tab labels and backgrounds and routes the shared action button to that fragment's
 * click listener. Page 0 is the download list and page 1 the upload list, matching the order
 * TransferActivity adds them. Any other position changes nothing.
 */
package com.qihoo.yunpan;

import android.support.v4.view.ViewPager;

public class TransferActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * Back-reference used to reach the activity's tab views, action button and fragments.
	 */
	final TransferActivity activity;

	public TransferActivity$MyOnPageChangeListener(TransferActivity aactivity){
		activity=aactivity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	//更新图标
	@Override
	public void onPageSelected(int arg0) {
		int index = 0;
		if (arg0 == index) {
			activity.downloadTabText.setTextColor(activity.getResources().getColor(
					R.color.common_selected));
			activity.downloadTab.setBackgroundDrawable(activity
					.getResources()
					.getDrawable(R.drawable.qh_tab_buttonbar_mid_pressed));

			activity.uploadTabText.setTextColor(activity.getResources().getColor(
					R.color.common_search_underline));
			activity.uploadTab.setBackgroundDrawable(activity
					.getResources()
					.getDrawable(R.drawable.qh_tab_buttonbar_left_pressed));

			activity.actionButton.setOnClickListener(activity.downloadFrag.clickListener);
		} else if (arg0 == ++index) {
			activity.downloadTabText.setTextColor(activity.getResources().getColor(
					R.color.common_search_underline));
			activity.downloadTab.setBackgroundDrawable(activity
					.getResources()
					.getDrawable(R.drawable.qh_tab_buttonbar_left_pressed));

			activity.uploadTabText.setTextColor(activity.getResources().getColor(
					R.color.common_selected));
			activity.uploadTab.setBackgroundDrawable(activity
					.getResources()
					.getDrawable(R.drawable.qh_tab_buttonbar_mid_pressed));

			activity.actionButton.setOnClickListener(activity.uploadFrag.clickListener);
		}
	}
}
