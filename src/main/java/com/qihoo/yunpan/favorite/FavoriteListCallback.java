/*
 * Operation listener for the text list. On completion it turns off the adapter's edit mode and
 * returns the fragment to mode 0; it ignores node updates and failures.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;

import java.util.List;

class FavoriteListCallback implements OperationListener<List<CategoryItem>> {
    final FavoriteTextListFragment fragment;

    FavoriteListCallback(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(List<CategoryItem> object) {
        fragment.adapter.setEditMode(false);
        fragment.setMode(0);
    }

    @Override
    public void onNodeUpdated(FileNode node) {
    }

    @Override
    public void onFailed() {
    }
}
