/*
 * Feeds a replaceable list of main-screen fragments to a ViewPager and keeps the activity's tab
 * selection in step with page changes. setFragments removes the old fragments before installing
 * the new list, and getItemPosition makes every page rebuild. On a page change it updates the
 * activity's tab and title bar, then posts a runnable that notifies the previous page's fragment.
 */
package com.qihoo.yunpan.phone.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.qihoo.yunpan.phone.fragment.MainFragmentBase;

import java.util.ArrayList;

class MainPagerAdapter extends FragmentPagerAdapter
                                     implements ViewPager.OnPageChangeListener {
	ArrayList<MainFragmentBase> fragments;
	FragmentManager fragmentManager;
	final MainActivity activity;

	public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		this.fragmentManager = fm;
		this.fragments = new ArrayList<MainFragmentBase>();
	}
	
	/**
	 * The old fragments are removed and the transaction is run at once, so the pager cannot find
	 * and reuse them by tag when it rebuilds. The new list must not be null, because getCount
	 * reads it.
	 */
	public void setFragments(ArrayList<MainFragmentBase> fragments) {
		if (this.fragments != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			for (final MainFragmentBase oldFragment : this.fragments) {
				transaction.remove(oldFragment);
			}
			transaction.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged drop and re-create every page.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Nothing to do
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Nothing to do
	}

	@Override
	public void onPageSelected(int position) {
		// The newly selected page's onTabLeave runs on every selection, before the tab check.
		this.fragments.get(position).onTabLeave();
		
		// Only a real change of tab updates the activity and title bar and notifies the old
		// fragment.
		if (this.activity.currentTab != position) {
			final int lastTab = this.activity.currentTab;
			this.activity.selectTab(position);
			this.activity.titleBar.setSelectedTabIndex(position);
			
			// lastTab is read before selectTab changes currentTab; the old page's onTabLeave runs
			// 20 ms later.
			this.activity.titleBar.postDelayed(new MainPagerSelectRunnable(this, lastTab), 20);
		}
	}
}
