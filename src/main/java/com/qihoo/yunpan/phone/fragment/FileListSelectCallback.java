/*
 * After a rename completes, marks the first returned node as the pending selection and makes it
 * the only selected item, then returns the fragment to mode 0.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

class FileListSelectCallback extends OperationListenerAdapter<List<FileNode>> {
    final FileListController outer;

    FileListSelectCallback(FileListController controller) {
        this.outer = controller;
    }

    @Override
    public void onCompleted(List<FileNode> nodes) {
        // The list must not be null; an empty list skips the selection step and only resets the
        // mode.
        if(nodes.size() >0){
            this.outer.fragment.setPendingSelection(nodes.get(0).nid);
            outer.fragment.adapter.clearSelection();//清空选择项
            outer.fragment.adapter.selectByNid(nodes.get(0).nid);
        }
        this.outer.fragment.setMode(0);
    }
}
