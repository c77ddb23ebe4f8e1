/*
 * Handler for UploadCFileActivity: message code 111 calls showLoading and all other codes are
 * ignored. Messages run on the Looper of the thread that built it.
 */
package com.qihoo.yunpan.group;

import android.os.Handler;
import android.os.Message;

/**
 * 类UploadCFileHandler.java : 上传文件 列表展示
 *
 */
final class UploadCFileHandler extends Handler {
    final UploadCFileActivity activity;

    UploadCFileHandler(UploadCFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 111:
            activity.showLoading();
            break;
        default:
            break;
        }

    }
}
