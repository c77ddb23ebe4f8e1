/*
 * Starts the task and transfer services whenever a broadcast arrives, at most once every five
 * minutes per process.
 */
package com.qihoo.yunpan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.service.TransferService;
import com.qihoo.yunpan.service.YunpanTaskService;

public class CallBackReceiver extends BroadcastReceiver {
    static final int MIN_INTERVAL_MILLIS = 1000 * 60 * 5;// 5分钟
    static long lastStartTime = 0;

    private static boolean startServices(Context context) {
        boolean result = false;
        if (context != null
                && (System.currentTimeMillis() - lastStartTime) > MIN_INTERVAL_MILLIS) {
            try {
                // The time is stamped before the services start, so a start that throws still
                // blocks retries for five minutes. That failure is only logged, and false is
                // returned.
                lastStartTime = System.currentTimeMillis();
                context.startService(new Intent(context,
                        YunpanTaskService.class));
                context.startService(new Intent(context, TransferService.class));
                result = true;
            } catch (Exception e) {
                LogUtils.error("CallBackReceiver", e.getMessage());
            }
        }
        return result;
    }

    final String tag = "CallBackReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        startServices(context);

    }

}
