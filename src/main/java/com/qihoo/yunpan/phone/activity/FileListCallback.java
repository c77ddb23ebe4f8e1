/*
 * Operation listener for the online video open; it overrides nothing, so each callback keeps the
 * adapter's behaviour.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

class FileListCallback extends OperationListenerAdapter<List<FileNode>> {
    final DownloadActionListener owner;
    
    FileListCallback(DownloadActionListener owner) {
        this.owner = owner;
    }
}
