/*
 * Runs under HostApplication, whose static server every call here uses, with the main looper
 * paused so that main-thread work runs only when idled. The first test registers a new account,
 * writes its login and every service address into the config prefs and uploads a clip. It opens
 * the clip from HistoryActivity twice: with the Qvod package installed it expects a view intent to
 * the player, without it the plugin dialog. The second test publishes a plugin package and checks
 * that startPluginService ends in an install intent for a file holding those bytes. open finds and
 * clicks the history row and returns the started intent, or null when a dialog shows instead.
 */
package com.qihoo.yunpan.qvod;

import static com.qihoo.yunpan.favorite.CloudTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.HistoryActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.host.HostApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListViewNew;
import com.qihoo.yunpan.util.AccountLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GroupAccess;
import stubserver.StubServer;
import stubserver.TrendAccess;

/**
 * A cloud video opened from the history plays in the Qvod player when that app is installed (at
 * the address the stand-in gives, MFile.getVideoOutputUrl); without it the plugin is offered, and
 * the plugin package comes from the stand-in and goes to the package installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QvodPlayerHelperTest {

    @Test
    public void cloudVideoGoesToTheQvodPlayerElseThePluginIsOffered() throws Exception {
        StubServer server = HostApplication.server;
        // nanoTime makes the account new on each run, so no earlier upload shows in its history.
        String account = "qvod" + System.nanoTime() + "@example.com";
        server.register(account, "secret");
        // Its three entries go into the PARAM_QID, KEY_Q and KEY_T prefs, in that order.
        String[] c = GroupAccess.credentials(server, account);
        String host = "http://" + server.host();
        // Every service address points at the one test server. commit writes synchronously, so
        // loadAccountInfo below reads these values.
        AppPrefs.getConfigPrefs().edit().putString(AppConfig.USERNAME_KEY, account)
                .putString(AppConfig.TOKEN_KEY, GroupAccess.token(server, account))
                .putString(AppConfig.PARAM_QID, c[0]).putString(AppConfig.KEY_Q, c[1]).putString(AppConfig.KEY_T, c[2])
                .putString(AppConfig.KEY_API, host).putString(AppConfig.KEY_DL, host).putString(AppConfig.KEY_UP, host)
                .putString(AppConfig.KEY_Q_URL, host).putString(AppConfig.KEY_WAPI, host).commit();
        AccountLoader.loadAccountInfo();
        // The history lists this upload, and open taps it.
        TrendAccess.upload(server, account, "/clip.mp4", "movie".getBytes("UTF-8"));
        PackageInfo qvod = new PackageInfo();
        qvod.packageName = QvodConstants.PLAYER_PACKAGE;

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The package is installed before the first tap, so that tap goes to the player.
        shadowOf(history.getPackageManager()).installPackage(qvod);
        Intent played = open(history);
        assertEquals(QvodConstants.PLAYER_ACTION, played.getAction());
        assertEquals("video/*", played.getType());
        // The address must start with the server's /dl/ path and end with the clip's path; the
        // part between is whatever the server issues.
        assertTrue(played.getDataString(), played.getDataString().startsWith(host + "/dl/")
                && played.getDataString().endsWith("/clip.mp4"));

        // without the player the plugin is offered
        shadowOf(history.getPackageManager()).deletePackage(QvodConstants.PLAYER_PACKAGE);
        // The reset means getLatestDialog below can only return a dialog opened by the second tap.
        ShadowDialog.reset();
        // The result is ignored here, because open also returns once the plugin dialog shows.
        open(history);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(history.getString(R.string.qvod_plugin_tip),
                ((TextView) offer.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void pluginComesFromTheStandInAndGoesToTheInstaller() throws Exception {
        // 3000 bytes of a repeating pattern: index 20 gives 260, stored as 4.
        byte[] apk = new byte[3000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 13);
        }
        // Published under the path the v7 NEON plugin URL is expected to request.
        HostApplication.server.publish("/QvodPlayerPlug/QvodPlayerPlug_v7neon.apk", apk);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // what Install starts on an ARMv7 phone with NEON (the machines the tests run on have none)
        QvodPlayerHelper.startPluginService(activity, QvodConstants.PLUGIN_URL_V7_NEON);

        Intent[] install = new Intent[1];
        // The install intent is looked for among activities started from the application, not the
        // activity; the one-element array carries it out of the lambda.
        waitFor("the installer", () -> (install[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data path names the saved package, whose bytes must equal the published
        // ones.
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    /** Taps the history's entry of the upload; returns the activity it then starts, if any. */
    private static Intent open(HistoryActivity history) throws Exception {
        // getRefreshableView returns the ListView held inside the pull-to-refresh wrapper.
        ListView list = ((PullToRefreshListViewNew) history.findViewById(R.id.lv_history)).getRefreshableView();
        View[] row = new View[1];
        waitFor("the entry of the upload", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View title = list.getChildAt(i).findViewById(R.id.titleTV);
                // A row counts only once its title has a click listener; rows without a title, or
                // without a listener yet, are passed over.
                if (title != null && title.hasOnClickListeners()) {
                    row[0] = title;
                    return true;
                }
            }
            // the rows come with a layout pass, as on the screen
            list.measure(0, 0);
            // A 480 by 800 box gives the list room for rows, and returning false makes the wait
            // try again.
            list.layout(0, 0, 480, 800);
            return false;
        });
        row[0].performClick();
        Intent[] started = new Intent[1];
        // Either outcome ends the wait: a started activity, or a showing dialog with an OK button,
        // the plugin offer.
        waitFor("the video to open", () -> (started[0] = shadowOf(history).getNextStartedActivity()) != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.btnOK) != null));
        // One more idle runs whatever the tap left queued before the caller looks at the state.
        shadowOf(Looper.getMainLooper()).idle();
        // null when the dialog appeared instead of an activity.
        return started[0];
    }
}
