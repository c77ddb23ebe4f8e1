/*
 * Every show method funnels into post, which builds one ongoing notification under a fixed id, so
 * each call replaces the previous entry rather than adding another. manager caches the application
 * context from any non-null context it receives, which lets update and cancelAll work without one.
 * Tapping the content and pressing the first button fire the same broadcast, and dismissing the
 * entry fires the clear action. Within this class, userClicked is set by update, cleared is reset
 * by every post, and cancelAll with resetFlags resets both click flags.
 */
package com.qihoo360.groupshare.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.core.FileTransferTask;
import com.qihoo360.groupshare.utils.AppPreferences;

import java.util.List;

/**
 * The one status-bar entry of nearby sharing. It says what is going on (idle, circles nearby, this
 * phone sharing or receiving); its buttons broadcast the ShareReceiver actions that open the
 * matching screen.
 */
public final class NotificationHelper {
    public static final String ACTION_SHOW_ONE_SHARE_CIRCLE = "com.qihoo360.groupshare.notification.action.SHOW_ONE_SHARE_CIRCLE";
    public static final String ACTION_SHOW_MORE_SHARE_CIRCLE = "com.qihoo360.groupshare.notification.action.SHOW_MORE_SHARE_CIRCLE";
    public static final String ACTION_CREATE_SHARE_CIRCLE = "com.qihoo360.groupshare.notification.action.CREATE_SHARE_CIRCLE";
    public static final String ACTION_SEND_FILE = "com.qihoo360.groupshare.notification.action.SEND_FILE";
    public static final String ACTION_CONNECT_RECEIVE = "com.qihoo360.groupshare.notification.action.CONNECT_RECEIVE";
    public static final String ACTION_CLEAR_ALL_NOTIFICATION = "com.qihoo360.groupshare.notification.action.CLEAR_ALL_NOTIFICATION";

    /**
     * Every post and cancel here uses this one id, so this class shows at most one entry at a
     * time.
     */
    public static final int NOTIFICATION_ID = 0x7f0c0fc0;
    private static final String CHANNEL_ID = "groupshare";

    /** The user opened a screen from the entry; updates leave it quiet. */
    public static boolean fromNotification;
    /**
     * Set by update whenever it runs. Only cancelAll with resetFlags clears it again.
     */
    public static boolean userClicked;
    /** The user cleared the entry; it stays away until something new happens. */
    public static boolean cleared;

    /**
     * Holds the application context taken from the last non-null context passed in, never the
     * caller's own context. It stays null until some caller passes a context.
     */
    private static Context appContext;
    /**
     * Text of the most recent post, which update reposts. It is null until something has been
     * posted.
     */
    private static String lastText;

    private NotificationHelper() {
    }

    /**
     * Returns null only while no non-null context has ever reached the helper.
     */
    private static NotificationManager manager(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (appContext == null) {
            return null;
        }
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only on Android 8 and later. The channel is created at low importance the
        // first time it is found missing, and later calls skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    appContext.getString(R.string.qihoo_fc_app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return nm;
    }

