package com.qihoo.yunpan;

/**
 * Created by FileListCallback2 and run later; it does nothing once the grid view is gone.
 */
final class DelayedRefreshRunnable implements Runnable
{
    final FileListCallback2 owner;
    
    DelayedRefreshRunnable(final FileListCallback2 owner) {
        this.owner = owner;
    }
    
    public final void run() {
        if (this.owner.activity.pullToRefreshGridView != null) {
            this.owner.activity.pullToRefreshGridView.onRefreshComplete();
        }
    }
}
