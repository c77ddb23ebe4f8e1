/*
 * Holds a parent node, a list of child nodes and an initialized flag. When run, it hands them to
 * the callback's onSuccess in one nested Pair, and it does nothing if the callback is null.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

/**
 * Passes Pair(parent nid, Pair(children, initialized)) to callback.onSuccess.
 */
class ChildrenRunnable implements Runnable {
    final NodeManager owner;
    final FileNode parent;
    final ArrayList<FileNode> nodes;
    final boolean initialized;
    final ResultCallback callback;

    ChildrenRunnable(NodeManager owner, FileNode parent, ArrayList<FileNode> nodes, boolean initialized, ResultCallback callback) {
        this.owner = owner;
        this.parent = parent;
        this.nodes = nodes;
        this.initialized = initialized;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            // The outer Pair is keyed by the parent's nid, so parent is dereferenced and must not
            // be null when a callback is present.
            this.callback.onSuccess(new Pair<String, Pair<ArrayList<FileNode>, Boolean>>(this.parent.nid,
                    new Pair<ArrayList<FileNode>, Boolean>(this.nodes, Boolean.valueOf(this.initialized))));
        }
    }
}
