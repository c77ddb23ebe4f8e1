/*
 * Drives the older start-up flow in Robolectric with a paused main looper. Each test first puts
 * data in place through OldTransferSupport and AppPrefs. It then builds the splash or a login
 * screen, moves the looper clock or clicks the login button, and reads the next started activity
 * through OldTransferSupport.nextStarted. The splash must open MainActivity when a session is
 * saved and YunpanAccountsActivity when the config preferences are empty. Both login screens must
 * reach MainActivity and leave a token in AppConfig.tokenCache.
 */
package com.qihoo.yunpan.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.LoginActivity;
import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SplashyActivity;
import com.qihoo.yunpan.YunpanAccountsActivity;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.transfer.OldTransferSupport;
import com.qihoo.yunpan.util.AccountLoader;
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
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderStartTest {

    @Before
    public void setUp() throws Exception {
        OldTransferSupport.server();
        // Emptying the token before every test means each tokenCache.isEmpty check can only pass
        // on a token set during that same test.
        AppConfig.tokenCache = "";
    }

    @Test
    public void splashOpensMainScreenForSavedAccount() throws Exception {
        OldTransferSupport.saveSession("ann@example.com");

        SplashyActivity splash = Robolectric.buildActivity(SplashyActivity.class).setup().get();
        // The main looper is paused, so the splash's posted and delayed work runs only when its
        // clock is moved; three seconds is the span allowed for it to start the next screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = OldTransferSupport.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ann@example.com", AppConfig.usernameCache);
    }

    @Test
    public void splashAsksToLogInWithoutSavedAccount() throws Exception {
        // Clearing the config preferences removes any saved account, so the splash has none to
        // load.
        AppPrefs.getConfigPrefs().edit().clear().commit();

        SplashyActivity splash = Robolectric.buildActivity(SplashyActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = OldTransferSupport.nextStarted(splash);
        assertEquals(YunpanAccountsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void accountsScreenLogsInAndKeepsTheSession() throws Exception {
        OldTransferSupport.register("gus@example.com", "pass1234");
        AppPrefs.getConfigPrefs().edit().clear().commit();
        SplashyActivity splash = Robolectric.buildActivity(SplashyActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // The accounts screen is built from the very intent the splash started, so it receives
        // whatever extras the splash put on it.
        YunpanAccountsActivity accounts = Robolectric.buildActivity(YunpanAccountsActivity.class,
                OldTransferSupport.nextStarted(splash)).setup().get();
        View form = accounts.findViewById(R.id.login_view);
        ((EditText) form.findViewById(R.id.qihoo_accounts_qaet_input)).setText("gus@example.com");
        ((EditText) form.findViewById(R.id.login_password)).setText("pass1234");
        form.findViewById(R.id.qihoo_accounts_login_button).performClick();

        Intent next = OldTransferSupport.nextStarted(accounts);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The next start signs in by itself with what the login kept.
        AppConfig.tokenCache = "";
        assertTrue(AccountLoader.loadAccountInfo());
        assertEquals("gus@example.com", AppConfig.usernameCache);
        assertFalse(AppConfig.tokenCache.isEmpty());
    }

    @Test
    public void passwordLoginSignsInAndOpensMainScreen() throws Exception {
        OldTransferSupport.register("bob@example.com", "pass1234");
        // The login screen starts with no saved account in the preferences, so the token checked
        // at the end comes from this login.
        AppPrefs.getConfigPrefs().edit().clear().commit();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((QAccountEditText) login.findViewById(R.id.account_edit)).setAccount("bob@example.com");
        ((QPasswordEditText) login.findViewById(R.id.password_edit)).setText("pass1234");
        login.findViewById(R.id.login).performClick();

        Intent next = OldTransferSupport.nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppConfig.tokenCache.isEmpty());
    }
}
