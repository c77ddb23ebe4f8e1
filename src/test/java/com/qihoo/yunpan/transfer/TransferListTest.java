/*
 * Tests the transfer list screen by setting up its state directly instead of navigating to it.
 * network fakes the connectivity service so that one of Wi-Fi and mobile is connected and the
 * other is not. waitingUpload writes files and queues a task for each in the backup store. It
 * resumes them on mobile with both Wi-Fi-only flags on, then opens TransferActivity on UPLOADLIST
 * and waits until the page lists every task. menu and confirmation press through the title-bar
 * popup and the dialog that follows. downloadRow picks one of two download rows by remote name.
 * Each test then presses rows or menu entries and checks the page, the stores and the server.
 */
package com.qihoo.yunpan.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.DownloadListActivity;
import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.TransferActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.adapter.ListItemHolder;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.db.dao.UploadListDao;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.http.model.Node;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.MediaAccess;

/**
 * The upload page of the transfer list: an upload held back by "Wi-Fi only" waits in the list, a
 * press pauses it, and a press on Wi-Fi starts it again until it reaches the server; the page's
 * menu cancels the uploads (deleting them, or keeping them, which lets them run) and clears the
 * finished ones. The download page's entry opens the downloaded files; resuming one paused download
 * there leaves another one under way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TransferListTest {
    private static final String ACCOUNT = "transfers@example.com";

    @Before
    public void setUp() throws Exception {
        OldTransferSupport.signIn(ACCOUNT);
        OldTransferSupport.bindTransferService();
    }

    /**
     * Makes type the active, connected network and marks the other one of Wi-Fi and mobile as
     * disconnected, so a lookup of either type by number agrees with the active one. Any type
     * other than TYPE_WIFI makes Wi-Fi the disconnected one: TYPE_MOBILE gives mobile connected
     * and Wi-Fi disconnected.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(type, info);
        int other = type == ConnectivityManager.TYPE_WIFI ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        shadowOf(cm).setNetworkInfo(other, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                other, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    private static TextView statusOfFirstRow(UploadFrag page) {
        // Asks the adapter for row 0 with no view to reuse, so the text comes from the adapter's
        // current data rather than from a row drawn earlier.
        View row = page.listView.getAdapter().getView(0, null, page.listView);
        return (TextView) row.findViewById(R.id.uploadStatus);
    }

    /** Queues files while the phone is on a mobile network with "Wi-Fi only" set; opens the upload page. */
    private static TransferActivity waitingUpload(byte[] data, final String... names) throws Exception {
        YunpanApp app = (YunpanApp) RuntimeEnvironment.getApplication();
        // Each name becomes a file at the storage root with the same bytes, plus a task whose
        // remote path is a slash followed by the name; plans.txt is sent to /plans.txt.
        for (String name : names) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            PhotoAlbum upload = new PhotoAlbum();
            upload._data = file.getPath();
            upload._data_remote = "/" + name;
            app.getBackupDao().addAlbumTasks(Collections.singletonList(upload), HistoryOperateType.TYPE_COMMONUPLOAD, 0);
        }
        // Mobile and both Wi-Fi-only flags are set before resumeUploadTasks runs, so the tasks are
        // resumed under those conditions.
        network(ConnectivityManager.TYPE_MOBILE);
        AppConfig.wifiOnly = true;
        AppConfig.wifiOnlyTransfer = true;
        // Called with the number of files just queued.
        app.resumeUploadTasks(names.length);

        final TransferActivity activity = Robolectric.buildActivity(TransferActivity.class,
                new Intent("com.qihoo.yunpan.intent.action.UPLOADLIST")).setup().get();
        // Succeeds only once the fragment has its listView and uploadingTasks and both hold
        // exactly names.length entries. The null checks stop the condition from throwing before
        // the page has set these up.
        OldTransferSupport.waitFor("the upload page to list the task", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                UploadFrag page = activity.uploadFrag;
                return page.listView != null && page.uploadingTasks != null && page.uploadingTasks.size() == names.length
                        && page.listView.getAdapter().getCount() == names.length;
            }
        });
        return activity;
    }

    /** Opens the page's menu from the title bar and presses one of its entries. */
    private static void menu(TransferActivity activity, int entry) {
        // right_btn must open menuPopup. The assertion fails early if it did not, before the entry
        // is looked up inside the popup's content view.
        activity.findViewById(R.id.right_btn).performClick();
        assertTrue(activity.uploadFrag.menuPopup.isShowing());
        OldTransferSupport.press(activity.uploadFrag.menuPopup.getContentView().findViewById(entry));
    }

    private static Dialog confirmation() throws Exception {
        OldTransferSupport.waitFor("the confirmation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check is needed because getLatestDialog returns null until some dialog
                // has been created.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void downloadPagesEntryOpensTheDownloadedFiles() throws Exception {
        MainActivity main = OldTransferSupport.startFromSplash(MainActivity.class);
        // The upload menu's transfer list entry.
        OldTransferSupport.press(main.findViewById(R.id.upload_btn_layout));
        // The upload menu is a dialog, and its transfer-list button must start the UPLOADLIST
        // action.
        OldTransferSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.btnUploadList));
        Intent list = OldTransferSupport.nextStarted(main);
        assertEquals("com.qihoo.yunpan.intent.action.UPLOADLIST", list.getAction());
        // Robolectric records started activities without launching them, so the test builds
        // TransferActivity from the recorded intent.
        TransferActivity transfers = Robolectric.buildActivity(TransferActivity.class, list).setup().get();
        // layout1 is pressed first, then view_down, which must lead to DownloadListActivity.
        OldTransferSupport.press(transfers.findViewById(R.id.layout1));
        OldTransferSupport.press(transfers.findViewById(R.id.view_down));
        OldTransferSupport.next(transfers, DownloadListActivity.class);
    }

    @Test
    public void waitingUploadPausesAndResumes() throws Exception {
        final byte[] data = "travel plans".getBytes("UTF-8");
        TransferActivity activity = waitingUpload(data, "plans.txt");
        // The freshly queued row shows the upload_only_wifi_ready status.
        assertEquals(activity.getString(R.string.upload_only_wifi_ready), statusOfFirstRow(activity.uploadFrag).getText().toString());

        // The first press on the row's itemLayout changes its status to paused, and the server
        // still holds nothing at /plans.txt.
        OldTransferSupport.press(activity.uploadFrag.listView.getChildAt(0).findViewById(R.id.itemLayout));
        assertEquals(activity.getString(R.string.upload_pause), statusOfFirstRow(activity.uploadFrag).getText().toString());
        assertNull(OldTransferSupport.server.fileBytes(ACCOUNT, "/plans.txt"));

        // Wi-Fi becomes the active network before the second press, so the resumed upload is no
        // longer under mobile.
        network(ConnectivityManager.TYPE_WIFI);
        OldTransferSupport.press(activity.uploadFrag.listView.getChildAt(0).findViewById(R.id.itemLayout));
        OldTransferSupport.waitFor("the resumed upload to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OldTransferSupport.server.fileBytes(ACCOUNT, "/plans.txt") != null;
            }
        });
        assertArrayEquals(data, OldTransferSupport.server.fileBytes(ACCOUNT, "/plans.txt"));
    }

    @Test
    public void cancelledUploadIsDeleted() throws Exception {
        final TransferActivity activity = waitingUpload("first draft".getBytes("UTF-8"), "draft.txt");
        // The menu's Stop all is enabled while some upload is paused.
        OldTransferSupport.press(activity.uploadFrag.listView.getChildAt(0).findViewById(R.id.itemLayout));
        // Stop all asks for confirmation; btnOK in that dialog confirms deleting the uploads.
        menu(activity, R.id.btnCancel);
        confirmation().findViewById(R.id.btnOK).performClick();

        // Both checks are required: the fragment's task list must be empty and the empty-state
        // layout must be visible.
        OldTransferSupport.waitFor("the task to leave the page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.uploadFrag.uploadingTasks.isEmpty()
                        && activity.findViewById(R.id.download_empty_layout).getVisibility() == View.VISIBLE;
            }
        });
        YunpanApp app = (YunpanApp) RuntimeEnvironment.getApplication();
        // Beyond the page, queryTasks(1) on the backup store comes back empty and the server never
        // received /draft.txt.
        assertTrue(app.getBackupDao().queryTasks(1).isEmpty());
        assertNull(OldTransferSupport.server.fileBytes(ACCOUNT, "/draft.txt"));
    }

    @Test
    public void keptUploadRunsAndClearEmptiesTheFinishedList() throws Exception {
        final byte[] data = "travel plans".getBytes("UTF-8");
        // Two files are queued so that, after the first row is paused, another task is still
        // waiting.
        final TransferActivity activity = waitingUpload(data, "itinerary.txt", "tickets.txt");
        // Wi-Fi is made active before the menu, so the waiting upload can run once the uploads are
        // kept.
        network(ConnectivityManager.TYPE_WIFI);
        // One upload paused enables the menu's Stop all.
        OldTransferSupport.press(activity.uploadFrag.listView.getChildAt(0).findViewById(R.id.itemLayout));
        menu(activity, R.id.btnCancel);
        // The uploads are held while the question is open; keeping them lets the waiting one run.
        confirmation().findViewById(R.id.btnCancel).performClick();
        // The test does not know which file sits in row 0, so either one arriving on the server
        // counts. The page must also show one task still in uploadingTasks and one in
        // historyTasks.
        OldTransferSupport.waitFor("the kept upload to reach the server and be listed as done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (OldTransferSupport.server.fileBytes(ACCOUNT, "/itinerary.txt") != null
                        || OldTransferSupport.server.fileBytes(ACCOUNT, "/tickets.txt") != null)
                        && activity.uploadFrag.uploadingTasks.size() == 1 && activity.uploadFrag.historyTasks.size() == 1;
            }
        });
        // The finished task's remoteFileName says which of the two paths to read back.
        String done = activity.uploadFrag.historyTasks.get(0).remoteFileName;
        assertArrayEquals(data, OldTransferSupport.server.fileBytes(ACCOUNT, done));

        // Clear is checked right after the press, with no confirmation, in both the fragment's
        // historyTasks and UploadListDao's recent uploads.
        menu(activity, R.id.btnClear);
        assertTrue(activity.uploadFrag.historyTasks.isEmpty());
        assertTrue(UploadListDao.queryRecentUploads().isEmpty());
    }

    /** The download page's row of the file at remote. */
    private static View downloadRow(TransferActivity activity, String remote) {
        // Expects exactly two rows. When row 0's task has a different remote name, row 1 is used
        // without checking it. Each row's tag must be a ListItemHolder whose item carries the
        // downloadTask.
        View row = activity.downloadFrag.listView.getChildAt(0);
        if (!((ListItemHolder) row.getTag()).item.downloadTask.remoteFileName.equals(remote)) {
            row = activity.downloadFrag.listView.getChildAt(1);
        }
        return row.findViewById(R.id.itemLayout);
    }

    @Test
    public void resumingOneDownloadKeepsTheOtherUnderWay() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // Storage is marked mounted, and StatFs at sdCardRoot is registered with 1000 blocks, 900
        // free and 900 available, so a check for free space before downloading has room to report.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(new File(AppConfig.sdCardRoot), 1000, 900, 900);
        final YunpanApp app = (YunpanApp) RuntimeEnvironment.getApplication();
        ArrayList<YunFile> paused = new ArrayList<YunFile>();
        for (String name : new String[] {"/atlas.txt", "/guide.txt"}) {
            YunFile file = new YunFile(name, Node.getFileType());
            // Each file is stored on the server for ACCOUNT with two bytes, and its nid is taken
            // from there. count_size is 2 to match, and down_status is set to 4.
            file.nid = MediaAccess.addSong(OldTransferSupport.server(), ACCOUNT, name, new byte[] {1, 2});
            file.count_size = 2;
            file.version = 1;
            file.down_status = 4;
            paused.add(file);
        }
        // Saved to the cache before the activity is built, so the download page finds both rows
        // when it loads.
        app.getCacheDao().saveOrUpdateFiles(paused);
        final TransferActivity activity = Robolectric.buildActivity(TransferActivity.class,
                new Intent("com.qihoo.yunpan.intent.action.DOWNLOADLIST")).setup().get();
        OldTransferSupport.press(activity.findViewById(R.id.layout1));
        // The page must show both rows before downloadRow can tell them apart.
        OldTransferSupport.waitFor("the download page to list both", () -> activity.downloadFrag.listView.getChildCount() == 2);
        // The server holds its answers until both are resumed: the atlas is still under way.
        synchronized (ReflectionHelpers.getField(OldTransferSupport.server, "store")) {
            OldTransferSupport.press(downloadRow(activity, "/atlas.txt"));
            OldTransferSupport.press(downloadRow(activity, "/guide.txt"));
            assertEquals(2, app.getDownloadTaskCount());
        }
        // Once the lock is released, both tasks must end and the count must fall to 0.
        OldTransferSupport.waitFor("both downloads to end", () -> app.getDownloadTaskCount() == 0);
    }
}
