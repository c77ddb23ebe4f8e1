/*
 * Supplies UploadActivity's view pager with fragments from a list that starts empty. A list passed
 * to setFragments replaces the current one and triggers a pager refresh. Page count and items come
 * straight from that list.
 */
package com.qihoo.yunpan.phone.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class UploadActivity$UploadPagerAdapter extends FragmentPagerAdapter {
	ArrayList<Fragment> fragments;
	FragmentManager fragmentManager;
	final UploadActivity activity;
	
	public UploadActivity$UploadPagerAdapter(final UploadActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		fragmentManager = fm;
		fragments = new ArrayList<Fragment>();
	}
	
	public void setFragments(ArrayList<Fragment> frags) {
		// The caller's list itself is kept, not a copy, so later changes to it affect the pager.
		fragments = frags;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside the current list throws IndexOutOfBoundsException.
		return fragments.get(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
}
