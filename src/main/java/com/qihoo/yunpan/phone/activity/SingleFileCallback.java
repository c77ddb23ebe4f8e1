/*
 * Operation listener that closes the single-file download page as soon as a node update arrives,
 * ignoring the node; other callbacks keep the adapter's behaviour.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.ArrayList;

/* 文件更新后关闭页面 */
class SingleFileCallback extends OperationListenerAdapter<ArrayList<FileNode>> {
    final DownloadSingleFileActivity activity;
    
    SingleFileCallback(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onNodeUpdated(FileNode result) {
        activity.finish();
    }
}
