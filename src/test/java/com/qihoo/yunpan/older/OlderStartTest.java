package com.qihoo.yunpan.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.qihoo.yunpan.LoginActivity;
import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SplashyActivity;
import com.qihoo.yunpan.YunpanAccountsActivity;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.transfer.OldTransferApp;
import com.qihoo.yunpan.view.QAccountEditText;
import com.qihoo.yunpan.view.QPasswordEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The older generation's start: the splash opens the main screen for a saved account and the
 * accounts screen otherwise; the e-mail/password login screen signs in against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldTransferApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderStartTest {

    @Before
    public void setUp() throws Exception {
        OlderTestSupport.server();
        AppConfig.tokenCache = "";
    }

    @Test
    public void splashOpensMainScreenForSavedAccount() throws Exception {
        OlderTestSupport.saveSession("ann@example.com");

        SplashyActivity splash = Robolectric.buildActivity(SplashyActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = OlderTestSupport.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ann@example.com", AppConfig.usernameCache);
    }

    @Test
    public void splashAsksToLogInWithoutSavedAccount() throws Exception {
        AppPrefs.getConfigPrefs().edit().clear().commit();

        SplashyActivity splash = Robolectric.buildActivity(SplashyActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = OlderTestSupport.nextStarted(splash);
        assertEquals(YunpanAccountsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordLoginSignsInAndOpensMainScreen() throws Exception {
        OlderTestSupport.register("bob@example.com", "pass1234");
        AppPrefs.getConfigPrefs().edit().clear().commit();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((QAccountEditText) login.findViewById(R.id.account_edit)).setAccount("bob@example.com");
        ((QPasswordEditText) login.findViewById(R.id.password_edit)).setText("pass1234");
        login.findViewById(R.id.login).performClick();

        Intent next = OlderTestSupport.nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppConfig.tokenCache.isEmpty());
    }
}
