/*
 * Pages through a fixed list of ready-made views on the new-function screen. Each page object is
 * its own View, so instantiateItem adds the view to the ViewPager and returns it, isViewFromObject
 * compares by identity, and destroyItem removes the view at the same index.
 */
package com.qihoo.yunpan;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class NewFunctionPagerAdapter extends PagerAdapter {
    final SettingActivity$NewFunctionActivity activity;
    private ArrayList<View> pages;

    public NewFunctionPagerAdapter(SettingActivity$NewFunctionActivity newFunctionActivity, ArrayList arrayList) {
        this.activity = newFunctionActivity;
        this.pages = arrayList;
    }

    /**
     * Removes the view stored at this position in the list; the passed object is not used.
     */
    @Override // android.support.v4.view.PagerAdapter
    public final void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView(this.pages.get(i));
    }

    /**
     * Left empty: the adapter has no pending changes to commit after an update.
     */
    @Override // android.support.v4.view.PagerAdapter
    public final void finishUpdate(View view) {
    }

    @Override // android.support.v4.view.PagerAdapter
    public final int getCount() {
        return this.pages.size();
    }

    /**
     * The view is inserted at child index 0 and is also returned as the key for its page, which is
     * what lets the identity test in isViewFromObject match it.
     */
    @Override // android.support.v4.view.PagerAdapter
    public final Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView(this.pages.get(i), 0);
        return this.pages.get(i);
    }

    @Override // android.support.v4.view.PagerAdapter
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
