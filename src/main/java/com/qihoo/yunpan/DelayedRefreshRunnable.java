package com.qihoo.yunpan;

/**
 * Created by GroupPhotoListCallback and run later; it does nothing once the grid view is gone.
 */
final class DelayedRefreshRunnable implements Runnable
{
    final GroupPhotoListCallback owner;
    
    DelayedRefreshRunnable(final GroupPhotoListCallback owner) {
        this.owner = owner;
    }
    
    public final void run() {
        if (this.owner.activity.pullToRefreshGridView != null) {
            this.owner.activity.pullToRefreshGridView.onRefreshComplete();
        }
    }
}
