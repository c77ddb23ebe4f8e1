// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written from its callers.
// The refresh mode as the older screens name it; PullToRefreshBase.setMode takes it as well as Mode.
package com.handmark.pulltorefresh.library;

public enum RefreshMode {
    PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
}
