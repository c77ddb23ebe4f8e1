package com.qihoo.yunpan.favorite;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;

class FavoriteActivityCallback implements ResultCallback {
    final FavoriteActivity activity;

    FavoriteActivityCallback(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object onSuccess(Object o) {
        // The result is stored in the static sessionHolder. It must be a FileNode or null, or the
        // cast throws.
        FavoriteActivity.sessionHolder = (FileNode) o;
        // With no node, the fragments at indexes 0, 1 and 3 are refreshed and 0 shows its empty
        // view. Each index must hold the fragment type it is cast to.
        if (FavoriteActivity.sessionHolder == null) {
            ((FavoriteImageFragment) activity.fragments.get(0)).refreshList();
            ((FavoriteImageFragment) activity.fragments.get(0)).showEmpty();
            ((FavoriteFilesFragment) activity.fragments.get(1)).refreshList();
            ((FavoriteFilesFragment) activity.fragments.get(3)).refreshList();
        }else {
            // Otherwise the file operator runs on that single node with a fresh token and reports
            // to syncListener.
            ArrayList<FileNode> list = new ArrayList<>();
            list.add(FavoriteActivity.sessionHolder);
            CancelToken token = new CancelToken();
            activity.coreManager.getFileOperator().execute(activity.syncListener, token, list, -1);
        }
        return null;
    }

    /**
     * Failures are ignored.
     */
    @Override
    public Object onFailure(Object o) {
        return null;
    }
}
