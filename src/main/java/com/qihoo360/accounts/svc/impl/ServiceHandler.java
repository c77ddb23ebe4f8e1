/*
 * Moves client registration off the binder call. On MSG_BLACKLIST_CHANGED it takes the package
 * name from message.obj and calls registerClient, ignoring every other message code; exceptions
 * from registerClient are not caught here.
 */
package com.qihoo360.accounts.svc.impl;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {

    final ServiceManagerService service;

    ServiceHandler(ServiceManagerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case ServiceManagerService.MSG_BLACKLIST_CHANGED:
                String packageName = (String) message.obj;
                service.registerClient(packageName);
                break;
        }
    }
}
