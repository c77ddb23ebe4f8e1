/*
 * Operation listener that closes the single-file download page once an operation reports
 * completion; the result list is ignored and other callbacks keep the adapter's behaviour.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

/* 操作完成后关闭页面 */
class ListCloseCallback extends OperationListenerAdapter<List<FileNode>> {
    final DownloadSingleFileActivity activity;
    
    ListCloseCallback(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCompleted(List<FileNode> result) {
        activity.finish();
    }
}
