/*
 * Supplies the ViewPager with two history fragments that are created once in the constructor and
 * held in a fixed array. getItem therefore returns the same instance on every call rather than
 * building a new one. Page titles are chosen by each fragment's class, not by its position.
 */
package com.qihoo360.groupshare.history;

import android.support.v4.app.FragmentPagerAdapter;

import com.qihoo.yunpan.R;

/** The history's two tabs, the one the screen was opened on first; each fragment is kept for the screen's life. */
public class HistoryPagerAdapter extends FragmentPagerAdapter {
    private final HistoryActivity activity;
    private final HistoryFragment[] tabs = new HistoryFragment[2];

    public HistoryPagerAdapter(HistoryActivity activity, int initIndex) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        HistoryFragment receive = new ReceiveHistoryFragment();
        HistoryFragment send = new SendHistoryFragment();
        // Any initIndex other than TAB_SEND, including an out-of-range value, puts the receive tab
        // first.
        tabs[0] = initIndex == HistoryActivity.TAB_SEND ? send : receive;
        tabs[1] = initIndex == HistoryActivity.TAB_SEND ? receive : send;
    }

    @Override
    public HistoryFragment getItem(int position) {
        return tabs[position];
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(tabs[position] instanceof SendHistoryFragment
                ? R.string.qihoo_fc_history_tab_send : R.string.qihoo_fc_history_tab_receive);
    }
}
