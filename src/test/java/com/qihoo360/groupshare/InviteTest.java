/*
 * Covers ways to invite a friend: an SMS to a contact picked from the phone's contacts, a
 * Bluetooth send of this app's own installed package, and a hotspot page that serves that package
 * over HTTP. Two more tests cover lifecycle: recreating the contact picker, and stopping the
 * hotspot while it is still being made. The Contacts provider registered under
 * com.android.contacts answers every query with the same one contact, so the picker always lists
 * exactly one entry. setUp fixes the download link that the invite SMS must end with. The hotspot
 * tests reach ApManager through getInstance and use Nearby helpers to wait and to set up a peer on
 * this machine.
 */
package com.qihoo360.groupshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.sharenearby.ContactSelectActivity;
import com.qihoo360.groupshare.sharenearby.InviteFriendActivity;
import com.qihoo360.groupshare.sharenearby.InviteFriendByBTActivity;
import com.qihoo360.groupshare.sharenearby.InviteFriendByWifiAp;
import com.qihoo360.groupshare.utils.Analytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Inviting a friend to the app: by SMS to a contact, by Bluetooth, and from this phone's own hotspot page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteTest {
    private Application app;

    /** The phone's contacts: one with a number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {"Bob", "13800000001"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // No type is reported, and the write methods below change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The invite SMS is checked to end with exactly this link.
        Analytics.setAppUrl("http://127.0.0.1/download");
    }

    @Test
    public void invitesAContactBySmsAndOffersAQrCodeAndBluetooth() throws Exception {
        // Registered under the contacts authority, so contact queries made by the screens reach
        // this provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        ImageView qr = (ImageView) invite.findViewById(R.id.qihoo_fc_invite_qrcode_image);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // The QR code bitmap must already exist once setup is done.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());

        invite.findViewById(R.id.qihoo_fc_invite_sms).performClick();
        // The SMS option opens the contact picker, built next from the intent it started.
        Intent pick = shadowOf(invite).getNextStartedActivity();
        assertEquals(ContactSelectActivity.class.getName(), pick.getComponent().getClassName());
        ContactSelectActivity contacts = Robolectric.buildActivity(ContactSelectActivity.class, pick).setup().get();
        // The contact list fills apart from setup, so the test waits for its single row.
        Nearby.await(() -> ((ListView) contacts.findViewById(R.id.qihoo_fc_contact_list)).getCount() == 1);
        ListView list = (ListView) contacts.findViewById(R.id.qihoo_fc_contact_list);
        list.getAdapter().getView(0, null, list).performClick();
        // Clicking the row selects it, and the title then shows the count of picked contacts.
        assertEquals("Pick contacts (1)", ((TextView) contacts.findViewById(R.id.qihoo_fc_guide_title)).getText().toString());
        contacts.findViewById(R.id.qihoo_fc_invite_friend).performClick();

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // If no SMS was sent, the latest toast text becomes the failure message.
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), sms);
        assertEquals("13800000001", sms.getDestinationAddress());
        assertTrue(sms.getText(), sms.getText().endsWith("http://127.0.0.1/download"));
        // Sending the invite finishes the contact picker.
        assertTrue(contacts.isFinishing());

        invite.findViewById(R.id.qihoo_fc_invite_bluetooch).performClick();
        Intent bt = shadowOf(invite).getNextStartedActivity();
        // The app's own installed package, which the Bluetooth send must attach.
        File apk = new File(app.getApplicationInfo().sourceDir);
        InviteFriendByBTActivity byBt = Robolectric.buildActivity(InviteFriendByBTActivity.class, bt).setup().get();
        byBt.findViewById(R.id.qihoo_fc_send_by_bt).performClick();
        Intent send = shadowOf(byBt).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send goes straight to the Bluetooth package rather than through a chooser.
        assertEquals("com.android.bluetooth", send.getComponent().getPackageName());
        assertEquals(Uri.fromFile(apk), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void turningThePhoneKeepsOneContactList() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        ActivityController<ContactSelectActivity> controller = Robolectric.buildActivity(ContactSelectActivity.class).setup();
        // recreate() destroys and rebuilds the activity, as a screen rotation does.
        controller.recreate();
        ContactSelectActivity contacts = controller.get();
        Nearby.await(() -> ((ListView) contacts.findViewById(R.id.qihoo_fc_contact_list)).getCount() == 1);
        ViewGroup container = (ViewGroup) contacts.findViewById(R.id.qihoo_fc_fragment_container);
        // A single child in the container means the contact fragment was not added a second time
        // after recreation.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void hotspotPageServesThisAppsOwnPackage() throws Exception {
        File apk = new File(app.getApplicationInfo().sourceDir);
        // Called before the page is built.
        Nearby.usePeerOnThisMachine();

        ActivityController<InviteFriendByWifiAp> controller = Robolectric.buildActivity(InviteFriendByWifiAp.class).setup();
        InviteFriendByWifiAp page = controller.get();
        final TextView address = (TextView) page.findViewById(R.id.qihoo_fc_text2);
        Nearby.await(() -> address.getText().toString().contains("127.0.0.1:"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.qihoo_fc_step_1).getVisibility());
        assertNotNull(((ImageView) page.findViewById(R.id.qihoo_fc_baoheBarCodeImageView)).getDrawable());

        Matcher m = Pattern.compile("127\\.0\\.0\\.1:\\d+").matcher(address.getText());
        assertTrue(m.find());
        InputStream in = new URL("http://" + m.group()).openStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        in.close();
        // The page must serve the installed package byte for byte.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), body.toByteArray());
        // Runs the rest of the lifecycle, so the page's teardown happens inside this test.
        controller.pause().stop().destroy();
    }

    @Test
    public void hotspotPageStoppedWhileBeingMadeGoesDown() throws Exception {
        ApManager manager = ApManager.getInstance(app);
        // The stop follows the start at once, while the hotspot is still being made.
        manager.startAp("360FC1234", new File(app.getApplicationInfo().sourceDir));
        manager.stopAp(false);
        // The wait ends once the state leaves CREATING; it must then be IDLE, with the hotspot
        // off.
        Nearby.await(() -> manager.getState() != ApManager.STATE_CREATING);
        assertEquals(ApManager.STATE_IDLE, manager.getState());
        assertFalse(manager.isApEnabled());
    }
}
