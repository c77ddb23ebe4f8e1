/*
 * Returns the fragment to mode 0 after a safe-box move, whether it completes or fails, so the mode
 * is reset on both outcomes.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

class FileListSafeBoxCallback extends OperationListenerAdapter<List<FileNode>> {
    final FileListController outer;

    FileListSafeBoxCallback(FileListController controller) {
        this.outer = controller;
    }

    @Override
    public void onCompleted(List<FileNode> nodes) {
        this.outer.fragment.setMode(0);
    }

    @Override
    public void onFailed() {
        this.outer.fragment.setMode(0);
    }
}
