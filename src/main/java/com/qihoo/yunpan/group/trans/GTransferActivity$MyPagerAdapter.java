/*
 * FragmentPagerAdapter over a list of fragments: getItem returns the entry at a position, and
 * getCount returns the list's size.
 */
package com.qihoo.yunpan.group.trans;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class GTransferActivity$MyPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;
	final GTransferActivity activity;

	private GTransferActivity$MyPagerAdapter(GTransferActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	/**
	 * The raw list is stored as given and must not be null, because getCount reads its size.
	 */
	public GTransferActivity$MyPagerAdapter(GTransferActivity activity, FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}

	/**
	 * Removes the old fragments and runs the transaction at once before swapping the list. Without
	 * this, the pager would find and reattach the old instances still registered under its tags.
	 */
	private void setFragments(ArrayList<Fragment> fragments) {
		if (this.fragments != null) {
			FragmentTransaction ft = activity.fragmentManager.beginTransaction();
			for (Fragment f : this.fragments) {
				ft.remove(f);
			}
			ft.commit();
			activity.fragmentManager.executePendingTransactions();
		}

		this.fragments = fragments;
		notifyDataSetChanged();
	}

	/**
	 * The default POSITION_UNCHANGED keeps existing pages when notifyDataSetChanged is called.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
