/*
 * Binder that holds an auto backup service and returns it to same-package callers through
 * getService.
 */
package com.qihoo.yunpan.core.service;

import android.os.Binder;

public class ServiceBinder extends Binder {
	
    final AutoBackupService service;
    
    public ServiceBinder(AutoBackupService service) {
            this.service = service;
    }

    AutoBackupService getService() {
            return service;
    }
}
