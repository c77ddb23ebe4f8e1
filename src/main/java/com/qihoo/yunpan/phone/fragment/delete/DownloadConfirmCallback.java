/*
 * Runs once the traffic warning is confirmed: it marks the task as downloading, registers it with
 * the download manager for the two action ids actionPerformed handles, and starts the download;
 * cancelling does nothing.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

import java.util.ArrayList;

class DownloadConfirmCallback implements TrafficWarningCallback {

    final DownloadTask owner;

    final ArrayList nodes;

    DownloadConfirmCallback(DownloadTask owner, ArrayList nodes) {
        this.owner = owner;
        this.nodes = nodes;
    }

    @Override
    public void onConfirm() {
        owner.downloading = true;

        // Registering before the download starts means the end or failure event for this file
        // reaches actionPerformed.
        owner.mGlobalManager.getDownloadManager().addListener(owner,
                new int[] {
                        131072003, 131072010
                });
        // With showOriginal, files go to the cache album folder, the same folder
        // DownloadTask.start checks first.
        if (owner.showOriginal) {
            owner.mGlobalManager.getDownloadManager().downloadTo(nodes, owner.mGlobalManager.getSession().cacheDir + AppPaths.pcAlbumDir, true);
        } else {
            owner.mGlobalManager.getDownloadManager().download(nodes);
        }
    }

    @Override
    public void onCancel() {
    }

}
