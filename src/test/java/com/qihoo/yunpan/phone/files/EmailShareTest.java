/*
 * Drives the e-mail share flow through the real screens under Robolectric and checks the mail the
 * server records. Each mail test logs in with FileTab.open. mailScreen goes from a held row
 * through the share dialog to a set-up SendEmailActivity. sentMail then waits until the server's
 * mail list grows past a count taken just before "send". The contact test builds the contact
 * picker from the intent the mail screen started and passes its result back by hand, because
 * Robolectric only records started activities. The last test opens the picker over a phone book
 * with no addresses.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.activity.ContactsEmailActivity;
import com.qihoo.yunpan.phone.activity.SendEmailActivity;
import com.qihoo.yunpan.phone.contacts.PhoneContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Hold a file, "share", "e-mail", an address typed or a contact picked from the phone book, and
 * "send": the server sends the share link to that address. A phone book without e-mail addresses
 * offers none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class EmailShareTest {

    @Test
    public void linkGoesToTheTypedAddress() throws Exception {
        final FileTab tab = FileTab.open("/trip.txt", "the trip");
        // mailScreen returns the activity already set up, so the text set here is in the field
        // when send is pressed.
        SendEmailActivity screen = mailScreen(tab, "trip.txt");
        ((EditText) screen.findViewById(R.id.qaet_autoComplete)).setText("friend@example.com");
        // The count taken before the click lets sentMail pick out this test's mail even if the
        // server already holds others. For example, 0 mails before means the new one is at index
        // 0.
        int before = tab.server.mails().size();
        screen.findViewById(R.id.btnSend).performClick();

        Map<String, Object> sent = sentMail(tab, before);
        // Both checks use contains, so other recipients or text around the link still pass. The
        // link only has to carry the server's host and the share path prefix.
        assertTrue(String.valueOf(sent.get("to")), String.valueOf(sent.get("to")).contains("friend@example.com"));
        assertTrue(String.valueOf(sent.get("message")), String.valueOf(sent.get("message")).contains("http://" + tab.server.host() + "/s/"));
    }

    @Test
    public void linkGoesToTheContactPickedFromThePhoneBook() throws Exception {
        // Two contacts with addresses let the test show that only the picked one is mailed.
        PhoneContacts contacts = PhoneContacts.install();
        contacts.addEmail("Ann", "ann@example.com");
        contacts.addEmail("Bob", "bob@example.com");
        final FileTab tab = FileTab.open("/trip.txt", "the trip");
        SendEmailActivity mail = mailScreen(tab, "trip.txt");

        // The contact button starts the picker as a new activity. Its intent builds the picker
        // below and is reused as the request in receiveResult.
        mail.findViewById(R.id.btnContact).performClick();
        Intent pick = shadowOf(mail).getNextStartedActivity();
        assertEquals(ContactsEmailActivity.class.getName(), pick.getComponent().getClassName());
        ContactsEmailActivity picker = Robolectric.buildActivity(ContactsEmailActivity.class, pick).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.listView);
        // The list is filled after setup, so this polls until it is visible and holds both
        // contacts.
        waitFor("the contacts with an e-mail address", new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2;
            }
        });
        Button ok = (Button) picker.findViewById(R.id.btnOK);
        // OK stays disabled while no contact is chosen.
        assertFalse(ok.isEnabled());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null recycled view builds a fresh row for each position, so rows off
            // screen can still be read.
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.contact_email);
            // each row shows the contact's name and address
            if (text.getText().toString().equals("Bob  bob@example.com")) {
                list.performItemClick(row, i, i);
            }
        }
        assertTrue(ok.isEnabled());
        // The OK label carries the number of chosen contacts, here 1.
        assertEquals(picker.getString(R.string.contact_select_ok, 1), ok.getText().toString());
        ok.performClick();
        assertTrue(picker.isFinishing());
        // The picker was built apart from the mail screen, so its result code and intent reach the
        // mail screen only through this call.
        shadowOf(mail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        int before = tab.server.mails().size();
        mail.findViewById(R.id.btnSend).performClick();
        Map<String, Object> sent = sentMail(tab, before);
        assertTrue(String.valueOf(sent.get("to")), String.valueOf(sent.get("to")).contains("bob@example.com"));
        // Ann's absence shows that only the clicked row is used.
        assertFalse(String.valueOf(sent.get("to")), String.valueOf(sent.get("to")).contains("ann@example.com"));
    }

    @Test
    public void phoneBookWithoutAddressesSaysSo() throws Exception {
        // The only contact has a phone number and no e-mail address.
        PhoneContacts.install().add("Carl", "5550100");
        FileTab.open();
        // The picker is built without an intent, straight over the phone book.
        final ContactsEmailActivity picker = Robolectric.buildActivity(ContactsEmailActivity.class).setup().get();
        waitFor("the empty phone book", new Callable<Boolean>() {
            public Boolean call() {
                return picker.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE;
            }
        });
        // An empty phone book shows the contact_phone_null text, hides the list and leaves OK
        // disabled.
        assertEquals(picker.getString(R.string.contact_phone_null),
                ((TextView) picker.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.GONE, picker.findViewById(R.id.listView).getVisibility());
        assertFalse(picker.findViewById(R.id.btnOK).isEnabled());
    }

    /** Holds the file name, presses "share" and "e-mail", and opens the e-mail screen that starts. */
    private static SendEmailActivity mailScreen(final FileTab tab, String name) throws Exception {
        tab.waitForRow(name);
        tab.hold(name);
        // shown idles the main looper for a second before searching, so the selection bar has time
        // to show the share button.
        FileTab.shown(tab.root(), R.id.btnShare).performClick();
        // The share button opens a dialog; its e-mail button is found on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSendMail).performClick();
        waitFor("the e-mail screen", new Callable<Boolean>() {
            public Boolean call() {
                // The mail screen is started through the application, so its shadow is polled.
                // peek leaves the intent queued for getNextStartedActivity below.
                return shadowOf(tab.app).peekNextStartedActivity() != null;
            }
        });
        Intent mail = shadowOf(tab.app).getNextStartedActivity();
        assertEquals(SendEmailActivity.class.getName(), mail.getComponent().getClassName());
        return Robolectric.buildActivity(SendEmailActivity.class, mail).setup().get();
    }

    /** The mail the server sent after the first before ones, once it has. */
    private static Map<String, Object> sentMail(final FileTab tab, final int before) throws Exception {
        waitFor("the mail on the server", new Callable<Boolean>() {
            public Boolean call() {
                return tab.server.mails().size() > before;
            }
        });
        // Mails are kept in arrival order, so index before is the first one sent after the count;
        // later arrivals are ignored.
        return tab.server.mails().get(before);
    }
}
