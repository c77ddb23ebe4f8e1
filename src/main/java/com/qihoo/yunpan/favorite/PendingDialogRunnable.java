/*
 * Ends the pull-to-refresh animation on the fragment's refresh view, and does nothing when that
 * view is null.
 */
package com.qihoo.yunpan.favorite;

class PendingDialogRunnable implements Runnable {

    final FavoriteImageFragment fragment;

    PendingDialogRunnable(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.refreshView != null) {
            fragment.refreshView.onRefreshComplete();
        }

    }
}
