/*
 * Exercises the older main screen's file list end to end under Robolectric. Each test seeds files
 * for its own account on the server in OldTransferSupport and starts the app from its splash
 * screen. It waits until the list shows the expected names, then drives taps, popup menus, touch
 * gestures and result screens, and checks both the list and the server's paths. The fields main
 * and list are set by openMain and read by every row helper, so openMain must run before them in
 * each test. Rows are found by file name through position. They are acted on either through
 * performClick on freshly built row views or through OldTransferSupport.press and Finger on the
 * laid-out children.
 */
package com.qihoo.yunpan.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.BrowseImageActivity;
import com.qihoo.yunpan.CloudFileDownloadActivity;
import com.qihoo.yunpan.CloudFileMoveActivity;
import com.qihoo.yunpan.CloudFileRenameActivity;
import com.qihoo.yunpan.DownloadListActivity;
import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.fragment.AllFileFrag;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.service.TransferService;
import com.qihoo.yunpan.transfer.OldTransferSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.GroupAccess;

/**
 * The older main screen's file list (AllFileFrag, the centre page MainActivity opens on): browsing
 * folders and back, sorting, pulling to refresh, and each row's actions, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderFileListTest {
    /** The stand-in server outlives a test: each test signs in with an account of its own. */
    @Rule
    public final TestName test = new TestName();
    /**
     * Static so that the static put helper can reach it; setUp sets it anew before each test.
     */
    private static String account;
    /**
     * Set by openMain and null until then, like list below.
     */
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        account = test.getMethodName() + "@example.com";
        OldTransferSupport.signIn(account);
        // The sort the list is in lives in statics (and the account's preferences): start unsorted.
        ReflectionHelpers.setStaticField(AllFileFrag.class, "sortType", -1);
        ReflectionHelpers.setStaticField(AllFileFrag.class, "sortNameAsc", true);
    }

    private static void put(String path) throws Exception {
        // The file's content is its own path in UTF-8, e.g. "/b.txt" holds those six bytes. The
        // download and share tests compare lengths and bodies against this.
        GroupAccess.addDriveFile(OldTransferSupport.server, account, path, path.getBytes("UTF-8"));
    }

    private static void waitFor(String what, Callable<Boolean> check) throws Exception {
        // A short form so the many waits below read more easily.
        OldTransferSupport.waitFor(what, check);
    }

    /** The names the list shows, top to bottom. */
    private List<String> names() {
        List<String> l = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        // A null adapter gives an empty list, and rows whose item is not a YunFile are skipped.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof YunFile) {
                l.add(((YunFile) a.getItem(i)).getFname());
            }
        }
        return l;
    }

    private void waitForNames(final String... expected) throws Exception {
        final List<String> want = Arrays.asList(expected);
        waitFor("the list " + want, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both lists are copied and sorted, so the wait matches the same names in any
                // order. For example, [b.txt, a.txt] matches the expected a.txt, b.txt, while an
                // extra or duplicate name keeps it waiting.
                List<String> got = new ArrayList<String>(names());
                List<String> w = new ArrayList<String>(want);
                Collections.sort(got);
                Collections.sort(w);
                return got.equals(w);
            }
        });
    }

    /** Starts the app, which opens the main screen on the all-files page, and waits for these names in it. */
    private void openMain(String... expected) throws Exception {
        // The list view is looked up only once the screen exists, so row helpers must not run
        // before this.
        main = OldTransferSupport.startFromSplash(MainActivity.class);
        list = ((PullToRefreshListView) main.findViewById(R.id.id_7f0b003b)).getRefreshableView();
        waitForNames(expected);
    }

    /** The list position of the row showing name. */
    private int position(String name) {
        ListAdapter a = list.getAdapter();
        // A linear scan in which the first match wins, so with duplicate names the top row is
        // used. A missing name fails the test with an AssertionError rather than giving -1.
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof YunFile && name.equals(((YunFile) a.getItem(i)).getFname())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private View row(String name) {
        // Builds a new view from the adapter rather than using the row on screen. Clicks on it
        // reach the adapter's listeners but do not go through the laid-out hierarchy.
        return list.getAdapter().getView(position(name), null, list);
    }

    /** The row showing name as the list lays it out, for a finger. */
    private View shownRow(String name) {
        // The child index is the position minus the first visible position: position 7 with the
        // list scrolled to 5 gives child 2. A row off screen gives null.
        return list.getChildAt(position(name) - list.getFirstVisiblePosition());
    }

    private void tapRow(String name) {
        int i = position(name);
        // The position is passed as the row id as well.
        list.performItemClick(row(name), i, i);
    }

    /** Taps the row's arrow and picks the action (0 download, 1 rename, 2 move, 3 delete) in the menu it opens. */
    private void rowAction(String name, int action) {
        row(name).findViewById(R.id.arrow_down).performClick();
        // The latest popup shown from the application is taken to be the menu the arrow just
        // opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((ViewGroup) menu.getContentView()).getChildAt(action).performClick();
    }

    private static void pull(View list) {
        // Every event shares one down time t and steps on one millisecond each, all at x 10.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 0, moves to 300 and then 1000, and lifts at 1000: a long
        // downward drag that the pull-to-refresh view is expected to take as a pull.
        float[] ys = {0, 300, 1000};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < ys.length; i++) {
            // The events go straight to onTouchEvent and skip dispatch and any parent that might
            // intercept them.
            list.onTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 10, ys[i], 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 10, 1000, 0));
    }

    @Test
    public void opensAFolderAndGoesBack() throws Exception {
        put("/docs/a.txt");
        put("/b.txt");
        openMain("docs", "b.txt");

        tapRow("docs");
        waitForNames("a.txt");
        // Inside the folder, boxEmptyHint is expected to show the folder's name.
        assertEquals("docs", ((TextView) main.findViewById(R.id.boxEmptyHint)).getText().toString());

        // qbox goes back to the root, and the static currentPath confirms the fragment is at "/"
        // again.
        main.findViewById(R.id.qbox).performClick();
        waitForNames("docs", "b.txt");
        assertEquals("/", AllFileFrag.currentPath);
    }

    @Test
    public void pictureFolderShowsAsAGrid() throws Exception {
        GroupAccess.addDriveFile(OldTransferSupport.server, account, "/\u56fe\u7247/one.png", png(Color.RED));
        openMain("\u56fe\u7247");
        tapRow("\u56fe\u7247");
        // Tapping the folder is expected to swap the list for this grid, which is hidden until
        // then.
        final View grid = main.findViewById(R.id.id_7f0b003e);
        final GridView cells = ((PullToRefreshGridView) grid).getRefreshableView();
        waitFor("the grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE && cells.getAdapter() != null && cells.getAdapter().getCount() > 0;
            }
        });
        assertEquals(View.GONE, main.findViewById(R.id.id_7f0b003b).getVisibility());
    }

    @Test
    public void sortsByNameBothWays() throws Exception {
        put("/b.txt");
        put("/c.txt");
        put("/a.txt");
        openMain("a.txt", "b.txt", "c.txt");

        // more_btn_layout opens the sort popup.
        main.findViewById(R.id.more_btn_layout).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sort.getContentView().findViewById(R.id.btnNameSort).performClick();
        List<String> first = names();
        List<String> sorted = new ArrayList<String>(first);
        Collections.sort(sorted);
        List<String> reversed = new ArrayList<String>(sorted);
        Collections.reverse(reversed);
        // The direction of the first tap depends on the starting sort, so either ascending or
        // descending is accepted. The second tap must then give the exact reverse.
        assertTrue(first.toString(), first.equals(sorted) || first.equals(reversed));

        SystemClock.sleep(1000);   // the toolbar takes no second tap at once
        main.findViewById(R.id.more_btn_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btnNameSort).performClick();
        List<String> second = new ArrayList<String>(first);
        Collections.reverse(second);
        assertEquals(second, names());
    }

    @Test
    public void pullingTheListShowsNewFiles() throws Exception {
        put("/a.txt");
        openMain("a.txt");
        put("/new.txt");
        // The pull goes to the pull-to-refresh wrapper itself, not to its inner list.
        pull(main.findViewById(R.id.id_7f0b003b));
        waitForNames("a.txt", "new.txt");
    }

    /** Starts the screen that the file list asked for a result from. */
    private Activity startedForResult(Class<? extends Activity> screen) throws Exception {
        // Only screens started for a result show up here; a plain startActivity would not.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Waits for the screen to close and hands its result back to the file list. */
    private void handBack(final Activity screen) throws Exception {
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // Robolectric does not pass results between screens by itself. The closed screen's code
        // and intent are handed to main with the screen's own intent, so the list refreshes as it
        // would on a phone.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    @Test
    public void renamesAFileFromItsRowMenu() throws Exception {
        put("/old.txt");
        openMain("old.txt");
        rowAction("old.txt", 1);
        Activity rename = startedForResult(CloudFileRenameActivity.class);
        ((EditText) rename.findViewById(R.id.name_editText)).setText("new.txt");
        rename.findViewById(R.id.confirm).performClick();

        handBack(rename);
        // The server's paths include the root "/", so one renamed file gives exactly two entries.
        assertEquals(Arrays.asList("/", "/new.txt"), OldTransferSupport.server.paths(account));
        waitForNames("new.txt");
    }

    @Test
    public void movesAFileIntoAFolder() throws Exception {
        put("/plan.txt");
        put("/docs/a.txt");
        openMain("plan.txt", "docs");
        rowAction("plan.txt", 2);
        final Activity move = startedForResult(CloudFileMoveActivity.class);
        final ListView folders = (ListView) move.findViewById(R.id.list);
        // Only docs is a folder, so the move screen lists a single row.
        waitFor("the folders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return folders.getAdapter() != null && folders.getAdapter().getCount() == 1;
            }
        });
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        // destNid starts as "0" at the root; a change shows the screen has entered docs.
        waitFor("the folder opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the screen moves into the folder once its listing came back
                return !"0".equals(ReflectionHelpers.getField(move, "destNid"));
            }
        });
        // Pressed inside docs, this button is expected to carry out the move, as the server check
        // after handBack confirms.
        move.findViewById(R.id.upload_cancel_createdir_button).performClick();

        handBack(move);
        assertTrue(OldTransferSupport.server.paths(account).toString(),
                OldTransferSupport.server.paths(account).contains("/docs/plan.txt"));
        // Only docs is left at the root once plan.txt has moved into it.
        waitForNames("docs");
    }

    @Test
    public void movePickersOkMovesIntoTheOpenFolder() throws Exception {
        put("/plan.txt");
        put("/docs/a.txt");
        openMain("plan.txt", "docs");
        // Unlike movesAFileIntoAFolder, this goes through the laid-out rows with press and
        // confirms with upload_confirm_button.
        OldTransferSupport.press(shownRow("plan.txt").findViewById(R.id.arrow_down));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldTransferSupport.press(((ViewGroup) menu.getContentView()).getChildAt(2));
        final Activity move = startedForResult(CloudFileMoveActivity.class);
        final ListView folders = (ListView) move.findViewById(R.id.list);
        waitFor("the folders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getChildCount counts laid-out rows, so this also waits for layout, not just for
                // the adapter.
                return folders.getChildCount() == 1;
            }
        });
        OldTransferSupport.press(folders.getChildAt(0));
        waitFor("the folder opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"0".equals(ReflectionHelpers.getField(move, "destNid"));
            }
        });
        OldTransferSupport.press(move.findViewById(R.id.upload_confirm_button));

        handBack(move);
        assertTrue(OldTransferSupport.server.paths(account).toString(),
                OldTransferSupport.server.paths(account).contains("/docs/plan.txt"));
    }

    @Test
    public void downloadScreensBackCancelsTheDownloadAndCloses() throws Exception {
        put("/notes.txt");
        // With a text viewer on the phone, a text file not yet on the phone is downloaded first.
        OldTransferSupport.installTextViewer();
        TransferService transfers = OldTransferSupport.bindTransferService();
        openMain("notes.txt");
        // Tapping the row, rather than its menu, is what opens the download screen for a text
        // file.
        OldTransferSupport.press(shownRow("notes.txt"));
        CloudFileDownloadActivity download = OldTransferSupport.next(main, CloudFileDownloadActivity.class);
        // still under way: a download ends half a second after its last byte (DownloadTask.reset)
        assertTrue(transfers.downloadTasks.containsKey("/notes.txt"));

        // fileaction is the button expected to cancel; the task must leave downloadTasks at once,
        // while the screen is finishing.
        OldTransferSupport.press(download.findViewById(R.id.fileaction));
        assertTrue(download.isFinishing());
        assertFalse(transfers.downloadTasks.containsKey("/notes.txt"));
    }

    @Test
    public void deletesAFileAfterAsking() throws Exception {
        put("/a.txt");
        put("/b.txt");
        openMain("a.txt", "b.txt");
        rowAction("a.txt", 3);
        // The delete runs only after OK in the prompt; the row's menu alone does not delete.
        OldTransferSupport.latestDialog("the delete prompt").findViewById(R.id.btnOK).performClick();

        waitForNames("b.txt");
        assertEquals(Arrays.asList("/", "/b.txt"), OldTransferSupport.server.paths(account));
    }

    /** A finger held on the row of name, through the window as a phone delivers it, then lifted. */
    private void longPress(String name) {
        // Uses the same index sum as shownRow, so the finger lands on the laid-out row.
        Finger.longPress(list.getChildAt(position(name) - list.getFirstVisiblePosition()));
    }

    @Test
    public void deletesAFileFromTheEditBarAfterALongPress() throws Exception {
        put("/a.txt");
        put("/b.txt");
        openMain("a.txt", "b.txt");
        // The long press is expected to bring up the edit bar holding deleteLayout, with a.txt
        // selected.
        longPress("a.txt");
        Finger.tap(main.findViewById(R.id.deleteLayout));
        Finger.tap(OldTransferSupport.latestDialog("the delete prompt").findViewById(R.id.btnOK));

        waitForNames("b.txt");
        assertEquals(Arrays.asList("/", "/b.txt"), OldTransferSupport.server.paths(account));
    }

    @Test
    public void downloadsAFolderAfterAsking() throws Exception {
        put("/trip/day1.txt");
        put("/trip/day2.txt");
        OldTransferSupport.bindTransferService();
        // The shadow's statfs for "/" reports 100000 blocks each as total, free and available, so
        // the size check before the download passes.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);   // the phone has room
        openMain("trip");
        rowAction("trip", 0);
        OldTransferSupport.latestDialog("the download prompt").findViewById(R.id.btnOK).performClick();
        // The local copy lives under the download root, then the account's qid, then the server
        // path.
        final File local = new File(AppConfig.DOWNLOAD_ROOT_DIR + AppConfig.getQid() + "/trip/day2.txt");
        waitFor("the folder's files on the phone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Comparing lengths with the seeded contents waits until both files are fully
                // written, not merely created.
                return local.exists() && local.length() == "/trip/day2.txt".length()
                        && new File(local.getParentFile(), "day1.txt").length() == "/trip/day1.txt".length();
            }
        });
    }

    @Test
    public void downloadedFileIsListedOnce() throws Exception {
        put("/a.txt");
        OldTransferSupport.bindTransferService();
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        openMain("a.txt");
        // For a single file, action 0 downloads without a prompt, unlike the folder above.
        rowAction("a.txt", 0);
        final CacheDao files = ((YunpanApp) RuntimeEnvironment.getApplication()).getFileDao();
        waitFor("the download recorded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !files.queryDownloaded().isEmpty();
            }
        });

        // The category grid's downloaded-files tile.
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        final ListView rows = OldTransferSupport.next(main, DownloadListActivity.class).listView;
        waitFor("the downloaded files", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Header and footer rows are counted by the adapter, so they are taken off to
                // count only file rows.
                return rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
            }
        });
        // One file row is expected; a download recorded twice would give 2.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void copiesAShareLinkThatServesTheFile() throws Exception {
        put("/plan.txt");
        put("/b.txt");
        openMain("plan.txt", "b.txt");
        // The share button enters a selection mode, the tap selects plan.txt, and shareOK opens
        // the share choices.
        main.findViewById(R.id.share_btn_layout).performClick();
        tapRow("plan.txt");
        main.findViewById(R.id.shareOK).performClick();
        OldTransferSupport.press(OldTransferSupport.latestDialog("the share choices").findViewById(R.id.layout_three));

        final ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor("the link on the clipboard", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clipboard.hasPrimaryClip();
            }
        });
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The link is fetched over real HTTP, and its body must equal the seeded content of
        // plan.txt.
        InputStream in = new URL(link).openStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // The loop stops at -1 at the end of the stream. A blocking stream read into a non-empty
        // buffer does not return 0, so > 0 ends the loop only at the end.
        for (int n; (n = in.read(buf)) > 0; ) {
            got.write(buf, 0, n);
        }
        in.close();
        assertEquals("/plan.txt", got.toString("UTF-8"));
    }

    private static byte[] png(int color) {
        // An 8 by 8 bitmap of one colour, so the two seeded images differ; PNG is lossless, so the
        // quality of 100 has no effect.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void imageOpensInTheViewerWhichDeletesIt() throws Exception {
        GroupAccess.addDriveFile(OldTransferSupport.server, account, "/one.png", png(Color.RED));
        GroupAccess.addDriveFile(OldTransferSupport.server, account, "/two.png", png(Color.BLUE));
        // A gallery tells of its selection after laying out, as on a phone (not from within setSelection).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property is cleared in finally, so later tests keep Robolectric's default spinner
        // behaviour even when this one fails.
        try {
            openMain("one.png", "two.png");
            tapRow("one.png");
            Intent open = OldTransferSupport.nextStarted(main);
            assertEquals(BrowseImageActivity.class.getName(), open.getComponent().getClassName());
            final BrowseImageActivity viewer = Robolectric.buildActivity(BrowseImageActivity.class, open).setup().get();
            final TextView title = (TextView) viewer.findViewById(R.id.slide_container_title);
            waitFor("the image", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // contentEquals compares against the CharSequence from getText without needing
                    // toString.
                    return "one.png".contentEquals(title.getText());
                }
            });

            // A tap on the image shows its bars; their "Delete" (action_share) asks before deleting.
            OldTransferSupport.press(viewer.findViewById(R.id.petpet_preview_gallery));
            waitFor("the bars", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return viewer.findViewById(R.id.control_tab).isShown();
                }
            });
            assertEquals("Delete", ((TextView) viewer.findViewById(R.id.action_share_text)).getText().toString());
            OldTransferSupport.press(viewer.findViewById(R.id.action_share));
            OldTransferSupport.press(OldTransferSupport.latestDialog("the delete prompt").findViewById(R.id.btnOK));
            // Deleting from the viewer is expected to update both the main list and the server's
            // paths.
            waitForNames("two.png");
            assertEquals(Arrays.asList("/", "/two.png"), OldTransferSupport.server.paths(account));
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }
}
