/*
 * Reacts to a broadcast by posting a reminder about pending backups. It does this only when auto
 * backup is enabled, the time is within ten minutes of 21:40 today, and at least twelve hours have
 * passed since the last reminder. onReceive checks these gates before querying the count, and
 * showNotification posts under a fixed id that replaces any earlier reminder.
 */
package com.qihoo.yunpan.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.util.TimeUtils;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Earliest time for the next reminder, in epoch milliseconds. It is static and held only in
     * memory, so it starts at 0 and any broadcast inside the window passes until a reminder is
     * posted.
     */
    static long nextAlarmTime;
    final String tag = "Alarm";
    NotificationManager notificationManager;
    Notification notification;

    private void showNotification(Context context, int unBackup) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService("notification");
        }
        if (unBackup > 0) {
            String tickerString = String.format(
                    context.getString(R.string.nm_auto_tip_title_count),
                    unBackup);
            String titleString = String.format(
                    context.getString(R.string.nm_auto_title_count), unBackup);
            String contentString = String.format(
                    context.getString(R.string.nm_auto_content_count), unBackup);
            Intent notificationIntent = new Intent(
                    "com.qihoo.yunpan.intent.action.AUTOBACKUP");
            notificationIntent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Cancelling and then notifying under the same id keeps a single reminder on screen,
            // with its count refreshed each time.
            notificationManager.cancel(R.string.auto_backup_count);
            notification = new Notification(R.drawable.icon_small,
                    tickerString, System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.when = System.currentTimeMillis();
            // FLAG_UPDATE_CURRENT makes an existing pending intent with this request code take the
            // new intent instead of keeping the old one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    R.string.app_name, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, titleString,
                    contentString, pendingIntent);
            notificationManager.notify(R.string.auto_backup_count, notification);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!AppConfig.loadAutoBackup()) {
            return;
        }
        String temp = "" + TimeUtils.formatTime(System.currentTimeMillis());

        Date date = new Date();
        // Sets today at 21:40 local time, keeping the current seconds and milliseconds. For
        // example, at 21:35 the window runs from 21:30 to 21:50 and the check passes.
        date.setHours(21);
        date.setMinutes(40);
        long startTime = date.getTime() - 10 * 60 * 1000;
        long finishTime = date.getTime() + 10 * 60 * 1000;
        long currentTime = System.currentTimeMillis();
        temp += "date=" + date.getTime();

        if (currentTime >= nextAlarmTime && currentTime >= startTime
                && currentTime <= finishTime) {
            new MediaBackupDao(context);
            int count = MediaBackupDao.countBackupsToday();
            if (count > 0) {
                showNotification(context, count);
                // Pushes the next reminder twelve hours out: a reminder at 21:35 blocks every
                // broadcast until 09:35 the next day. With no backups counted, the value is left
                // unchanged and later broadcasts in the window try again.
                nextAlarmTime = currentTime + 12 * 60 * 60 * 1000;
            }

        }

    }

}
