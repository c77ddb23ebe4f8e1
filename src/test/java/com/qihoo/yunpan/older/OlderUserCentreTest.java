/*
 * Exercises the older user-centre screens in Robolectric with a paused main looper, each test
 * signed in through a session that setUp saves and loads. Most steps click a view and then poll
 * with the local waitFor, which moves the main looper clock 100 ms before each check so posted and
 * delayed messages run. latestDialog builds on that to wait for a dialog that is showing. Results
 * are read back from OldTransferSupport.server, the GroupAccess and TrendAccess helpers,
 * AppLockManager, the application's sent broadcasts, or the screens' own views and finishing
 * state.
 */
package com.qihoo.yunpan.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListViewNew;
import com.qihoo.yunpan.ContactsBackupActivity;
import com.qihoo.yunpan.ContactsRecordActivity;
import com.qihoo.yunpan.GainRewardActivity;
import com.qihoo.yunpan.HistoryActivity;
import com.qihoo.yunpan.LockActivity;
import com.qihoo.yunpan.LockActivity$ScreenLockInputPassActivity;
import com.qihoo.yunpan.LockActivity$ScreenLockSetPassActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SendFileActivity;
import com.qihoo.yunpan.SendFileActivity$SelectFilesActivity;
import com.qihoo.yunpan.SettingActivity;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.contactbackup.ContactBackupService;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.contacts.PhoneContacts;
import com.qihoo.yunpan.transfer.OldTransferSupport;
import com.qihoo.yunpan.util.AccountLoader;
import com.qihoo.yunpan.util.AppLockManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.GroupAccess;
import stubserver.TrendAccess;

