package com.qihoo360.groupshare;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.shadows.ShadowScanResult;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the nearby-sharing tests share: the other phone's address on this machine, Wi-Fi scans, waiting. */
public final class Nearby {
    private Nearby() {
    }

    /** Points both phones at a free port of this machine. */
    public static void usePeerOnThisMachine() throws IOException {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        System.setProperty("nearfield.peer", "127.0.0.1:" + port);
    }

    /** The next Wi-Fi scan sees these networks. */
    public static void scanFinds(Context context, String... ssids) {
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (int i = 0; i < ssids.length; i++) {
            results.add(ShadowScanResult.newInstance(ssids[i], "02:00:00:00:00:0" + i, "[WPA2-PSK-CCMP]", -50, 2437));
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setScanResults(results);
    }

    /**
     * Runs the main looper until the condition holds, moving its clock 100 ms a step while the
     * network threads get 10 ms of real time; gives up after 1500 steps.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int step = 0; !done.call(); step++) {
            assertTrue("timed out", step < 1500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
