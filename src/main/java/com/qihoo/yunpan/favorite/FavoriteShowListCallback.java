/*
 * Receives the outcome of a list operation for FavoriteTextShowActivity and ignores it:
 * onCompleted, onNodeUpdated and onFailed all have empty bodies, so nothing in the activity
 * changes.
 */
package com.qihoo.yunpan.favorite;

import java.util.List;

import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;

class FavoriteShowListCallback implements OperationListener<List<CategoryItem>> {
    final FavoriteTextShowActivity activity;

    FavoriteShowListCallback(FavoriteTextShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(List<CategoryItem> object) {
    }

    @Override
    public void onNodeUpdated(FileNode node) {
    }

    @Override
    public void onFailed() {
    }
}
