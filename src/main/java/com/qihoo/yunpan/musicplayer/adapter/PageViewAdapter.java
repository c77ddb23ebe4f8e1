/*
 * Supplies a ViewPager with a fixed list of prebuilt page views: instantiateItem attaches the view
 * at a position and returns that same view as the page key, and isViewFromObject compares by
 * identity, so key and view are always one object.
 */
package com.qihoo.yunpan.musicplayer.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * ViewPager页面Adapter
 */
public class PageViewAdapter extends PagerAdapter {
	/**
	 * Held by reference as passed in, and its size is the page count reported to the pager.
	 */
	private ArrayList<View> pages = null;
	
	public PageViewAdapter(ArrayList<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position));
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
