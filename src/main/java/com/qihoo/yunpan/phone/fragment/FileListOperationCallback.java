/*
 * Returns the fragment to mode 0 when a download, delete or share started from the menu completes;
 * the node list is ignored.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

class FileListOperationCallback extends OperationListenerAdapter<List<FileNode>> {
    final FileListController outer;

    FileListOperationCallback(FileListController controller) {
        this.outer = controller;
    }

    @Override
    public void onCompleted(List<FileNode> nodes) {
        this.outer.fragment.setMode(0);
    }
}
