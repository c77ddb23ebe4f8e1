/*
 * Stores a loaded FileNode in FavoriteActivity's static sessionHolder, which all instances share.
 * A null node makes the fragment lists refresh and shows the empty view on the first fragment.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ResultCallback;

class FavoriteActivityCallback implements ResultCallback {
    final FavoriteActivity activity;

    FavoriteActivityCallback(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object onSuccess(Object o) {
        FavoriteActivity.sessionHolder = (FileNode) o;
        // Fragments 0, 1 and 3 must have the cast types, or a ClassCastException is thrown.
        if (FavoriteActivity.sessionHolder == null) {
            ((FavoriteImageFragment) activity.fragments.get(0)).refreshList();
            ((FavoriteImageFragment) activity.fragments.get(0)).showEmpty();
            ((FavoriteFilesFragment) activity.fragments.get(1)).refreshList();
            ((FavoriteFilesFragment) activity.fragments.get(3)).refreshList();
        }else {
            // Otherwise the folder's list is read again from the server and syncListener is told.
            activity.coreManager.getNodeManager().loadChildren(activity.syncListener,
                    FavoriteActivity.sessionHolder, false, true);
        }
        return null;
    }

    /**
     * Failures are ignored, and sessionHolder keeps its previous value.
     */
    @Override
    public Object onFailure(Object o) {
        return null;
    }
}
