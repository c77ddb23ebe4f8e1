/*
 * Runs the older login, registration, trial-upgrade and logout flows against the server that
 * OldTransferSupport keeps. Before each test the config prefs and the cached token and credential
 * are reset, so no session carries over. Screens are built with Robolectric, their fields are
 * filled and their buttons pressed, and the next started activity is read to follow each flow into
 * the next screen. The captcha test counts toasts to see each refusal, and it reads the private
 * captchaCode by reflection to get the matching code from the server.
 */
package com.qihoo.yunpan.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.AccountUpdateActivity;
import com.qihoo.yunpan.GuideActivity;
import com.qihoo.yunpan.LoginActivity;
import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.RegisterActivity;
import com.qihoo.yunpan.YunpanAccountsActivity;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.transfer.OldTransferSupport;
import com.qihoo.yunpan.view.QAccountEditText;
import com.qihoo.yunpan.view.QPasswordEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.GroupAccess;

/**
 * The older generation's accounts: the captcha the login asks for after wrong passwords, e-mail
 * registration, the trial account and its upgrade, and logging out for good, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderAccountsTest {

    @Before
    public void setUp() throws Exception {
        OldTransferSupport.server();
        // Clearing the prefs alone would leave the in-memory token and credential caches from an
        // earlier test, so both are reset as well.
        AppPrefs.getConfigPrefs().edit().clear().commit();
        AppConfig.tokenCache = "";
        AppConfig.qCredentialCache = "";
    }

    /** A press the screen takes as a new one (it ignores a second press within half a second). */
    private static void press(Activity a, int id) throws InterruptedException {
        // 600 ms is just past the 500 ms window, so presses made one after another all count.
        Thread.sleep(600);
        a.findViewById(id).performClick();
    }

    @Test
    public void loginAsksForTheCaptchaAfterWrongPasswords() throws Exception {
        OldTransferSupport.register("hal@example.com", "pass1234");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((QAccountEditText) login.findViewById(R.id.account_edit)).setAccount("hal@example.com");
        QPasswordEditText password = (QPasswordEditText) login.findViewById(R.id.password_edit);
        // Three wrong passwords in a row: each must be refused with the wrong-password toast, and
        // still no captcha is shown.
        for (int i = 0; i < 3; i++) {
            password.setText("wrong" + i);
            // The toast count before the press; waiting for it to rise ties the toast to this
            // press.
            final int told = ShadowToast.shownToastCount();
            press(login, R.id.login);
            OldTransferSupport.waitFor("the wrong password to be told", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.shownToastCount() > told;
                }
            });
            assertEquals("The password is wrong", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, login.findViewById(R.id.capcha_layout).getVisibility());

        // Now the server wants a captcha: the screen shows one, and the right password alone fails.
        password.setText("pass1234");
        press(login, R.id.login);
        // captchaCode is private, so it is read by reflection; the wait ends once it is no longer
        // null.
        final Field sc = LoginActivity.class.getDeclaredField("captchaCode");
        sc.setAccessible(true);
        OldTransferSupport.waitFor("the captcha", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return sc.get(login) != null;
            }
        });
        assertEquals(View.VISIBLE, login.findViewById(R.id.capcha_layout).getVisibility());
        // No activity was started, so the right password without a code did not log in.
        assertNull(shadowOf(login).getNextStartedActivity());

        // The server maps the screen's captchaCode to the code it expects.
        String code = OldTransferSupport.server.captcha((String) sc.get(login));
        assertNotNull(code);
        password.setText("pass1234");
        ((EditText) login.findViewById(R.id.capcha_edit)).setText(code);
        press(login, R.id.login);
        // With the code the login goes through, starts MainActivity and leaves a token cached.
        assertEquals(MainActivity.class.getName(), OldTransferSupport.nextStarted(login).getComponent().getClassName());
        assertFalse(AppConfig.tokenCache.isEmpty());
    }

    @Test
    public void registersByEmailThenLogsIn() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((QAccountEditText) register.findViewById(R.id.et_account)).setAccount("ivy@example.com");
        ((QPasswordEditText) register.findViewById(R.id.et_password)).setText("pass1234");
        // Registers on the server and starts the login screen.
        register.findViewById(R.id.signin_panel).performClick();

        Intent next = OldTransferSupport.nextStarted(register);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(GroupAccess.isRegistered(OldTransferSupport.server, "ivy@example.com"));

        // The login screen signs the new account in by itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), OldTransferSupport.nextStarted(login).getComponent().getClassName());
        assertEquals("ivy@example.com", AppConfig.usernameCache);
    }

    @Test
    public void trialAccountStartsAndIsUpgradedByRegistering() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Skipping the guide starts a trial account, for which needSafeCheck is true.
        guide.findViewById(R.id.btn_jump).performClick();
        assertEquals(MainActivity.class.getName(), OldTransferSupport.nextStarted(guide).getComponent().getClassName());
        assertTrue(AppConfig.needSafeCheck());

        Activity update = Robolectric.buildActivity(AccountUpdateActivity.class).setup().get();
        update.findViewById(R.id.btnUpdate).performClick();
        Intent next = OldTransferSupport.nextStarted(update);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        // The register screen is built from the upgrade's intent and finishes itself once the
        // account is upgraded.
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        ((QAccountEditText) register.findViewById(R.id.et_account)).setAccount("jo@example.com");
        ((QPasswordEditText) register.findViewById(R.id.et_password)).setText("pass1234");
        register.findViewById(R.id.signin_panel).performClick();
        OldTransferSupport.waitFor("the upgrade", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return register.isFinishing();
            }
        });
        assertTrue(GroupAccess.isRegistered(OldTransferSupport.server, "jo@example.com"));
        assertEquals("jo@example.com", AppConfig.usernameCache);
        // After registering, needSafeCheck turns false.
        assertFalse(AppConfig.needSafeCheck());
    }

    @Test
    public void logsOutFromTheMorePageAndTheNextStartAsksToLogIn() throws Exception {
        OldTransferSupport.signIn("kim@example.com");
        MainActivity main = OldTransferSupport.startFromSplash(MainActivity.class);
        OlderMorePageTest.openMenu(main);
        // Opens the More menu's exit row, then confirms in its dialog.
        OldTransferSupport.press(main.findViewById(R.id.exit_row));
        OldTransferSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));

        // Logging out leads to the accounts screen and closes the main screen. A fresh start from
        // the splash is then expected to reach that screen too.
        OldTransferSupport.next(main, YunpanAccountsActivity.class);
        assertTrue(main.isFinishing());
        OldTransferSupport.startFromSplash(YunpanAccountsActivity.class);
    }
}