/**
 * The older user centre's screens: settings, app lock, contacts backup, send to a computer,
 * history and the daily reward, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderUserCentreTest {
    /**
     * The account saved and loaded before each test; tests that need another account save and load
     * their own over it.
     */
    private static final String ACCOUNT = "dora@example.com";

    @Before
    public void setUp() throws Exception {
        OldTransferSupport.saveSession(ACCOUNT);
        // Loading right after saving brings the saved account into AppConfig before any screen is
        // built.
        AccountLoader.loadAccountInfo();
    }

    /** As OldTransferSupport.waitFor, letting the main looper's clock run on faster (delayed messages). */
    private static void waitFor(String what, final Callable<Boolean> check) throws Exception {
        // The caller's check is wrapped rather than replaced: each poll first runs what falls due
        // within the next 100 ms of looper time, then asks the caller's condition.
        OldTransferSupport.waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return check.call();
            }
        });
    }

    private static Dialog latestDialog(final String what) throws Exception {
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dialog must both exist and be showing; one that exists but is not showing
                // does not end the wait.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Returns the dialog that ended the wait, so callers can click its buttons directly.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsClearLocalCache() throws Exception {
        File dataDir = new File(AppConfig.getDataDir());
        dataDir.mkdirs();
        // An empty file in the data directory; it only needs to exist, so that its removal shows
        // the clearing reached this directory.
        final File cached = new File(dataDir, "list.cache");
        new FileOutputStream(cached).close();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.membercenter_item_clear).performClick();
        // The clearing starts only after the confirmation dialog's OK button is clicked.
        latestDialog("the confirmation").findViewById(R.id.btnOK).performClick();

        // The broadcast comes once every cache is gone.
        waitFor("the cache cleared broadcast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every broadcast the application has sent so far and matches on the action
                // alone.
                for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if ("com.qihoo.yunpan.setting.CLEARED_LOCAL_CACHE".equals(i.getAction())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Checked only after the broadcast, so the file must already be gone when clearing reports
        // it is done.
        assertFalse(cached.exists());
    }

    @Test
    public void appLockTakesAPinTypedTwice() throws Exception {
        // Starts from an empty pass code; the switch click is then expected to open the set-PIN
        // screen.
        AppLockManager.setPassCode("");
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        lock.findViewById(R.id.lock_switch_button).performClick();
        Intent next = OldTransferSupport.nextStarted(lock);
        assertEquals(LockActivity$ScreenLockSetPassActivity.class.getName(), next.getComponent().getClassName());

        final Activity setPin = Robolectric.buildActivity(LockActivity$ScreenLockSetPassActivity.class, next).setup().get();
        // The same four keys, 2-5-8-0, are pressed in two rounds on the same screen, and the lock
        // state is checked only after both rounds.
        for (int round = 0; round < 2; round++) {
            for (int key : new int[] {R.id.pin_2, R.id.pin_5, R.id.pin_8, R.id.pin_0}) {
                setPin.findViewById(key).performClick();
            }
            waitFor("the PIN to be taken", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // A round ends when the first PIN box is enabled or the screen is finishing;
                    // the second condition lets the last round end once the screen closes.
                    return ((TextView) setPin.findViewById(R.id.pin_1_box)).isEnabled() || setPin.isFinishing();
                }
            });
        }

        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return setPin.isFinishing();
            }
        });
        assertTrue(AppLockManager.isLockEnabled());
        // Accepting 2580 and rejecting 1234 shows that the stored code is the one typed, not just
        // any code.
        assertTrue(AppLockManager.verifyPassCode("2580"));
        assertFalse(AppLockManager.verifyPassCode("1234"));
    }

    @Test
    public void wrongPinCountsDownTheTriesAndTheRightOneUnlocks() throws Exception {
        // Pass code 4321 is set directly, so the unlock screen has a known code to compare
        // against.
        AppLockManager.setPassCode("4321");
        final Activity unlock = Robolectric.buildActivity(LockActivity$ScreenLockInputPassActivity.class).setup().get();
        final TextView tip = (TextView) unlock.findViewById(R.id.text_intro);
        // Four presses of key 1 give 1111, which does not match 4321.
        for (int key : new int[] {R.id.pin_1, R.id.pin_1, R.id.pin_1, R.id.pin_1}) {
            unlock.findViewById(key).performClick();
        }
        waitFor("the wrong PIN to be told", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tip must read the error string formatted with 4.
                return unlock.getString(R.string.set_password_change_error1, 4).contentEquals(tip.getText());
            }
        });
        // A wrong code leaves the unlock screen open.
        assertFalse(unlock.isFinishing());

        // The right code, 4321, is then entered on the same screen, which must finish.
        for (int key : new int[] {R.id.pin_4, R.id.pin_3, R.id.pin_2, R.id.pin_1}) {
            unlock.findViewById(key).performClick();
        }
        waitFor("the lock to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unlock.isFinishing();
            }
        });
    }

    @Test
    public void afterUnlockTheSharingScreenResumesWithoutTheLock() throws Exception {
        AppLockManager.setPassCode("4321");
        // The lock flag is set straight on the field, next to the pass code, without going through
        // the lock screen.
        AppLockManager.lockEnabled.set(true);
        Activity sharing = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(sharing, "com.qihoo.yunpan.ThirdPartActivity");
        // The activity manager is given one running task whose top activity is the
        // ThirdPartActivity component, for updateForegroundState to read while the sharing screen
        // pauses.
        shadowOf((ActivityManager) sharing.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
        AppLockManager.updateForegroundState(sharing); // the sharing screen pauses

        final Activity unlock = Robolectric.buildActivity(LockActivity$ScreenLockInputPassActivity.class).setup().get();
        for (int key : new int[] {R.id.pin_4, R.id.pin_3, R.id.pin_2, R.id.pin_1}) {
            Finger.tap(unlock.findViewById(key));
        }
        waitFor("the lock to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unlock.isFinishing();
            }
        });
        AppLockManager.onActivityResume(sharing);
        // After the unlock, resuming the sharing screen must start no activity at all, so no
        // further lock screen is opened.
        assertNull(shadowOf(sharing).getNextStartedActivity());
    }

    @Test
    public void restoreWithoutBackupsSaysThereIsNone() throws Exception {
        // Switches to another account whose restore is expected to find no backups.
        OldTransferSupport.saveSession("fay@example.com");
        AccountLoader.loadAccountInfo();
        final ContactsBackupActivity screen = Robolectric.buildActivity(ContactsBackupActivity.class).setup().get();
        // The indicator click starts the restore; its answer arrives as a dialog that replaces the
        // waiting one.
        screen.findViewById(R.id.indicator).performClick();
        waitFor("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first dialog is the "please wait" one, with a message view as well.
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.message) != null
                        && !screen.getString(R.string.waitting_operation).equals(
                                ((TextView) d.findViewById(R.id.message)).getText().toString());
            }
        });
        // The message of the dialog that replaced the wait message must be the no-backup string.
        assertEquals(screen.getString(R.string.contacts_backup_no),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void contactsBackUpAndComeBack() throws Exception {
        // install gives a contact list that the screen reads and the test can fill, clear and
        // list.
        final PhoneContacts contacts = PhoneContacts.install();
        contacts.add("Ann Lee", "13900000001");
        contacts.add("Ben Ma", "13900000002");
        ContactsBackupActivity screen = Robolectric.buildActivity(ContactsBackupActivity.class).setup().get();

        // The top panel click starts a backup; the wait ends when the server holds exactly one
        // backup for ACCOUNT.
        screen.findViewById(R.id.top_panel).performClick();
        waitFor("the backup on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OldTransferSupport.server.contactBackups(ACCOUNT).size() == 1;
            }
        });
        // The backup bytes are decoded as UTF-8 and must contain one of the two names added above.
        assertTrue(new String(OldTransferSupport.server.contactBackups(ACCOUNT).get(0), "UTF-8").contains("Ben Ma"));

        // With the contacts cleared, the two expected after the restore can only come from the
        // backup.
        contacts.clear();
        screen.findViewById(R.id.indicator).performClick();
        waitFor("the phones with backups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The phone list dialog is told apart from the waiting dialog by the list view
                // with that id.
                return d != null && d.isShowing() && d.findViewById(R.id.id_7f0b00ad) != null;
            }
        });
        ListView phones = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_7f0b00ad);
        // The row view for position 0 is built from the adapter and clicked, which picks the first
        // phone offered.
        phones.performItemClick(phones.getAdapter().getView(0, null, phones), 0, 0);
        waitFor("the restore", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly two contacts, the number that was backed up.
                return contacts.list().size() == 2;
            }
        });
        // Each entry is the name, a space and the number, in the order the contacts were added.
        assertEquals(Arrays.asList("Ann Lee 13900000001", "Ben Ma 13900000002"), contacts.list());
    }

    @Test
    public void contactRecordIsDeletedByLongPress() throws Exception {
        final String account = "erin@example.com";
        OldTransferSupport.saveSession(account);
        AccountLoader.loadAccountInfo();
        PhoneContacts.install().add("Cai Wu", "13900000003");
        // Called directly with a null second argument; the assertion right after expects one
        // backup for the account on the server.
        ContactBackupService.queryBackupStatus(RuntimeEnvironment.getApplication(), null);
        assertEquals(1, OldTransferSupport.server.contactBackups(account).size());

        final ContactsRecordActivity records = Robolectric.buildActivity(ContactsRecordActivity.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.id_7f0b00ad);
        waitFor("the records", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list must be visible and hold exactly one row before that row is pressed.
                return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        // Calls the long-click listener directly with row 0 built from the adapter.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        latestDialog("the delete prompt").findViewById(R.id.btnOK).performClick();

        waitFor("the record to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the server and the list must be empty, so the delete reached the server and
                // the screen's list was emptied as well.
                return OldTransferSupport.server.contactBackups(account).isEmpty() && list.getAdapter().getCount() == 0;
            }
        });
    }

    @Test
    public void sendsAFileToTheLinkedComputer() throws Exception {
        // A drive file at /plan.txt for ACCOUNT, which the file picker must list.
        GroupAccess.addDriveFile(OldTransferSupport.server, ACCOUNT, "/plan.txt", "plan".getBytes("UTF-8"));
        // The intent carries a from extra and a QR-code extra whose JSON gives the server's host
        // as piurl and PC-7 as the code, which later keys the files sent to the computer.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), SendFileActivity.class)
                .putExtra("from", "com.qihoo360.scanner")
                .putExtra(AppConfig.EXTRA_QRCODE, "{\"piurl\":\"http://" + OldTransferSupport.server.host()
                        + "\",\"code\":\"PC-7\"}");
        final SendFileActivity send = Robolectric.buildActivity(SendFileActivity.class, scanned).setup().get();
        final Button connect = (Button) send.findViewById(R.id.btn_show_qrcode);
        waitFor("the link to the computer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The connect button showing the select-file text is the sign that the link to the
                // computer is up.
                return send.getString(R.string.sendfile_select_file).contentEquals(connect.getText());
            }
        });

        connect.performClick();
        // The picker is started for a result, so its intent is read from the started-for-result
        // record.
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(SendFileActivity$SelectFilesActivity.class.getName(), pick.getComponent().getClassName());
        final Activity picker = Robolectric.buildActivity(SendFileActivity$SelectFilesActivity.class, pick).setup().get();
        final ListView files = (ListView) picker.findViewById(R.id.files_list);
        waitFor("the cloud files", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return files.getAdapter() != null && files.getAdapter().getCount() > 0;
            }
        });
        // Stays -1 if no row's name is plan.txt; if several rows match, the last one wins.
        int plan = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if ("plan.txt".equals(((YunFile) files.getAdapter().getItem(i)).getFname())) {
                plan = i;
            }
        }
        // Clicks the plan.txt row and then the preview button, after which the picker must be
        // finishing with a result.
        files.performItemClick(files.getAdapter().getView(plan, null, files), plan, plan);
        picker.findViewById(R.id.btn_preview).performClick();
        assertTrue(picker.isFinishing());

        // The picker's result code and intent are handed back to the send screen by hand with
        // receiveResult, keyed to the same request intent.
        shadowOf(send).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("the file on the computer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> sent = OldTransferSupport.server.sentToComputer("PC-7");
                // A null list counts as nothing sent yet.
                return sent != null && sent.contains("/plan.txt");
            }
        });
    }

    @Test
    public void historyListsUploadsAndClears() throws Exception {
        // One upload of /notes.txt should give the history exactly one entry.
        TrendAccess.upload(OldTransferSupport.server, ACCOUNT, "/notes.txt", "n".getBytes("UTF-8"));
        final HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        final ListView list = ((PullToRefreshListViewNew) history.findViewById(R.id.lv_history)).getRefreshableView();
        waitFor("the upload in the history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows are counted net of the list's header and footer views, so only history
                // entries count, and the server's count must agree.
                return TrendAccess.count(OldTransferSupport.server, ACCOUNT) == 1
                        && list.getCount() - list.getHeaderViewsCount()
                                - list.getFooterViewsCount() == 1;
            }
        });

        // The title's right button asks to clear the history, and OK in the prompt confirms it.
        history.findViewById(R.id.btn_title_right).performClick();
        latestDialog("the clear prompt").findViewById(R.id.btnOK).performClick();
        waitFor("an empty history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TrendAccess.count(OldTransferSupport.server, ACCOUNT) == 0
                        && list.getCount() - list.getHeaderViewsCount()
                                - list.getFooterViewsCount() == 0;
            }
        });
    }

    @Test
    public void dailyRewardSignsIn() throws Exception {
        final GainRewardActivity reward = Robolectric.buildActivity(GainRewardActivity.class).setup().get();
        final TextView prompt = (TextView) reward.findViewById(R.id.tv_reward_text);
        waitFor("the reward", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ll_right view becoming visible marks that the reward screen has loaded.
                return reward.findViewById(R.id.ll_right).getVisibility() == View.VISIBLE;
            }
        });
        // The prompt text is also the assertion message, so a failure shows what the screen said.
        assertTrue(prompt.getText().toString(), prompt.getText().toString().contains("MB"));
    }
}
