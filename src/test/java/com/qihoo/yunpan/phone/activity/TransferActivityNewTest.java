/*
 * Builds its uploads with TransferActivityTest.bigUploads and adds them to the core's upload
 * manager. It then works the upload tab of TransferActivityNew, taken from the screen's fragments
 * field by reflection. Rows are found by scanning the list's child views for a TransferItemView
 * bound to a job, with waitFor polling until the list has drawn one. An upload counts as dropped
 * when the manager holds no job for the cancelled row's file path, other than a job whose status
 * is STATUS_DONE. sent lists which test files the server holds, so resuming can be shown to send
 * nothing more.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.UploadManager;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.helper.adapter.JobItem;
import com.qihoo.yunpan.phone.helper.adapter.TransferItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfer list's upload tab: the cancel mark of a paused upload drops that upload, and
 * "cancel all" drops the rest; taken up again, none of them reaches the cloud. The action bar's
 * Up arrow closes the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class TransferActivityNewTest {
    /**
     * Number of uploads each test creates.
     */
    private static final int FILES = 4;

    /**
     * Returns the first child row bound to a job, or null while the list shows none; rows without
     * a job are skipped.
     */
    private static TransferItemView firstJobRow(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TransferItemView && ((TransferItemView) row).getAssoicatedTransferJob() != null) {
                return (TransferItemView) row;
            }
        }
        return null;
    }

    /**
     * Keeps only the account's server paths under /big/part, the names bigUploads gives its files.
     */
    private static ArrayList<String> sent(SettingsTestSupport s) {
        ArrayList<String> paths = new ArrayList<String>();
        for (String p : s.server.paths(s.account)) {
            if (p.startsWith("/big/part")) {
                paths.add(p);
            }
        }
        return paths;
    }

    @Test
    public void cancelDropsOneUploadAndCancelAllTheRest() throws Exception {
        final SettingsTestSupport s = SettingsTestSupport.logIn();
        final CoreManager core = CoreManager.getInstance();
        // Seed 5 makes the file contents the same on every run.
        ArrayList<UploadJob> jobs = TransferActivityTest.bigUploads(s, FILES, 5);
        TransferActivityNew screen = Robolectric.buildActivity(TransferActivityNew.class).setup().get();
        core.getUploadManager().addJobs(jobs, "/big/");
        // The tabs come from the screen's fields list named fragments; the first is the upload
        // tab.
        List<?> tabs = ReflectionHelpers.getField(screen, "fragments");
        final View uploads = ((Fragment) tabs.get(0)).getView();
        uploads.findViewById(R.id.pause_trans).performClick();
        // Jobs not yet on the server are the total minus those already sent. More than one must
        // wait, so that cancelling one still leaves some for cancel all.
        final int left = core.getUploadManager().getJobs().size() - sent(s).size();
        assertTrue("some uploads wait", left > 1);

        final ListView list = (ListView) uploads.findViewById(R.id.listView);
        SettingsTestSupport.waitFor("the uploads listed", () -> firstJobRow(list) != null);
        TransferItemView row = firstJobRow(list);
        JobItem cancelled = row.getAssoicatedTransferJob();
        row.cancel.performClick();
        for (UploadJob job : core.getUploadManager().getJobs()) {
            // No unfinished job may remain for the cancelled row's file; a finished one may stay,
            // since its file was already sent.
            assertFalse(cancelled.filePath.equals(job.localPath) && job.status != UploadManager.STATUS_DONE);
        }

        uploads.findViewById(R.id.del_all_trans).performClick();
        for (UploadJob job : core.getUploadManager().getJobs()) {
            // Cancel all leaves only jobs marked STATUS_DONE, so continue has nothing to take up.
            assertEquals(UploadManager.STATUS_DONE, job.status);
        }
        ArrayList<String> before = sent(s);
        uploads.findViewById(R.id.continue_trans).performClick();
        // Uploads run on other threads, so a fixed wait gives any resumed upload time to reach the
        // server before the lists are compared.
        Thread.sleep(800);
        assertEquals(before, sent(s));
    }

    @Test
    public void cancelMarkOfAPausedUploadIsShownAndDropsIt() throws Exception {
        final SettingsTestSupport s = SettingsTestSupport.logIn();
        final CoreManager core = CoreManager.getInstance();
        // Seed 7; every job is paused before the screen opens, so its rows are built for paused
        // uploads.
        core.getUploadManager().addJobs(TransferActivityTest.bigUploads(s, FILES, 7), "/big/");
        core.getUploadManager().pauseAll();
        TransferActivityNew screen = Robolectric.buildActivity(TransferActivityNew.class).setup().get();
        List<?> tabs = ReflectionHelpers.getField(screen, "fragments");
        final View uploads = ((Fragment) tabs.get(0)).getView();
        final ListView list = (ListView) uploads.findViewById(R.id.listView);
        // A one-element array lets the lambda hand back the row it finds.
        final TransferItemView[] row = new TransferItemView[1];
        SettingsTestSupport.waitFor("a paused upload listed", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                if (v instanceof TransferItemView && ((TransferItemView) v).getAssoicatedTransferJob() != null
                        && ((TransferItemView) v).getAssoicatedTransferJob().state != 10000) {
                    row[0] = (TransferItemView) v;
                    return true;
                }
            }
            return false;
        });
        JobItem cancelled = row[0].getAssoicatedTransferJob();
        Finger.tap(row[0].cancel);
        for (UploadJob job : core.getUploadManager().getJobs()) {
            assertFalse(cancelled.filePath.equals(job.localPath) && job.status != UploadManager.STATUS_DONE);
        }
    }

    @Test
    public void upArrowClosesTheList() throws Exception {
        // Logs in so the screen finds a set-up core and account.
        SettingsTestSupport.logIn();
        TransferActivityNew screen = Robolectric.buildActivity(TransferActivityNew.class).setup().get();
        // the action bar's home icon, inside its "Navigate up" control
        Finger.tap(screen.getWindow().getDecorView().findViewById(android.R.id.home));
        // Pressing Up finishes the list screen.
        assertTrue(screen.isFinishing());
    }
}
