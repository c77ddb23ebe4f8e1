package com.qihoo.yunpan.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;

import com.qihoo.yunpan.AutoBackupActivity;
import com.qihoo.yunpan.AutoBackupOpenActivity;
import com.qihoo.yunpan.BackupPhotoTipActivity;
import com.qihoo.yunpan.GuideActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.upload.PhoneMediaStore;
import com.qihoo.yunpan.service.PhotoBackupTimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Automatic photo backup switched on from the first-run offer backs the camera's photos up on
 * Wi-Fi, and the evening alarm then reminds of what was backed up that day.
 */
@RunWith(RobolectricTestRunner.class)
// The receiver's package is instrumented so that its clock reads follow SystemClock.
@Config(application = HostApplication.class, instrumentedPackages = "com.qihoo.yunpan.receiver")
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoBackupTest {
    /**
     * signIn registers this account on the server only when it is not already there, so both tests
     * share it.
     */
    private static final String ACCOUNT = "backup@example.com";

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // the host puts the phone on Wi-Fi; the backup also asks for the Wi-Fi network by its type
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, cm.getActiveNetworkInfo());
        OldTransferSupport.signIn(ACCOUNT);
        OldTransferSupport.bindTransferService();
        // Level 80 of scale 100 is 80 percent; plugged 0 means running on battery.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 80).putExtra("scale", 100).putExtra("plugged", 0));
        // With the looper paused, nothing the sign-in, bind and broadcast posted runs until this
        // idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first server path under the backup image root's Camera/ folder that ends in
     * .jpg, or null while none has arrived; the wait below relies on that null.
     */
    private static String backedUpPhoto() {
        for (String path : OldTransferSupport.server.paths(ACCOUNT)) {
            if (path.startsWith(AppConfig.BACKUP_IMAGE_PATH + "Camera/") && path.endsWith(".jpg")) {
                return path;
            }
        }
        return null;
    }

    @Test
    public void cameraPhotosAreBackedUpAndTheEveningAlarmReminds() throws Exception {
        final byte[] picture = { (byte) 0xFF, (byte) 0xD8, 9, 8, 7, (byte) 0xFF, (byte) 0xD9 };
        // The picture goes in DCIM/Camera, the folder backedUpPhoto expects to find mirrored on
        // the server.
        PhoneMediaStore.install().addPicture(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "IMG_2.jpg", picture);

        final AutoBackupOpenActivity offer = Robolectric.buildActivity(AutoBackupOpenActivity.class,
                new Intent().putExtra("from", GuideActivity.TAG)).setup().get();
        // Accepting the offer finishes the screen, which is what the following wait checks.
        offer.findViewById(R.id.auto_open).performClick();
        OldTransferSupport.waitFor("the offer to switch backup on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return offer.isFinishing();
            }
        });
        // autoBackupEnabled is a static flag, read directly once the offer has finished.
        assertTrue(AppConfig.autoBackupEnabled);

        // The backup screen, where the user follows the backup, sets it going.
        Robolectric.buildActivity(AutoBackupActivity.class).setup();
        // Both conditions must hold: the server may have the file before the phone has recorded
        // today's backup in its database.
        OldTransferSupport.waitFor("the photo to be backed up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server holds the file and the phone has noted it as backed up today.
                return backedUpPhoto() != null && MediaBackupDao.countBackupsToday() > 0;
            }
        });
        // Compares the server's stored bytes with the original, so a partial upload fails here.
        assertArrayEquals(picture, OldTransferSupport.server.fileBytes(ACCOUNT, backedUpPhoto()));

        Calendar evening = Calendar.getInstance();
        // Only hour and minute change, so the date stays today and today's recorded backup still
        // counts.
        evening.set(Calendar.HOUR_OF_DAY, 21);
        evening.set(Calendar.MINUTE, 40);
        SystemClock.setCurrentTimeMillis(evening.getTimeInMillis());
        // The alarm that the bound transfer service set (among the app's alarms) goes off in the evening window.
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Keeps the last scheduled alarm whose PendingIntent carries the app's ALARM action;
        // alarms without an operation are skipped.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && "com.qihoo.yunpan.intent.action.ALARM".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                alarm = a;
            }
        }
        assertNotNull(alarm);
        // send() delivers the alarm's intent as though it had gone off, and the idle that follows
        // runs whatever handles it.
        alarm.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up by its notification id, which is the auto_backup_count string
        // resource id.
        Notification reminder = shadowOf(nm).getNotification(R.string.auto_backup_count);
        // Tapping the reminder must send the AUTOBACKUP action.
        assertEquals("com.qihoo.yunpan.intent.action.AUTOBACKUP",
                shadowOf(reminder.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void confirmingTheBackupOfferWhileBackupIsOffBacksThePhotosUp() throws Exception {
        final byte[] picture = { (byte) 0xFF, (byte) 0xD8, 4, 5, 6, (byte) 0xFF, (byte) 0xD9 };
        String trip = Environment.getExternalStorageDirectory() + "/DCIM/Trip";
        PhoneMediaStore.install().addPicture(trip, "IMG_5.jpg", picture);
        // The weekly check found the photo not yet backed up while auto backup is still off.
        new MediaBackupDao(RuntimeEnvironment.getApplication());
        // Albums are keyed by the hashCode of the folder path lowercased in the default locale,
        // turned into a string; e.g. .../DCIM/Trip is keyed by
        // String.valueOf(".../dcim/trip".hashCode()).
        PhotoBackupTimerTask.pendingAlbums = MediaBackupDao.getPendingImageAlbums(
                Collections.singleton(String.valueOf(trip.toLowerCase(Locale.getDefault()).hashCode())));
        // Built only after pendingAlbums is assigned.
        BackupPhotoTipActivity tip = Robolectric.buildActivity(BackupPhotoTipActivity.class).setup().get();
        // the offer's right-hand button is its confirm
        Finger.tap(OldTransferSupport.latestDialog("the backup offer").findViewById(R.id.btnCancel));
        // Skips any other screens the tip started until AutoBackupActivity, then builds that one
        // with its intent.
        OldTransferSupport.next(tip, AutoBackupActivity.class);
        OldTransferSupport.waitFor("the offered photo to be backed up", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The server path mirrors the phone folder's name: Trip/IMG_5.jpg under the backup
                // image root.
                return OldTransferSupport.server.paths(ACCOUNT).contains(AppConfig.BACKUP_IMAGE_PATH + "Trip/IMG_5.jpg");
            }
        });
    }
}
