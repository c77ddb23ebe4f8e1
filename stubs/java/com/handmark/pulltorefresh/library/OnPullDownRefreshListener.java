// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written from its callers.
// The older screens' refresh listener: onPullDownToRefresh() after a pull (those screens pull down only).
package com.handmark.pulltorefresh.library;

public interface OnPullDownRefreshListener {
    void onPullDownToRefresh();
}
