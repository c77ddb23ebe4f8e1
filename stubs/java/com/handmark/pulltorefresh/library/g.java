// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library, its 1.x API with the obfuscated names the callers use), written from its callers.
// OnRefreshListener: onRefresh() after a pull.
package com.handmark.pulltorefresh.library;

public interface g {
    void onRefresh();
}
