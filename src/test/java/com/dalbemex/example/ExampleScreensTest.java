/*
 * Robolectric tests of two example screens. Each test seeds the nearby-scan results with
 * Nearby.scanFinds before building its activity. It then polls with Nearby.await until the
 * screen's view reflects the scan, and only then asserts. The first test checks that a scanned
 * network whose SSID is derived from a circle name shows up as a share item carrying that name,
 * and that cancel finishes the screen. The second checks that the Wi-Fi list text names the
 * network and its channel.
 */
package com.dalbemex.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.wifi.util.ShareCircleSecrets;
import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.Nearby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The SDK's example screens: the share circles a scan finds, and the scan itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExampleScreensTest {

    @Test
    public void sharelistShowsTheCirclesAScanFinds() throws Exception {
        // Two networks are seeded: one whose SSID comes from ShareCircleSecrets.deriveSsid for the
        // circle "Alice", and a plain "HomeWifi". The count of 1 asserted below shows that only
        // the derived one becomes a share item.
        Nearby.scanFinds(RuntimeEnvironment.getApplication(), ShareCircleSecrets.deriveSsid("Alice"), "HomeWifi");
        SharelistActivity activity = Robolectric.buildActivity(SharelistActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.sharelist);

        // The list fills after setup returns, so the adapter count is polled before it is
        // asserted.
        Nearby.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        ShareItem item = (ShareItem) list.getAdapter().getItem(0);
        assertEquals("Alice", item.circleInfo.shareCircleName);

        activity.findViewById(R.id.sharelistcancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiListShowsEachNetworkWithItsChannel() throws Exception {
        Nearby.scanFinds(RuntimeEnvironment.getApplication(), "CafeNet");
        ActivityController<WifiListActivity> controller = Robolectric.buildActivity(WifiListActivity.class).setup();
        final TextView info = (TextView) controller.get().findViewById(R.id.wifilistinfo);

        Nearby.await(() -> info.getText().toString().contains("CafeNet"));
        assertTrue(info.getText().toString(), info.getText().toString().contains("channel: 6"));
        // Driving the controller through pause, stop and destroy runs the screen's teardown at the
        // end of the test.
        controller.pause().stop().destroy();
    }
}
