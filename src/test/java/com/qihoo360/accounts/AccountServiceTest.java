/*
 * Robolectric tests use the account service through QihooAccountManager clients. Each test
 * installs the service with AccountServiceSetup, which signs the app and registers the service's
 * binder for bindService, then builds a client and waits through LoginTest.await until it is
 * usable. The first test adds, reads and removes an account across two clients of the same app and
 * checks that the change reaches ServiceConfig's store. The second renames the store file to its
 * ".new" name, as after a death mid-swap, and checks that a freshly installed service still
 * returns the account.
 */
package com.qihoo360.accounts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.qihoo360.accounts.svc.LocalAccountStore;
import com.qihoo360.accounts.svc.ServiceConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An app binds the shared account service through its client and keeps its account there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountServiceTest {
    /**
     * Keeps the last callbacks: connected follows connect and disconnect, error holds the last
     * failure code, with 0 meaning none.
     */
    static final class Listener implements AccountCallback {
        boolean connected;
        int error;

        @Override
        public void onAmConnected() {
            connected = true;
        }

        @Override
        public void onAmDisconnect() {
            connected = false;
        }

        @Override
        public void onAmFailed(int errorCode) {
            error = errorCode;
        }
    }

    @After
    public void clearStore() {
        // ServiceConfig.store is static, so it is cleared to keep one test's store from reaching
        // the next.
        ServiceConfig.setStore(null);
    }

    @Test
    public void appAttachesAndDetachesItsAccountThroughTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Comes before any client is built, so binding finds the service's binder.
        AccountServiceSetup.install();
        // As the app sets up at start: its local copy of the accounts and its keys.
        ServiceConfig.setStore(new LocalAccountStore());
        // ServiceConfig and every client get the same from value and keys from LoginTest.
        ServiceConfig.setAuthParts(LoginTest.FROM, LoginTest.SIGN_KEY, LoginTest.CRYPT_KEY);
        final Listener listener = new Listener();
        final QihooAccountManager client = new QihooAccountManager(app, listener, app.getMainLooper(), LoginTest.FROM, LoginTest.SIGN_KEY,
                LoginTest.CRYPT_KEY);
        // Waits for either outcome, so a failure ends the wait at once and the next assertion
        // reports its code.
        LoginTest.await(() -> listener.connected || listener.error != 0);
        assertEquals(0, listener.error);

        Bundle data = new Bundle();
        data.putString(QihooAccount.KEY_USERNAME, "bob");
        QihooAccount bob = new QihooAccount("bob@qq.com", "1001", "Q-bob", "T-bob", false, data);
        assertTrue(client.addAccount(bob));
        QihooAccount[] accounts = client.getAccounts();
        assertEquals(1, accounts.length);
        assertEquals("bob@qq.com", accounts[0].getAccountName());
        assertEquals("bob", accounts[0].getUsername());
        // The account read back from the service is expected to be marked owned by this app.
        assertTrue(accounts[0].owned);

        // The service's change notice reaches the app's local copy.
        LoginTest.await(() -> ServiceConfig.store.getAccounts(app) != null);
        // assertArrayEquals compares the elements with QihooAccount.equals.
        assertArrayEquals(new QihooAccount[] {bob}, ServiceConfig.store.getAccounts(app));

        // Another client of the same app sees the account the service keeps.
        final Listener second = new Listener();
        // A second client of the same app, bound to the same service.
        final QihooAccountManager other = new QihooAccountManager(app, second, app.getMainLooper(), LoginTest.FROM, LoginTest.SIGN_KEY,
                LoginTest.CRYPT_KEY);
        LoginTest.await(() -> second.connected);
        assertEquals("1001", other.getAccounts()[0].qid);

        // A removal through one client must be seen at once by the other.
        assertTrue(other.removeAccount(bob));
        assertEquals(0, client.getAccounts().length);
        client.release();
        other.release();
    }

    @Test
    public void accountsSurviveADeathBetweenRemovingAndRenamingTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountServiceSetup.install();
        final QihooAccountManager first = new QihooAccountManager(app, new Listener(), app.getMainLooper(),
                LoginTest.FROM, LoginTest.SIGN_KEY, LoginTest.CRYPT_KEY);
        // getAccounts stays null until the client is connected, so a non-null result marks it
        // ready.
        LoginTest.await(() -> first.getAccounts() != null);
        first.addAccount(new QihooAccount("bob@qq.com", "1001", "Q-bob", "T-bob", false, null));
        // Released before the file is renamed, so no client is bound to the old service.
        first.release();
        // The process died after the old store was deleted and before the new one took its name.
        assertTrue(app.getFileStreamPath("qihoo360_accounts_db.dat")
                .renameTo(app.getFileStreamPath("qihoo360_accounts_db.new")));

        // A new service instance must find the account although only the ".new" file is on disk.
        AccountServiceSetup.install();
        final QihooAccountManager next = new QihooAccountManager(app, new Listener(), app.getMainLooper(),
                LoginTest.FROM, LoginTest.SIGN_KEY, LoginTest.CRYPT_KEY);
        LoginTest.await(() -> next.getAccounts() != null);
        assertEquals("1001", next.getAccounts()[0].qid);
        next.release();
    }
}
