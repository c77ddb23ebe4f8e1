package com.qihoo.yunpan.favorite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.GroupAccess;
import stubserver.StubServer;

/**
 * Shared by the tests of the favorites, albums and safe box: the stand-in server, an account
 * logged in on it the way the login leaves the core, waiting for work handed to other threads and
 * finding views by their text.
 */
public final class CloudTestSupport {
    private static StubServer server;

    private CloudTestSupport() {
    }

    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("yunpan.server", server.host());
        return server;
    }

    /**
     * Puts the phone on Wi-Fi, starts the core, registers a fresh account on the stand-in and
     * makes it the core's logged-in user; returns the account.
     */
    public static String logIn() throws Exception {
        return logIn(server());
    }

    /** As logIn(), with that stand-in server. */
    public static String logIn(StubServer server) throws Exception {
        System.setProperty("yunpan.server", server.host());
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        CoreManager.init(app);
        return signIn(server);
    }

    /** Registers a fresh account on the stand-in and makes it the running core's logged-in user; returns it. */
    public static String signIn(StubServer server) throws Exception {
        String account = "user" + System.nanoTime() + "@example.com";
        server.register(account, "secret");
        String[] c = GroupAccess.credentials(server, account);
        User user = new User();
        user.userName = account;
        user.userCenterUser.qid = c[0];
        user.userCenterUser.qCookie = c[1];
        user.userCenterUser.tCookie = c[2];
        UserApi.initSession(user);
        CoreManager.getInstance().setUser(user);
        return account;
    }

    /** Runs the main looper until the condition holds (the requests run on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The first shown view under root whose text is exactly text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first view of that type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
