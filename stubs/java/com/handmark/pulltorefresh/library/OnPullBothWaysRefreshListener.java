// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written from its callers.
// A listener for both pull directions: onPullDownToRefresh() after a pull down, onPullUpToRefresh() after a pull up.
package com.handmark.pulltorefresh.library;

public interface OnPullBothWaysRefreshListener {
    void onPullDownToRefresh();

    void onPullUpToRefresh();
}
