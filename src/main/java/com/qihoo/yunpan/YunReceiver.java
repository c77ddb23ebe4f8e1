/*
 * Reacts to broadcasts for the app. A connectivity change queues upload work on app.handler,
 * pauses the logic unless Wi-Fi is up, and names a network event; any other action is read as a
 * battery update that records charging and level, forwards the intent to app.logic and names a
 * battery event. dispatch resolves event names to methods of IYunReceive taking a Context and an
 * Intent.
 */
package com.qihoo.yunpan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.util.NetworkUtil;

import java.lang.reflect.Method;

final class YunReceiver extends BroadcastReceiver {
    /**
     * Last method looked up by dispatch, reused while the same event name repeats.
     */
    Method receiverMethod;
    final YunpanApp app;

    private YunReceiver(YunpanApp yunpanApp) {
        app = yunpanApp;
    }

    YunReceiver(YunpanApp yunpanApp, byte marker) {
        this(yunpanApp);
    }

    private void onBatteryReceive(Intent intent) {
        String str = "onBatteryReceive " + intent.getAction();
        // A plugged value of 1 is AC and 2 is USB; when the extra is missing the value is -1. Any
        // other value counts as not plugged. app.charging stores the plugged flag and app.batteryLevel
        // stores the level.
        int intExtra = intent.getIntExtra("plugged", -1);
        boolean usbPlugged = intExtra == 2;
        boolean acPlugged = intExtra == 1;
        app.charging = usbPlugged || acPlugged;
        app.batteryLevel = intent.getIntExtra("level", 0);
        String str2 = "batteryCharging=" + app.charging + " batteryLevel=" + app.batteryLevel;
        app.logic.handleBatteryIntent(intent);
        // Charging wins over level; unplugged, a level of 16 is okay and 15 or below is low.
        if (app.charging) {
            dispatch("onBatteryPlugged");
        } else if (app.batteryLevel > 15) {
            dispatch("onBatteryOkay");
        } else {
            dispatch("onBatteryLow");
        }
    }

    private void dispatch(String str) {
        try {
            // The reflection lookup runs only when the name differs from the cached method's; a
            // missing method throws and is printed below.
            if (receiverMethod == null || !receiverMethod.getName().equals(str)) {
                receiverMethod = IYunReceive.class.getMethod(str, Context.class, Intent.class);
            }
            YunActivity yunActivity = app.mainActivity;
            if (app.activities != null) {
                for (Object activityRef : app.activities) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String str = "YunReceive " + intent.getAction();
        if (intent != null && intent.getAction() != null) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                String str2 = "onConnReceive " + intent.getAction();
                // Wi-Fi sends message 1 after 50 ms; mobile data sends message 0 after 50 ms only
                // when AppConfig.syncOnMobileNet is set.
                if (NetworkUtil.isWifiConnected()) {
                    app.handler.sendEmptyMessageDelayed(1, 50);
                    dispatch("onWifiNet");
                } else if (NetworkUtil.is3gConnected()) {
                    if (AppConfig.syncOnMobileNet) {
                        app.handler.sendEmptyMessageDelayed(0, 50);
                    }
                    dispatch("onMobileNet");
                } else {
                    dispatch("onNoneNet");
                }
                // Any state but Wi-Fi, mobile data included, sets the logic paused.
                if (!NetworkUtil.isWifiConnected()) {
                    app.logic.setPaused(true);
                    return;
                }
                return;
            }
            // Every action other than a connectivity change reaches the battery handler, whatever
            // that action is.
            onBatteryReceive(intent);
        }
    }
}
