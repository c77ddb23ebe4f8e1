/*
 * Drives the older Categories pages for Videos and Documents. Each test signs in a fresh account
 * named after its method and stores files on the server through GroupAccess. It opens the page
 * with open, which starts from the splash and taps down to the tile, then acts on rows found by
 * name with position and longPress. Results are checked in three places: the server's path list,
 * the downloaded files under DOWNLOAD_ROOT_DIR plus the qid, and the dialogs, popup or activity
 * that the edit bar opens.
 */
package com.qihoo.yunpan.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.CloudFileMoveActivity;
import com.qihoo.yunpan.GroupFileActivity;
import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.transfer.OldTransferSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.GroupAccess;

/** The older main screen's Documents and Videos pages (GroupFileActivity), from the splash, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderCategoryFilesTest {
    /** The stand-in server outlives a test: each test signs in with an account of its own. */
    @Rule
    public final TestName test = new TestName();
    private String account;
    private GroupFileActivity page;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Accounts named after the method keep each test from seeing another test's files.
        account = test.getMethodName() + "@example.com";
        OldTransferSupport.signIn(account);
    }

    private void put(String path) throws Exception {
        // Each file's content is its own path in UTF-8, so it is never empty and the download
        // checks on length > 0 can pass.
        GroupAccess.addDriveFile(OldTransferSupport.server, account, path, path.getBytes("UTF-8"));
    }

    /** Starts the app, taps the Categories tab and its tile (4 Videos, 5 Documents), and waits for the page to list name. */
    private void open(int tile, final String name) throws Exception {
        MainActivity main = OldTransferSupport.startFromSplash(MainActivity.class);
        Finger.tap(main.findViewById(R.id.tabOneLayout));
        // The tile is picked by its child index in the grid.
        Finger.tap(((GridView) main.findViewById(R.id.gridview)).getChildAt(tile));
        page = OldTransferSupport.next(main, GroupFileActivity.class);
        list = ((PullToRefreshListView) page.findViewById(R.id.file_list)).getRefreshableView();
        OldTransferSupport.waitFor(name + " listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the file in the adapter and at least one laid-out row are needed before a
                // row can be touched.
                return position(name) >= 0 && list.getChildCount() > 0;
            }
        });
    }

    /**
     * Scans the adapter in order for a YunFile whose fname equals name, skipping other kinds of
     * item. It returns -1 when there is no match or no adapter yet.
     */
    private int position(String name) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof YunFile && name.equals(((YunFile) a.getItem(i)).getFname())) {
                return i;
            }
        }
        return -1;
    }

    /** A finger held on the row of name, through the window, then lifted. */
    private void longPress(String name) {
        // The adapter position becomes a child index by subtracting the first visible position:
        // position 3 with first visible 1 gives child 2. So the row must be on screen.
        Finger.longPress(list.getChildAt(position(name) - list.getFirstVisiblePosition()));
    }

    @Test
    public void uploadOpensItsMenuAndBackCloses() throws Exception {
        put("/clip.mp4");
        open(4, "clip.mp4");
        Finger.tap(page.findViewById(R.id.add_button));
        Dialog menu = OldTransferSupport.latestDialog("the upload menu");
        assertTrue(menu.findViewById(R.id.btnBackupVideo).isShown());
        menu.dismiss();

        Finger.tap(page.findViewById(R.id.back_button));
        // The back button finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void deletesAFileFromTheEditBarAfterALongPress() throws Exception {
        put("/a.doc");
        put("/b.doc");
        open(5, "a.doc");
        longPress("a.doc");
        Finger.tap(page.findViewById(R.id.op_delete_tab));
        Finger.tap(OldTransferSupport.latestDialog("the delete prompt").findViewById(R.id.btnOK));

        OldTransferSupport.waitFor("a.doc gone", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The server lists the root and every remaining path. An exact, ordered match with
                // root and /b.doc shows that a.doc alone was deleted.
                return OldTransferSupport.server.paths(account).equals(Arrays.asList("/", "/b.doc"));
            }
        });
    }

    /** Waits for the file of the drive's path to be downloaded onto the phone. */
    private static void waitForDownload(String path) throws Exception {
        // The local copy sits at DOWNLOAD_ROOT_DIR, then the qid, then the drive path: for /a.doc,
        // the root plus the qid plus /a.doc.
        final File local = new File(AppConfig.DOWNLOAD_ROOT_DIR + AppConfig.getQid() + path);
        OldTransferSupport.waitFor(local + " on the phone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return local.length() > 0;
            }
        });
    }

    @Test
    public void downloadsEveryFileAfterSelectAll() throws Exception {
        put("/a.doc");
        put("/b.doc");
        // The transfer service is bound before any download is asked for.
        OldTransferSupport.bindTransferService();
        // Registers 100000 total, free and available blocks for / so that the space check finds
        // room.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);   // the phone has room
        open(5, "b.doc");
        // The download, action bar and left batch buttons are tapped in this order, after which
        // both files must arrive.
        Finger.tap(page.findViewById(R.id.download_button));
        Finger.tap(page.findViewById(R.id.action_bar_button));
        Finger.tap(page.findViewById(R.id.batch_button_left));

        waitForDownload("/a.doc");
        waitForDownload("/b.doc");
    }

    @Test
    public void downloadsAFileFromTheEditBarAfterALongPress() throws Exception {
        put("/a.doc");
        put("/b.doc");
        OldTransferSupport.bindTransferService();
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        open(5, "a.doc");
        longPress("a.doc");
        Finger.tap(page.findViewById(R.id.op_copy_tab));

        waitForDownload("/a.doc");
        // Only the long-pressed file downloads; b.doc has no local copy.
        assertFalse(new File(AppConfig.DOWNLOAD_ROOT_DIR + AppConfig.getQid() + "/b.doc").exists());

        // the download left select mode: the next long-press shows the edit bar again
        longPress("b.doc");
        Finger.tap(page.findViewById(R.id.op_copy_tab));
        waitForDownload("/b.doc");
    }

    @Test
    public void editBarSharesAndMovesAfterALongPress() throws Exception {
        put("/clip.mp4");
        open(4, "clip.mp4");
        longPress("clip.mp4");
        Finger.tap(page.findViewById(R.id.op_share_tab));
        Dialog share = OldTransferSupport.latestDialog("the share menu");
        assertTrue(share.findViewById(R.id.layout_one).isShown());
        share.dismiss();

        // The move tab opens a popup, and its popup_item_delete entry starts
        // CloudFileMoveActivity, as the assertion requires.
        Finger.tap(page.findViewById(R.id.op_move_tab));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        Finger.tap(more.getContentView().findViewById(R.id.popup_item_delete));
        assertEquals(CloudFileMoveActivity.class.getName(),
                OldTransferSupport.nextStarted(page).getComponent().getClassName());
    }
}
