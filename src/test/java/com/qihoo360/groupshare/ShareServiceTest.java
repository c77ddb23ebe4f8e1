/*
 * Starts ShareService in Robolectric next to a host circle run by a second ShareManager in the
 * same process, then checks the status-bar entry's text, the shake-to-receive path and the entry's
 * action button. Before the service is created the test sets up everything it reads: the loopback
 * peer port, the shake preference, a shadow accelerometer, and a Wi-Fi scan that finds only the
 * host's SSID.
 */
package com.qihoo360.groupshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.dalbemex.nearfield.ShareManager;
import com.dalbemex.nearfield.dao.NioUserInfo;
import com.dalbemex.wifi.dao.ApShareCircleInfo;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.main.AppDetailsSettingsTipActivity;
import com.qihoo360.groupshare.main.ReceivingActivity;
import com.qihoo360.groupshare.service.ShareService;
import com.qihoo360.groupshare.utils.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/** The background service: its status-bar entry, and shaking the phone to receive from a circle nearby. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareServiceTest {
    /**
     * The host phone; it is initialised inside the test, after the peer port is set.
     */
    private final ShareManager otherPhone = new ShareManager();

    @After
    public void tearDown() {
        otherPhone.closeShareCircle();
        // Undoes the join the shake started, so later tests start disconnected.
        ApManager.getInstance(RuntimeEnvironment.getApplication()).disconnect(true, true);
    }

    /**
     * Reads the text of the first posted notification; String.valueOf turns an absent text into
     * "null" instead of throwing.
     */
    private static String notificationText(NotificationManager nm) {
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * One accelerometer reading whose size is far above the 9.8 of resting gravity.
     */
    private static void shake(SensorManager sm, Sensor accelerometer) {
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {25f, 3f, 9.8f}).build());
    }

    @Test
    public void showsItsEntryAndAShakeJoinsTheCircleNearby() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Nearby.usePeerOnThisMachine();
        AppPreferences.setShakeEnabled(app, true);
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Added to the shadow SensorManager before the service is created, so it is there when the
        // service looks for an accelerometer.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NioUserInfo alice = new NioUserInfo();
        alice.account = "Alice";
        alice.nickName = "Alice";
        otherPhone.init(app);
        ApShareCircleInfo circle = otherPhone.createShareCircle(alice, "Alice");
        Nearby.scanFinds(app, circle.ssid);

        ServiceController<ShareService> service = Robolectric.buildService(ShareService.class).create();
        assertEquals("Share files with phones nearby", notificationText(nm));

        // the first shake asks for the floating-window permission (newer platforms) ...
        shake(sm, accelerometer);
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(AppDetailsSettingsTipActivity.class.getName(), tip.getComponent().getClassName());

        // ... the next one searches, finds the one circle, joins it and opens the receiving screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shake(sm, accelerometer);
        // peek does not consume the intent, so getNextStartedActivity below still finds it.
        Nearby.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent receive = shadowOf(app).getNextStartedActivity();
        assertEquals(ReceivingActivity.class.getName(), receive.getComponent().getClassName());
        // Either state passes, since the join may still be in progress when the screen opens.
        assertTrue(ApManager.getInstance(app).isConnecting() || ApManager.getInstance(app).isConnected());
        // Once a circle is joined, the entry's text names the host.
        assertEquals("Alice is sharing files nearby", notificationText(nm));

        // the entry's button opens the receiving screen as well
        shadowOf(nm).getAllNotifications().get(0).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent fromEntry = shadowOf(app).getNextStartedActivity();
        assertEquals(ReceivingActivity.class.getName(), fromEntry.getComponent().getClassName());
        // Intents from the entry carry from_notification, the same extra the sending test uses
        // when it reopens its screen.
        assertTrue(fromEntry.getBooleanExtra("from_notification", false));
        service.destroy();
    }
}
