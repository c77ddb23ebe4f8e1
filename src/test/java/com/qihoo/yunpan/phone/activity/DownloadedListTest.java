/*
 * Tests the list of downloaded files. The download helper gives each file a full round trip: it
 * writes the text locally, uploads it to /docs/ through the upload manager, queues the resulting
 * node with the download manager, polls the status map until done, and returns where the copy
 * should be in the session cache. shownList waits for the list to be visible with rows. The tests
 * then tick rows, delete, open, export through the folder picker, or open a format that needs a
 * recommended app, and check the files on disk and the intents that were started.
 */
package com.qihoo.yunpan.phone.activity;

import static android.os.Looper.getMainLooper;
import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.constants.DeviceInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.UploadManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.host.Finger;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The downloaded files: a cloud file downloaded to the phone is listed; ticked and deleted, it
 * leaves the phone and the list. Tapped, it opens; ticked and exported to a folder of the card, a
 * copy stands there. A file no app of the phone opens offers the apps recommended for its format.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
// The export runs after a test that signed in: the phone's storage root was read there first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DownloadedListTest {

    /** Puts a file of that text in the cloud's /docs/ and downloads it; returns the copy on the phone. */
    private static File download(File local, String name, String text) throws Exception {
        final CoreManager core = CoreManager.getInstance();
        FileOutputStream out = new FileOutputStream(local);
        out.write(text.getBytes("UTF-8"));
        out.close();
        // The array lets the listener pass back the node; each call adds one more listener to the
        // shared upload manager.
        final FileNode[] uploaded = new FileNode[1];
        core.getUploadManager().addListener(new ActionListener() {
            public Object actionPerformed(int id, Object... params) {
                if (id == UploadManager.ACTION_UPLOADED) {
                    uploaded[0] = ((UploadJob) params[0]).node;
                }
                return null;
            }
        });
        ArrayList<UploadJob> jobs = new ArrayList<UploadJob>();
        jobs.add(UploadJob.createJob(local.getPath(), "/docs/" + name, 0, 1, local.length(), 0, null));
        core.getUploadManager().addJobs(jobs, "/docs/");
        waitFor("the upload", () -> uploaded[0] != null);
        // The node gets its cloud folder in remark before it is queued for download.
        uploaded[0].remark = "/docs/";
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        nodes.add(uploaded[0]);
        core.getDownloadManager().addDownloads(nodes, null, false);
        // Polls statusMap by the node's nid until it holds STATUS_DONE; the value is null until
        // the job is registered.
        waitFor("the download", () -> {
            Integer status = core.getDownloadManager().downloadJobs.statusMap.get(uploaded[0].nid);
            return status != null && status.intValue() == UploadManager.STATUS_DONE;
        });
        // The path is built here and not read back from the manager: cacheDir plus the cloud path
        // without its leading slash, so "/docs/notes.txt" becomes cacheDir/docs/notes.txt. The
        // tests that need the copy check it exists or read it.
        return new File(core.getSession().cacheDir, "docs/" + name);
    }

    @Test
    public void tappingOneOfTwoTickedFilesUnticksOnlyThatOne() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        download(new File(s.app.getFilesDir(), "a.txt"), "a.txt", "first");
        download(new File(s.app.getFilesDir(), "b.txt"), "b.txt", "second");
        DownloadedListActivity screen = Robolectric.buildActivity(DownloadedListActivity.class).setup().get();
        final ListView list = shownList(screen);
        // Waits until more than two child views are laid out before tapping rows 0 and 1.
        waitFor("both rows", () -> list.getChildCount() > 2);

        // Taps the tick boxes of rows 0, 1 and then 0 again, so only row 1 stays ticked: the count
        // is 1 and selection mode stays on. After each tap the sleep gives 300 ms of real time,
        // and idleFor moves the main looper's clock on by 300 ms, so the tap has settled before
        // the next one.
        for (int i : new int[] {0, 1, 0}) {
            Finger.tap(list.getChildAt(i).findViewById(R.id.check));
            Thread.sleep(300);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(1, screen.adapter.getSelectedCount());
        assertTrue(screen.adapter.isSelectionMode());
        s.server.stop();
    }

    /**
     * Returns only once the list is visible and has laid out at least one child, so that
     * getChildAt(0) in the tests gets a row.
     */
    private static ListView shownList(DownloadedListActivity screen) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.lv_uploadlist);
        waitFor("the list", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void downloadedFileIsListedAndDeleted() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        File local = new File(s.app.getFilesDir(), "notes.txt");
        final File copy = download(local, "notes.txt", "notes kept in the cloud");

        final DownloadedListActivity screen = Robolectric.buildActivity(DownloadedListActivity.class).setup().get();
        final ListView list = shownList(screen);
        View row = list.getChildAt(0);
        assertEquals("notes.txt", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // Ticks the row, asks for deletion, and confirms in the dialog with btnOK.
        row.findViewById(R.id.check).performClick();
        screen.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        // Deletion finishes asynchronously, so the empty-list view turning visible marks the end.
        // After it, the downloaded copy is gone while the local source file that was uploaded is
        // still there.
        waitFor("the empty list", () -> screen.findViewById(R.id.no_file_upload).getVisibility() == View.VISIBLE);
        assertFalse(copy.exists());
        assertTrue(local.exists());
        s.server.stop();
    }

    @Test
    public void downloadedFileOpensAndIsExportedToAPhoneFolder() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        File copy = download(new File(s.app.getFilesDir(), "plan.txt"), "plan.txt", "the plan");
        // The Exports folder is made under the storage root before the picker opens, so the picker
        // can list it.
        File folder = new File(DeviceInfo.storageRoot, "Exports");
        folder.mkdirs();
        DownloadedListActivity screen = Robolectric.buildActivity(DownloadedListActivity.class).setup().get();
        ListView list = shownList(screen);

        // Tapping a text file's row starts an ACTION_VIEW intent whose data is a file Uri of the
        // cached copy.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(copy), open.getData());

        list.getChildAt(0).findViewById(R.id.check).performClick();
        screen.findViewById(R.id.btnExport).performClick();
        // Export starts SelectSdcardDirActivity for a result; the test builds the picker from the
        // recorded intent and, further on, returns the picker's result itself.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectSdcardDirActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectSdcardDirActivity picker = Robolectric.buildActivity(SelectSdcardDirActivity.class, pick.intent).setup().get();
        final ListView folders = (ListView) picker.findViewById(R.id.lv_select_folderlist);
        waitFor("the card's folders", () -> folders.getCount() > 0);
        // Scans the picker's adapter for the File named Exports and clicks at that position i; the
        // view argument of the click is always the first child view.
        for (int i = 0; i < folders.getCount(); i++) {
            Object item = folders.getItemAtPosition(i);
            if (item instanceof File && "Exports".equals(((File) item).getName())) {
                folders.performItemClick(folders.getChildAt(0), i, i);
            }
        }
        picker.findViewById(R.id.btnOK).performClick();
        // Delivers the picker's result intent to the list screen as RESULT_OK, as the framework
        // would when the picker closes.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        final File exported = new File(folder, "plan.txt");
        // The copy is written asynchronously; the test polls until the exported file reaches the
        // copy's length and then compares its bytes.
        waitFor("the exported file", () -> exported.length() == copy.length());
        assertArrayEquals("the plan".getBytes("UTF-8"), Files.readAllBytes(exported.toPath()));
        s.server.stop();
    }

    @Test
    public void fileNoAppOpensOffersTheAppsRecommendedForItsFormat() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        // The text starts like a PDF file; tapping its row is expected to start RecommendOpenWay
        // and not a viewer.
        download(new File(s.app.getFilesDir(), "report.pdf"), "report.pdf", "%PDF-1.4 a report");
        DownloadedListActivity screen = Robolectric.buildActivity(DownloadedListActivity.class).setup().get();
        ListView list = shownList(screen);

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecommendOpenWay.class.getName(), next.getComponent().getClassName());
        RecommendOpenWay ways = Robolectric.buildActivity(RecommendOpenWay.class, next).setup().get();
        assertFalse(ways.isFinishing());
        // The close button finishes the recommendation page, which was still open before the
        // click.
        ways.findViewById(R.id.btnClose).performClick();
        assertTrue(ways.isFinishing());
        s.server.stop();
    }
}
