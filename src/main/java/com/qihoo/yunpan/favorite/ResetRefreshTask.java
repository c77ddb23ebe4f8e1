/*
 * Ends a pull-to-refresh: it removes the lock tag if that tag is still set, then always calls
 * onRefreshComplete on the pull list.
 */
package com.qihoo.yunpan.favorite;

class ResetRefreshTask implements Runnable {
    final FavoriteTextListFragment fragment;

    ResetRefreshTask(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.pullListView.getTag() == fragment.lock) {
            fragment.pullListView.setTag(null);
        }

        fragment.pullListView.onRefreshComplete();
    }
}
