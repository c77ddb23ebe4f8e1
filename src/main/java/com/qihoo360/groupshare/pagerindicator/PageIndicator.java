package com.qihoo360.groupshare.pagerindicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator is the ViewPager's page-change listener. Other code that needs page events
 * registers through setOnPageChangeListener, which forwards them.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Bind the indicator to a ViewPager.
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	/**
	 * Set the current page of both the ViewPager and indicator.
	 */
	public void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the adapter's pages have changed.
	 */
	public void notifyDataSetChanged();

}
