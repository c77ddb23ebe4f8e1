/*
 * Receives items newer than lastLoadedId, requested by FavoriteRefreshListener or
 * FavoriteListLoadCallback, and adds them to the front of the list. refreshLater runs on both
 * success and failure; a null result changes nothing else.
 */
package com.qihoo.yunpan.favorite;

import java.util.ArrayList;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

class FavoriteLoadMoreCallback implements ResultCallback {
    final FavoriteTextListFragment fragment;

    FavoriteLoadMoreCallback(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onSuccess(Object object) {
        fragment.refreshLater();
        ArrayList<CategoryItem> result = (ArrayList<CategoryItem>) object;
        if (result != null) {
            // Walking from the end lets remove(i) drop rows without skipping any. Each kept id
            // becomes the new lastLoadedId, so later rows are compared with the running value.
            // Example: lastLoadedId 30 and ids 35, 33, 31, 28 drop 28, keep the rest and end at
            // 35.
            for (int i = result.size() - 1; i >= 0; i--) {
                CategoryItem item = result.get(i);
                if (item.id <= fragment.lastLoadedId) {
                    result.remove(i);
                } else {
                    fragment.lastLoadedId = item.id;
                }
            }
            fragment.adapter.addItemsToFront(result);
            fragment.adapter.notifyDataSetChanged();
            // Fast scroll here depends on the size of this filtered batch.
            fragment.listView
                    .setFastScrollEnabled(result.size() > 300);
            if (fragment.adapter.getCount() != 0) {
                fragment.showResultFooter();
            }
            fragment.updateTotalText();
        }

        return null;
    }

    @Override
    public Object onFailure(Object error) {
        if (error instanceof ApiException) {
            ViewUtils.showToast(fragment.activity, R.string.network_disabled);
        }
        fragment.refreshLater();
        fragment.updateTotalText();

        return null;
    }
}
