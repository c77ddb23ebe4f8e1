/*
 * Drives the music player end to end under Robolectric with the main looper paused. Each playback
 * test signs a fresh account into the stub server, uploads songs, and seeds the app's yunFileCache
 * and currentDir so that the wanted song is current. It then builds MusicPlayActivity. Robolectric
 * does not run started services, so deliverCommands hands each queued MusicPlayService intent to
 * the live service. It is called after the looper idles and after any control that may start the
 * service. Assertions read the service's private MediaPlayer by reflection and poll with waitFor
 * until the URL, the playing state, the screen title or the notification match.
 */
package com.qihoo.yunpan.musicplayer;

import static com.qihoo.yunpan.favorite.CloudTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.musicplayer.activities.MusicPlayActivity;
import com.qihoo.yunpan.musicplayer.d.MusicList;
import com.qihoo.yunpan.musicplayer.model.Playlist;
import com.qihoo.yunpan.musicplayer.notification.NotificationHelper;
import com.qihoo.yunpan.musicplayer.service.MusicPlayService;
import com.qihoo.yunpan.util.AccountLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FavoriteCalls;
import stubserver.GroupAccess;
import stubserver.SafeBoxCalls;
import stubserver.StubServer;

/**
 * The full music player as a person meets it: the player screen binds the service through the
 * app and asks it for the current cloud song, which plays from the address the stand-in gives
 * (MFile.getAudioOutputUrl); the status bar entry's buttons skip to the next song and pause, and
 * the screen, which shows the song, plays on with its button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MusicPlayerScreenTest {

    /** Hands the service intents the app has started to the running service, as the system does. */
    private static void deliverCommands(Application app) {
        // The intents go to whatever instance HostApplication.service returns, so the loop assumes
        // the service is already running when this is called.
        MusicPlayService service = HostApplication.service(MusicPlayService.class.getName());
        Intent intent;
        // getNextStartedService removes each intent it returns, so repeated calls never deliver
        // the same intent twice.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents for other services are taken off the queue too and are simply dropped.
            if (MusicPlayService.class.getName().equals(intent.getComponent().getClassName())) {
                // Every delivery passes flags 0 and startId 1, so the service sees the same
                // startId each time.
                service.onStartCommand(intent, 0, 1);
            }
        }
    }

    /**
     * Builds a minimal YunFile: the nid comes from the server for this account and path, and the
     * full path is used as the name.
     */
    private static YunFile song(StubServer server, String account, String path) {
        YunFile file = new YunFile();
        file.nid = SafeBoxCalls.nid(server, account, path);
        file.name = path;
        return file;
    }

    @Test
    public void playerScreenAndNotificationControlTheCloudSong() throws Exception {
        StubServer server = HostApplication.server;
        String account = signIn(server);
        String host = "http://" + server.host();
        // Every data source reports a 180000 ms (three minute) duration and a 0 ms preparation
        // delay, so the shadow player can prepare and start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        FavoriteCalls.putFile(server, account, "/music/one.mp3", "first song".getBytes());
        FavoriteCalls.putFile(server, account, "/music/two.mp3", "second song".getBytes());
        // the folder's songs, the first one chosen (no screen of the app fills this list)
        YunpanApp app = (YunpanApp) RuntimeEnvironment.getApplication();
        YunFile one = song(server, account, "/music/one.mp3");
        // Cache order is the order the skip test relies on: two.mp3 follows one.mp3.
        app.yunFileCache.add(one);
        app.yunFileCache.add(song(server, account, "/music/two.mp3"));
        app.setCurrentTag("yunpan");
        // currentDir is set to the song's own nid, which together with the tag marks which cached
        // file the player starts on.
        app.currentDir = one.nid;

        // the player screen binds the service and asks for the current song
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        // With the looper paused, idling runs the activity's queued work, such as the bind, before
        // commands are delivered.
        shadowOf(Looper.getMainLooper()).idle();
        deliverCommands(app);
        MusicPlayService service = HostApplication.service(MusicPlayService.class.getName());
        // The private player field is read once, and every later check polls this same reference.
        MediaPlayer player = ReflectionHelpers.getField(service, "player");
        waitFor("the first song", () -> player.isPlaying());
        // getUrl is called by reflection; the URL must start with the server's host plus /dl/ and
        // end with /one.mp3, and it is also the failure message.
        String first = ReflectionHelpers.callInstanceMethod(player, "getUrl");
        assertTrue(first, first.startsWith(host + "/dl/") && first.endsWith("/one.mp3"));
        // The title is the file name without folder or extension: the name /music/one.mp3 shows as
        // one.
        waitFor("the title on the screen", () -> "one".equals(
                ((TextView) screen.findViewById(R.id.title_view)).getText().toString()));
        // The app's musicService field must hold the very instance that received the commands.
        assertEquals(service, ReflectionHelpers.getField(app, "musicService"));

        // the status bar entry shows the song; its buttons skip to the next song, then pause
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The status bar entry is looked up by NotificationHelper's fixed id.
        Notification entry = shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_ID);
        assertEquals("one", entry.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The button is found by the app's music_next string, and pressing it sends that action's
        // PendingIntent.
        press(entry, app.getString(R.string.music_next));
        waitFor("the second song", () -> {
            String url = ReflectionHelpers.callInstanceMethod(player, "getUrl");
            return url.endsWith("/two.mp3") && player.isPlaying();
        });
        waitFor("the next title", () -> "two".equals(
                ((TextView) screen.findViewById(R.id.title_view)).getText().toString()));
        // The entry is fetched again after the skip, so the pause action comes from the entry that
        // is currently posted.
        press(shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_ID), app.getString(R.string.music_pause));
        waitFor("the pause", () -> !player.isPlaying());
        // Once paused, no notification is left under that id.
        assertNull(shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_ID));

        // the screen's play button plays on
        screen.findViewById(R.id.play_button).performClick();
        // Any service start that the click queued is delivered by hand here. Playing resumes on
        // two.mp3, the paused song, not on the first one.
        deliverCommands(app);
        waitFor("playing on", () -> player.isPlaying());
        assertTrue(((String) ReflectionHelpers.callInstanceMethod(player, "getUrl")).endsWith("/two.mp3"));
    }

    @Test
    public void previousOfTheLastSongIsTheOneBeforeIt() throws Exception {
        StubServer server = HostApplication.server;
        String account = signIn(server);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        FavoriteCalls.putFile(server, account, "/music/one.mp3", "first song".getBytes());
        FavoriteCalls.putFile(server, account, "/music/two.mp3", "second song".getBytes());
        FavoriteCalls.putFile(server, account, "/music/three.mp3", "third song".getBytes());
        YunpanApp app = (YunpanApp) RuntimeEnvironment.getApplication();
        app.yunFileCache.add(song(server, account, "/music/one.mp3"));
        app.yunFileCache.add(song(server, account, "/music/two.mp3"));
        YunFile three = song(server, account, "/music/three.mp3");
        app.yunFileCache.add(three);
        app.setCurrentTag("yunpan");
        // Three songs with the last one current: stepping back must land on the middle one, not
        // wrap to the first.
        app.currentDir = three.nid;

        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        deliverCommands(app);
        MusicPlayService service = HostApplication.service(MusicPlayService.class.getName());
        MediaPlayer player = ReflectionHelpers.getField(service, "player");
        waitFor("the last song", () -> player.isPlaying());

        // Going back from index 2 (three.mp3) must give index 1 (two.mp3).
        Finger.tap(screen.findViewById(R.id.prev_button));
        deliverCommands(app);
        waitFor("the song before it", () -> {
            String url = ReflectionHelpers.callInstanceMethod(player, "getUrl");
            return url.endsWith("/two.mp3") && player.isPlaying();
        });
    }

    @Test
    public void playModeButtonShowsTheModeItStepsInto() throws Exception {
        // This test needs no account and no server data; it only builds the screen.
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        View mode = screen.findViewById(R.id.play_list_choose);
        // from in-order the first tap steps into list repeat
        Finger.tap(mode);
        // The background is compared by the resource id it was created from, so the check is tied
        // to that exact drawable resource.
        assertEquals(R.drawable.bg_play_list_repreat, shadowOf(mode.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aPlaylistNamedLikeTheIndexKeepsTheOtherLists() throws Exception {
        Playlist.create("mine");
        Playlist.create("names");
        // names() is checked with contains, so the order of the lists does not matter.
        assertTrue(Playlist.names().contains("mine"));
    }

    @Test
    public void cloudListLoadsWhenTheUserLogsIn() throws Exception {
        StubServer server = HostApplication.server;
        String account = signIn(server);
        FavoriteCalls.putFile(server, account, "/music/song.mp3", "a song".getBytes());
        // A non-audio file is uploaded too, so the count of 1 shows that only the song enters the
        // list.
        FavoriteCalls.putFile(server, account, "/docs/notes.txt", "not a song".getBytes());
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        MusicList list = ReflectionHelpers.getField(screen, "musicList");

        // The action string must match exactly the one the screen's receiver listens for.
        screen.sendBroadcast(new Intent("login_refremusicactivity"));
        waitFor("the cloud songs", () -> list.size() > 0);
        assertEquals(1, list.size());
        // /music/song.mp3 is listed with the title song.
        assertEquals("song", list.get(0).getTitle());
    }

    /** Stores a new stand-in account's session as the older generation's login leaves it. */
    private static String signIn(StubServer server) throws Exception {
        // nanoTime gives each call an account name not used before on the server, which lives in a
        // static field of HostApplication.
        String account = "player" + System.nanoTime() + "@example.com";
        server.register(account, "secret");
        // The first three elements of the returned array are stored under PARAM_QID, KEY_Q and
        // KEY_T.
        String[] c = GroupAccess.credentials(server, account);
        String host = "http://" + server.host();
        // Every endpoint key points at the stub server's host, so all of the app's calls reach it.
        // commit writes synchronously, before loadAccountInfo reads the prefs.
        AppPrefs.getConfigPrefs().edit().putString(AppConfig.USERNAME_KEY, account)
                .putString(AppConfig.TOKEN_KEY, GroupAccess.token(server, account))
                .putString(AppConfig.PARAM_QID, c[0]).putString(AppConfig.KEY_Q, c[1]).putString(AppConfig.KEY_T, c[2])
                .putString(AppConfig.KEY_API, host).putString(AppConfig.KEY_DL, host).putString(AppConfig.KEY_UP, host)
                .putString(AppConfig.KEY_Q_URL, host).putString(AppConfig.KEY_WAPI, host).commit();
        // Must come after the commit, or the account info would load from the old prefs.
        AccountLoader.loadAccountInfo();
        return account;
    }

    /** Presses the entry's button with that title. */
    private static void press(Notification entry, String title) throws Exception {
        // Action titles are CharSequences, so they are matched with contentEquals; the first match
        // is sent and the search stops.
        for (Notification.Action action : entry.actions) {
            if (title.contentEquals(action.title)) {
                action.actionIntent.send();
                return;
            }
        }
        // Fails the test, naming the wanted title, when no action matches.
        throw new AssertionError("no button " + title);
    }
}
