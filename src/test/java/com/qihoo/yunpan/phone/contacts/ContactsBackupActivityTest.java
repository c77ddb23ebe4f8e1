/*
 * Runs the contacts backup screen end to end against the stub server, each test with a fresh
 * in-memory provider from PhoneContacts. The first test drives the screen with performClick and
 * builds the dialog's first row by hand. It checks the toast's count, the single stored backup,
 * and the names and numbers after a restore. The second test uses real taps, which need the
 * spacing described in its comments. It checks that a number's "other" type survives the round
 * trip.
 */
package com.qihoo.yunpan.phone.contacts;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.favorite.CloudTestSupport;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.activity.ContactsBackupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Contacts backup: the phone's contacts go to the cloud as vCards; after they are lost, restoring
 * the phone's backup brings them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ContactsBackupActivityTest {

    @Test
    public void backedUpContactsComeBack() throws Exception {
        final StubServer server = HostApplication.server;
        final String account = CloudTestSupport.logIn(server);
        final PhoneContacts contacts = PhoneContacts.install();
        contacts.add("Alice Liu", "13800000001");
        contacts.add("Bob Wang", "13800000002");
        ContactsBackupActivity screen = Robolectric.buildActivity(ContactsBackupActivity.class).setup().get();

        // performClick skips the touch path. The backup reports through a toast, so the wait below
        // treats any toast as done.
        screen.findViewById(R.id.backupLayout).performClick();
        waitFor("the backup", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The format argument 2 is the number of contacts sent.
        assertEquals(screen.getString(R.string.contacts_backup_success, 2), ShadowToast.getTextOfLatestToast());
        // Both contacts go into one stored backup, not one per contact.
        assertEquals(1, server.contactBackups(account).size());
        assertTrue(new String(server.contactBackups(account).get(0), "UTF-8").contains("FN:Bob Wang"));

        // Empties the provider, so the restore has to bring back both contacts.
        contacts.clear();
        screen.findViewById(R.id.recoverLayout).performClick();
        // The recover button first fetches the phones that hold backups and shows them in a dialog
        // with a list view; the wait needs that list to exist.
        waitFor("the phones with backups", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.listView) != null;
            }
        });
        ListView phones = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // getView builds row 0 from the adapter, because the dialog's list may have no laid-out
        // children. performItemClick with position 0 and id 0 then picks the first phone.
        phones.performItemClick(phones.getAdapter().getView(0, null, phones), 0, 0);
        waitFor("the restore", new Callable<Boolean>() {
            public Boolean call() {
                return contacts.list().size() == 2;
            }
        });
        // list() returns "name phone" in id order, so this expected order means the restore
        // inserted the contacts in their original order.
        assertEquals(Arrays.asList("Alice Liu 13800000001", "Bob Wang 13800000002"), contacts.list());
    }

    @Test
    public void restoredNumberKeepsItsOtherType() throws Exception {
        CloudTestSupport.logIn(HostApplication.server);
        final PhoneContacts contacts = PhoneContacts.install();
        contacts.add("Carol Zhao", "13800000003");
        ContentValues other = new ContentValues();
        other.put(Phone.TYPE, Phone.TYPE_OTHER);
        // The update goes through the provider's data table, because the path of Data.CONTENT_URI
        // starts with "/data". Selecting by number changes only the phone row's type, not the name
        // row.
        contacts.update(Data.CONTENT_URI, other, Phone.NUMBER + " = ?", new String[] { "13800000003" });
        ContactsBackupActivity screen = Robolectric.buildActivity(ContactsBackupActivity.class).setup().get();

        // Finger.tap sends a real touch, unlike performClick in the other test, so the screen's
        // touch filtering applies.
        Finger.tap(screen.findViewById(R.id.backupLayout));
        waitFor("the backup", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        contacts.clear();
        // the screen drops a touch that comes within 200 ms of the one before
        Thread.sleep(300);
        Finger.tap(screen.findViewById(R.id.recoverLayout));
        waitFor("the phones with backups", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.listView) != null;
            }
        });
        // getChildAt(0) needs the dialog's list laid out; the wait above ensured the dialog is
        // showing.
        Finger.tap(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list's click follows the press
        waitFor("the restore", new Callable<Boolean>() {
            public Boolean call() {
                // Only one contact existed, so a count of 1 means it is back.
                return contacts.list().size() == 1;
            }
        });
        Cursor c = contacts.query(Data.CONTENT_URI, new String[] { Phone.TYPE }, Phone.NUMBER + " = ?",
                new String[] { "13800000003" }, null);
        assertTrue(c.moveToFirst());
        // Reading back TYPE_OTHER shows the type was carried in the backup and written on restore.
        assertEquals(Phone.TYPE_OTHER, c.getInt(0));
        c.close();
    }
}
