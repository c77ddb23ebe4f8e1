package com.qihoo.yunpan.older;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;

import java.util.concurrent.Callable;

import stubserver.GroupAccess;
import stubserver.StubServer;

/**
 * Shared by the older generation's tests: the stand-in server, a saved session the way the
 * account screens store it ("config" preferences), and waiting for work done on other threads.
 */
final class OlderTestSupport {
    static StubServer server;

    private OlderTestSupport() {
    }

    static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("yunpan.server", server.host());
        // The passport hosts are read once, when AppConfig loads: with another test class's
        // server if one ran first in this sandbox.
        AppConfig.LOGIN_HOST = AppConfig.LOGIN_YUNPAN_HOST = AppConfig.QDNS_HOST = server.host();
        return server;
    }

    static void register(String account, String password) throws Exception {
        if (!GroupAccess.isRegistered(server(), account)) {
            server.register(account, password);
        }
    }

    /** Stores account's session as a finished login leaves it, so the next start signs in by itself. */
    static void saveSession(String account) throws Exception {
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

    /** Runs the main looper until check holds, for at most ten seconds. */
    static void waitFor(String what, Callable<Boolean> check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity a started, waiting for it. */
    static Intent nextStarted(final Activity a) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor("an activity to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = shadowOf(a).getNextStartedActivity();
                return found[0] != null;
            }
        });
        return found[0];
    }
}
