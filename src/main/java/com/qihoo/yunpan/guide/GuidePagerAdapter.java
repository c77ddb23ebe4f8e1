/*
 * Serves a fixed list of views to a ViewPager, adding each page when the pager asks for it and
 * removing it when the pager drops it.
 */
package com.qihoo.yunpan.guide;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/** Pager over the guide's prebuilt page views; each page object is the view itself. */
final class GuidePagerAdapter extends PagerAdapter {
	private final List<View> pages;

	GuidePagerAdapter(Activity activity, List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		// The view is added at index 0 and returned as the page key, which isViewFromObject
		// matches by identity.
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
