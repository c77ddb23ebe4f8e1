/*
 * Tests UserApi.initSession against a local HttpServer that answers according to the request's
 * method parameter. User.login always returns errno 2014, User.getConfigV4 points the API host
 * back at this server, and every other method gets an empty success. Setup points yunpan.server at
 * the server, makes Wi-Fi the active network, and rebuilds the CoreManager singleton so it uses
 * both. Teardown restores the property. The test expects initSession to throw an ApiException with
 * code 2014, and expects the recorded calls to include Webapi.active.
 */
package com.qihoo.yunpan.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.constants.ErrorCodes;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Starting a session on a server whose drive activation does not take: User.login still refuses
 * the account with 2014 after Webapi.active has answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserApiTest {
    /** The methods called, in order. */
    private final List<String> calls = new ArrayList<String>();
    private HttpServer server;
    /**
     * The prior value of yunpan.server, restored after each test so later tests keep their own
     * server.
     */
    private String oldServer;

    @Before
    public void startServer() throws Exception {
        // Bound to loopback on port 0 with a backlog of 10; the system picks the port, which is
        // read back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 10);
        // Every path is routed to answer, which dispatches on the method query parameter.
        server.createContext("/", this::answer);
        server.start();
        oldServer = System.getProperty("yunpan.server");
        System.setProperty("yunpan.server", "127.0.0.1:" + server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network is made active; its type name is set by reflection because
        // newInstance takes no type name.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // Clearing the singleton field makes init build a fresh CoreManager that sees this test's
        // server property and network.
        ReflectionHelpers.setStaticField(CoreManager.class, "instance", null);
        CoreManager.init(app);
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The property is cleared when it was absent before, since System.setProperty rejects a
        // null value.
        if (oldServer == null) {
            System.clearProperty("yunpan.server");
        } else {
            System.setProperty("yunpan.server", oldServer);
        }
    }

    /** The config and the activation answer; the login refuses the drive as not activated. */
    private void answer(HttpExchange ex) throws java.io.IOException {
        String query = ex.getRequestURI().getQuery();
        // Extracts the method parameter's value: "a=1&method=User.login&b=2" gives "User.login". A
        // query without a method parameter is left whole.
        String method = query.replaceAll("^(.*&)?method=([^&]*).*$", "$2");
        // The handler runs on the server's thread, so calls is guarded by its own lock, which the
        // test also takes when it reads the list.
        synchronized (calls) {
            calls.add(method);
        }
        // The config answer names this server as the API host, so later calls come back here.
        String host = "127.0.0.1:" + server.getAddress().getPort();
        String body;
        if (method.equals("User.login")) {
            body = "{\"errno\":2014,\"errmsg\":\"the cloud drive of this account is not activated\"}";
        } else if (method.equals("User.getConfigV4")) {
            body = "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"api\":[{\"http\":\"" + host + "\"}]}}";
        } else {
            body = "{\"errno\":0,\"errmsg\":\"\",\"data\":{}}";
        }
        // The length is taken from the UTF-8 bytes rather than the string, because
        // sendResponseHeaders needs the exact byte count.
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        // Closing the body stream completes the exchange.
        out.close();
    }

    @Test
    public void aLoginRefusedAgainAfterActivatingFailsTheSession() {
        User user = new User();
        user.userName = "amy@example.com";
        user.userCenterUser.qid = "1001";
        user.userCenterUser.qCookie = "q-cookie";
        user.userCenterUser.tCookie = "t-cookie";
        try {
            // initSession must throw; if it returns, the failure message lists the methods called.
            UserApi.initSession(user);
            fail("the session started without a token: " + calls);
        } catch (ApiException e) {
            // The code read from the exception must be the login's errno of 2014, showing the
            // second refusal is what fails the session.
            assertEquals(2014, ErrorCodes.getErrorCode(e));
        }
        synchronized (calls) {
            assertTrue("activated first: " + calls, calls.contains("Webapi.active"));
        }
    }
}
