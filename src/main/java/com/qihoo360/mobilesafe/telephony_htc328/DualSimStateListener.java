/*
 * Dual-SIM phone-state listener that caches the manager's current slot and forwards events to
 * VerifyCodeSession's static notifiers. Each private helper calls one notifier, and the call-state
 * helper first re-reads the slot when it is unknown.
 */
package com.qihoo360.mobilesafe.telephony_htc328;

import android.telephony.PhoneStateListener;

import com.qihoo360.mobilesafe.telephonyInterface.VerifyCodeSession;

public final class DualSimStateListener extends PhoneStateListener {
    private VerifyCodeSession listener;
    private DoubleTelephonyManager telephonyManager;
    /**
     * Current slot taken from the manager; -1 means unknown and triggers a fresh read on the next
     * call-state event.
     */
    private int cachedSlot = 5;
    private long lastUpdateTime = -1L;

    public DualSimStateListener(DoubleTelephonyManager telephonyWrapper, VerifyCodeSession listenner) {
        telephonyManager = telephonyWrapper;
        listener = listenner;
        cachedSlot = telephonyManager.getCurrentSlot();
    }

    private void notifyServiceStateChanged() {
        VerifyCodeSession.cellLocationChanged();
    }

    private void notifyCallStateChanged(int state) {
        if (cachedSlot == -1)
            cachedSlot = telephonyManager.getCurrentSlot();
        if (state != cachedSlot) {
            long curTime = System.currentTimeMillis();
            long lastUpdateTimeTmp = lastUpdateTime;
            lastUpdateTime = System.currentTimeMillis();
        }
        VerifyCodeSession.callStateChanged();
    }

    private void notifyCellLocationChanged() {
        VerifyCodeSession.serviceStateChanged();
    }

}
