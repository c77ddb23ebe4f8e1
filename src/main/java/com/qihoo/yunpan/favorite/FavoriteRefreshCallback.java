/*
 * Receives older items and appends those whose ids are below parentId. As the list is walked,
 * parentId drops to each kept id, so later items must be smaller still.
 */
package com.qihoo.yunpan.favorite;

import java.util.ArrayList;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

class FavoriteRefreshCallback implements ResultCallback {
    final FavoriteTextListFragment fragment;

    FavoriteRefreshCallback(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onSuccess(Object o) {
        fragment.setLoadingVisible(false);
        fragment.refreshLater();
        ArrayList<CategoryItem> result = (ArrayList<CategoryItem>) o;
        int size = result.size();

        for (int i = 0; i < size; i++) {
            CategoryItem item = result.get(i);
            // After remove(i), i and size step back so that the next item, now shifted into slot
            // i, is still checked. Example: parentId 20 and ids 22, 18, 15 drop 22 and leave
            // parentId at 15.
            if (item.id >= fragment.parentId) {
                result.remove(i);
                --size;
                --i;
            } else {
                fragment.parentId = item.id;
            }
        }

        if (result.isEmpty()) {
            // An empty filtered result sets isRefreshing, which stops FavoriteScrollListener from
            // loading again.
            fragment.isRefreshing = true;
            fragment.updateTotalText();
        } else {
            fragment.adapter.addItems(result);
            fragment.adapter.notifyDataSetChanged();
            // Fast scroll turns on only above 300 adapter rows.
            fragment.listView.setFastScrollEnabled(fragment.adapter.getCount() > 300);
            fragment.updateTotalText();
        }
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        if (error instanceof ApiException) {
            ViewUtils.showToast(fragment.getActivity(), R.string.network_disabled);
        }
        fragment.setLoadingVisible(false);
        fragment.refreshLater();
        fragment.updateTotalText();

        return null;
    }
}
