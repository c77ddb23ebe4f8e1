/*
 * Drives the built-in add-account screen through a full password login against a StubServer
 * started once for the class, whose host and crypt key reach the code under test as system
 * properties. The static helpers addAccountIntent, await, type and shownCaptcha are reused by the
 * other tests in this package. The single test keeps a fixed order: an empty password, three
 * rejected passwords, a captcha challenge, a wrong captcha, then the right one. It ends by reading
 * the saved account back through a fresh QihooAccountManager. Between steps, await runs the main
 * looper so results posted by request threads can reach the screen.
 */
package com.qihoo360.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.accounts.core.a.BuiltinAddAccountActivity;
import com.qihoo360.accounts.core.action.model.RawResponse;
import com.qihoo360.accounts.core.view.LoginView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Log in on the add-account screen the account service opens, against the stand-in passport.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTest {
    /**
     * Client identity carried by the intents and the account managers; RegisterTest and
     * SelectAccountTest reuse these three values.
     */
    static final String FROM = "mpc_yunpan";
    static final String SIGN_KEY = "sign-key-for-tests";
    static final String CRYPT_KEY = "cryptkey";
    /**
     * Shared by every test here: started before the first and stopped after the last.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The key property is set before the server starts, and stopServer leaves it set, unlike
        // yunpan.server.
        System.setProperty("yunpan.server.keys", CRYPT_KEY);
        // Port 0 lets the server bind any free port; host() is read only afterwards, so it reports
        // the port actually chosen.
        server = StubServer.start(0);
        System.setProperty("yunpan.server", server.host());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Only the host property is cleared, so later classes in the same JVM do not point at a
        // stopped server.
        System.clearProperty("yunpan.server");
    }

    /** The intent the account service's addAccount starts the screen with. */
    static Intent addAccountIntent(Class<?> screen) {
        // The application context is enough, since the intent only goes to Robolectric's activity
        // builder.
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        // RegisterTest replaces this add_type value on the same key for the debug screen.
        i.putExtra("add_type", 0xff);
        i.putExtra("client_auth_from", FROM);
        i.putExtra("client_auth_sign_key", SIGN_KEY);
        i.putExtra("client_auth_crypt_key", CRYPT_KEY);
        return i;
    }

    /** Runs the main looper until the condition holds (the requests run on their own threads). */
    static void await(Callable<Boolean> done) throws Exception {
        // Ten seconds of wall-clock time; the condition is checked before the looper runs, so one
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            // Fails the test instead of letting it hang when the condition never comes true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks that worker threads posted to the main looper, so dialogs, toasts and
            // finish() happen on this thread.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the worker threads time to progress between two idles.
            Thread.sleep(10);
        }
    }

    /**
     * The field is looked up inside the given parent, because the same child id, such as
     * qihoo_accounts_qaet_input, appears under more than one view of the screen.
     */
    static void type(Activity a, int parent, int id, String text) {
        ((EditText) a.findViewById(parent).findViewById(id)).setText(text);
    }

    /**
     * Reads LoginView's private captcha field by reflection: null means no captcha has loaded yet,
     * and a different object means a new one arrived.
     */
    static RawResponse shownCaptcha(LoginView v) throws Exception {
        Field f = LoginView.class.getDeclaredField("captcha");
        f.setAccessible(true);
        return (RawResponse) f.get(v);
    }

    @Test
    public void logsInWithPasswordAndCaptchaAfterWrongPasswordsAndAWrongCaptcha() throws Exception {
        // The qid the server returns for this user is what the login result must carry at the end.
        String qid = server.register("alice@qq.com", "secret123");
        AccountServiceSetup.install();
        final Activity a = Robolectric.buildActivity(BuiltinAddAccountActivity.class,
                addAccountIntent(BuiltinAddAccountActivity.class)).setup().get();
        type(a, R.id.login_view, R.id.qihoo_accounts_qaet_input, "alice@qq.com");

        // An empty password goes nowhere: the screen says so and asks the passport nothing.
        a.findViewById(R.id.qihoo_accounts_login_button).performClick();
        // The empty-password case is caught on the screen: only a toast is shown and no dialog
        // opens, so the dialog counting below starts from zero.
        assertEquals(a.getString(R.string.qihoo_accounts_error_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Three wrong passwords: each shows the passport's message.
        for (int i = 0; i < 3; i++) {
            type(a, R.id.login_view, R.id.login_password, "wrong-" + i);
            a.findViewById(R.id.qihoo_accounts_login_button).performClick();
            // Copied into a final local so the lambda can read it.
            final int shown = i + 1;
            // Each failed attempt is expected to add two dialogs, so after attempt i+1 at least
            // 2*(i+1) have been shown (2, then 4, then 6); the latest one holds the message.
            await(() -> ShadowDialog.getShownDialogs().size() >= 2 * shown);
            Dialog error = ShadowDialog.getLatestDialog();
            assertEquals("wrong password",
                    ((TextView) error.findViewById(R.id.qihoo_accounts_dialog_message)).getText().toString());
            // The error dialog is closed before the next attempt types into the screen.
            error.findViewById(R.id.qihoo_accounts_dialog_close).performClick();
        }

        // Now the passport wants a captcha: the screen loads one and shows it.
        type(a, R.id.login_view, R.id.login_password, "secret123");
        a.findViewById(R.id.qihoo_accounts_login_button).performClick();
        final LoginView login = (LoginView) a.findViewById(R.id.login_view);
        // The right password alone is not enough now; the wait ends once LoginView holds a
        // captcha.
        await(() -> shownCaptcha(login) != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.qihoo_accounts_login_captcha_row).getVisibility());
        final RawResponse first = shownCaptcha(login);
        // The server looks up the answer by the captcha's charset field; a non-null answer shows
        // it issued this very captcha.
        String code = server.captcha(first.charset);
        assertNotNull(code);

        // A wrong captcha: the passport asks again, and the screen loads a new one.
        type(a, R.id.login_view, R.id.qihoo_accounts_login_captcha, code.equals("0000") ? "1111" : "0000");
        a.findViewById(R.id.qihoo_accounts_login_button).performClick();
        // Reference comparison, so the wait ends only when a different captcha object replaces the
        // first one.
        await(() -> shownCaptcha(login) != first);
        // The server no longer knows the first captcha, so the failed attempt used it up.
        assertNull(server.captcha(first.charset));
        // The captcha field is emptied for the new image, and the screen stays open.
        assertEquals("", ((EditText) a.findViewById(R.id.qihoo_accounts_login_captcha)).getText().toString());
        assertFalse(a.isFinishing());
        code = server.captcha(shownCaptcha(login).charset);
        assertNotNull(code);

        type(a, R.id.login_view, R.id.qihoo_accounts_login_captcha, code);
        a.findViewById(R.id.qihoo_accounts_login_button).performClick();
        // Finishing the activity is the sign that the login succeeded.
        await(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The logged-in account comes back in the result intent under selected_account.
        QihooAccount account = shadowOf(a).getResultIntent().getParcelableExtra("selected_account");
        assertEquals(qid, account.qid);
        assertEquals("alice@qq.com", account.getAccountName());
        assertFalse(account.query.isEmpty());
        // The account service now keeps the account for this app.
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // A second, independent client with the same identity reads what the account service
        // stored.
        final QihooAccountManager client = new QihooAccountManager(app, new AccountServiceTest.Listener(),
                app.getMainLooper(), FROM, SIGN_KEY, CRYPT_KEY);
        // getAccounts stays null until this client has connected, so the wait comes first.
        await(() -> client.getAccounts() != null);
        assertEquals(qid, client.getAccounts()[0].qid);
        // Releases the client at the end of the test.
        client.release();
    }
}
