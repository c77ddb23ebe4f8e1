/*
 * Handles the result of loading an album's node list for CloudAlbumNodeActivity. On success, a
 * result tagged with the current album id is filtered, sorted and handed to the photo adapter. The
 * file manager is then notified with the adapter's data, and the grid is shown while the
 * network-error layout is hidden. On failure, those two views swap visibility instead. Both paths
 * hide the progress indicator and schedule a refresh.
 */
package com.qihoo.yunpan.phone.activity;

import android.util.Pair;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.phone.sort.NodeOrderComparator;

import java.util.ArrayList;
import java.util.Collections;

class CloudAlbumNodeLoadCallback implements ResultCallback {
    final CloudAlbumNodeActivity activity;

    CloudAlbumNodeLoadCallback(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object onSuccess(Object result) {
        // A refresh is scheduled before the result is checked, so it happens even when the result
        // is ignored.
        activity.scheduleRefresh();
        final Pair pair = (Pair) result;
        // Only a Pair keyed by the album's nid is handled, and its second member is a Pair
        // holding the file list first. Anything else returns TRUE.
        if (pair != null && CloudAlbumNodeActivity.nodeId.equals(pair.first)) {
            // The casts throw ClassCastException if the nested members are not a Pair and an
            // ArrayList.
            ArrayList list = (ArrayList) ((Pair) pair.second).first;
            activity.fileList = activity.filterFiles(list);
            // The list is sorted before the adapter receives it, so the grid shows it in
            // comparator order.
            Collections.sort(activity.fileList, new NodeOrderComparator(-1));
            // With no adapter yet, fileList is still replaced and progress hidden, but no views
            // change.
            if (activity.photoAdapter != null) {
                activity.photoAdapter.setData(activity.fileList);
                activity.photoAdapter.notifyDataSetChanged();
                activity.manager.getFileManager().dispatch(65732623,
                        activity.photoAdapter.getData());
                CommonUtils.setVisibilityForAll(View.VISIBLE, new View[]{activity.refreshGrid});
                CommonUtils.setVisibilityForAll(View.GONE, new View[]{activity.networkLayout});
            }
            activity.hideProgress();
            return null;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public Object onFailure(Object obj) {
        // This mirrors the success path: the error layout becomes visible and the grid is hidden.
        activity.hideProgress();
        activity.scheduleRefresh();
        CommonUtils.setVisibilityForAll(View.VISIBLE, new View[]{activity.networkLayout});
        CommonUtils.setVisibilityForAll(View.GONE, new View[]{activity.refreshGrid});
        return null;
    }

}
