/*
 * Serves a list of fragments to a ViewPager and reports page selection to the owning
 * FavoriteActivity through switchTab. Pages are looked up by index in the list given to the
 * constructor, so list order is page order and list size is the page count.
 */
package com.qihoo.yunpan.favorite;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.qihoo.yunpan.phone.fragment.MainFragmentBase;

import java.util.ArrayList;

class FavoritePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener
{
    final FavoriteActivity activity;
    private ArrayList<MainFragmentBase> fragments;

    /**
     * flist is stored as given, so later changes to that list change what getCount and getItem
     * return.
     */
    public FavoritePagerAdapter(final FavoriteActivity activity, FragmentManager fraManager, ArrayList flist)
    {
        super(fraManager);

        this.activity = activity;
        this.fragments = flist;
    }

    public ArrayList<MainFragmentBase> getFragments()
    {
        return this.fragments;
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    /**
     * Delegates to the base class, which reports every item as unchanged, so pages are not
     * recreated on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object)
    {
        return super.getItemPosition(object);
    }

    /**
     * Only page selection is acted on; the scroll callbacks are empty.
     */
    @Override
    public void onPageSelected(int position)
    {
        activity.switchTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
