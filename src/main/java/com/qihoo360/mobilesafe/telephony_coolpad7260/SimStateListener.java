/*
 * Filters call-state callbacks for one SIM slot against the call state read from a
 * TelephonyWrapper. When a new state survives the filter, it notifies VerifyCodeSession through
 * its static methods; cell-location and service-state changes are forwarded unconditionally.
 */
package com.qihoo360.mobilesafe.telephony_coolpad7260;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.VerifyCodeSession;

import unnamed.TelephonyWrapper;

@SuppressWarnings("deprecation")
public final class SimStateListener extends PhoneStateListener {

    private VerifyCodeSession listener;
    private final int slotIndex;
    private final TelephonyWrapper telephony;
    /**
     * Last call state reported; it starts at -1 so the first accepted state always counts as a
     * change.
     */
    private int lastCallState;

    public SimStateListener(VerifyCodeSession listenner, int slotIndex, TelephonyWrapper telephony) {
        this.listener = listenner;
        this.slotIndex = slotIndex;
        this.telephony = telephony;
        lastCallState = -1;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        int calldStateS = telephony.getCallState();
        // A wrapper state of 3 is accepted only right after a recorded 1, and is then treated as
        // 2: last 1 with wrapper 3 gives 2, while last 0 with wrapper 3 drops the event.
        if (calldStateS == 3 && lastCallState != 1)
            return;
        if (calldStateS == 3)
            calldStateS = 2;
        // Slot 0 reports only when the callback state agrees with the wrapper; slot 1 reports any
        // change of the wrapper state whatever the callback says; any other slot never reports.
        if (slotIndex == 0 && state == calldStateS && state != lastCallState) {
            lastCallState = state;
            VerifyCodeSession.callStateChanged();
            return;
        }
        if (slotIndex == 1 && calldStateS != lastCallState) {
            lastCallState = calldStateS;
            VerifyCodeSession.callStateChanged();
        }
    }

    @Override
    public final void onCellLocationChanged(CellLocation location) {
        VerifyCodeSession.cellLocationChanged();
    }

    @Override
    public final void onServiceStateChanged(ServiceState servicestate) {
        VerifyCodeSession.serviceStateChanged();
    }

}
