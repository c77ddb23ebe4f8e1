/*
 * Saves two accounts through one QihooAccountManager, then opens SelectAccountActivity with the
 * same client identity and picks one of them. The manager must have connected, with getAccounts
 * non-null, before addAccount is called. The list is awaited until its adapter holds both entries.
 * The test does not rely on their order and finds the wanted row by qid. It checks that the
 * confirm button is enabled only after a pick, and that the picked account comes back in the
 * result intent.
 */
package com.qihoo360.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.accounts.core.a.SelectAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Pick one of the accounts the account service keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectAccountTest {
    @Test
    public void picksOneOfTheSavedAccounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountServiceSetup.install();
        final QihooAccountManager saver = new QihooAccountManager(app, new AccountServiceTest.Listener(),
                app.getMainLooper(), LoginTest.FROM, LoginTest.SIGN_KEY, LoginTest.CRYPT_KEY);
        // Accounts are added only after the manager has connected, which is when getAccounts stops
        // being null.
        LoginTest.await(() -> saver.getAccounts() != null);
        saver.addAccount(new QihooAccount("carol@qq.com", "2001", "Q-c", "T-c", false, null));
        saver.addAccount(new QihooAccount("dave@qq.com", "2002", "Q-d", "T-d", false, null));

        Intent i = new Intent(app, SelectAccountActivity.class);
        // This screen takes the identity under the keys from, sign_key and crypt_key, not the
        // client_auth_ keys of the add-account intent.
        i.putExtra("from", LoginTest.FROM);
        i.putExtra("sign_key", LoginTest.SIGN_KEY);
        i.putExtra("crypt_key", LoginTest.CRYPT_KEY);
        final Activity a = Robolectric.buildActivity(SelectAccountActivity.class, i).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.qihoo_accounts_account_list);
        // The list fills apart from setup, so the test waits until the adapter exists and counts
        // exactly two.
        LoginTest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        TextView confirm = (TextView) a.findViewById(R.id.qihoo_accounts_confirm_button);
        // Nothing is picked yet, so confirm starts disabled.
        assertFalse(confirm.isEnabled());

        // Lays out the list's rows so that getChildAt returns real views.
        shadowOf(list).populateItems();
        // The row is found by qid whatever the order: if item 0 has qid 2002 it is position 0,
        // otherwise 1.
        int dave = ((QihooAccount) list.getAdapter().getItem(0)).qid.equals("2002") ? 0 : 1;
        View row = list.getChildAt(dave);
        // The index serves as both position and id of the click.
        list.performItemClick(row, dave, dave);
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        assertTrue(a.isFinishing());
        // The expected code 1 is the value of Activity.RESULT_FIRST_USER, not RESULT_OK (-1).
        assertEquals(1, shadowOf(a).getResultCode());
        QihooAccount picked = shadowOf(a).getResultIntent().getParcelableExtra("selected_account");
        assertEquals("dave@qq.com", picked.getAccountName());
        // Releases the manager once the result has been checked.
        saver.release();
    }
}
