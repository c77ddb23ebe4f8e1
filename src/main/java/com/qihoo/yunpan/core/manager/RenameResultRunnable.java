/*
 * Hands the FileNode that a rename returned to a ResultCallback's onSuccess when run.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * Passes the renamed node to callback.onSuccess.
 */
class RenameResultRunnable implements Runnable {
    final NodeManager owner;
    final ResultCallback callback;
    final FileNode data;

    RenameResultRunnable(NodeManager owner, ResultCallback callback, FileNode data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // onSuccess gets the very node given to the constructor; a null callback skips delivery.
        if (this.callback != null) {
            this.callback.onSuccess(this.data);
        }
    }
}
