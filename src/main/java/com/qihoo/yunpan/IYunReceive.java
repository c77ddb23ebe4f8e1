/*
 * Callback contract for broadcast receivers that react to battery state (okay, low, plugged) and
 * to the network type (mobile, wifi, none); each callback gets the broadcast's context and intent.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.content.Intent;

public interface IYunReceive {
    static final String RECEIVE_TAG = "IYunReceive";
    public void onBatteryOkay(Context context, Intent intent);
    public void onBatteryLow(Context context, Intent intent);
    public void onBatteryPlugged(Context context, Intent intent);
    public void onMobileNet(Context context, Intent intent);
    public void onWifiNet(Context context, Intent intent);
    public void onNoneNet(Context context, Intent intent);
}
