/*
 * Pull-to-refresh handler. It marks the pull list with the fragment's lock tag, then asks for
 * items newer than lastLoadedId, which FavoriteLoadMoreCallback adds to the top.
 */
package com.qihoo.yunpan.favorite;

import com.handmark.pulltorefresh.library.OnRefreshListener;

class FavoriteRefreshListener implements OnRefreshListener {
    final FavoriteTextListFragment fragment;

    FavoriteRefreshListener(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // ResetRefreshTask clears this tag only while the tag is still lock.
        fragment.pullListView.setTag(fragment.lock);
        fragment.manager.getFavoriteManager().postLoadIncTextNode(String
                .valueOf(fragment.lastLoadedId), 1000, new FavoriteLoadMoreCallback(
                fragment));
    }
}
