/*
 * On pull-to-refresh, tags the refresh view with the fragment's LOCK marker and asks the host
 * activity to refresh downloads.
 */
package com.qihoo.yunpan.favorite;

class PullRefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener {

    final FavoriteImageFragment fragment;

    PullRefreshListener(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshView.setTag(FavoriteImageFragment.LOCK);
        // The fragment must be attached to a FavoriteActivity, or the cast or the following call
        // fails.
        FavoriteActivity activity = (FavoriteActivity) fragment.getActivity();
        activity.refreshDownloads();
    }
}
