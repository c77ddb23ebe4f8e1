/*
 * A FragmentPagerAdapter that serves CenterFrag's pages from a list given to its public
 * constructor. getCount and getItem index straight into that list, so the list must be non-null.
 * setFragments removes the old fragments from the manager before it swaps in the new list.
 */
package com.qihoo.yunpan.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class CenterFrag$MyPagerAdapter extends FragmentPagerAdapter {
	
	final CenterFrag fragment;

    private ArrayList<Fragment> fragments;

    private CenterFrag$MyPagerAdapter(CenterFrag fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    public CenterFrag$MyPagerAdapter(CenterFrag fragment, FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.fragment = fragment;
        this.fragments = list;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    private void setFragments(ArrayList<Fragment> list) {
        if (fragments != null) {
            FragmentTransaction ft = fragment.fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Running the pending removals now means the old fragments are gone from the manager
            // before the new list is installed and the pager is notified.
            fragment.fragmentManager.executePendingTransactions();
        }
        fragments = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default reports every item as unchanged, so notifyDataSetChanged alone does not
        // replace pages that were already created.
        return super.getItemPosition(object);
    }
}
