/*
 * Sends system broadcasts through the application and counts the started-service intents that name
 * the auto-backup service. A first broadcast must start it once and a second one straight after
 * must not, which checks the receiver's limit on repeated starts.
 */
package com.qihoo.yunpan.core.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The background receiver: the phone's start (or a network change) starts the auto-backup
 * service, and another such broadcast within five minutes does not start it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class CallBackReceiverTest {

    /**
     * Drains the application's queue of started services while counting, so each call sees only
     * the starts since the previous call.
     */
    private static int backupServiceStarts(Application app) {
        int n = 0;
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && AutoBackupService.class.getName().equals(started.getComponent().getClassName())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void bootStartsTheBackupServiceOnceInFiveMinutes() {
        Application app = RuntimeEnvironment.getApplication();
        // Its count is discarded; this only empties starts queued while the application came up.
        backupServiceStarts(app);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast before the count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backupServiceStarts(app));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, backupServiceStarts(app));
    }
}
