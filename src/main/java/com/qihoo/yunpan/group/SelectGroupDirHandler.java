/*
 * Handler for the directory picker: message code 111 calls showList and all other codes are
 * ignored. Messages run on the Looper of the thread that built it.
 */
package com.qihoo.yunpan.group;

import android.os.Handler;
import android.os.Message;

/**
 * 类SelectGroupDirHandler.java : 选择目录页面的消息处理
 *
 */
final class SelectGroupDirHandler extends Handler {
    final SelectGroupDirActivity activity;

    SelectGroupDirHandler(SelectGroupDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 111:
            activity.showList();
            break;
        default:
            break;
        }

    }
}