    private static PendingIntent broadcast(Context context, String action) {
        // setPackage makes the broadcast go only to this app's own receivers.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // The request code is the action's hash, so each action keeps a PendingIntent of its own.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void post(Context context, String text, String primaryAction, int primaryLabel,
            String secondaryAction, int secondaryLabel) {
        NotificationManager nm = manager(context);
        // With no context ever seen there is no manager, and the post is skipped without error.
        if (nm == null) {
            return;
        }
        // The entry is built from appContext rather than the caller's context, so the null context
        // that update passes still works once any context has been cached.
        Context c = appContext;
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(c, CHANNEL_ID) : new Notification.Builder(c);
        builder.setSmallIcon(R.drawable.qihoo_fc_notification_icon)
                .setContentTitle(c.getString(R.string.qihoo_fc_app_name))
                .setContentText(text)
                .setOngoing(true)
                .setContentIntent(broadcast(c, primaryAction))
                .setDeleteIntent(broadcast(c, ACTION_CLEAR_ALL_NOTIFICATION))
                .addAction(0, c.getString(primaryLabel), broadcast(c, primaryAction));
        if (secondaryAction != null) {
            builder.addAction(0, c.getString(secondaryLabel), broadcast(c, secondaryAction));
        }
        // The text is remembered for update, and cleared is reset because a fresh post means the
        // entry is back.
        lastText = text;
        cleared = false;
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    /** Nothing going on: the entry offers sending and receiving, while the status-bar setting is on. */
    public static void showIdleNotification(Context context) {
        manager(context);
        // With the setting off, the entry is removed instead of shown, so calling this after
        // switching the setting off hides it.
        if (!AppPreferences.isStatusBarOpen(appContext)) {
            cancel(context);
            return;
        }
        post(context, appContext.getString(R.string.qihoo_fc_noti_idle_text), ACTION_CREATE_SHARE_CIRCLE,
                R.string.qihoo_fc_noti_create_share_circle, ACTION_CONNECT_RECEIVE, R.string.qihoo_fc_noti_connect_receive);
    }

    public static void showOneCircle(Context context, String circleName) {
        manager(context);
        // One circle nearby: its name fills the text, and both the tap and the single button fire
        // ACTION_SHOW_ONE_SHARE_CIRCLE.
        post(context, appContext.getString(R.string.qihoo_fc_noti_one_share_circle_text, circleName),
                ACTION_SHOW_ONE_SHARE_CIRCLE, R.string.qihoo_fc_noti_connect_receive, null, 0);
    }

    public static void showShareCircle(Context context, String circleName) {
        // Alias of showOneCircle.
        showOneCircle(context, circleName);
    }

    public static void showMoreCircles(Context context) {
        manager(context);
        post(context, appContext.getString(R.string.qihoo_fc_noti_more_share_circle_text),
                ACTION_SHOW_MORE_SHARE_CIRCLE, R.string.qihoo_fc_noti_connect_receive, null, 0);
    }

    public static void showShareCircles(Context context) {
        // Alias of showMoreCircles.
        showMoreCircles(context);
    }

    /** This phone shares (ownState 1) or receives (2); started tells whether files move yet. */
    public static void showTransferState(Context context, boolean started, int ownState) {
        manager(context);
        // Any ownState other than 1 or 2 posts nothing and leaves the current entry as it is.
        if (ownState == 1) {
            post(context, appContext.getString(started ? R.string.qihoo_fc_noti_sending : R.string.qihoo_fc_noti_sharing),
                    ACTION_SEND_FILE, R.string.qihoo_fc_noti_send_file, null, 0);
        } else if (ownState == 2) {
            post(context, appContext.getString(R.string.qihoo_fc_noti_receiving),
                    ACTION_CONNECT_RECEIVE, R.string.qihoo_fc_noti_connect_receive, null, 0);
        }
    }

    /** This phone's share circle is up with these transfers. */
    public static void showNotification(Context context, List<FileTransferTask> tasks) {
        manager(context);
        // Counts finished tasks for the text. For example, 5 tasks with 2 at STATUS_DONE give the
        // arguments 2 and 5; an empty list gives 0 and 0.
        int done = 0;
        for (FileTransferTask t : tasks) {
            if (t.status == FileTransferTask.STATUS_DONE) {
                done++;
            }
        }
        post(context, appContext.getString(R.string.qihoo_fc_noti_sharing_count, done, tasks.size()),
                ACTION_SEND_FILE, R.string.qihoo_fc_noti_send_file, null, 0);
    }

    /** After a screen was opened from the entry: it goes quiet (no longer offers what was taken). */
    public static void update(NotificationManager nm, boolean force) {
        // The flag is set even when nothing is reposted.
        userClicked = true;
        // With force, the last text is reposted with the create-circle button only, dropping
        // whatever buttons the earlier entry had. If nothing was ever posted, nothing is shown.
        if (force && lastText != null) {
            post(null, lastText, ACTION_CREATE_SHARE_CIRCLE, R.string.qihoo_fc_noti_create_share_circle, null, 0);
        }
    }

    public static void updateNotification(NotificationManager nm, boolean force) {
        // Alias of update.
        update(nm, force);
    }

    public static void onNotificationClicked(NotificationManager nm, boolean force) {
        // Alias of update.
        update(nm, force);
    }

    public static void cancel(Context context) {
        // Passing a context here also refreshes the cached application context.
        NotificationManager nm = manager(context);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
        }
    }

    public static void cancelNotification(Context context) {
        // Alias of cancel.
        cancel(context);
    }

    /** Takes the entry away; with resetFlags the click flags start over. */
    public static void cancelAll(NotificationManager nm, boolean resetFlags) {
        // Falls back to the cached context when no manager is given. If neither exists, nothing is
        // cancelled, but the flags are still reset.
        NotificationManager m = nm != null ? nm : manager(null);
        if (m != null) {
            m.cancel(NOTIFICATION_ID);
        }
        if (resetFlags) {
            fromNotification = false;
            userClicked = false;
        }
    }
}
