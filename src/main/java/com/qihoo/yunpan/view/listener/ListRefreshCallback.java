package com.qihoo.yunpan.view.listener;

/**
 * Told by a refreshable list when a pull starts and when the list asks for a refresh.
 */
public interface ListRefreshCallback {
    void onRefreshStart();

    void onRefresh();
}
