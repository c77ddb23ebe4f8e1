/*
 * Runs when the SMS wait expires. It unregisters the owner's receiver if one is still set and
 * calls listener2.onStart; no code is submitted.
 */
package com.qihoo360.accounts.core.action;

final class SmsTimeoutTask implements Runnable {
    
    final DownSmsRegister owner;
    
    SmsTimeoutTask(final DownSmsRegister registrar) {
        super();
        this.owner = registrar;
    }
    
    
    @Override
    public final void run() {
        if (owner.smsReceiver != null) {
            owner.context.unregisterReceiver(owner.smsReceiver);
            owner.smsReceiver = null;
        }
        if (owner.listener2 != null) {
            owner.listener2.onStart();
        }
    }
}
