package com.qihoo.yunpan.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qihoo.yunpan.CloudFileDownloadActivity;
import com.qihoo.yunpan.DownloadListActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SelectSaveDirActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.YunFile;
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
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.MediaAccess;

/**
 * A cloud file opened from the list is downloaded by the transfer service; the downloaded files
 * screen then lists it, opens it in a viewer, and deletes it from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadedFilesTest {
    private static final String ACCOUNT = "downloads@example.com";

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A memory card with room to spare.
        ShadowStatFs.registerStats(new File(AppConfig.sdCardRoot), 1000, 900, 900);
        OldTransferSupport.signIn(ACCOUNT);
        OldTransferSupport.bindTransferService();
    }

    /**
     * Asks the adapter for a fresh row rather than a laid-out child, so it works before layout;
     * the position counts header views, since ListView's adapter includes them.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Downloads /docs/notes.txt as the cloud list's download screen does; returns its local file. */
    private static File downloadNotes(byte[] data) throws Exception {
        // The nid the server returns is reused in the cache entry and the intent, so all three
        // refer to one file.
        String nid = MediaAccess.addSong(OldTransferSupport.server(), ACCOUNT, "/docs/notes.txt", data);
        // The local path is the download root, then the signed-in account's qid, then the cloud
        // path.
        final File local = new File(AppConfig.DOWNLOAD_ROOT_DIR + AppConfig.getQid() + "/docs/notes.txt");
        // The folder has been browsed: its listing is in the file cache.
        YunFile listed = new YunFile("/docs/notes.txt", Node.getFileType());
        listed.nid = nid;
        // Size and version match the uploaded bytes and the version 1 passed in the intent below.
        listed.count_size = data.length;
        listed.version = 1;
        ((YunpanApp) RuntimeEnvironment.getApplication()).getCacheDao()
                .saveOrUpdateFiles(new ArrayList<YunFile>(Collections.singletonList(listed)));

        // What the cloud list hands the download screen for a file not yet on the phone.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CloudFileDownloadActivity.class)
                .putExtra("localFileName", local.getPath()).putExtra("fileName", "notes.txt")
                .putExtra("filePath", "/docs/").putExtra("size", String.valueOf(data.length))
                .putExtra("version", 1).putExtra("nid", nid).putExtra("isHistory", "true");
        // Setting the screen up starts the download; the screen finishes itself when done, which
        // is the wait's condition.
        final CloudFileDownloadActivity download = Robolectric.buildActivity(CloudFileDownloadActivity.class, open)
                .setup().get();
        OldTransferSupport.waitFor("the download to complete", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return download.isFinishing();
            }
        });
        // The whole file must match, not just exist.
        assertArrayEquals(data, Files.readAllBytes(local.toPath()));
        return local;
    }

    /** The downloaded files screen, once it lists its one file. */
    private static DownloadListActivity downloadedFiles() throws Exception {
        final DownloadListActivity downloads = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        final ListView list = downloads.listView;
        OldTransferSupport.waitFor("the downloaded files to be listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes header and footer views, so they are subtracted;
                // exactly one remaining means only the downloaded notes are listed.
                return list.getAdapter().getCount() - list.getHeaderViewsCount()
                        - list.getFooterViewsCount() == 1;
            }
        });
        return downloads;
    }

    @Test
    public void downloadedFileIsListedOpenedAndDeleted() throws Exception {
        final byte[] data = "minutes of the meeting".getBytes("UTF-8");
        File local = downloadNotes(data);
        final DownloadListActivity downloads = downloadedFiles();
        final ListView list = downloads.listView;
        // The pull-to-refresh list may put its own views first.
        int first = list.getHeaderViewsCount();

        // A text viewer on the phone opens the downloaded file.
        OldTransferSupport.installTextViewer();
        // Clicks the first file row with the header-adjusted position as both position and id, as
        // a tap would.
        list.performItemClick(row(list, first), first, first);
        // The viewer activity is not launched; the test reads the intent the list started.
        Intent viewing = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewing.getAction());
        // The viewer is pointed at the downloaded file's own path.
        assertEquals(local.getPath(), viewing.getData().getPath());

        // A long press selects the file; delete and its confirmation take it off the list.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, first), first, first);
        // The bar it shows holds Delete.
        OldTransferSupport.press(downloads.findViewById(R.id.cleanList));
        // btnOK confirms the deletion dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        OldTransferSupport.waitFor("the emptied list to give way to the empty view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list view is set to GONE once nothing is left, which marks the delete as
                // finished.
                return downloads.findViewById(R.id.download_list_view).getVisibility() == View.GONE;
            }
        });
        // The database must also hold no downloaded entries, not just the screen.
        assertTrue(((YunpanApp) RuntimeEnvironment.getApplication()).getFileDao().queryDownloaded().isEmpty());
    }

    @Test
    public void titleMenuDeletesEveryDownloadedFile() throws Exception {
        File local = downloadNotes("minutes of the meeting".getBytes("UTF-8"));
        final DownloadListActivity downloads = downloadedFiles();
        // The title's right button opens a popup menu whose btnClear asks to clear every download;
        // btnOK confirms.
        OldTransferSupport.press(downloads.findViewById(R.id.right_btn));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldTransferSupport.press(menu.getContentView().findViewById(R.id.btnClear));
        OldTransferSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        OldTransferSupport.waitFor("the emptied list to give way to the empty view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return downloads.findViewById(R.id.download_list_view).getVisibility() == View.GONE;
            }
        });
        assertTrue(((YunpanApp) RuntimeEnvironment.getApplication()).getFileDao().queryDownloaded().isEmpty());
        // Clearing all removes the file from the phone as well as the database row.
        assertTrue(!local.exists());
    }

    @Test
    public void cloudFileIsDownloadedIntoTheChosenFolder() throws Exception {
        final byte[] data = "items of the meeting".getBytes("UTF-8");
        // No earlier download here: the file exists only on the server and in the file cache.
        YunFile listed = new YunFile("/docs/agenda.txt", Node.getFileType());
        listed.nid = MediaAccess.addSong(OldTransferSupport.server(), ACCOUNT, "/docs/agenda.txt", data);
        listed.count_size = data.length;
        listed.version = 1;
        ((YunpanApp) RuntimeEnvironment.getApplication()).getCacheDao()
                .saveOrUpdateFiles(new ArrayList<YunFile>(Collections.singletonList(listed)));

        // "save to the phone" for a file not yet downloaded; the folder shown first, with room, is chosen
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 900, 900);
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectSaveDirActivity.class)
                .putParcelableArrayListExtra("download_file", new ArrayList<YunFile>(Collections.singletonList(listed)));
        SelectSaveDirActivity folders = Robolectric.buildActivity(SelectSaveDirActivity.class, pick).setup().get();
        // Accepts the folder shown first without browsing.
        OldTransferSupport.press(folders.findViewById(R.id.bn_select_ok));
        // The picker starts the download screen; it is built from the intent the picker started.
        final CloudFileDownloadActivity download = OldTransferSupport.next(folders, CloudFileDownloadActivity.class);
        OldTransferSupport.waitFor("the download to complete", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return download.isFinishing();
            }
        });
        // The file lands in the chosen folder under its bare name, not under the cloud path.
        assertArrayEquals(data, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "agenda.txt").toPath()));
    }

    @Test
    public void downloadedFileIsSavedIntoAnotherFolder() throws Exception {
        final byte[] data = "minutes of the meeting".getBytes("UTF-8");
        downloadNotes(data);
        DownloadListActivity downloads = downloadedFiles();
        ListView list = downloads.listView;
        int first = list.getHeaderViewsCount();

        // The row's arrow opens its actions; the first saves a copy elsewhere on the phone.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible position.
        list.getChildAt(first - list.getFirstVisiblePosition()).findViewById(R.id.arrow_down).performClick();
        PopupWindow actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(actions.isShowing());
        ((ViewGroup) actions.getContentView()).getChildAt(0).performClick();
        Intent pick = shadowOf(downloads).getNextStartedActivity();
        assertEquals(SelectSaveDirActivity.class.getName(), pick.getComponent().getClassName());

        // Robolectric only records the started intent, so the picker is built from it here.
        final SelectSaveDirActivity folders = Robolectric.buildActivity(SelectSaveDirActivity.class, pick).setup().get();
        folders.findViewById(R.id.bn_select_ok).performClick();
        final File copy = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        OldTransferSupport.waitFor("the copy", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The picker finishing marks the copy as done.
                return folders.isFinishing();
            }
        });
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
    }
}
