/*
 * Robolectric tests drive the app update against a local stub server that publishes one release at
 * a time: a version code, a version name, a lowest allowed installed code, notes and the package
 * bytes. Each test starts a check through UpdateHelper, waits for the offer dialog's message, and
 * may press its OK button to start the download. The network work runs off the main thread, so the
 * helpers poll a condition while draining the main looper and give up after ten seconds. setUp
 * clears the updater singleton and the helper's static flags, so each test begins with no check or
 * download in progress.
 */
package com.qihoo.yunpan.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.appupdate.AppUpdater;
import com.qihoo.yunpan.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The app update: the check at start (at most daily) and from the settings offer the version the
 * update server publishes; "Update now" downloads it with progress in the status bar and on the
 * download screen, then hands it to the installer, or opens the failure screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateTest {
    /**
     * A new server is started with port 0 for each test and stopped after it; its host reaches the
     * app through the yunpan.server system property.
     */
    private StubServer server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Set before any update call of the test, so whatever reads yunpan.server sees this test's
        // server and not one from an earlier test.
        System.setProperty("yunpan.server", server.host());
        app = RuntimeEnvironment.getApplication();
        // The updater and the helper's flags live as long as the process; each test is a new one.
        ReflectionHelpers.setStaticField(AppUpdater.class, "instance", null);
        UpdateHelper.checking = false;
        UpdateHelper.resetDownloading();
        // The offer dialogs are shown over this activity, which setup() takes through create,
        // start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Runs after every test, failed or not, so no server outlives its test.
        server.stop();
    }

    @Test
    public void startCheckIsDailyAndSettingsCheckAnyTimeOfferTheNewVersion() throws Exception {
        // Version code 2 against the installed code 1, with the lowest allowed code 1, so the
        // offer is optional and names "4.1".
        server.publishRelease(2, "4.1", 1, "Faster uploads", new byte[] {1, 2, 3});

        UpdateHelper.checkForUpdate(activity);
        // The start check runs in the background; waitForDialogText keeps idling the main looper
        // until a showing dialog's message contains "4.1".
        String offer = waitForDialogText("the offer at start", "4.1");
        assertTrue(offer, offer.contains("Faster uploads"));
        // Exactly one request reached the server for the check at start.
        assertEquals(1, server.updateChecks());
        ShadowDialog.getLatestDialog().cancel(); // back

        // Started again the same day: no check.
        UpdateHelper.checkForUpdate(activity);
        // Gives a background check time to reach the server; the count staying at 1 shows the
        // second start check made no request.
        Thread.sleep(300);
        // Runs any main-thread work the second call posted, so a queued dialog or request would
        // already have shown up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.updateChecks());

        // From the settings: checked at once, and offered again.
        UpdateHelper.checkUpdate(activity, settingsUrl());
        // The settings check ignores the daily limit: a second request is made and the offer is
        // shown again.
        waitForDialogText("the offer from the settings", "4.1");
        assertEquals(2, server.updateChecks());
    }

    @Test
    public void settingsCheckWithoutNewerVersionSaysSo() throws Exception {
        // The published version is the installed one (versionCode 1).
        server.publishRelease(1, "4.0", 1, "", new byte[] {1});
        // Same version code as the installed one, so the answer is the no-updates message and not
        // an offer.
        UpdateHelper.checkUpdate(activity, settingsUrl());
        waitForDialogText("the answer", app.getString(R.string.update_msg_no_updates));
    }

    @Test
    public void afterForcedUpdateIsInstalledNextVersionIsOptional() throws Exception {
        // The installed code 1 is below the lowest allowed code 2, so the offer for 4.1 is the
        // forced one.
        server.publishRelease(2, "4.1", 2, "", new byte[] {1});
        UpdateHelper.checkUpdate(activity, settingsUrl());
        waitForDialogText("the forced offer", app.getString(R.string.update_msg_force_update, "4.1"));
        ShadowDialog.getLatestDialog().dismiss();
        // Version 2 is installed; the server then publishes 3, which still allows 2.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // The lowest allowed code 2 equals the installed code now, so 4.2 is offered as optional.
        server.publishRelease(3, "4.2", 2, "", new byte[] {1});
        UpdateHelper.checkUpdate(activity, settingsUrl());
        waitForDialogText("the optional offer", app.getString(R.string.update_msg_normal_update, "4.2"));
    }

    @Test
    public void updateNowDownloadsWithProgressThenInstalls() throws Exception {
        // The fixed seed gives the same 64 KiB on every run; the installer's file is compared with
        // these bytes at the end.
        byte[] apk = new byte[64 * 1024];
        new Random(1).nextBytes(apk);
        server.publishRelease(2, "4.1", 1, "Faster uploads", apk);
        UpdateHelper.checkUpdate(activity, settingsUrl());
        waitForDialogText("the offer", "4.1");
        // btnOK is the offer's "Update now" button.
        click(R.id.btnOK); // Update now

        // The package comes down on another thread, which hands its progress to the main thread.
        File file = new File(Environment.getExternalStorageDirectory(), ".qihoo-app-update/com.qihoo.yunpan_2.apk");
        // Polls the file's size for up to 10 seconds; the download runs on another thread, so
        // idling the looper cannot complete it.
        long end = System.currentTimeMillis() + 10000;
        while (file.length() < apk.length && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs posted main-thread tasks one at a time, at most 20, and stops as soon as
        // notification 1 is posted, before later queued work can clear it; after the download it
        // is gone.
        for (int i = 0; i < 20 && shadowOf(nm).getNotification(1) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Notification progress = shadowOf(nm).getNotification(1);
        assertNotNull("progress in the status bar", progress);

        // A tap on it opens the download screen, which follows the rest of the download.
        Intent tap = shadowOf(progress.contentIntent).getSavedIntent();
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, tap).setup().get();
        // waitFor counts Boolean false as not yet, so it keeps polling until the screen finishes
        // itself.
        waitFor("the end of the download", () -> screen.isFinishing());
        // Progress at 100 shows the screen got the last step of the download.
        assertEquals(100, screen.progressBar.getProgress());
        assertNull(shadowOf(nm).getNotification(1));

        // The installer intent is the next activity the application started after the download.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package handed to the installer must hold exactly the bytes the server published.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void damagedPackageOpensTheFailureScreen() throws Exception {
        server.publishRelease(2, "4.1", 1, "Faster uploads", new byte[] {1, 2, 3});
        UpdateHelper.checkUpdate(activity, settingsUrl());
        waitForDialogText("the offer", "4.1");
        // The package the server then sends is not the one it announced.
        server.publishRelease(2, "4.1", 1, "Faster uploads", new byte[] {9, 9, 9});
        click(R.id.btnOK);

        // The failure screen is expected as the next activity started.
        Intent next = waitFor("the failure screen", () -> shadowOf(app).getNextStartedActivity());
        assertEquals(UpdateFailedActivity.class.getName(), next.getComponent().getClassName());
        // Built from that intent to check the text it shows.
        Activity failed = Robolectric.buildActivity(UpdateFailedActivity.class, next).setup().get();
        ViewGroup content = (ViewGroup) failed.findViewById(android.R.id.content);
        // The title text is the first child of the content view.
        assertEquals("Update failed", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void failedDownloadIsReportedInTheStatusBarAndOnTheScreen() throws Exception {
        server.publishRelease(2, "4.1", 1, "Faster uploads", new byte[] {1, 2, 3});
        UpdateHelper.checkUpdate(activity, settingsUrl());
        waitForDialogText("the offer", "4.1");
        // Opened before the download starts, so the screen is already showing when the failure is
        // reported.
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // The package is withdrawn before it is fetched.
        server.publishRelease(3, "4.2", 1, "", new byte[] {1});
        click(R.id.btnOK);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The error is posted under notification id 3; id 1 held the progress in the download
        // test.
        Notification error = waitFor("the error in the status bar", () -> shadowOf(nm).getNotification(3));
        assertEquals(app.getString(R.string.update_title_download_error),
                error.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The open download screen's title switches to the failure text.
        assertEquals(app.getString(R.string.download_fail_title),
                ((TextView) screen.findViewById(R.id.app_name)).getText().toString());
    }

    /** The url the settings screen passes (config.AppConfig.UPDATE_CHECK_URL), for this test's server. */
    private String settingsUrl() {
        // Same path as the settings screen's url, with this test's host in place of the real one.
        return "http://" + server.host() + "/manual_update_check_new.html";
    }

    /**
     * Drains the main looper, then reads the value every 20 ms for up to 10 seconds; null or
     * Boolean false means not yet, any other value is returned. fail throws, so the return after
     * it is never reached.
     */
    private <T> T waitFor(String what, Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
        return null;
    }

    /** The message of the shown dialog, once it contains text. */
    private String waitForDialogText(String what, String text) throws Exception {
        return waitFor(what, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a dialog still showing counts, so an offer cancelled or dismissed earlier with
            // the same text is not matched again.
            TextView message = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.message);
            // A dialog without a message view gives an empty string, which never contains a
            // non-empty text.
            String shown = message == null ? "" : message.getText().toString();
            return shown.contains(text) ? shown : null;
        });
    }

    /**
     * Clicks the view with that id in the latest dialog, then runs the main-thread work the click
     * posted.
     */
    private void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
