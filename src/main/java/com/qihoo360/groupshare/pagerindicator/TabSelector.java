package com.qihoo360.groupshare.pagerindicator;

import android.view.View;

/** Scrolls the tab row so the selected tab sits in the middle. */
public class TabSelector implements Runnable {
    private final TabPageIndicator indicator;
    private final View tabView;

    public TabSelector(TabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollPos, 0);
        TabPageIndicator.setTabSelector(indicator, null);
    }
}
