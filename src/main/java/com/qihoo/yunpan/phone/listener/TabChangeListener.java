package com.qihoo.yunpan.phone.listener;

/**
 * Told by the tab bar when the selected tab changes.
 */
public interface TabChangeListener {
    void onTabChanged(int newTab, int oldTab);
}
