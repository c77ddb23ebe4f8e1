/*
 * Supplies the chooser's pager with three tabs, titled from a fixed resource list. Each fragment
 * is built the first time its position is asked for and cached in an array that runs parallel to
 * the titles, so repeat calls for a position return the same instance.
 */
package com.qihoo360.groupshare.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.fragment.file.FileFragment;
import com.qihoo360.groupshare.fragment.picture.PictureFragment;
import com.qihoo360.groupshare.fragment.video.VideoFragment;

/**
 * The chooser's tabs: pictures, videos, documents. Each tab is one fragment kept for the screen's
 * life; the documents tab starts reading the storage as it is made.
 */
public class ShareTabAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = {
            R.string.qihoo_fc_tab_picture, R.string.qihoo_fc_tab_video, R.string.qihoo_fc_tab_file
    };
    private final ChooseToShareActivity activity;
    /**
     * Holds one slot per title. A null slot means that tab's fragment has not been asked for yet.
     */
    private final Fragment[] tabs = new Fragment[TITLES.length];

    public ShareTabAdapter(ChooseToShareActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        if (tabs[position] == null) {
            if (position == 0) {
                tabs[position] = new PictureFragment();
            } else if (position == 1) {
                tabs[position] = new VideoFragment();
            } else {
                // Any position other than 0 or 1 gets the file tab. Its load starts here only
                // once, when the fragment is first built, and not on each later request.
                FileFragment files = new FileFragment();
                files.loadFiles();
                tabs[position] = files;
            }
        }
        return tabs[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(TITLES[position]);
    }
}
