/*
 * Serves the transfer fragments to a ViewPager from a list held by reference, which getCount and
 * getItem read directly. setFragments swaps in a new list after removing the old fragments through
 * the activity's FragmentManager.
 */
package com.qihoo.yunpan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class TransferActivity$MyPagerAdapter extends FragmentPagerAdapter {

	final TransferActivity activity;

	/**
	 * Leaves fragments unset until setFragments runs.
	 */
	private TransferActivity$MyPagerAdapter(TransferActivity activity,FragmentManager fm) {
		super(fm);
		this.activity=activity;
	}
	private ArrayList<Fragment> fragments;

	public TransferActivity$MyPagerAdapter(TransferActivity activity, FragmentManager fm,
			ArrayList fragments) {
		super(fm);
		this.activity=activity;
		this.fragments = fragments;
	}

	private void setFragments(ArrayList<Fragment> fragments) {
		if (this.fragments != null) {
			FragmentTransaction ft = activity.fragmentManager.beginTransaction();
			for (Fragment f : this.fragments) {
				ft.remove(f);
			}
			ft.commit();
			// Pending transactions are executed so the old fragments are gone before
			// notifyDataSetChanged rebuilds the pages.
			activity.fragmentManager.executePendingTransactions();
		}

		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
