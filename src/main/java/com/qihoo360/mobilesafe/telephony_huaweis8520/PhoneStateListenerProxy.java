/*
 * Per-slot phone-state listener that checks each call-state callback against the call state the
 * DoubleTelephonyManager reports for its own card. It notifies VerifyCodeSession only for states
 * that agree and have changed; location and service changes are forwarded directly.
 */
package com.qihoo360.mobilesafe.telephony_huaweis8520;

import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.VerifyCodeSession;

public class PhoneStateListenerProxy extends PhoneStateListener {
    private DoubleTelephonyManager telephonyManager = null;
    private int lastCallState = -1;
    private VerifyCodeSession listener;
    private final int slotIndex;

    public PhoneStateListenerProxy(DoubleTelephonyManager telephonyManager, VerifyCodeSession listenner, int simId) {
        // The slot goes to the PhoneStateListener constructor and is also kept to pick this
        // listener's card from the manager's list.
        super(simId);
        this.telephonyManager = telephonyManager;
        this.listener = listenner;
        this.slotIndex = simId;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        int simCallSate = 0;
        try {
             // If the manager throws RemoteException the state stays 0, so only a callback state
             // of 0 can then pass.
             simCallSate = ((PhoneCardInterface) telephonyManager.getPhoneCardsList().get(slotIndex)).getCallState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Example: with last -1, callback 1 and card 1, it notifies and records 1; a repeated 1,
        // or a callback 2 while the card says 1, is ignored.
        if (state == simCallSate && state != lastCallState) {
            lastCallState = state;
            VerifyCodeSession.callStateChanged();
        }
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        VerifyCodeSession.cellLocationChanged();
    }

    @Override
    public void onServiceStateChanged(ServiceState servicestate) {
        VerifyCodeSession.serviceStateChanged();
    }
}
