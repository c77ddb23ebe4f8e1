package com.qihoo.yunpan.group;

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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.BrowseGroupImageActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.trans.GTransferActivity;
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
 * code, browse a group, download and see the transfer, save into and import from my drive, manage
 * files, and the settings page (sign in, quit, disband).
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
        System.clearProperty("robolectric.useRealSpinnerSelection");
        if (OldTransferSupport.server != null) {
            FutureTask<Void> requestsDone = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(requestsDone);
            requestsDone.get(15, TimeUnit.SECONDS);
            OldTransferSupport.server.stop();
            OldTransferSupport.server = null;
        }
    }

    private static ListView fileRows(Activity a) {
        return ((GFileListActivity) a).listView;
    }

    /** Opens the group's file list and waits for the row of name. */
    private static Activity openFiles(String gid, String owner, String name) throws Exception {
        Intent files = new Intent(RuntimeEnvironment.getApplication(), GFileListActivity.class)
                .putExtra("gid", gid).putExtra("gcid", "1").putExtra("gname", "Design team")
                .putExtra("cqid", owner).putExtra("isAdmin", true);
        Activity a = Robolectric.buildActivity(GFileListActivity.class, files).setup().get();
        waitFor(name + " listed", () -> rowWithText(fileRows(a), name) != null);
        return a;
    }

    private static int rowIndex(Activity a, String name) {
        return fileRows(a).indexOfChild(rowWithText(fileRows(a), name));
    }

    private static void tapRow(ListView list, String name) {
        View row = rowWithText(list, name);
        assertNotNull("row " + name, row);
        int pos = list.indexOfChild(row) + list.getFirstVisiblePosition();
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    @Test
    public void listsMyGroups() throws Exception {
        signIn("ann@example.com");
        server.createGroup("ann@example.com", "Design team", "4711");

        GroupListActivity a = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.group_listview);
        waitFor("Design team listed", () -> rowWithText(list, "Design team") != null);
    }

    @Test
    public void joinsAHotGroupWithItsCode() throws Exception {
        signIn("owner@example.com");
        String gid = server.createGroup("owner@example.com", "Photo club", "2024");
        signIn("bob@example.com");

        GroupActivity a = Robolectric.buildActivity(GroupActivity.class).setup().get();
        ListView list = a.findViewById(R.id.group_list);
        waitFor("hot group listed", () -> rowWithText(list, "Photo club") != null);
        rowWithText(list, "Photo club").findViewById(R.id.btnAdd).performClick();

        waitFor("joined", () -> GroupAccess.isMember(server, gid, "bob@example.com"));
        waitFor("my groups opened", () -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && GroupListActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void browsesAGroupsFolders() throws Exception {
        String owner = signIn("cat@example.com");
        String gid = server.createGroup("cat@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "cat@example.com", "/docs/brief.txt", "brief".getBytes());
        GroupAccess.addFile(server, gid, "cat@example.com", "/logo.png", "png".getBytes());

        Activity a = openFiles(gid, owner, "docs");
        assertNotNull(rowWithText(fileRows(a), "logo.png"));
        tapRow(fileRows(a), "docs");
        waitFor("folder listed", () -> rowWithText(fileRows(a), "brief.txt") != null);
    }

    @Test
    public void sortsAGroupsFilesByNameOrTime() throws Exception {
        String owner = signIn("hal@example.com");
        String gid = server.createGroup("hal@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "hal@example.com", "/beta.txt", "older and larger".getBytes());
        Thread.sleep(1100); // the stand-in keeps times in whole seconds
        GroupAccess.addFile(server, gid, "hal@example.com", "/alpha.txt", "newer".getBytes());

        GFileListActivity a = (GFileListActivity) openFiles(gid, owner, "alpha.txt");
        View sorts = a.secondPopupWindow.getContentView();
        a.findViewById(R.id.more_btn_layout).performClick();
        assertTrue(a.secondPopupWindow.isShowing());
        sorts.findViewById(R.id.btnNameSort).performClick();
        waitFor("A to Z", () -> rowIndex(a, "alpha.txt") >= 0 && rowIndex(a, "alpha.txt") < rowIndex(a, "beta.txt"));
        a.findViewById(R.id.more_btn_layout).performClick();
        sorts.findViewById(R.id.btnTimeSort).performClick();
        waitFor("oldest first", () -> rowIndex(a, "beta.txt") >= 0 && rowIndex(a, "beta.txt") < rowIndex(a, "alpha.txt"));
    }

    @Test
    public void downloadsAFileAndShowsTheTransfer() throws Exception {
        String owner = signIn("dan@example.com");
        String gid = server.createGroup("dan@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "dan@example.com", "/report.pdf", "pdf".getBytes());
        OldTransferSupport.bindTransferService();

        Activity a = openFiles(gid, owner, "report.pdf");
        a.findViewById(R.id.multi_select_btn_move).performClick();
        tapRow(fileRows(a), "report.pdf");
        a.findViewById(R.id.selection_confirm_append).performClick();

        Application app = RuntimeEnvironment.getApplication();
        waitFor("download handed to the transfer service", () -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("com.qihoo.yunpan.intent.action.DOWNLOAD".equals(i.getAction())) {
                    return true;
                }
            }
            return false;
        });
        waitFor("file on the card", () -> {
            File file = GroupTestSupport.findFile(new File(AppConfig.sdCardRoot), "report.pdf");
            try {
                return file != null && Arrays.equals("pdf".getBytes(), Files.readAllBytes(file.toPath()));
            } catch (NoSuchFileException e) {
                return false; // the task empties the file by deleting and making it again
            }
        });
        // the finished task records itself as downloaded just after the last block is written
        GroupFileDao files = new GroupFileDao(app);
        waitFor("download recorded", () -> !files.queryCompletedDownloads().isEmpty());
        assertEquals(1, files.queryCompletedDownloads().size());
        GTransferActivity transfers = Robolectric.buildActivity(GTransferActivity.class).setup().get();
        waitFor("transfer listed as downloaded", () -> transfers.downloadedFrag.listView != null
                && rowWithText(transfers.downloadedFrag.listView, "report.pdf") != null);
    }

    @Test
    public void savesGroupFilesToMyDriveAndImportsDriveFiles() throws Exception {
        String owner = signIn("eve@example.com");
        String gid = server.createGroup("eve@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "eve@example.com", "/plan.txt", "plan".getBytes());
        GroupAccess.addDriveFile(server, "eve@example.com", "/docs/notes.txt", "notes".getBytes());

        Activity a = openFiles(gid, owner, "plan.txt");
        a.findViewById(R.id.multi_select_btn_date).performClick();
        tapRow(fileRows(a), "plan.txt");
        a.findViewById(R.id.second_select_btn_move).performClick();
        waitFor("saved into the drive", () -> server.paths("eve@example.com").contains("/plan.txt"));

        Intent importIntent = new Intent(RuntimeEnvironment.getApplication(), UploadCFileActivity.class)
                .putExtra("gid", gid).putExtra("gcid", "1").putExtra("gname", "Design team").putExtra("curpath", "/");
        UploadCFileActivity u = Robolectric.buildActivity(UploadCFileActivity.class, importIntent).setup().get();
        ListView drive = u.findViewById(R.id.folderList);
        // the import list names drive files by their full path; it shows the file just saved there
        waitFor("drive listed", () -> rowWithText(drive, "/plan.txt") != null);
        rowWithText(drive, "/docs/").performClick();
        waitFor("folder opened", () -> rowWithText(drive, "/docs/notes.txt") != null);
        rowWithText(drive, "/docs/notes.txt").findViewById(R.id.leftLayout).performClick();
        u.findViewById(R.id.cloudUploadFileButton).performClick();
        waitFor("imported into the group", () -> GroupAccess.paths(server, gid).contains("/notes.txt"));
    }

    @Test
    public void makesRenamesMovesAndDeletesGroupFiles() throws Exception {
        String owner = signIn("fay@example.com");
        String gid = server.createGroup("fay@example.com", "Design team", "");
        GroupAccess.addFile(server, gid, "fay@example.com", "/draft.txt", "draft".getBytes());
        GroupAccess.addFile(server, gid, "fay@example.com", "/old/x.txt", "x".getBytes());
        Application app = RuntimeEnvironment.getApplication();

        Intent mkdir = new Intent(app, GroupCreateFolderActivity.class).putExtra("gcid", "1").putExtra("gid", gid)
                .putExtra("uploadPath", "/");
        GroupCreateFolderActivity c = Robolectric.buildActivity(GroupCreateFolderActivity.class, mkdir).setup().get();
        ((EditText) c.findViewById(R.id.folder_name)).setText("Regatta 2024");
        c.findViewById(R.id.create_folder).performClick();
        waitFor("folder made", () -> GroupAccess.paths(server, gid).contains("/Regatta 2024/"));

        GroupFile draft = new GroupFile();
        draft.setName("/draft.txt");
        draft.gid = gid;
        Intent rename = new Intent(app, GFileRenameActivity.class).putExtra("gcid", "1").putExtra("file", (Parcelable) draft);
        GFileRenameActivity r = Robolectric.buildActivity(GFileRenameActivity.class, rename).setup().get();
        ((EditText) r.findViewById(R.id.et_dialog_rename)).setText("final.txt");
        r.findViewById(R.id.btn_dialog_rename_ok).performClick();
        waitFor("renamed", () -> GroupAccess.paths(server, gid).contains("/final.txt"));

        Intent move = new Intent(app, GFileMoveActivity.class).putExtra("gid", gid).putExtra("gcid", "1")
                .putExtra("gname", "Design team").putExtra("path", "/")
                .putStringArrayListExtra("fileNames", new ArrayList<String>(Arrays.asList("/final.txt")))
                .putStringArrayListExtra("fileType", new ArrayList<String>(Arrays.asList("true")))
                .putStringArrayListExtra("folderNames", new ArrayList<String>());
        GFileMoveActivity m = Robolectric.buildActivity(GFileMoveActivity.class, move).setup().get();
        waitFor("folders listed", () -> rowWithText(m.listView, "Regatta 2024") != null);
        tapRow(m.listView, "Regatta 2024");
        waitFor("inside Regatta 2024", () -> "/Regatta 2024/".equals(m.currentPath));
        m.findViewById(R.id.titlebar_rightbutton).performClick();
        waitFor("moved", () -> GroupAccess.paths(server, gid).contains("/Regatta 2024/final.txt"));

        Activity list = openFiles(gid, owner, "old");
        list.findViewById(R.id.multi_select_btn_shortcut).performClick();
        tapRow(fileRows(list), "old");
        press(list.findViewById(2131427738));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.btnOK).performClick();
        waitFor("deleted", () -> !GroupAccess.paths(server, gid).contains("/old/"));
    }

    @Test
    public void signsInForSpaceThenQuitsOrDisbands() throws Exception {
        signIn("own@example.com");
        String gid = server.createGroup("own@example.com", "Design team", "7");
        signIn("guy@example.com");
        GroupAccess.join(server, gid, "guy@example.com");
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), GroupSettingActivity.class)
                .putExtra("gid", gid).putExtra("gcid", "1").putExtra("gname", "Design team");

        GroupSettingActivity s = Robolectric.buildActivity(GroupSettingActivity.class, settings).setup().get();
        waitFor("group info shown", () -> !s.groupCqid.isEmpty());
        s.findViewById(R.id.button_title_bar_right).performClick();
        waitFor("signed in", () -> GroupAccess.signedIn(server, gid, "guy@example.com"));

        s.findViewById(R.id.button_group_setting_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        waitFor("left the group", () -> !GroupAccess.isMember(server, gid, "guy@example.com"));

        signIn("own@example.com");
        GroupSettingActivity o = Robolectric.buildActivity(GroupSettingActivity.class, settings).setup().get();
        waitFor("group info shown", () -> !o.groupCqid.isEmpty());
        o.findViewById(R.id.button_group_setting_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        waitFor("disbanded", () -> !GroupAccess.exists(server, gid));
        assertTrue(o.isFinishing());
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
        assertEquals(BrowseGroupImageActivity.class.getName(), open.getComponent().getClassName());

        // a gallery tells of a new selection as a device does (on its next layout), not at once
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        BrowseGroupImageActivity v = Robolectric.buildActivity(BrowseGroupImageActivity.class, open).setup().get();
        TextView title = v.findViewById(R.id.title_text_view);
        waitFor("image shown", () -> "photo.png".contentEquals(title.getText()));
        press(v.findViewById(R.id.menu_layout));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        waitFor("deleted from the group", () -> !GroupAccess.paths(server, gid).contains("/photo.png"));
        waitFor("viewer closed on its last image", v::isFinishing);
    }
}
