package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.favorite.CloudTestSupport;
import com.qihoo.yunpan.host.HostApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Shared by the tests of the settings, app lock, sign-in, about and debug screens: the stand-in
 * server, the phone on Wi-Fi, the app set up as its Application does, and an account of the
 * stand-in logged in the way the login leaves the core (config, token and details fetched).
 */
final class SettingsTestSupport {
    final StubServer server;
    final String account;
    final Application app;

    private SettingsTestSupport(StubServer server, String account, Application app) {
        this.server = server;
        this.account = account;
        this.app = app;
    }

    static SettingsTestSupport logIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app instanceof HostApplication) {
            // The program's own Application started the stand-in, put the phone on Wi-Fi and set up the core.
            return logIn(HostApplication.server, app);
        }
        StubServer server = StubServer.start(0);
        System.setProperty("yunpan.server", server.host());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        AppConfig.init(app);
        // The core of an earlier test holds that test's application.
        ReflectionHelpers.setStaticField(CoreManager.class, "instance", null);
        CoreManager.init(app);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        return logIn(server, app);
    }

    private static SettingsTestSupport logIn(StubServer server, Application app) throws Exception {
        String account = CloudTestSupport.signIn(server);
        return new SettingsTestSupport(server, account, app);
    }

    /** Starts the screen the shown one started, as the system would, and brings it up. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Hands the result the finished screen set back to the one that started it. */
    static void returnResult(Activity finished, Activity to, int requestCode) {
        shadowOf(to).receiveResult(new Intent(to, finished.getClass()), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Presses the digits on a lock screen's keypad; each entry is checked 300 ms after its fourth digit. */
    static void dial(Activity lock, String digits) {
        for (char d : digits.toCharArray()) {
            lock.findViewById(lock.getResources().getIdentifier("imageButton" + d, "id", lock.getPackageName()))
                    .performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper until the condition holds (the requests run on other threads). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
