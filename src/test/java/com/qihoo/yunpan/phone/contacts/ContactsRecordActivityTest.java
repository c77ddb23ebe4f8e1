/*
 * Creates one cloud contacts backup by calling the local media manager directly, without the
 * backup screen, and waits until the stub server stores it. It then opens the records screen and
 * deletes that record through the row's delete button and the confirmation dialog. The list, the
 * server and the empty-state view must all agree afterwards.
 */
package com.qihoo.yunpan.phone.contacts;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.favorite.CloudTestSupport;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.activity.ContactsRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Contacts backup records: the stored backup is listed, and deleting it removes it from the cloud
 * and from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ContactsRecordActivityTest {

    @Test
    public void deletedRecordLeavesTheCloud() throws Exception {
        final StubServer server = HostApplication.server;
        final String account = CloudTestSupport.logIn(server);
        PhoneContacts.install().add("Alice Liu", "13800000001");
        // The backup runs asynchronously, so the wait below polls the server until it holds
        // exactly one backup.
        CoreManager.getInstance().getLocalMediaManager().backupContacts(null);
        waitFor("the backup", new Callable<Boolean>() {
            public Boolean call() {
                return server.contactBackups(account).size() == 1;
            }
        });

        final ContactsRecordActivity screen = Robolectric.buildActivity(ContactsRecordActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        // Records load asynchronously; a count of 1 means the single backup is listed.
        waitFor("the records", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // getView builds row 0 from the adapter, so its delete button can be clicked without the
        // list being laid out.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.leftDelete).performClick();
        // Nothing is deleted until OK in the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        waitFor("the delete", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        assertEquals(0, server.contactBackups(account).size());
        // The empty-state text must show once the list holds no records.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_tv).getVisibility());
    }
}
