/*
 * Tests the update checker against a stub server started for each test on a free port. Before any
 * checkUpdate call, the server's host is placed in the yunpan.server property so the checker
 * reaches it. With nothing published, checkUpdate returns null. After publishRelease, every
 * published field comes back in UpdateInfo, with md5 given as the package's MD5 in hex, and the
 * returned URL serves the package's exact bytes.
 */
package com.qihoo.appupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The stand-alone update checker reads the release the update server publishes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so runs do not clash on a fixed one.
        server = StubServer.start(0);
        System.setProperty("yunpan.server", server.host());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void readsThePublishedRelease() throws Exception {
        // Nothing published: the server answers version 0, which is no release.
        assertNull(new UpdateChecker().checkUpdate("4.0"));

        byte[] apk = "the 4.2 package".getBytes("UTF-8");
        server.publishRelease(7, "4.2", 5, "Faster uploads", apk);
        UpdateInfo info = new UpdateChecker().checkUpdate("4.0");

        assertEquals(7, info.versionCode);
        assertEquals("4.2", info.versionName);
        assertEquals(5, info.minVersionCode);
        assertEquals("Faster uploads", info.description);
        // The expected md5 is formatted with %032x from a positive BigInteger, so leading zero
        // bytes keep their digits. For example, a digest starting with byte 0x0a yields "0a…"
        // rather than "a…".
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))), info.md5);
        InputStream in = new URL(info.url).openStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1, writing only the n bytes each call filled, so a short read
        // adds no stale buffer bytes.
        for (int n; (n = in.read(buf)) != -1; ) {
            got.write(buf, 0, n);
        }
        in.close();
        assertArrayEquals(apk, got.toByteArray());
    }
}
