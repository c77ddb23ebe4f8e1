/*
 * Each test logs in through SettingsTestSupport before it runs and stops that support's server
 * after it, so every test starts with a freshly set-up core and a signed-in account. The tests
 * build SettingActivity with Robolectric and press its rows by view id. They use the support's
 * follow to bring up each screen the previous one started. The results are then checked against
 * the real files, the lock store and the shown text. Work that finishes off the main thread is
 * polled with waitFor rather than checked at once.
 */
package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.dial;
import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.follow;
import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.returnResult;
import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.LockUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The settings screen: clearing the local cache empties the account's files on the phone; the app
 * lock is set with a PIN entered twice; "about" shows the version and the licence agreement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {
    /**
     * Replaced before each test; it holds the server, the account name and the application whose
     * strings the expected texts come from.
     */
    private SettingsTestSupport s;

    @Before
    public void logIn() throws Exception {
        s = SettingsTestSupport.logIn();
    }

    @After
    public void stopServer() {
        // Runs after each test, so the next test's logIn starts its own server.
        s.server.stop();
    }

    /**
     * Reads the shown text of a view by id; the cast assumes the id names a TextView.
     */
    private static String text(SettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void clearingTheCacheDeletesTheLocalCopies() throws Exception {
        // The file goes under the session's files directory, which clearing the cache is expected
        // to empty. The thumbs folder must be created first, because a file cannot be written into
        // a folder that does not exist.
        File cached = new File(CoreManager.getInstance().getSession().filesDir, "thumbs/photo.jpg");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        // Writing 2048 bytes gives a known size, so the cache label can be compared with
        // FileTypeUtils.formatSize(2048).
        out.write(new byte[2048]);
        out.close();

        final SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The size label is filled in after setup, so it is polled until it shows the formatted
        // 2048 bytes.
        waitFor("the cache size", () -> text(screen, R.id.textCacheSize).equals(FileTypeUtils.formatSize(2048)));

        screen.findViewById(R.id.btnClearCache).performClick();
        // Clearing asks for confirmation first; the OK button of the newest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        // An emptied cache is expected to read "0KB".
        waitFor("the cleared cache", () -> text(screen, R.id.textCacheSize).equals("0KB"));
        assertFalse(cached.exists());
    }

    @Test
    public void lockIsSetWithThePinEnteredTwice() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no lock set yet, the row shows the set_password_no string.
        assertEquals(s.app.getString(R.string.set_password_no), text(screen, R.id.textLock));

        screen.findViewById(R.id.btnLock).performClick();
        // follow asserts that the button started the guide, then creates the guide from that same
        // intent, as the system would.
        LockActivity$LockGuideActivity guide = follow(screen, LockActivity$LockGuideActivity.class);
        guide.findViewById(R.id.btnOpen).performClick();
        LockActivity$ScreenLockSetPassActivity setPass = follow(guide, LockActivity$ScreenLockSetPassActivity.class);
        // The same PIN is dialed twice, first to set it and then to confirm it; dial idles the
        // looper 300 ms after each entry so its check runs.
        dial(setPass, "2580");
        dial(setPass, "2580");

        assertTrue(setPass.isFinishing());
        // The finished PIN screen's result code and data are handed to the guide by hand with
        // request code 1001; the guide then finishes.
        returnResult(setPass, guide, 1001);
        assertTrue(guide.isFinishing());
        assertTrue(LockUtil.isLockEnabled(CoreManager.getInstance()));
        // The stored PIN must accept the digits dialed and reject others.
        assertTrue(LockUtil.checkPassword("2580"));
        assertFalse(LockUtil.checkPassword("1111"));

        // A fresh settings screen reads the lock state again, so the row now shows the
        // set_password_is string.
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(s.app.getString(R.string.set_password_is), text(screen, R.id.textLock));
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreement() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.btnAbout).performClick();
        AboutActivity about = follow(screen, AboutActivity.class);
        String version = ((TextView) about.findViewById(R.id.versionText)).getText().toString();
        // The version text is also the failure message, so a mismatch shows what the screen
        // printed.
        assertTrue(version, version.contains(AppConfig.versionName));

        about.findViewById(R.id.btnAgreement).performClick();
        AboutActivity.ProtocolActivity agreement = follow(about, AboutActivity.ProtocolActivity.class);
        WebView page = (WebView) agreement.findViewById(R.id.protocol);
        // Robolectric's WebView shadow records the last URL loaded, here the licence page in the
        // app's assets.
        assertEquals("file:///android_asset/license.htm", shadowOf(page).getLastLoadedUrl());
    }
}
