/*
 * Works out an integer transfer status for a file node. It looks first in the transfer manager's
 * shared statusMap, keyed by node id, and otherwise checks whether a local file exists. getStatus
 * serves general nodes and looks either at a group-based location or under the session cache
 * directory. getPhotoStatus and getCachedPhotoStatus take a stored PhotoStatus instead. Both can
 * remove a stale entry from the shared map when its file is gone.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.core.manager.TransferManager;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import java.io.File;

public class DownloadStatusHolder {

    private static final String TAG = "NodeDownloadStatusHolder";

    private TransferManager manager;
    private PhoneAppState config;

    public DownloadStatusHolder(TransferManager manager, PhoneAppState config) {
        this.manager = manager;
        this.config = config;
    }

    // 10000 marks a node whose local copy exists, -1 one without a known state.
    public int getStatus(FileNode node, String cachePath) {
        // A map entry wins over any file check, so a status recorded by the transfer manager is
        // returned even if the file is missing.
        Integer statusCode = manager.statusMap.get(node.nid);
        int status;
        if(statusCode != null) {
            status = statusCode;
        } else if(node.hasGroupId()) {
            File dir = FileLocator.getLocalFile(node);
            status = dir.exists() ? 10000 : -1;
        } else {
            // Without a cache path there is nowhere to look, so the state is unknown.
            if(cachePath == null) {
                status = -1;
            } else {
                File parent = new File(config.cacheDir, cachePath);
                if(!parent.exists()) {
                    status = -1;
                } else {
                    // Example: cacheDir /c, cachePath a/b and name x.jpg give /c/a/b/x.jpg; if
                    // that file exists the result is 10000.
                    status = new File(parent, node.name).exists() ? 10000 : -1;
                }
            }
        }
        return status;
    }

    public int getPhotoStatus(FileNode node, PhotoStatus storedStatus) {
        Logger.debug(TAG, "getPhotoStatus: " + storedStatus);
        int status = -1;
        // A null stored status, or one with an empty path and a zero code, gives -1 without
        // touching the map.
        if(storedStatus != null && (!TextUtils.isEmpty(storedStatus.path) || storedStatus.statusCode != 0)) {
            Integer statusCode = manager.statusMap.get(node.nid);
            if(statusCode != null) {
                status = statusCode;
                // A map entry of 10000 whose stored file is gone is stale. It is removed from the
                // shared map, so later calls fall through to the stored status, and -1 is
                // returned.
                if(statusCode.intValue() == 10000 && !new File(storedStatus.path).exists()) {
                    manager.statusMap.remove(node.nid);
                    status = -1;
                }
            } else {
                // Not in map, check file state.
                if(storedStatus.statusCode == 4444 || storedStatus.statusCode == 1010 || storedStatus.statusCode == 1020) {
                    status = storedStatus.statusCode;
                } else {
                    // Check file state
                    File file = new File(storedStatus.path);
                    // Any other stored code counts only through the file: an existing file gives
                    // 10000, otherwise the result stays -1.
                    if(file.exists()) {
                        status = 10000;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Same as getPhotoStatus, except that a node absent from the map always gives -1. Here the
     * stored path is used only to drop a stale 10000 entry.
     */
    public int getCachedPhotoStatus(FileNode node, PhotoStatus storedStatus) {
        Logger.debug(TAG, "getPhotoStatus: " + storedStatus);
        int status = -1;
        if(storedStatus != null && (!TextUtils.isEmpty(storedStatus.path) || storedStatus.statusCode != 0)) {
            Integer statusCode = manager.statusMap.get(node.nid);
            if(statusCode != null) {
                status = statusCode;
                if(statusCode.intValue() == 10000 && !new File(storedStatus.path).exists()) {
                    manager.statusMap.remove(node.nid);
                    status = -1;
                }
            } else {
                // Not in map, return -1.
                status = -1;
            }
        }
        return status;
    }
}
