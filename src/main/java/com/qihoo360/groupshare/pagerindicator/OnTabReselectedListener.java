package com.qihoo360.groupshare.pagerindicator;

/** The tab already shown was tapped again. */
public interface OnTabReselectedListener {
    void onTabReselected(int position);
}
