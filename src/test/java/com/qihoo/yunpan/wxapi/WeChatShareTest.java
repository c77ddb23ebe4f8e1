/*
 * A Robolectric test shares a file's web link and handles the replies. setUp fakes a connected
 * Wi-Fi network, resets the CoreManager and WeChatShare singletons, initialises CoreManager with
 * this test's application and registers a com.tencent.mm package carrying wx_api_level metadata.
 * The test shares a page and reads the intent the share started. It then hands WXEntryActivity two
 * replies, first as its creating intent and then as a new intent, and checks the toast each one
 * shows.
 */
package com.qihoo.yunpan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.WeChatShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A file's link goes to WeChat, and WeChat's answer comes back to WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeChatShareTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // On Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so it is set by reflection; getTypeName then returns
        // "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Made the active network, so code asking the connectivity service sees Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The singletons of an earlier test hold that test's application.
        ReflectionHelpers.setStaticField(CoreManager.class, "instance", null);
        ReflectionHelpers.setStaticField(WeChatShare.class, "instance", null);
        // Initialised after the reset, so the new singletons hold this test's application.
        CoreManager.init(app);
        // WeChat is installed, with an API level that posts to the timeline.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // Only the metadata value is set; the test asserts that checkApiSupported accepts it.
        wechat.applicationInfo.metaData.putInt("wx_api_level", 553779201);
        // Registered with the shadow package manager only; no code of that package runs.
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void sharesALinkToTheTimelineAndShowsTheReply() {
        WeChatShare share = CoreManager.getInstance().getWeixinManager();
        assertTrue(share.checkInstalled());
        assertTrue(share.checkApiSupported());
        Bitmap thumb = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The last argument true asks for the timeline; the sent intent's wx_scene is expected to
        // be 1.
        share.shareWebpage(thumb, "http://127.0.0.1/s/a1b2", "report.doc", "A shared file", true);

        // The share must start an activity in the com.tencent.mm package, with url, title and
        // scene as extras.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("http://127.0.0.1/s/a1b2", sent.getStringExtra("wx_url"));
        assertEquals("report.doc", sent.getStringExtra("wx_title"));
        assertEquals(1, sent.getIntExtra("wx_scene", -1));

        // WeChat reports success to the app's wxapi.WXEntryActivity.
        Intent reply = new Intent(app, WXEntryActivity.class)
                .putExtra("wx_errcode", 0)
                .putExtra("wx_transaction", sent.getStringExtra("wx_transaction"));
        // create() alone runs onCreate, which must handle the reply: errcode 0 gives the success
        // toast and the screen finishes. The transaction is copied from the sent intent so the
        // reply matches the request.
        ActivityController<WXEntryActivity> screen = Robolectric.buildActivity(WXEntryActivity.class, reply).create();
        assertEquals(app.getString(R.string.wx_share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());

        // A later answer (the user cancelled) reaches the same screen as a new intent.
        screen.newIntent(new Intent(app, WXEntryActivity.class).putExtra("wx_errcode", -2));
        assertEquals(app.getString(R.string.wx_share_user_cancel), ShadowToast.getTextOfLatestToast());
    }
}
