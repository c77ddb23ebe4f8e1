package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

/**
 * On success, ends the fragment's operation with 0. Failure gets only the base handling.
 */
class FragmentListCallback extends OperationListenerAdapter<List<FileNode>> {

    final FavoriteImageFragment fragment;

    FragmentListCallback(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(List<FileNode> result) {
        fragment.finishOperation(0);
    }

    @Override
    public void onFailed() {
        super.onFailed();
    }
}
