/*
 * Handles the answer to the traffic warning shown before an original image is downloaded.
 * Confirming registers the operation for two download events and downloads the whole list;
 * cancelling does nothing.
 */
package com.qihoo.yunpan.favorite;

import java.util.ArrayList;

import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

class FavoriteImageDialogCallback implements TrafficWarningCallback {
    final OpenImageOperation fragment;
    final ArrayList favorites;

    FavoriteImageDialogCallback(OpenImageOperation fragment,
            ArrayList favorites) {
        this.fragment = fragment;
        this.favorites = favorites;
    }

    @Override
    public void onConfirm() {
        // Set before the download starts, so that actionPerformed opens the file when the node's
        // completion event arrives.
        fragment.waitingForDownload = true;
        fragment.mGlobalManager.getDownloadManager().addListener(fragment,
                new int[] {
                        131072003,
                        131072010 });
        fragment.mGlobalManager.getDownloadManager().download(favorites, AppPaths.pcAlbumDir, true);
    }

    @Override
    public void onCancel() {

    }
}
