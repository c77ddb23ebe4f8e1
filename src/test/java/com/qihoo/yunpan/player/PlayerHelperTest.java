/*
 * Tests whether PlayerHelper hands a video to an installed player app or offers the plugin, and
 * how PluginDownloader reports through a Handler. startServer starts one test server for the whole
 * class before any test runs and passes its address through the yunpan.server system property. The
 * download tests keep a copy of every handler message. waitForEnd then pumps the main looper until
 * a finish or error message arrives.
 */
package com.qihoo.yunpan.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.yunpan.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Playing a video: with the player app installed the video goes to it; without it the plugin is
 * offered, and its package comes from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerHelperTest {
    /**
     * Shared by all tests in the class and set once in startServer.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; host() then gives the address placed in the
        // system property.
        server = StubServer.start(0);
        System.setProperty("yunpan.server", server.host());
    }

    @Test
    public void videoGoesToInstalledPlayerElseThePluginIsOffered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo player = new PackageInfo();
        // A package with the player's name is all the shadow package manager needs to report the
        // player present.
        player.packageName = PluginConstants.PLAYER_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(player);

        // With the player present this call starts it at once, so the started intent can be read
        // right after.
        PlayerHelper.play(activity, "file:///sdcard/yunpan/a.mp4", new Handler(Looper.getMainLooper()));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginConstants.QVOD_VIDEO_ACTION_360, started.getAction());
        assertEquals("video/*", started.getType());
        assertEquals("file:///sdcard/yunpan/a.mp4", started.getDataString());

        // Removing the package sends the same call down the plugin-offer branch.
        shadowOf(activity.getPackageManager()).deletePackage(PluginConstants.PLAYER_PACKAGE);
        PlayerHelper.play(activity, "file:///sdcard/yunpan/a.mp4", new Handler(Looper.getMainLooper()));

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(activity.getString(R.string.qvod_plugin_tip),
                ((android.widget.TextView) offer.findViewById(R.id.message)).getText().toString());
        // No activity may start this time; the dialog takes the player's place.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // "Install" on Wi-Fi goes straight to the download, which needs an ARMv6/v7 processor;
        // the machines the tests run on (x86, ARMv8) have none.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is written directly into the NetworkInfo field, so getTypeName reports
        // WIFI as well as the type constant.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        offer.findViewById(R.id.btnOK).performClick();
        // After OK the helper's static dialog field must be null.
        assertEquals(null, PlayerHelper.dialog);
        assertEquals(activity.getString(R.string.qvod_not_support_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pluginPackageIsFetchedFromTheStandIn() throws Exception {
        // 5000 bytes of a repeating pattern: index 37 gives 259, stored as 3. An offset or
        // truncated copy therefore fails the final compare.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7);
        }
        // Published under the path the v7 plugin URL is expected to request from the server.
        server.publish("/playerplugin/player_v7.apk", apk);
        final List<Message> messages = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };

        // The constructor alone starts the download; nothing else is called on the object.
        new PluginDownloader(Robolectric.buildActivity(Activity.class).get(), PluginConstants.PLUGIN_URL_V7, handler);

        Message last = waitForEnd(messages);
        // The first message must be MSG_START and the last MSG_FINISH carrying PROGRESS_FULL;
        // progress messages in between are not checked.
        assertEquals(PluginDownloader.MSG_START, messages.get(0).what);
        assertEquals(PluginDownloader.MSG_FINISH, last.what);
        assertEquals(PluginDownloader.PROGRESS_FULL, last.obj);
        // The static currentPluginPath names the saved file, whose bytes must equal the published
        // ones.
        assertArrayEquals(apk, Files.readAllBytes(new File(PluginDownloader.currentPluginPath).toPath()));
    }

    @Test
    public void missingPluginPackageReportsAnError() throws Exception {
        final List<Message> messages = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };

        // This class publishes nothing for the v6 URL, so the fetch must end in MSG_ERROR.
        new PluginDownloader(Robolectric.buildActivity(Activity.class).get(), PluginConstants.PLUGIN_URL_V6, handler);

        assertEquals(PluginDownloader.MSG_ERROR, waitForEnd(messages).what);
    }

    /** Runs the main looper until the download thread reports its end. */
    static Message waitForEnd(List<Message> messages) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, at least about 5 seconds, before giving
        // up.
        for (int i = 0; i < 500; i++) {
            // Idling runs the messages posted to the main looper, and handleMessage adds them to
            // the list.
            shadowOf(Looper.getMainLooper()).idle();
            if (!messages.isEmpty()) {
                Message last = messages.get(messages.size() - 1);
                // Only the last message is checked, so the wait ends as soon as a finish or error
                // is the newest message.
                if (last.what == PluginDownloader.MSG_FINISH || last.what == PluginDownloader.MSG_ERROR) {
                    return last;
                }
            }
            Thread.sleep(10);
        }
        // The message count in the failure text shows how far the download got.
        throw new AssertionError("download did not end: " + messages.size() + " messages");
    }
}
