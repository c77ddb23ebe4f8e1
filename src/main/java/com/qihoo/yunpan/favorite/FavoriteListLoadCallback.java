/*
 * Handles a load of the favorite text list. On success, while the fragment is added, it merges the
 * items into the adapter and shows or hides the footers, the bottom menu and the result zone. It
 * then raises lastLoadedId to the largest id seen and lowers parentId to the smallest.
 * FavoriteLoadMoreCallback and FavoriteRefreshCallback filter later loads by these two bounds.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

class FavoriteListLoadCallback implements ResultCallback {
    final FavoriteTextListFragment fragment;

    FavoriteListLoadCallback(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onSuccess(Object object) {
        if (fragment.isAdded()) {
            fragment.refreshLater();
            fragment.hideProgress();

            ArrayList<CategoryItem> result = (ArrayList<CategoryItem>) object;
            // Merging comes first, so mergeItems compares against the previous lastLoadedId.
            mergeItems(result);
            fragment.adapter.notifyDataSetChanged();
            fragment.listView
                    .setFastScrollEnabled(fragment.adapter.getCount() > 300);

            if (result.size() > 0) {
                fragment.emptyContent.removeAllViews();
                fragment.bottomMenu.setVisibility(View.VISIBLE);
                fragment.showResultFooter();
            } else {
                fragment.bottomMenu.setVisibility(View.GONE);
                fragment.showEmptyFooter();
            }

            for (CategoryItem item : result) {
                fragment.lastLoadedId = Math.max(fragment.lastLoadedId, item.id);

                // A parentId of zero or less means unset. Example: starting from parentId 0 and
                // lastLoadedId 30, ids 40, 35, 31 give lastLoadedId 40 and parentId 31.
                if (fragment.parentId <= 0) {
                    fragment.parentId = item.id;
                } else {
                    fragment.parentId = Math.min(fragment.parentId, item.id);
                }
            }

            // Based on the adapter's total, so an empty page keeps earlier rows visible.
            if (fragment.adapter.getCount() == 0) {
                ViewUtils.setVisibilities(View.GONE, new View[] {fragment.resultZone});
            } else {
                ViewUtils.setVisibilities(View.VISIBLE, new View[] {fragment.resultZone});
            }

            fragment.updateTotalText();
        }

        return null;
    }

    @Override
    public Object onFailure(Object error) {
        // The toast is shown before the isAdded check; the rest of the cleanup runs only while the
        // fragment is added.
        if (error instanceof ApiException) {
            ViewUtils.showToast(fragment.getActivity(), R.string.network_disabled);
        }

        if (fragment.isAdded()) {
            fragment.refreshLater();
            fragment.hideProgress();
            fragment.updateTotalText();
        }

        return null;
    }

    private void mergeItems(ArrayList<CategoryItem> result) {
        if (fragment.adapter.getCount() == 0) {
            fragment.adapter.setItems(result);
        } else if (!result.isEmpty() && result.get(0).id > fragment.lastLoadedId) {
            // When the last id is also newer, nothing is added here; an incremental load after
            // lastLoadedId is requested instead. Example: lastLoadedId 30 with ids 35, 33, 32.
            if (result.get(result.size() - 1).id > fragment.lastLoadedId) {
                fragment.manager.getFavoriteManager().postLoadIncTextNode(String.valueOf(fragment.lastLoadedId), 1000,
                        new FavoriteLoadMoreCallback(fragment));
            } else {
                // Otherwise only ids above lastLoadedId go to the front. Example: lastLoadedId 30
                // with ids 33, 31, 29 adds 33 and 31.
                ArrayList<CategoryItem> sorted = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    CategoryItem item = result.get(i);
                    if (item.id > fragment.lastLoadedId) {
                        sorted.add(item);
                    }
                }
                fragment.adapter.addItemsToFront(sorted);
            }
        }
    }
}
