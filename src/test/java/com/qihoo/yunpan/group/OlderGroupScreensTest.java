/*
 * Drives the group screens under Robolectric with a paused looper, against the test server that
 * OldTransferSupport keeps in its static server field. Each test signs accounts in through
 * GroupTestSupport.signIn, fills the server with groups, group files and drive files through
 * GroupAccess and the server, then opens a screen by intent or from the splash, taps views and
 * polls with waitFor until the server, the local download records (GroupFileDao) or the screens
 * show the result. The private helpers open a group's file list, find and tap rows, open a row's
 * popup menu, and open or save from the image viewer. The statically imported server reads
 * OldTransferSupport.server at each use, so it names whichever server the latest sign-in left
 * there; stopServer stops and clears it after every test.
 */
package com.qihoo.yunpan.group;

import static com.qihoo.yunpan.group.GroupTestSupport.findText;
import static com.qihoo.yunpan.group.GroupTestSupport.openFromStart;
import static com.qihoo.yunpan.group.GroupTestSupport.rowWithText;
import static com.qihoo.yunpan.group.GroupTestSupport.signIn;
import static com.qihoo.yunpan.transfer.OldTransferSupport.press;
import static com.qihoo.yunpan.transfer.OldTransferSupport.server;
import static com.qihoo.yunpan.transfer.OldTransferSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.yunpan.BrowseGroupImageActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.trans.GTransferActivity;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.transfer.OldTransferSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubserver.GroupAccess;

