/*
 * Handles the result of the album node query for CloudAlbumNodeActivity. On success it builds and
 * sorts the nodes, gives them to the adapter, shows the content and hides the error view. On
 * failure it does the reverse and shows the error view. Both paths hide the loading indicator.
 */
package com.qihoo.yunpan.phone.activity;

import android.util.Pair;
import android.view.View;

import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.util.NodeComparator;

import java.util.ArrayList;
import java.util.Collections;

class AlbumNodeResultCallback implements ResultCallback {

    final CloudAlbumNodeActivity activity;

    AlbumNodeResultCallback(CloudAlbumNodeActivity albumActivity) {
        activity = albumActivity;
    }

    @Override
    public Object onSuccess(Object result) {
        activity.hideLoading();
        Pair pair = (Pair) result;
        // Only a non-null result tagged with ALBUM_NODE_KEY is handled; anything else returns true
        // instead of null and skips finishLoading, though hideLoading has already run.
        if (pair != null && CloudAlbumNodeActivity.ALBUM_NODE_KEY.equals(pair.first)) {
            Pair data = (Pair) pair.second;
            // The payload is a nested Pair: the outer second is a Pair whose first is the raw node
            // list.
            ArrayList nodes = (ArrayList) data.first;
            activity.albumNodes = activity.buildAlbumNodes(nodes);
            Collections.sort(activity.albumNodes, new NodeComparator(-1));
            // Without an adapter the sorted nodes are still stored on the activity, but nothing is
            // shown.
            if (activity.adapter != null) {
                activity.adapter.setNodes(activity.albumNodes);
                activity.adapter.notifyDataSetChanged();
                activity.manager.getAlbumManager().sendAction(65732623, activity.adapter.getNodes());
                // 0 and 8 are View.VISIBLE and View.GONE, so the content shows and the error view
                // hides.
                ViewUtils.setVisibility(0, new View[] {
                    activity.contentView
                });
                ViewUtils.setVisibility(8, new View[] {
                    activity.errorView
                });
            }
            activity.finishLoading();
        } else {
            return Boolean.valueOf(true);
        }
        return null;
    }

    @Override
    public Object onFailure(Object result) {
        activity.finishLoading();
        activity.hideLoading();
        ViewUtils.setVisibility(0, new View[] {
            activity.errorView
        });
        ViewUtils.setVisibility(8, new View[] {
            activity.contentView
        });
        return null;
    }
}
