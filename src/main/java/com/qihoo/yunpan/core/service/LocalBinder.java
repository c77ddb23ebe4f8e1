/*
 * Binder that gives callers back the AutoBackupService it was built with, through getService.
 */
package com.qihoo.yunpan.core.service;

import android.os.Binder;

public class LocalBinder extends Binder {
    final AutoBackupService service;

    public LocalBinder(AutoBackupService service) {
        this.service = service;
    }

    AutoBackupService getService() {
        return service;
    }
}
