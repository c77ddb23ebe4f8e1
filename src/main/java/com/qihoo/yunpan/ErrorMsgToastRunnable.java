/*
 * Shows a fixed message as a toast in the register task's context; the task posts it through the
 * activity's handler from its background work.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.util.SystemUtils;

final class ErrorMsgToastRunnable implements Runnable {
    private final String message;
    final RegisterTask host;

    ErrorMsgToastRunnable(RegisterTask registerTask, String str) {
        this.host = registerTask;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SystemUtils.showToastText(this.host.context, this.message);
    }
}
