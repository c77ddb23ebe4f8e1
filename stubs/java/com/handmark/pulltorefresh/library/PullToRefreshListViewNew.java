// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written from its callers.
// The list variant that the history screen's layout names; it works as PullToRefreshListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshListViewNew extends PullToRefreshListView {
    public PullToRefreshListViewNew(Context context) {
        super(context);
    }

    public PullToRefreshListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
