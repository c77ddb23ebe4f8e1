package com.qihoo.yunpan.core.manager;

import android.app.Application;

import com.qihoo.yunpan.favorite.CloudTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Shared by the transfer tests: a stand-in server of their own, the phone on Wi-Fi, and an account
 * of it logged in the way the login leaves the core (CloudTestSupport.logIn).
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
        String account = CloudTestSupport.logIn(server);
        return new TransferTestSupport(server, account, RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (the transfers run on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        CloudTestSupport.waitFor(what, condition);
    }
}
