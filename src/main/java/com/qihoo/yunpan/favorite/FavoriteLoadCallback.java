/*
 * Completion handler for an operation on the text list, chosen by loadMode. Every completion
 * returns the fragment to mode 0; only loadMode 3 changes the list, by removing the finished
 * nodes.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

class FavoriteLoadCallback extends OperationListenerAdapter<List<FileNode>> {
    final FavoriteTextListFragment fragment;
    final int loadMode;

    FavoriteLoadCallback(FavoriteTextListFragment fragment, int loadMode) {
        this.fragment = fragment;
        this.loadMode = loadMode;
    }

    @Override
    public void onCompleted(List<FileNode> object) {
        fragment.setMode(0);
        if (3 == loadMode) {
            // The nodes passed to onCompleted are removed from the adapter, and the empty or
            // result state is then chosen from what remains.
            fragment.adapter.removeItems(object);
            fragment.adapter.notifyDataSetChanged();
            // With no rows left, the result zone and bottom menu are hidden and the empty footer
            // shows; otherwise the total text is refreshed.
            if (fragment.adapter.getCount() == 0) {
                ViewUtils.setVisibilities(View.GONE, new View[] {fragment.resultZone});
                fragment.bottomMenu.setVisibility(View.GONE);
                fragment.showEmptyFooter();
            } else {
                ViewUtils.setVisibilities(View.VISIBLE, new View[] {fragment.resultZone});
                fragment.updateTotalText();
            }
        } else if (2 != loadMode) {
            if (1 == loadMode) {

            }
        }
    }
}
