package com.qihoo.yunpan.musicplayer;

import static com.qihoo.yunpan.favorite.CloudTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.favorite.CloudTestSupport;
import com.qihoo.yunpan.musicplayer.service.MusicPlayService;
import com.qihoo.yunpan.transfer.OldTransferApp;
import com.qihoo.yunpan.util.AccountLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FavoriteCalls;
import stubserver.GroupAccess;
import stubserver.SafeBoxCalls;
import stubserver.StubServer;

/**
 * The full music player's service against the stand-in server: the songs of a cloud folder play
 * in turn from the play addresses the server gives (MFile.getAudioOutputUrl), and a pause stops
 * the player. The commands are the service intents the player screens send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldTransferApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MusicPlayServiceTest {

    private static Intent command(int op) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayService.class);
        intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        return intent.putExtra("op", op);
    }

    private static YunFile song(StubServer server, String account, String path) {
        YunFile file = new YunFile();
        file.nid = SafeBoxCalls.nid(server, account, path);
        file.name = path;
        return file;
    }

    @Test
    public void playsTheFolderSongsInTurnAndPauses() throws Exception {
        StubServer server = CloudTestSupport.server();
        AppConfig.LOGIN_HOST = AppConfig.LOGIN_YUNPAN_HOST = AppConfig.QDNS_HOST = server.host();
        // the older generation's session as its login stores it
        String account = "music" + System.nanoTime() + "@example.com";
        server.register(account, "secret");
        String[] c = GroupAccess.credentials(server, account);
        String host = "http://" + server.host();
        AppPrefs.getConfigPrefs().edit().putString(AppConfig.USERNAME_KEY, account)
                .putString(AppConfig.TOKEN_KEY, GroupAccess.token(server, account))
                .putString(AppConfig.PARAM_QID, c[0]).putString(AppConfig.KEY_Q, c[1]).putString(AppConfig.KEY_T, c[2])
                .putString(AppConfig.KEY_API, host).putString(AppConfig.KEY_DL, host).putString(AppConfig.KEY_UP, host)
                .putString(AppConfig.KEY_Q_URL, host).putString(AppConfig.KEY_WAPI, host).commit();
        AccountLoader.loadAccountInfo();
        // on Wi-Fi, where songs play without asking
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));

        FavoriteCalls.putFile(server, account, "/music/one.mp3", "first song".getBytes());
        FavoriteCalls.putFile(server, account, "/music/two.mp3", "second song".getBytes());
        // the folder's songs as the file list hands them to the player, the first one chosen
        YunpanApp app = (YunpanApp) RuntimeEnvironment.getApplication();
        YunFile one = song(server, account, "/music/one.mp3");
        app.yunFileCache.add(one);
        app.yunFileCache.add(song(server, account, "/music/two.mp3"));
        app.setCurrentTag("yunpan");
        app.currentDir = one.nid;

        ServiceController<MusicPlayService> controller = Robolectric.buildService(MusicPlayService.class).create();
        MusicPlayService service = controller.get();
        MediaPlayer player = ReflectionHelpers.getField(service, "player");

        // play
        controller.withIntent(command(11)).startCommand(0, 1);
        waitFor("the first song", () -> player.isPlaying());
        String first = ReflectionHelpers.callInstanceMethod(player, "getUrl");
        assertTrue(first, first.startsWith(host + "/dl/") && first.endsWith("/one.mp3"));
        assertEquals(2, MusicPlayService.playlist.getListCount());

        // next
        controller.withIntent(command(15)).startCommand(0, 2);
        waitFor("the second song", () -> {
            String url = ReflectionHelpers.callInstanceMethod(player, "getUrl");
            return url.endsWith("/two.mp3") && player.isPlaying();
        });

        // pause
        controller.withIntent(command(12)).startCommand(0, 3);
        waitFor("the pause", () -> !player.isPlaying());
        assertFalse(player.isPlaying());
    }
}
