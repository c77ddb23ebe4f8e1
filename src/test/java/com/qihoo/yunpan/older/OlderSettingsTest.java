/*
 * Tests the settings screen and the screens its rows open, with Robolectric and a saved session
 * for one account. setUp saves the session and then loads the account info, and every test relies
 * on that order. open clicks a row, checks which activity the click asked for, and builds that
 * activity from the same intent so the test can use it. servers gathers the test servers the app
 * could be talking to, so publishing a release or checking feedback covers each of them. Tests
 * that change static state reset it first (the updater and helper flags) or restore it in a
 * finally block (the AppConfig paths).
 */
package com.qihoo.yunpan.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qihoo.yunpan.MainActivity;
import com.qihoo.appupdate.AppUpdater;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SettingActivity;
import com.qihoo.yunpan.SettingActivity$AgreementActivity;
import com.qihoo.yunpan.SettingActivity$FeedBackActivity;
import com.qihoo.yunpan.SettingActivity$NewFunctionActivity;
import com.qihoo.yunpan.SettingActivity$SetUploadPhotoQualityActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.group.GroupListActivity;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.transfer.OldTransferSupport;
import com.qihoo.yunpan.update.UpdateHelper;
import com.qihoo.yunpan.util.AccountLoader;
import com.qihoo.yunpan.util.UserExperience;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The older settings screen's rows and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderSettingsTest {
    /**
     * The account whose session setUp saves; the feedback test also enters it as the contact
     * address.
     */
    private static final String ACCOUNT = "gil@example.com";

    @Before
    public void setUp() throws Exception {
        // The session has to be saved before loadAccountInfo, which reads the account from it.
        OldTransferSupport.saveSession(ACCOUNT);
        AccountLoader.loadAccountInfo();
    }

    /** The stand-in servers of this test run (the app's hosts were read while one or the other ran). */
    private static List<StubServer> servers() {
        // Both fields can point to the same server or be null, so contains drops duplicates and
        // the null check drops absent ones.
        List<StubServer> all = new ArrayList<StubServer>();
        for (StubServer s : new StubServer[] {HostApplication.server, OldTransferSupport.server}) {
            if (s != null && !all.contains(s)) {
                all.add(s);
            }
        }
        return all;
    }

    private static <T extends Activity> T open(SettingActivity settings, int row, Class<T> screen) {
        // Robolectric does not launch the started activity; it only records the intent, and the
        // next line reads it back.
        settings.findViewById(row).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the recorded intent, as
        // the system would.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static boolean checked(ListView list, int position) {
        // With a null convertView the adapter builds a fresh row for the position, and the test
        // compares the resource its icon background was made from against the checked-box
        // drawable.
        View row = list.getAdapter().getView(position, null, list);
        return shadowOf(row.findViewById(R.id.iv_icon).getBackground()).getCreatedFromResId() == R.drawable.checkbox_on;
    }

    @Test
    public void photoQualityChosenIsTheOneUploadsUse() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingActivity$SetUploadPhotoQualityActivity quality = open(settings, R.id.upload_sizeLayout,
                SettingActivity$SetUploadPhotoQualityActivity.class);
        ListView list = (ListView) quality.findViewById(R.id.main_layout);
        // Position 0 is checked before anything is chosen.
        assertTrue(checked(list, 0));

        // The view, position and id passed are those of the third row, so position 2 and id 2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertTrue(checked(list, 2));
        // The choice is saved as 2 under config_upload_quality; the 0 passed in is returned only
        // if nothing was saved.
        assertEquals(2, ((YunpanApp) RuntimeEnvironment.getApplication()).getPreferences()
                .getInt("config_upload_quality", 0));
        // The uploads queued from now on are made 1280 pixels wide.
        assertEquals(2, AppConfig.uploadCounter);
    }

    @Test
    public void updateCheckOffersTheNewVersion() throws Exception {
        // The release is published on each server, so the check finds it on whichever host the app
        // reads.
        for (StubServer s : servers()) {
            s.publishRelease(2, "4.1", 1, "Faster uploads", new byte[] {1, 2, 3});
        }
        // The updater and the helper's flags live as long as the process.
        ReflectionHelpers.setStaticField(AppUpdater.class, "instance", null);
        // Clearing checking and the download state lets this test start a check even if an earlier
        // test left one flagged.
        ReflectionHelpers.setStaticField(UpdateHelper.class, "checking", false);
        UpdateHelper.resetDownloading();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The update row starts the check, and the offer dialog appears once the server has
        // answered.
        settings.findViewById(R.id.membercenter_item_update).performClick();
        OldTransferSupport.waitFor("the offer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The latest dialog may still be null, or a dialog without a message view, until
                // the offer arrives, so each is checked before its text.
                return d != null && d.isShowing() && d.findViewById(R.id.message) != null
                        && ((TextView) d.findViewById(R.id.message)).getText().toString().contains("4.1");
            }
        });
    }

    @Test
    public void agreementOnFirstRunIsKeptAndOpensTheMainScreen() throws Exception {
        // Participation is set to false first, so the final assert proves that accepting the
        // agreement turned it on.
        new UserExperience(RuntimeEnvironment.getApplication()).setParticipation(false);
        // The "first" extra puts the agreement screen in first-run mode.
        Intent first = new Intent(RuntimeEnvironment.getApplication(), SettingActivity$AgreementActivity.class)
                .putExtra("first", true);
        SettingActivity$AgreementActivity agreement = Robolectric.buildActivity(SettingActivity$AgreementActivity.class,
                first).setup().get();
        // In first-run mode the middle button is hidden.
        assertEquals(View.GONE, agreement.findViewById(R.id.middle_button).getVisibility());
        ((CheckBox) agreement.findViewById(R.id.agree_check)).setChecked(true);
        // With the box checked, the right button accepts, opens the main screen and closes the
        // agreement.
        agreement.findViewById(R.id.right_button).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
        assertTrue(agreement.isFinishing());
        assertTrue(new UserExperience(RuntimeEnvironment.getApplication()).isParticipation());
    }

    @Test
    public void newFunctionPageLeadsToTheGroups() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The guide row opens the new-function page.
        SettingActivity$NewFunctionActivity page = open(settings, R.id.user_guideLayout, SettingActivity$NewFunctionActivity.class);
        // Its button leads to the groups list and closes the page.
        page.findViewById(R.id.button_layout).performClick();
        assertEquals(GroupListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Declared final so the polling callable below can read it.
        final SettingActivity$FeedBackActivity form = open(settings, R.id.feedbackLayout, SettingActivity$FeedBackActivity.class);
        ((EditText) form.findViewById(R.id.feed_content)).setText("The upload list forgets my folder");
        ((EditText) form.findViewById(R.id.contact)).setText("gil@example.com");
        // The right button sends the form.
        form.findViewById(R.id.right_button).performClick();

        OldTransferSupport.waitFor("the feedback to be sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The form closes once sending is done, which is the sign the request has reached
                // the server.
                return form.isFinishing();
            }
        });
        // Ored over every entry on every server, so a match on either server passes.
        boolean received = false;
        for (StubServer s : servers()) {
            for (Map<String, Object> entry : s.feedback()) {
                // Each entry's values are turned into one string and searched for the text typed
                // in the form.
                received |= entry.values().toString().contains("The upload list forgets my folder");
            }
        }
        assertTrue("feedback on the server", received);
    }

    @Test
    public void downloadFolderMovesToTheOtherCard() throws Exception {
        // A phone with two memory cards side by side.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The parent of the external storage directory holds both card folders.
        File cards = Environment.getExternalStorageDirectory().getParentFile();
        File first = new File(cards, "sdcard0");
        File second = new File(cards, "extsdcard");
        new File(first, "DCIM").mkdirs();
        new File(second, "Music").mkdirs();
        // The second card reports 1,000,000 blocks with 900,000 free and available, enough room
        // for the move.
        ShadowStatFs.registerStats(second, 1000000, 900000, 900000);
        // The three paths are static and shared by every test in the process, so they are saved
        // here and put back in finally.
        String[] kept = {AppConfig.sdCardRoot, AppConfig.storagePath, AppConfig.DOWNLOAD_ROOT_DIR};
        try {
            // Both the card root and the storage path point at the first card, with the trailing
            // slash the app's paths end in.
            AppConfig.sdCardRoot = AppConfig.storagePath = first.getPath() + "/";
            AppConfig.DOWNLOAD_ROOT_DIR = AppConfig.sdCardRoot + "CloudDrive/";
            // Downloads are kept in a folder named after the account id under the download root.
            File downloaded = new File(AppConfig.DOWNLOAD_ROOT_DIR + AppConfig.getQid() + "/notes.txt");
            downloaded.getParentFile().mkdirs();
            Files.write(downloaded.toPath(), "notes".getBytes("UTF-8"));

            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.downloadLayout).performClick();
            Dialog choice = ShadowDialog.getLatestDialog();
            // The card in use is the one checked; the other is chosen.
            RadioButton one = (RadioButton) choice.findViewById(R.id.radioButton1);
            RadioButton two = (RadioButton) choice.findViewById(R.id.radioButton2);
            // Exactly one of the two card buttons is checked, the card in use.
            assertTrue(one.isChecked() != two.isChecked());
            // Whichever button is not checked names the other card, which is chosen and confirmed.
            int chosen = one.isChecked() ? R.id.radioButton2 : R.id.radioButton1;
            choice.findViewById(chosen).performClick();
            choice.findViewById(R.id.ok_button).performClick();

            // The expected new root is the second card's CloudDrive folder.
            final String moved = second.getPath() + "/CloudDrive/";
            OldTransferSupport.waitFor("the download folder to move", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The move runs in the background, so this polls until the download root
                    // changes.
                    return moved.equals(AppConfig.DOWNLOAD_ROOT_DIR);
                }
            });
            // The file has to arrive with its content unchanged, under the same account-id folder
            // on the new card.
            assertEquals("notes", new String(Files.readAllBytes(new File(moved + AppConfig.getQid() + "/notes.txt").toPath()), "UTF-8"));
            // The old copy is gone, so it was moved rather than copied.
            assertFalse(downloaded.exists());
            // The storage path follows the move to the second card.
            assertTrue(moved.startsWith(AppConfig.storagePath));
        } finally {
            AppConfig.sdCardRoot = kept[0];
            AppConfig.storagePath = kept[1];
            AppConfig.DOWNLOAD_ROOT_DIR = kept[2];
        }
    }

    @Test
    public void downloadsStayWhenTheOtherCardCannotTakeThem() throws Exception {
        // Here the external state is left as it is and the card folders are only used as paths.
        File cards = Environment.getExternalStorageDirectory().getParentFile();
        String kept = AppConfig.DOWNLOAD_ROOT_DIR;
        try {
            // The download root points to the first card for this test and is restored in finally.
            AppConfig.DOWNLOAD_ROOT_DIR = new File(cards, "sdcard0").getPath() + "/CloudDrive/";
            File downloaded = new File(AppConfig.DOWNLOAD_ROOT_DIR + "notes.txt");
            downloaded.getParentFile().mkdirs();
            Files.write(downloaded.toPath(), "notes".getBytes("UTF-8"));
            // Nothing can be written into the other card's folder: a file already holds its name.
            File blocked = new File(cards, "extsdcard/CloudDrive");
            blocked.getParentFile().mkdirs();
            // An empty file named CloudDrive sits where the target folder would go, so that folder
            // cannot be created.
            Files.write(blocked.toPath(), new byte[0]);

            // The change is asked for directly, without the settings dialog.
            YunpanApp.getApp().getStorageHelper().changeDownloadDir(blocked.getPath() + "/");
            // After the failed move the download is still in its old place with its content
            // intact.
            assertEquals("notes", new String(Files.readAllBytes(downloaded.toPath()), "UTF-8"));
        } finally {
            AppConfig.DOWNLOAD_ROOT_DIR = kept;
        }
    }
}
