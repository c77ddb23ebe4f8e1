/*
 * Completion handler for FavoriteTextShowActivity: when the finished operation's mode is 3 the
 * activity closes; any other mode leaves it open.
 */
package com.qihoo.yunpan.favorite;

import java.util.List;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

class FavoriteShowLoadCallback extends OperationListenerAdapter<List<FileNode>> {
    final FavoriteTextShowActivity activity;
    final int mode;

    FavoriteShowLoadCallback(FavoriteTextShowActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCompleted(List<FileNode> object) {
        if (3 == mode) {
            activity.finish();
        }
    }
}
