/*
 * Feeds a ViewPager from a plain list of fragments. getCount is the list size and getItem indexes
 * into it, so the pager has no pages until setFragments supplies a list.
 */
package com.qihoo.yunpan.album.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class AlbumUploadMainActivity$UploadPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments;
    FragmentManager fragmentManager;
    final AlbumUploadMainActivity ownerActivity;

    public AlbumUploadMainActivity$UploadPagerAdapter(AlbumUploadMainActivity activity,
                                      FragmentManager fm) {
        super(fm);
        ownerActivity = activity;

        this.fragmentManager = fm;
        fragments = new ArrayList<Fragment>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The super implementation returns POSITION_UNCHANGED, so after notifyDataSetChanged the pager
     * keeps the fragments it already created.
     */
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list affect this
     * adapter.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
