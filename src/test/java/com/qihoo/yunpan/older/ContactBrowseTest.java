/*
 * Tests the older contact picker. A ContentProvider is registered under the contacts authority and
 * answers from a fixed table of three people, two of whom have an e-mail address. setUp saves and
 * loads a session, then installs the provider, so the picker finds both an account and a phone
 * book when it is built. The test waits for the list to show the two reachable contacts, picks the
 * first row and confirms with OK. It then checks the result code and the address left in the app's
 * userConstants.
 */
package com.qihoo.yunpan.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.ContactBrowseActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.transfer.OldTransferSupport;
import com.qihoo.yunpan.util.AccountLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;

/** Mail recipients picked from the phone book's contacts that have an e-mail address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactBrowseTest {

    /**
     * The phone book as the picker reads it (Robolectric has none): contacts by id and name, and
     * their e-mail rows, asked for one contact at a time ("contact_id = N").
     */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each row is id, display name and address. A null address means the person gets no e-mail
         * row and so is not offered by the picker.
         */
        static final String[][] PEOPLE = { {"1", "Zoe Qin", "zoe@example.com"}, {"2", "Ann Lee", "ann@example.com"},
                {"3", "Bo Wu", null} };

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any path starting with /contacts gets every person's id and name, whatever the
            // projection, selection or sort order. Any other path is answered as an e-mail data
            // query.
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name"});
                for (String[] p : PEOPLE) {
                    c.addRow(new Object[] {p[0], p[1]});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {"contact_id", "data1"});
            for (String[] p : PEOPLE) {
                // The selection is compared with its spaces removed, so "contact_id = 2" matches
                // "contact_id=2". Selection args and the projection are ignored.
                if (p[2] != null && selection.replace(" ", "").equals("contact_id=" + p[0])) {
                    c.addRow(new Object[] {p[0], p[2]});
                }
            }
            return c;
        }

        /**
         * The picker only reads, so the write methods change nothing and report nothing done.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        OldTransferSupport.saveSession("ivy@example.com");
        AccountLoader.loadAccountInfo();
        // Under ContactsContract.AUTHORITY, content queries to the contacts tables resolve to
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void pickedContactIsHandedBackForTheMail() throws Exception {
        // Opened by the mail screen's contact button (SendMailClickListener, request 703).
        final ContactBrowseActivity picker = Robolectric.buildActivity(ContactBrowseActivity.class).setup().get();
        // Nobody has been mailed yet, so the picker turns to the phone's contacts with an address.
        final ListView list = (ListView) picker.findViewById(R.id.contact_all_infos);
        OldTransferSupport.waitFor("the phone's contacts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two rows, because the person without an address is left out.
                return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2;
            }
        });
        // The empty hint gives way to the list.
        assertFalse(picker.findViewById(R.id.empty_text).isShown());
        // The final assertion shows that row 0 holds the second PEOPLE entry, not the first, so
        // the picker does not keep the provider's order.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Picking the row enables OK.
        assertTrue(picker.findViewById(R.id.btnOK).isEnabled());
        picker.findViewById(R.id.btnOK).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The mail screen takes its new recipients from here.
        assertEquals("[ann@example.com]", ((YunpanApp) RuntimeEnvironment.getApplication()).userConstants.keySet().toString());
    }
}
