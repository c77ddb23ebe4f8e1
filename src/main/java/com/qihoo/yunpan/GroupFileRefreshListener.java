package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.a_2;
import com.handmark.pulltorefresh.library.b_2;

final class GroupFileRefreshListener implements b_2 {
    final GroupFileActivity activity;

    GroupFileRefreshListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        // Pulling down restarts at page 0.
        this.activity.pageIndex = 0;
        this.activity.loadPage(a_2.PULL_DOWN_TO_REFRESH);
    }

    @Override
    public final void b() {
        // Pulling up on the last page reloads that same page instead of advancing.
        if (!this.activity.isLastPage) {
            GroupFileActivity target = this.activity;
            ++target.pageIndex;
        }

        this.activity.loadPage(a_2.PULL_UP_TO_REFRESH);
    }
}
