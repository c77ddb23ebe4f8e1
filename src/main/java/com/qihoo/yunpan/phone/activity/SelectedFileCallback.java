/*
 * Operation listener that, when a node is updated, replaces the page's fileNode with the new one
 * and then refreshes the shown file info from it.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

/* 文件更新后刷新文件信息 */
class SelectedFileCallback extends OperationListenerAdapter<List<FileNode>> {
    final DownloadSingleFileActivity activity;
    
    SelectedFileCallback(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNodeUpdated(FileNode result) {
        activity.fileNode = result;
        activity.refreshFileInfo();
    }
}
