/*
 * Runs under HostApplication, so SettingsTestSupport.logIn reuses the server and core that
 * application set up and only signs an account in. Each test drives SettingActivity, then checks
 * what the screen shows and what the core stores afterwards. The update test polls until the alert
 * dialog raised by the check is showing. It then presses the dialog's positive button and reads
 * the intent this starts.
 */
package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.helper.dialog.SdcardSelectDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The settings' other rows: the storage that downloads go to, and a check for a newer version of
 * the app on the update server, whose "update now" opens the new package's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SettingChoicesTest {
    /**
     * Replaced before each test with the shared server, the signed-in account and the application.
     */
    private SettingsTestSupport s;

    @Before
    public void logIn() throws Exception {
        s = SettingsTestSupport.logIn();
    }

    @Test
    public void downloadsMoveToTheChosenStorage() throws Exception {
        // A card chosen earlier that the phone no longer has.
        CoreManager.getInstance().getAppState().dataCache.setFileSaveSd("/storage/removed-card");
        // Robolectric's external storage directory is the storage the dialog is expected to offer;
        // mkdirs makes sure it exists.
        File shared = Environment.getExternalStorageDirectory();
        shared.mkdirs();

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.sdselect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SdcardSelectDialog);
        ListView cards = (ListView) dialog.findViewById(R.id.list);
        // The removed card is not offered, so the list holds only the one existing storage.
        assertEquals(1, cards.getAdapter().getCount());
        // Confirming with that single entry moves downloads to it.
        dialog.findViewById(R.id.pathok).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(s.app.getString(R.string.select_sdcard_changed), ShadowToast.getTextOfLatestToast());
        // The saved choice becomes the shared storage's path in place of the missing card.
        assertEquals(shared.getAbsolutePath(), CoreManager.getInstance().getAppState().dataCache.getFileSaveSd());
        // The cache folder follows the choice: the storage's yunpan folder, then a subfolder named
        // after the account.
        assertEquals(new File(new File(shared, "yunpan"), s.account), CoreManager.getInstance().getAppState().cacheDir);
    }

    @Test
    public void checkForUpdateOffersTheNewerVersion() throws Exception {
        // Publishes a release numbered 2 with version name 4.1 and the note "Faster uploads"; the
        // download address checked at the end ends in 2.apk.
        s.server.publishRelease(2, "4.1", 1, "Faster uploads", new byte[] {1, 2, 3});
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.btnVersion).performClick();

        // The version check answers on another thread, so the main looper is run until an alert
        // dialog exists and is showing.
        waitFor("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s.app.getString(R.string.update_msg_normal_update_title, "4.1"),
                shadowOf(offer).getTitle().toString());
        assertEquals("Faster uploads", shadowOf(offer).getMessage().toString());
        // Exactly one update check reached the server.
        assertEquals(1, s.server.updateChecks());

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click is handled through the main looper; idling it lets the view intent
        // start before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The intent opens the package on the same server host, with a file name taken from the
        // release number.
        assertEquals("http://" + s.server.host() + "/release/2.apk", download.getDataString());
    }
}
