/*
 * Delivers the nodes that a lookup by id produced to a ResultCallback's onSuccess when run,
 * passing the list itself.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

/**
 * Passes the nodes read by id to callback.onSuccess.
 */
class NodesByIdsRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final ArrayList<FileNode> data;

    NodesByIdsRunnable(NodeManager owner, ResultCallback callback, ArrayList<FileNode> data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // A null callback skips delivery; otherwise the callback gets the list object stored at
        // construction.
        if (this.callback != null) {
            this.callback.onSuccess(this.data);
        }
    }
}
