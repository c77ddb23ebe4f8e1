// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written from its callers.
// The newer screens' refresh listener: onRefresh() after a pull.
package com.handmark.pulltorefresh.library;

public interface OnRefreshListener {
    void onRefresh();
}
