package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

/**
 * On success, returns the fragment to normal mode. Failure gets only the base handling.
 */
class FragmentListCallback extends OperationListenerAdapter<List<FileNode>> {

    final FavoriteImageFragment fragment;

    FragmentListCallback(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(List<FileNode> result) {
        fragment.setMode(FavoriteImageFragment.MODE_NORMAL);
    }

    @Override
    public void onFailed() {
        super.onFailed();
    }
}
