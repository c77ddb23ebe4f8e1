/*
 * Hands a finished move's pair of FileNode lists to a ResultCallback's onSuccess when run, so the
 * caller gets both outcomes in one call.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

/**
 * Passes the (moved, failed) lists to callback.onSuccess.
 */
class MoveResultRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final Pair<ArrayList<FileNode>, ArrayList<FileNode>> data;

    MoveResultRunnable(NodeManager owner, ResultCallback callback, Pair<ArrayList<FileNode>, ArrayList<FileNode>> data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            // The Pair itself is passed, so the receiver reads data.first and data.second; a null
            // callback skips delivery.
            this.callback.onSuccess(this.data);
        }
    }
}
