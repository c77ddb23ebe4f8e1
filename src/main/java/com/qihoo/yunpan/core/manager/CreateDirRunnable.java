/*
 * Bundles a FileNode with a ResultCallback in a Runnable whose run passes that node to onSuccess.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * Passes the new folder to callback.onSuccess; a null callback is skipped.
 */
class CreateDirRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final FileNode data;

    /**
     * The node is stored as given; run does not check it for null.
     */
    CreateDirRunnable(NodeManager owner, ResultCallback callback, FileNode data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onSuccess(this.data);
        }
    }
}
