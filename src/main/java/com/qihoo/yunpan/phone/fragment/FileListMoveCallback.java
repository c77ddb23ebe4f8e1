/*
 * Finishes a move started from the menu by logging it and returning the fragment to mode 0; the
 * moved nodes are not used.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.ArrayList;

class FileListMoveCallback extends OperationListenerAdapter<ArrayList<FileNode>> {
    final FileListController outer;

    FileListMoveCallback(FileListController controller) {
        this.outer = controller;
    }

    @Override
    public void onCompleted(ArrayList<FileNode> nodes) {
        Logger.info("FileListFragment", "Actions.FileListMenu.MOVE remove cache nodes");
        this.outer.fragment.setMode(0);
    }
}
