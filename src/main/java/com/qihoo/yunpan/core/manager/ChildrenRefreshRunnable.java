/*
 * Holds a parent node, its child nodes and an initialized flag, and when run wraps them for the
 * callback's onSuccess. A null callback makes run do nothing.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

/**
 * Passes the refreshed children the same way as ChildrenRunnable.
 */
class ChildrenRefreshRunnable implements Runnable {
    final NodeManager owner;
    final FileNode parent;
    final ArrayList<FileNode> nodes;
    final boolean initialized;
    final ResultCallback callback;

    ChildrenRefreshRunnable(NodeManager owner, FileNode parent, ArrayList<FileNode> nodes, boolean initialized, ResultCallback callback) {
        this.owner = owner;
        this.parent = parent;
        this.nodes = nodes;
        this.initialized = initialized;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            // Only the parent's nid is passed, not the node itself, so parent must be non-null
            // whenever a callback is set. The flag is boxed to fit the Pair.
            this.callback.onSuccess(new Pair<String, Pair<ArrayList<FileNode>, Boolean>>(this.parent.nid,
                    new Pair<ArrayList<FileNode>, Boolean>(this.nodes, Boolean.valueOf(this.initialized))));
        }
    }
}
