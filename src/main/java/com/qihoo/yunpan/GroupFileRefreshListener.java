/*
 * Turns pull gestures into page loads: pulling down starts again at page 0, and pulling up moves
 * to the next page unless the last page was already reached.
 */
package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.OnPullBothWaysRefreshListener;

final class GroupFileRefreshListener implements OnPullBothWaysRefreshListener {
    final GroupFileActivity activity;

    GroupFileRefreshListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh() {
        this.activity.pageIndex = 0;
        this.activity.loadPage(Mode.PULL_DOWN_TO_REFRESH);
    }

    @Override
    public final void onPullUpToRefresh() {
        if (!this.activity.isLastPage) {
            GroupFileActivity target = this.activity;
            // On the last page pageIndex stays where it is, so loadPage asks for the same page
            // index again.
            ++target.pageIndex;
        }

        this.activity.loadPage(Mode.PULL_UP_TO_REFRESH);
    }
}
