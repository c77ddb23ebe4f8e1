package com.qihoo.yunpan.core.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.qihoo.yunpan.core.service.CallBackReceiver;

/**
 * Starts the background work at app start: an alarm wakes CallBackReceiver every half hour, which
 * (re)starts the auto backup service.
 */
public class ServiceBootstrap {
    private static final long INTERVAL_MS = AlarmManager.INTERVAL_HALF_HOUR;

    public void init(Context context) {
        Intent intent = new Intent(context, CallBackReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + INTERVAL_MS, INTERVAL_MS, pending);
        }
    }
}
