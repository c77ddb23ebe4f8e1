/*
 * Operation callback that returns the fragment to normal mode on success and, for position 3,
 * re-registers the fragment's listener.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

class ReloadListCallback extends OperationListenerAdapter<List<FileNode>> {

    final FavoriteImageFragment fragment;

    final int position;

    ReloadListCallback(FavoriteImageFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onCompleted(List<FileNode> result) {
        fragment.setMode(FavoriteImageFragment.MODE_NORMAL);
        // Position 3 is the only value that triggers re-registration; any other value just
        // restores normal mode.
        if(this.position == 3){
            this.fragment.registerListener();
        }
    }
}
