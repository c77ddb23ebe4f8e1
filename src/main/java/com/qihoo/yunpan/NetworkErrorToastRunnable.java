/*
 * Shows a fixed network-error message as a toast in the register task's context; it is posted
 * through the activity's handler.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.util.SystemUtils;

final class NetworkErrorToastRunnable implements Runnable {
    private final String message;
    final RegisterTask host;

    NetworkErrorToastRunnable(RegisterTask registerTask, String str) {
        this.host = registerTask;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SystemUtils.showToastText(this.host.context, this.message);
    }
}
