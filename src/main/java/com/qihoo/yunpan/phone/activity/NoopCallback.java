/*
 * Save-finished listener that does nothing when called; it keeps a reference to the download page
 * but never uses it.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.group.activity.OnSaveFinishedListener;

/**
 * 无操作监听器
 */
class NoopCallback implements OnSaveFinishedListener {
    final DownloadSingleFileActivity activity;
    
    NoopCallback(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSaveFinished() {
    }
}
