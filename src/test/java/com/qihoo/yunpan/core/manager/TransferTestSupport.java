package com.qihoo.yunpan.core.manager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.GroupAccess;
import stubserver.StubServer;

/**
 * Shared by the transfer tests: the stand-in server, the phone on Wi-Fi, and an account of the
 * stand-in logged in the way the login leaves the core (its config, token and details fetched).
 */
public final class TransferTestSupport {
    public final StubServer server;
    public final String account;
    public final Application app;

    private TransferTestSupport(StubServer server, String account, Application app) {
        this.server = server;
        this.account = account;
        this.app = app;
    }

    public static TransferTestSupport logIn() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("yunpan.server", server.host());
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        CoreManager.init(app);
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
        return new TransferTestSupport(server, account, app);
    }

    /** Runs the main looper until the condition holds (the transfers run on other threads). */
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
}
