package com.qihoo.yunpan.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import com.qihoo.yunpan.SplashyActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.fragment.AllFileFrag;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.service.TransferService;
import com.qihoo.yunpan.util.AccountLoader;
import com.qihoo.yunpan.util.UserExperience;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.GroupAccess;
import stubserver.StubServer;

/**
 * Shared by the older generation's tests: the stand-in server, a saved session the way the account
 * screens store it ("config" preferences) or a signed-in account, the transfer service bound to
 * the app as the system binds it, starting the app at its splash and the screens it opens, a
 * finger's tap, and waiting for work done on other threads.
 */
public final class OldTransferSupport {
    public static StubServer server;

    private OldTransferSupport() {
    }

    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("yunpan.server", server.host());
        // The passport hosts are read once, when AppConfig loads: with another test class's
        // server if one ran first in this sandbox.
        AppConfig.LOGIN_HOST = AppConfig.LOGIN_YUNPAN_HOST = AppConfig.QDNS_HOST = server.host();
        return server;
    }

    public static void register(String account, String password) throws Exception {
        if (!GroupAccess.isRegistered(server(), account)) {
            server.register(account, password);
        }
    }

    /** Stores account's session as a finished login leaves it, so the next start signs in by itself. */
    public static void saveSession(String account) throws Exception {
        register(account, "secret");
        String[] c = GroupAccess.credentials(server, account);
        String host = "http://" + server.host();
        AppPrefs.getConfigPrefs().edit()
                .putString(AppConfig.USERNAME_KEY, account)
                .putString(AppConfig.TOKEN_KEY, GroupAccess.token(server, account))
                .putString(AppConfig.PARAM_QID, c[0])
                .putString(AppConfig.KEY_Q, c[1])
                .putString(AppConfig.KEY_T, c[2])
                .putString(AppConfig.KEY_UP, host)
                .putString(AppConfig.KEY_DL, host)
                .putString(AppConfig.KEY_API, host)
                .putString(AppConfig.KEY_Q_URL, host)
                .putString(AppConfig.KEY_WAPI, host)
                .commit();
    }

    /** Stores the account's session as a finished login leaves it and loads it. */
    public static void signIn(String account) throws Exception {
        saveSession(account);
        AccountLoader.loadAccountInfo();
        // As LoginActivity.clearSessionAndEnter does: drop what was kept for an earlier session.
        PrefsHelper.cachedInfo = null;
        java.lang.reflect.Method clear = YunpanApp.class.getDeclaredMethod("clearUserState");
        clear.setAccessible(true);
        clear.invoke(RuntimeEnvironment.getApplication());
        CloudDbHelper.releaseInstance();
        GroupDbHelper.releaseInstance();
        AllFileFrag.currentPath = "/";
        AllFileFrag.currentFolderId = "0";
        AllFileFrag.rootPath = "/";
        new UserExperience(RuntimeEnvironment.getApplication()).loadSettings();
        AppConfig.cachedItems.clear();
    }

    /** The TransferService that the app bound when it started, created on that bind as the system does. */
    public static TransferService bindTransferService() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return HostApplication.service(TransferService.class.getName());
    }

    /** Runs the main looper until check holds, for at most fifteen seconds. */
    public static void waitFor(String what, Callable<Boolean> check) throws Exception {
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            // The main looper's clock moves on with the real one, so delayed messages come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (check.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The latest dialog, waiting for it to show. */
    public static Dialog latestDialog(String what) throws Exception {
        waitFor(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The next activity a started, waiting for it. */
    public static Intent nextStarted(final Activity a) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor("an activity to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = shadowOf(a).getNextStartedActivity();
                return found[0] != null;
            }
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** Starts the screen of this class that a started (skipping the others it started), as the system would. */
    public static <T extends Activity> T next(Activity a, Class<T> screen) throws Exception {
        Intent i;
        do {
            i = nextStarted(a);
        } while (i.getComponent() == null || !screen.getName().equals(i.getComponent().getClassName()));
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** Starts the app at its splash, as the launcher does, and the screen the splash opens, which must be screen. */
    public static <T extends Activity> T startFromSplash(Class<T> screen) throws Exception {
        SplashyActivity splash = Robolectric.buildActivity(SplashyActivity.class).setup().get();
        while (shadowOf(splash).getNextStartedActivity() != null) {
            // what earlier screens started is no part of this start
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = nextStarted(splash);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Installs an app on the phone that views text files. */
    public static void installTextViewer() throws Exception {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.TextViewer");
        IntentFilter text = new IntentFilter(Intent.ACTION_VIEW);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, text);
    }

    /** A finger's tap on v, through its window as a phone delivers it. */
    public static void press(View v) {
        Finger.tap(v);
    }
}
