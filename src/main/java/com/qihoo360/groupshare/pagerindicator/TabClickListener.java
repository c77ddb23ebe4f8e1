/*
 * Click handler for each tab view. It moves the pager to the tab's index and, when that tab was
 * already current, notifies the indicator's reselect listener if one is set.
 */
package com.qihoo360.groupshare.pagerindicator;

import android.support.v4.view.ViewPager;
import android.view.View;

/** A tapped tab shows its page; tapping the shown tab again tells the reselect listener. */
public class TabClickListener implements View.OnClickListener {
    private final TabPageIndicator indicator;

    public TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        ViewPager pager = TabPageIndicator.getViewPager(indicator);
        // The current item is read before setCurrentItem; read afterwards, it would always equal
        // the tapped index and every tap would look like a reselect.
        int old = pager.getCurrentItem();
        int index = ((TabView) v).getIndex();
        pager.setCurrentItem(index);
        OnTabReselectedListener listener = TabPageIndicator.getReselectedListener(indicator);
        if (old == index && listener != null) {
            listener.onTabReselected(index);
        }
    }
}