/**
 * The older group screens against the stand-in server: list my groups, join a hot group with its
 * code, browse a group, download and see the transfer, save into and import from my drive, a file's
 * row menu, manage files, and the settings page (sign in, quit, disband).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderGroupScreensTest {

    /**
     * Each test starts from an empty stand-in (the hot list shows every group it holds). The app's
     * requests run one at a time on AsyncTask's queue, which outlives the test: one still going
     * when its server stops (the list that an import refreshes) may be let in and never answered,
     * and would hold back every request of the next tests for its 60 s read timeout.
     */
    @After
    public void stopServer() throws Exception {
        // saveFromViewer and the viewer delete test set this property, and it would otherwise stay
        // set for every later test in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // A test that drops the network stops the server itself and leaves the field null, so
        // there is nothing left to stop here.
        if (OldTransferSupport.server != null) {
            // An empty task: its only use is to learn when every request queued before it has run.
            FutureTask<Void> requestsDone = new FutureTask<Void>(() -> null);
            // SERIAL_EXECUTOR runs its tasks one at a time in the order given, so this task starts
            // only after each earlier request has finished.
            AsyncTask.SERIAL_EXECUTOR.execute(requestsDone);
            // Waits at most 15 s; a request hung longer makes get throw TimeoutException, which
            // fails the test here rather than slowing the next one.
            requestsDone.get(15, TimeUnit.SECONDS);
            // Stopped only after the queue drained, so no request already queued is answered by a
            // server that is going away.
            OldTransferSupport.server.stop();
            OldTransferSupport.server = null;
        }
    }

    private static ListView fileRows(Activity a) {
        // Casts, so callers must pass the file list screen; every caller here does.
        return ((GFileListActivity) a).listView;
    }

    /** Opens the group's file list and waits for the row of name. */
    private static Activity openFiles(String gid, String owner, String name) throws Exception {
        // The file list reads the group from these extras: the owner id goes in as cqid and
        // isAdmin is always true, so the list opens with admin rights whoever is signed in.
        Intent files = new Intent(RuntimeEnvironment.getApplication(), GFileListActivity.class)
                .putExtra("gid", gid).putExtra("gcid", "1").putExtra("gname", "Design team")
                .putExtra("cqid", owner).putExtra("isAdmin", true);
        // setup() runs create, start and resume, so the list's first load has been requested when
        // this returns.
        Activity a = Robolectric.buildActivity(GFileListActivity.class, files).setup().get();
        // The rows arrive asynchronously from the server, so the loop polls until a row shows
        // name.
        waitFor(name + " listed", () -> rowWithText(fileRows(a), name) != null);
        return a;
    }

    private static int rowIndex(Activity a, String name) {
        // Returns -1 when no row shows name, since indexOfChild finds no child for null; the index
        // counts on-screen children only.
        return fileRows(a).indexOfChild(rowWithText(fileRows(a), name));
    }

    private static void tapRow(ListView list, String name) {
        // Fails with the row's name rather than with a NullPointerException in the lines below.
        View row = rowWithText(list, name);
        assertNotNull("row " + name, row);
        // indexOfChild counts only the children now on screen; adding the first visible position
        // gives the adapter position, e.g. the third child (index 2) with position 5 at the top is
        // position 7.
        int pos = list.indexOfChild(row) + list.getFirstVisiblePosition();
        // Calls the list's item click listener directly with that position and its id, as a tap on
        // the row would.
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    private static int[] inWindow(View v) {
        // Receives x at [0] and y at [1], the view's top-left corner in window coordinates.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at;
    }

    /** Taps the arrow on the row of name and the entry of the menu it opens that reads entry. */
    private static void rowMenu(Activity a, String name, String entry) {
        // Throws NullPointerException if no row shows name; arrow_down must be inside that row.
        Finger.tap(rowWithText(fileRows(a), name).findViewById(R.id.arrow_down));
        // The latest popup window the application's shadow recorded is taken as the menu the arrow
        // opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // findText matches only a visible TextView whose text is exactly entry.
        Finger.tap(findText(menu.getContentView(), entry));
    }

    /** Opens the viewer that a tap on name's row in the group's file list starts. */
    private static BrowseGroupImageActivity openViewer(String gid, String owner, String name) throws Exception {
        // The list must already show the row, or the tap below would find nothing.
        Activity a = openFiles(gid, owner, name);
        tapRow(fileRows(a), name);
        // peek leaves the intent in place, so the poll can repeat until the tap has started
        // something.
        waitFor("viewer opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        // getNextStartedActivity takes that intent, and the viewer is built from exactly the
        // extras the list sent.
        return Robolectric.buildActivity(BrowseGroupImageActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
    }

    /** Saves name from its viewer, so a local copy stands on the card, and waits for its record. */
    private static void saveFromViewer(String gid, String owner, String name) throws Exception {
        // The transfer service is bound before the save so the download it starts has somewhere to
        // run.
        OldTransferSupport.bindTransferService();
        // Stays set until stopServer clears it after the test.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        tapBar(openViewer(gid, owner, name), R.id.save_layout);
        // A new DAO reads the same database the download writes its record into once the file is
        // complete.
        GroupFileDao files = new GroupFileDao(RuntimeEnvironment.getApplication());
        waitFor("local copy recorded", () -> !files.queryCompletedDownloads().isEmpty());
    }

    /** Taps the image, which shows the bars, and then the bars' button. */
    private static void tapBar(BrowseGroupImageActivity v, int button) throws Exception {
        // The first press on the image shows the bars; the button is hidden until then.
        press(v.findViewById(R.id.image_gallery));
        // isShown is true only when the button and all of its ancestors are visible.
        waitFor("bars shown", () -> v.findViewById(button).isShown());
        press(v.findViewById(button));
    }

    @Test
    public void listsMyGroups() throws Exception {
        signIn("ann@example.com");
        // The group is created by the account that signIn has just made current; its code is 4711.
        server.createGroup("ann@example.com", "Design team", "4711");

        // Built without extras: the screen reads the session that signIn wrote into AppConfig's
        // caches.
        GroupListActivity a = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.group_listview);
        waitFor("Design team listed", () -> rowWithText(list, "Design team") != null);
    }

    @Test
    public void joinsAHotGroupWithItsCode() throws Exception {
        // The owner is registered first so the group has someone to create it.
        signIn("owner@example.com");
        String gid = server.createGroup("owner@example.com", "Photo club", "2024");
        // Signing in again overwrites AppConfig's caches, so the screen below acts as the second
        // account, not as the owner.
        signIn("bob@example.com");

        // This screen lists hot groups; the test server's hot list holds every group it has, which
        // here is just the one created above.
        GroupActivity a = Robolectric.buildActivity(GroupActivity.class).setup().get();
        ListView list = a.findViewById(R.id.group_list);
        waitFor("hot group listed", () -> rowWithText(list, "Photo club") != null);
        // The row's add button starts the join; performClick skips touch dispatch and calls the
        // listener at once.
        rowWithText(list, "Photo club").findViewById(R.id.btnAdd).performClick();

        // Checked on the server, so this passes only when the join request was really answered.
        waitFor("joined", () -> GroupAccess.isMember(server, gid, "bob@example.com"));
        // After joining, the screen starts the group list; peek is repeated until the started
        // activity is that class.
        waitFor("my groups opened", () -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && GroupListActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void browsesAGroupsFolders() throws Exception {
        // signIn returns the account's first credential, which the file list takes as the group
        // owner's cqid.
        String owner = signIn("cat@example.com");
        String gid = server.createGroup("cat@example.com", "Design team", "");
        // Adding a file at /docs/brief.txt makes docs show as a folder at the group's root.
        GroupAccess.addFile(server, gid, "cat@example.com", "/docs/brief.txt", "brief".getBytes());
        GroupAccess.addFile(server, gid, "cat@example.com", "/logo.png", "png".getBytes());

        // The list waits for the docs row; logo.png is in the same root listing, so it is checked
        // at once without waiting.
        Activity a = openFiles(gid, owner, "docs");
        assertNotNull(rowWithText(fileRows(a), "logo.png"));
        // A tap on a folder row lists that folder in the same screen, which then shows brief.txt.
        tapRow(fileRows(a), "docs");
        waitFor("folder listed", () -> rowWithText(fileRows(a), "brief.txt") != null);
    }

    @Test
    public void listsASecondGroupsFilesAfterTheFirstGroupsAreCached() throws Exception {
        String owner = signIn("kim@example.com");
        // Two groups, each with one file, so each list can be told apart by the row it shows.
        String first = server.createGroup("kim@example.com", "Design team", "");
        GroupAccess.addFile(server, first, "kim@example.com", "/one.txt", "one".getBytes());
        String second = server.createGroup("kim@example.com", "Photo club", "");
        GroupAccess.addFile(server, second, "kim@example.com", "/two.txt", "two".getBytes());

        // The first list is opened and loaded before the second.
        openFiles(first, owner, "one.txt");
        // Passes only if the second list shows its own group's file rather than rows kept from the
        // first group.
        openFiles(second, owner, "two.txt");
    }

    @Test
    public void sortsAGroupsFilesByNameOrTime() throws Exception {
        String owner = signIn("hal@example.com");
        String gid = server.createGroup("hal@example.com", "Design team", "");
        // The first file is the larger and the older, so name order and time order put the two
        // files in opposite orders.
        GroupAccess.addFile(server, gid, "hal@example.com", "/beta.txt", "older and larger".getBytes());
        // The test server keeps times in whole seconds; waiting over one second makes alpha.txt at
        // least a second newer.
        Thread.sleep(1100); // the stand-in keeps times in whole seconds
        GroupAccess.addFile(server, gid, "hal@example.com", "/alpha.txt", "newer".getBytes());

        GFileListActivity a = (GFileListActivity) openFiles(gid, owner, "alpha.txt");
        // The popup's content view is fetched once and reused for both sorts.
        View sorts = a.secondPopupWindow.getContentView();
        // signIn reset the static sortMode and both ascending flags, so each sort below starts
        // from ascending.
        a.findViewById(R.id.more_btn_layout).performClick();
        assertTrue(a.secondPopupWindow.isShowing());
        sorts.findViewById(R.id.btnNameSort).performClick();
        // rowIndex >= 0 is checked first because a missing alpha.txt gives -1, which would be less
        // than any index.
        waitFor("A to Z", () -> rowIndex(a, "alpha.txt") >= 0 && rowIndex(a, "alpha.txt") < rowIndex(a, "beta.txt"));
        a.findViewById(R.id.more_btn_layout).performClick();
        sorts.findViewById(R.id.btnTimeSort).performClick();
        // Oldest first: beta.txt, added a second earlier, must come before alpha.txt.
        waitFor("oldest first", () -> rowIndex(a, "beta.txt") >= 0 && rowIndex(a, "beta.txt") < rowIndex(a, "alpha.txt"));
    }

    @Test
    public void downloadsAFileAndShowsTheTransfer() throws Exception {
        signIn("dan@example.com");
        String gid = server.createGroup("dan@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "dan@example.com", "/report.pdf", "pdf".getBytes());

        // Reaches the list the way a user does, through splash, main screen and group list.
        GFileListActivity a = openFromStart("dan@example.com", "Design team", "report.pdf");
        // Bound before the download starts so the service that takes its broadcast exists.
        OldTransferSupport.bindTransferService();
        // This bar button puts the list into selection, so the row tap below selects the file
        // instead of opening it.
        Finger.tap(a.findViewById(R.id.multi_select_btn_move));
        Finger.tap(rowWithText(fileRows(a), "report.pdf"));
        // selectedFiles is static and signIn cleared it, so exactly one entry means just
        // report.pdf.
        waitFor("report.pdf selected", () -> GFileListActivity.selectedFiles.size() == 1);
        // Confirming the selection hands the download to the transfer service by broadcast, which
        // the next wait looks for.
        Finger.tap(a.findViewById(R.id.selection_confirm_append));

        Application app = RuntimeEnvironment.getApplication();
        waitFor("download handed to the transfer service", () -> {
            // The application's shadow keeps every broadcast sent, so a broadcast sent before this
            // poll still counts.
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("com.qihoo.yunpan.intent.action.DOWNLOAD".equals(i.getAction())) {
                    return true;
                }
            }
            return false;
        });
        waitFor("file on the card", () -> {
            // findFile searches every folder under the card root, since the download's folder is
            // chosen by the app.
            File file = GroupTestSupport.findFile(new File(AppConfig.sdCardRoot), "report.pdf");
            try {
                // Waits for the full content, not just the file, because the file exists while its
                // blocks are still being written.
                return file != null && Arrays.equals("pdf".getBytes(), Files.readAllBytes(file.toPath()));
            } catch (NoSuchFileException e) {
                // Between the delete and the new file, reading throws NoSuchFileException; the
                // poll then tries again.
                return false; // the task empties the file by deleting and making it again
            }
        });
        // the finished task records itself as downloaded just after the last block is written
        GroupFileDao files = new GroupFileDao(app);
        // The record is written just after the last block, so the file on the card can appear
        // before it.
        waitFor("download recorded", () -> !files.queryCompletedDownloads().isEmpty());
        // Exactly one record: the download must not be recorded twice.
        assertEquals(1, files.queryCompletedDownloads().size());
        // The bar's middle button opens the transfer screen.
        Finger.tap(a.findViewById(R.id.main_bar_btn_middle));
        GTransferActivity transfers = OldTransferSupport.next(a, GTransferActivity.class);
        Finger.tap(transfers.findViewById(R.id.cloud_group_trans_uploaded_tab));
        // The tapped tab moves the pager to page 1, whose fragment is downloadedFrag.
        assertEquals(1, ((ViewPager) transfers.findViewById(R.id.cloud_group_pagers)).getCurrentItem());
        // The fragment's listView stays null until the fragment has been created, so it is checked
        // first.
        waitFor("transfer listed as downloaded", () -> transfers.downloadedFrag.listView != null
                && rowWithText(transfers.downloadedFrag.listView, "report.pdf") != null);

        // the row menu's Delete, once agreed, drops the download of that row
        Finger.tap(rowWithText(transfers.downloadedFrag.listView, "report.pdf").findViewById(R.id.arrow_down));
        // The row's menu is the latest popup window; Delete asks first, and the dialog's OK
        // confirms.
        Finger.tap(findText(shadowOf(app).getLatestPopupWindow().getContentView(), "Delete"));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        // The record leaves the database only after OK, so the query runs empty.
        waitFor("download dropped", () -> files.queryCompletedDownloads().isEmpty());
    }

    @Test
    public void savesGroupFilesToMyDriveAndImportsDriveFiles() throws Exception {
        signIn("eve@example.com");
        String gid = server.createGroup("eve@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "eve@example.com", "/plan.txt", "plan".getBytes());
        // The drive file lies in a folder, so the import screen below must open the folder to
        // reach it.
        GroupAccess.addDriveFile(server, "eve@example.com", "/docs/notes.txt", "notes".getBytes());

        GFileListActivity a = openFromStart("eve@example.com", "Design team", "plan.txt");
        // a row's name, size and date stand beside its icon, not each on a line under it
        View row = rowWithText(fileRows(a), "plan.txt");
        View icon = row.findViewById(R.id.file_type_icon);
        for (int text : new int[] {R.id.tv_me_item_filename, R.id.tv_me_item_filesize, R.id.tv_me_item_filetime}) {
            // Each text's top must lie above the icon's bottom edge; a text on a line under the
            // icon would start lower.
            assertTrue(inWindow(row.findViewById(text))[1] < inWindow(icon)[1] + icon.getHeight());
        }
        // the bar's four buttons lie side by side within the screen
        View more = a.findViewById(R.id.more_btn_layout);
        // The more button's right edge must not pass the decor view's width, the screen's width
        // here.
        assertTrue(inWindow(more)[0] + more.getWidth() <= a.getWindow().getDecorView().getWidth());
        // This button puts the list into selection so the row tap below selects plan.txt.
        Finger.tap(a.findViewById(R.id.multi_select_btn_date));
        Finger.tap(rowWithText(fileRows(a), "plan.txt"));
        waitFor("plan.txt selected", () -> GFileListActivity.selectedFiles.size() == 1);
        // This button saves the selection into the signed-in account's drive, checked on the
        // server below.
        Finger.tap(a.findViewById(R.id.second_select_btn_move));
        waitFor("saved into the drive", () -> server.paths("eve@example.com").contains("/plan.txt"));

        // The same more button opens the popup that holds the import entry.
        Finger.tap(more);
        Finger.tap(a.secondPopupWindow.getContentView().findViewById(R.id.group_header_my_files));
        // The import screen lists the drive of the signed-in account, which now holds the saved
        // plan.txt.
        UploadCFileActivity u = OldTransferSupport.next(a, UploadCFileActivity.class);
        ListView drive = u.findViewById(R.id.folderList);
        // the import list names drive files by their full path; it shows the file just saved there
        waitFor("drive listed", () -> rowWithText(drive, "/plan.txt") != null);
        // a folder's name opens it, a file's name picks the file
        Finger.tap(findText(drive, "/docs/"));
        waitFor("folder opened", () -> rowWithText(drive, "/docs/notes.txt") != null);
        // Tapping the file's name selects it, and the upload button imports it.
        Finger.tap(findText(drive, "/docs/notes.txt"));
        Finger.tap(u.findViewById(R.id.cloudUploadFileButton));
        // The imported file lands at the group's root, so its path there is /notes.txt.
        waitFor("imported into the group", () -> GroupAccess.paths(server, gid).contains("/notes.txt"));
    }

    @Test
    public void theUploadScreensFolderPickerClosesAtTheGroupRoot() throws Exception {
        String owner = signIn("joy@example.com");
        String gid = server.createGroup("joy@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "joy@example.com", "/plan.txt", "plan".getBytes());

        GFileListActivity a = (GFileListActivity) openFiles(gid, owner, "plan.txt");
        Finger.tap(a.findViewById(R.id.more_btn_layout));
        Finger.tap(a.secondPopupWindow.getContentView().findViewById(R.id.group_header_my_files));
        UploadCFileActivity u = OldTransferSupport.next(a, UploadCFileActivity.class);
        // This button opens the folder picker for the group.
        Finger.tap(u.findViewById(R.id.rightLayout));
        SelectGroupDirActivity picker = OldTransferSupport.next(u, SelectGroupDirActivity.class);
        Finger.tap(picker.findViewById(R.id.btn_back));
        // The picker starts at the group's root, where its back button finishes it instead of
        // moving up a folder.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void selectAllOnTheImportScreenTogglesToDeselectAll() throws Exception {
        signIn("joy@example.com");
        String gid = server.createGroup("joy@example.com", "Design team", "");
        GroupAccess.addDriveFile(server, "joy@example.com", "/a.txt", "a".getBytes());
        GroupAccess.addDriveFile(server, "joy@example.com", "/b.txt", "b".getBytes());
        // This static selection is not cleared by signIn, so it is cleared here for the count
        // below to start at zero.
        UploadCFileActivity.selectedFiles.clear();

        Intent in = new Intent(RuntimeEnvironment.getApplication(), UploadCFileActivity.class)
                .putExtra("gid", gid).putExtra("gcid", "1").putExtra("gname", "Design team").putExtra("curpath", "/");
        UploadCFileActivity u = Robolectric.buildActivity(UploadCFileActivity.class, in).setup().get();
        ListView drive = u.findViewById(R.id.folderList);
        waitFor("drive listed", () -> rowWithText(drive, "/b.txt") != null);
        Finger.tap(u.findViewById(R.id.okButton));
        // The first tap selects every file the list shows: both drive files.
        assertEquals(2, UploadCFileActivity.selectedFiles.size());
        Thread.sleep(300);
        Finger.tap(u.findViewById(R.id.okButton));
        // A second tap on the same button deselects them all.
        assertTrue(UploadCFileActivity.selectedFiles.isEmpty());
    }

    @Test
    public void eachEntryOfAFilesMenuDoesWhatItSays() throws Exception {
        signIn("ivy@example.com");
        String gid = server.createGroup("ivy@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "ivy@example.com", "/plan.txt", "plan".getBytes());
        GroupAccess.addFile(server, gid, "ivy@example.com", "/memo.txt", "memo".getBytes());
        GroupAccess.addFile(server, gid, "ivy@example.com", "/trip/day1.txt", "day1".getBytes());

        GFileListActivity a = openFromStart("ivy@example.com", "Design team", "plan.txt");
        OldTransferSupport.bindTransferService();
        // Save to my drive opens the choice of drive folder; the button below confirms it.
        rowMenu(a, "plan.txt", "Save to my drive");
        Finger.tap(a.findViewById(R.id.second_select_btn_move));
        waitFor("saved into the drive", () -> server.paths("ivy@example.com").contains("/plan.txt"));

        // a folder is downloaded once the user agrees
        rowMenu(a, "trip", "Download");
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        // The folder's file is found anywhere under the card root, whatever folder the app writes
        // it to.
        waitFor("the folder's file on the card",
                () -> GroupTestSupport.findFile(new File(AppConfig.sdCardRoot), "day1.txt") != null);

        // Delete asks first too; OK deletes the file on the server.
        rowMenu(a, "memo.txt", "Delete");
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        // the list redrawn without the row too, so the next tap finds the rows where they stay
        waitFor("deleted", () -> !GroupAccess.paths(server, gid).contains("/memo.txt")
                && rowWithText(fileRows(a), "memo.txt") == null);

        rowMenu(a, "plan.txt", "File options");
        // File options opens a dialog, whose window decor is searched for its Rename entry.
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rename"));
    }

    @Test
    public void makesRenamesMovesAndDeletesGroupFiles() throws Exception {
        String owner = signIn("fay@example.com");
        String gid = server.createGroup("fay@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "fay@example.com", "/draft.txt", "draft".getBytes());
        GroupAccess.addFile(server, gid, "fay@example.com", "/old/x.txt", "x".getBytes());
        Application app = RuntimeEnvironment.getApplication();

        // The folder is made at the group's root, given by uploadPath.
        Intent mkdir = new Intent(app, GroupCreateFolderActivity.class).putExtra("gcid", "1").putExtra("gid", gid)
                .putExtra("uploadPath", "/");
        GroupCreateFolderActivity c = Robolectric.buildActivity(GroupCreateFolderActivity.class, mkdir).setup().get();
        ((EditText) c.findViewById(R.id.folder_name)).setText("Regatta 2024");
        c.findViewById(R.id.create_folder).performClick();
        // The server lists folders with a trailing slash.
        waitFor("folder made", () -> GroupAccess.paths(server, gid).contains("/Regatta 2024/"));

        // The file to rename is built by hand with only what the rename screen is given here: its
        // path as name and its group id.
        GroupFile draft = new GroupFile();
        draft.setName("/draft.txt");
        draft.gid = gid;
        // The cast picks putExtra's Parcelable overload.
        Intent rename = new Intent(app, GFileRenameActivity.class).putExtra("gcid", "1").putExtra("file", (Parcelable) draft);
        GFileRenameActivity r = Robolectric.buildActivity(GFileRenameActivity.class, rename).setup().get();
        ((EditText) r.findViewById(R.id.et_dialog_rename)).setText("final.txt");
        r.findViewById(R.id.btn_dialog_rename_ok).performClick();
        waitFor("renamed", () -> GroupAccess.paths(server, gid).contains("/final.txt"));

        // The move screen takes the chosen files as parallel lists, one entry per file in
        // fileNames and fileType, and no folders.
        Intent move = new Intent(app, GFileMoveActivity.class).putExtra("gid", gid).putExtra("gcid", "1")
                .putExtra("gname", "Design team").putExtra("path", "/")
                .putStringArrayListExtra("fileNames", new ArrayList<String>(Arrays.asList("/final.txt")))
                .putStringArrayListExtra("fileType", new ArrayList<String>(Arrays.asList("true")))
                .putStringArrayListExtra("folderNames", new ArrayList<String>());
        GFileMoveActivity m = Robolectric.buildActivity(GFileMoveActivity.class, move).setup().get();
        // The screen lists the group's folders to move into, including the one just made.
        waitFor("folders listed", () -> rowWithText(m.listView, "Regatta 2024") != null);
        tapRow(m.listView, "Regatta 2024");
        // currentPath changes once the folder's listing has loaded.
        waitFor("inside Regatta 2024", () -> "/Regatta 2024/".equals(m.currentPath));
        // The title bar's right button moves the files into the folder now open.
        m.findViewById(R.id.titlebar_rightbutton).performClick();
        waitFor("moved", () -> GroupAccess.paths(server, gid).contains("/Regatta 2024/final.txt"));

        Activity list = openFiles(gid, owner, "old");
        // This button puts the list into selection so the row tap below selects the folder.
        Finger.tap(list.findViewById(R.id.multi_select_btn_shortcut));
        Finger.tap(rowWithText(fileRows(list), "old"));
        waitFor("old selected", () -> GFileListActivity.selectedFiles.size() == 1);
        Finger.tap(list.findViewById(R.id.deleteLayout));
        // Deleting asks first; the dialog must exist before its OK is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        Finger.tap(confirm.findViewById(R.id.btnOK));
        // A folder's path ends with a slash, so /old/ gone means the folder was deleted.
        waitFor("deleted", () -> !GroupAccess.paths(server, gid).contains("/old/"));
    }

    @Test
    public void signsInForSpaceThenQuitsOrDisbands() throws Exception {
        signIn("own@example.com");
        // The owner creates the group, then a second account joins it through the server and
        // becomes current.
        String gid = server.createGroup("own@example.com", "Design team", "7");
        signIn("guy@example.com");
        GroupAccess.join(server, gid, "guy@example.com");
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), GroupSettingActivity.class)
                .putExtra("gid", gid).putExtra("gcid", "1").putExtra("gname", "Design team");

        // Opened as the member, since the last signIn made that account current.
        GroupSettingActivity s = Robolectric.buildActivity(GroupSettingActivity.class, settings).setup().get();
        // groupCqid stays empty until the group's details arrive from the server.
        waitFor("group info shown", () -> !s.groupCqid.isEmpty());
        // The title bar's right button signs the member in, checked on the server.
        s.findViewById(R.id.button_title_bar_right).performClick();
        waitFor("signed in", () -> GroupAccess.signedIn(server, gid, "guy@example.com"));

        // For a member the action button quits the group, after a confirm.
        s.findViewById(R.id.button_group_setting_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        waitFor("left the group", () -> !GroupAccess.isMember(server, gid, "guy@example.com"));

        // Signing in as the owner again makes the next settings screen act as the owner.
        signIn("own@example.com");
        // The same intent is reused: only the signed-in account differs.
        GroupSettingActivity o = Robolectric.buildActivity(GroupSettingActivity.class, settings).setup().get();
        waitFor("group info shown", () -> !o.groupCqid.isEmpty());
        o.findViewById(R.id.button_group_setting_action).performClick();
        // The owner's action asks twice before it disbands the group, so two dialogs are confirmed
        // in turn.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // The group is gone on the server before the screen hears back.
        waitFor("disbanded", () -> !GroupAccess.exists(server, gid));
        // the server's answer reaches the screen after the group is gone there
        waitFor("settings closed", o::isFinishing);
    }

    @Test
    public void deletesAnImageFromTheGroupViewer() throws Exception {
        String owner = signIn("gil@example.com");
        String gid = server.createGroup("gil@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "gil@example.com", "/photo.png", "png".getBytes());

        Activity a = openFiles(gid, owner, "photo.png");
        tapRow(fileRows(a), "photo.png");
        waitFor("viewer opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        // A tap on an image row starts the image viewer.
        assertEquals(BrowseGroupImageActivity.class.getName(), open.getComponent().getClassName());

        // a gallery tells of a new selection as a device does (on its next layout), not at once
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Built from the intent the list sent, with the property above already set.
        BrowseGroupImageActivity v = Robolectric.buildActivity(BrowseGroupImageActivity.class, open).setup().get();
        TextView title = v.findViewById(R.id.title_text_view);
        // The title shows the file's name once the gallery has reported the image as selected.
        waitFor("image shown", () -> "photo.png".contentEquals(title.getText()));
        // a tap on the image shows the bars, whose Delete asks first
        press(v.findViewById(R.id.image_gallery));
        // The first press on the image shows the bars with the delete button.
        waitFor("bars shown", () -> v.findViewById(R.id.menu_layout).isShown());
        press(v.findViewById(R.id.menu_layout));
        // Delete asks first; OK deletes the image on the server.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        waitFor("deleted from the group", () -> !GroupAccess.paths(server, gid).contains("/photo.png"));
        // The image was the group's only one, so the viewer finishes after deleting it.
        waitFor("viewer closed on its last image", v::isFinishing);
    }

    @Test
    public void aRefusedDeleteInTheGroupViewerKeepsTheImageAndItsLocalCopy() throws Exception {
        signIn("hub@example.com");
        String gid = server.createGroup("hub@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "hub@example.com", "/photo.png", "png".getBytes());
        // The second account joins the group only after the owner's file is there; its id goes to
        // the file list as owner.
        String member = signIn("liz@example.com");
        GroupAccess.join(server, gid, "liz@example.com");

        // the member saves the image from the viewer, so a local copy stands on the card
        saveFromViewer(gid, member, "photo.png");

        // only the uploader or the owner may delete it: the member's delete is refused
        BrowseGroupImageActivity w = openViewer(gid, member, "photo.png");
        tapBar(w, R.id.menu_layout);
        // Earlier toasts are cleared so only a toast shown for this delete is counted.
        ShadowToast.reset();
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        waitFor("refusal shown", () -> ShadowToast.getLatestToast() != null);
        // The refused delete leaves the file on the server, its local copy on the card and the
        // viewer open.
        assertTrue(GroupAccess.paths(server, gid).contains("/photo.png"));
        assertNotNull(GroupTestSupport.findFile(new File(AppConfig.sdCardRoot), "photo.png"));
        assertFalse(w.isFinishing());
    }

    @Test
    public void aDeleteLostOnTheNetworkInTheGroupViewerKeepsTheImageAndItsLocalCopy() throws Exception {
        String owner = signIn("max@example.com");
        String gid = server.createGroup("max@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "max@example.com", "/photo.png", "png".getBytes());

        // the image is saved from the viewer, so a local copy stands on the card
        saveFromViewer(gid, owner, "photo.png");

        BrowseGroupImageActivity w = openViewer(gid, owner, "photo.png");
        // a preview the server names "0_..." (the stand-in sends links) is recycled with its local path
        YunpanApp.allGroupFiles.get(0).preview = "0_photo.png";
        tapBar(w, R.id.menu_layout);
        // the network drops: the delete never reaches the server
        server.stop();
        // Cleared here too so stopServer does not stop it a second time.
        OldTransferSupport.server = null;
        ShadowToast.reset();
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        waitFor("failure shown", () -> ShadowToast.getLatestToast() != null);
        assertNotNull(GroupTestSupport.findFile(new File(AppConfig.sdCardRoot), "photo.png"));
        // The download record stays when the delete fails.
        assertFalse(new GroupFileDao(RuntimeEnvironment.getApplication()).queryCompletedDownloads().isEmpty());
        // The viewer stays open on the image it could not delete.
        assertFalse(w.isFinishing());
    }

    @Test
    public void opensAGroupTextFileOnceItsDownloadEnds() throws Exception {
        String owner = signIn("ivy@example.com");
        String gid = server.createGroup("ivy@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "ivy@example.com", "/notes.txt", "txt".getBytes());
        OldTransferSupport.bindTransferService();
        // Set up before the tap so the finished download has a viewer to open it.
        OldTransferSupport.installTextViewer();

        Activity a = openFiles(gid, owner, "notes.txt");
        // A tap on a text file's row starts the download screen, not the image viewer.
        tapRow(fileRows(a), "notes.txt");
        waitFor("download screen opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(CloudGFileDownloadActivity.class.getName(), download.getComponent().getClassName());
        // Built from the intent the list sent; the download runs on the transfer service bound
        // above.
        CloudGFileDownloadActivity d = Robolectric.buildActivity(CloudGFileDownloadActivity.class, download).setup().get();
        // the finished download is found again by its nid and handed to the viewer
        waitFor("file opened", () -> shadowOf(d).peekNextStartedActivity() != null);
        // The file is handed over with ACTION_VIEW once its download has ended.
        assertEquals(Intent.ACTION_VIEW, shadowOf(d).getNextStartedActivity().getAction());
    }
}
