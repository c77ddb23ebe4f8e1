/*
 * Tests the cloud music player against a StubServer started once for the class, with one
 * registered user. Before each test that user's credentials and token are put into a hand-built
 * User, which is set on a fresh CoreManager. Each test builds MediaPlaybackService itself and
 * registers its binder for binds to that class, so the player's bind reaches this instance.
 * Robolectric only records starts of the service, so the private waitFor hands them to the same
 * instance while it runs the paused main looper. A test opens the player through startWithNodes
 * from a plain activity, builds it from the recorded intent, clicks its controls and reads the
 * state through the service it bound.
 */
package com.qihoo.yunpan.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.qihoo.yunpan.AppGlobals;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.HostInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.host.Finger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.GroupAccess;
import stubserver.MediaAccess;
import stubserver.StubServer;

/**
 * Cloud music: the player screen hands its songs to MediaPlaybackService, which plays each one
 * from the URL the stand-in gives for it; pause, next, previous and the play order go through the
 * service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MusicPlayActivityTest {
    /**
     * Shared by all tests; started once, with its host put in the yunpan.server property before
     * any test runs.
     */
    private static StubServer server;
    /**
     * The player must stream exactly these bytes, checked by fetching the URL the service plays.
     */
    private static final byte[] ONE = "ID3 first song".getBytes();
    private static final byte[] TWO = "ID3 second song".getBytes();

    private Application app;
    private ServiceController<MediaPlaybackService> service;
    /**
     * Grows across a test's starts, so each onStartCommand gets a new id as the system would give.
     */
    private int startId = 0;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("yunpan.server", server.host());
        server.register("musicfan", "secret");
    }

    @Before
    public void signInOnWifi() {
        app = RuntimeEnvironment.getApplication();
        onWifi(app);
        // Clears the CoreManager singleton so that init runs on this test's application and not on
        // a previous one.
        ReflectionHelpers.setStaticField(CoreManager.class, "instance", null);
        CoreManager.init(app);
        // The next lines read c as the qid, then the Q cookie, then the T cookie.
        String[] c = GroupAccess.credentials(server, "musicfan");
        User user = new User();
        user.userName = "musicfan";
        user.userCenterUser.qid = c[0];
        user.userCenterUser.qCookie = c[1];
        user.userCenterUser.tCookie = c[2];
        user.yunpanUser.token = GroupAccess.token(server, "musicfan");
        // The hosts User.getConfigV4 hands over at login.
        user.userConfig.hostInfo = new HostInfo();
        user.userConfig.hostInfo.http = server.host();
        CoreManager.getInstance().setUser(user);
        // Every source reports a duration of 180000 ms and no preparation delay, so preparing any
        // URL succeeds at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The system's part: the bound and started service is this one.
        service = Robolectric.buildService(MediaPlaybackService.class).create();
        // The service reads connectivity through its own context, so it is put on Wi-Fi too.
        onWifi(service.get());
        // Binds to MediaPlaybackService from the application receive this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, MediaPlaybackService.class),
                new ComponentName(app, MediaPlaybackService.class), service.get().onBind(new Intent()));
    }

    @Test
    public void playsPausesAndStepsThroughCloudSongs() throws Exception {
        ArrayList<FileNode> songs = new ArrayList<FileNode>();
        // The id that addSong returns becomes the node's nid.
        songs.add(node(MediaAccess.addSong(server, "musicfan", "/music/one.mp3", ONE), "one.mp3"));
        songs.add(node(MediaAccess.addSong(server, "musicfan", "/music/two.mp3", TWO), "two.mp3"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This only starts an activity from host; the test takes back the recorded intent and
        // builds the player from it.
        MusicPlayActivity.startWithNodes(host, null, songs, 0);
        Intent open = shadowOf(host).getNextStartedActivity();

        final MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, open).setup().get();
        // playbackService is set once the bind connects, and only then can it report playing.
        waitFor("first song", () -> player.playbackService != null && player.playbackService.isPlaying());
        TextView title = (TextView) player.findViewById(R.id.tv_play_song);
        assertEquals("one.mp3", title.getText().toString());
        // getPath is the URL being played; fetching it must yield the first song's bytes.
        assertArrayEquals(ONE, fetch(player.playbackService.getPath()));

        player.findViewById(R.id.pausebtn).performClick();
        waitFor("pause", () -> !player.playbackService.isPlaying());

        player.findViewById(R.id.nextbtn).performClick();
        waitFor("second song", () -> player.playbackService.isPlaying()
                && "two.mp3".equals(player.playbackService.getTrackName()));
        assertEquals("two.mp3", title.getText().toString());
        assertArrayEquals(TWO, fetch(player.playbackService.getPath()));

        player.findViewById(R.id.prevbtn).performClick();
        waitFor("first song again", () -> player.playbackService.isPlaying()
                && "one.mp3".equals(player.playbackService.getTrackName()));

        // play order: list repeat -> track repeat -> random
        player.findViewById(R.id.iv_playcircle).performClick();
        // First press: track repeat, announced by a toast.
        assertEquals(MediaPlaybackService.REPEAT_CURRENT, player.playbackService.getRepeatMode());
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.iv_playcircle).performClick();
        // Second press turns on normal shuffle and the global flag.
        assertEquals(MediaPlaybackService.SHUFFLE_NORMAL, player.playbackService.getShuffleMode());
        assertTrue(AppGlobals.shuffleEnabled);
        player.findViewById(R.id.iv_playcircle).performClick();
        // Third press clears shuffle, completing the cycle.
        assertFalse(AppGlobals.shuffleEnabled);

        // share offers the ways to share the playing song
        player.findViewById(R.id.music_share).performClick();
        final Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.dismiss();

        // download asks the stand-in what the song takes; one small song starts at once
        player.findViewById(R.id.music_download).performClick();
        waitFor("the download to start",
                () -> app.getString(R.string.toast_start_downloading).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void songGoneFromTheCloudClosesThePlayerWithTheServersReason() throws Exception {
        ArrayList<FileNode> songs = new ArrayList<FileNode>();
        // No song was added under this nid, so the server reports that it does not exist.
        songs.add(node("999999", "gone.mp3"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicPlayActivity.startWithNodes(host, null, songs, 0);

        final MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor("the player to close", player::isFinishing);
        // The toast carries the server's error text unchanged.
        assertEquals("file or folder does not exist", ShadowToast.getTextOfLatestToast());
        // The service must not be left playing.
        assertFalse(player.playbackService.isPlaying());
    }

    @Test
    public void aSongRefusedOverMobileDataAsksAgainWhenOpenedAgain() throws Exception {
        ArrayList<FileNode> songs = new ArrayList<FileNode>();
        songs.add(node(MediaAccess.addSong(server, "musicfan", "/music/one.mp3", ONE), "one.mp3"));
        // Both the app and the service see mobile data, so the player asks before streaming.
        onMobile(app);
        onMobile(service.get());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicPlayActivity.startWithNodes(host, null, songs, 0);
        Intent open = shadowOf(host).getNextStartedActivity();

        final MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, open).setup().get();
        waitFor("the mobile data question", () -> ShadowDialog.getLatestDialog() != null);
        final Dialog question = ShadowDialog.getLatestDialog();
        // Cancelling refuses streaming over mobile data and closes the player.
        Finger.tap(question.findViewById(R.id.btnCancel));
        waitFor("the player to close", player::isFinishing);

        // Opening again from the same intent must show a new dialog, so the earlier refusal is not
        // remembered.
        Robolectric.buildActivity(MusicPlayActivity.class, open).setup();
        waitFor("the question again", () -> ShadowDialog.getLatestDialog() != question);
    }

    private static void onMobile(Context context) {
        // Subtype 13 is the platform's LTE network type, which matches the LTE subtype name set
        // below.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED);
        // Set by reflection, as newInstance leaves the names empty.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(mobile, "mSubtypeName", "LTE");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
    }

    private static void onWifi(Context context) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    private static FileNode node(String nid, String name) {
        FileNode n = new FileNode();
        n.nid = nid;
        n.name = name;
        return n;
    }

    /**
     * Reads the whole response body into memory, 4096 bytes at a time, until read returns no more
     * bytes.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0;) {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Runs the main looper, handing started-service intents to the service, until the condition holds. */
    private void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 s of wall-clock time, sleeping 20 ms between rounds, because the
        // server answers and playback work off the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records startService calls. Each recorded start for
            // MediaPlaybackService goes to this test's instance with a fresh startId, and starts
            // of any other service are taken off the queue and ignored.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
                if (MediaPlaybackService.class.getName().equals(i.getComponent().getClassName())) {
                    service.withIntent(i).startCommand(0, ++startId);
                }
            }
            // Idles again so that work posted by onStartCommand runs before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        // The last toast goes into the failure message as a hint of what the app last reported.
        fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
    }
}
