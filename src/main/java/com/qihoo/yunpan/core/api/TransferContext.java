/*
 * Gives a transfer access to its task, an AppSession, an AppLifecycle and a progress listener.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.util.AppLifecycle;
import com.qihoo.yunpan.core.util.AppSession;

public interface TransferContext {
    TransferTask getTask();

    AppSession getFileSystem();

    AppLifecycle getDeviceInfo();

    ProgressListener getProgressListener();
}
