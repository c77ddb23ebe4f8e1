/*
 * Drives the group screens against an in-process StubServer. Before each test, TransferTestSupport
 * signs an account in and supplies the server. The setup then registers a separate owner, creates
 * one group, joins the account to it and adds two files. openGroup builds GroupActivity, clicks
 * the group's row and waits for the file list, and the other helpers act on that screen. Each test
 * checks its outcome through the server (saved paths, membership, sign-in) or through the download
 * manager. Every check waits on a described condition, because the main looper is paused and
 * results arrive after the clicks.
 */
package com.qihoo.yunpan.group.activity;

import static com.qihoo.yunpan.favorite.CloudTestSupport.find;
import static com.qihoo.yunpan.favorite.CloudTestSupport.waitFor;
import static com.qihoo.yunpan.favorite.CloudTestSupport.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.TransferTestSupport;
import com.qihoo.yunpan.core.manager.UploadManager;
import com.qihoo.yunpan.host.Finger;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import stubserver.GroupAccess;
import stubserver.StubServer;

/**
 * The current group screens (GroupActivity from the More tab, GroupInfoActivity) against the
 * stand-in server: browse groups and files, save to my drive, download, details and leaving, and
 * the sign-in button of the group menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupScreensTest {
    /**
     * Set in each setup from the sign-in support and stopped after each test.
     */
    StubServer server;
    /**
     * Id of the one group the setup creates; the membership and sign-in checks pass it to the
     * server.
     */
    String gid;

    @Before
    public void signInWithAGroup() throws Exception {
        // Supplies the application, server and account that the rest of the setup and the tests
        // reuse.
        TransferTestSupport t = TransferTestSupport.logIn();
        // the application would set up the image loader that the group rows use
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(t.app));
        // every storage has room for downloads
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        server = t.server;
        String account = t.account;
        // System.nanoTime() in the name makes each setup register a different owner.
        String owner = "owner" + System.nanoTime() + "@example.com";
        server.register(owner, "secret");
        // The account is not the owner: it joins on the next line, so saving, leaving and signing
        // in act as a plain member.
        gid = server.createGroup(owner, "Design team", "31");
        GroupAccess.join(server, gid, account);
        // One file sits inside docs and one at the top, so the group's top level shows a folder
        // docs and a file logo.png, the two entries openGroup waits for.
        GroupAccess.addFile(server, gid, owner, "/docs/brief.txt", "brief".getBytes());
        GroupAccess.addFile(server, gid, owner, "/logo.png", "png".getBytes());
        // Kept for the server checks that the tests make against the signed-in account.
        this.account = account;
    }

    String account;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the group screen and the group's files. */
    private GroupActivity openGroup() throws Exception {
        // setup() takes the activity to resumed; the group list fills only afterwards, hence the
        // wait.
        GroupActivity a = Robolectric.buildActivity(GroupActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        waitFor("group listed", () -> withText(root, "Design team") != null);
        View row = withText(root, "Design team");
        // Walks up from the matched text to its ancestor with id itemLayout, the row that is
        // clicked to open the group.
        while (row.getId() != R.id.itemLayout) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The group counts as open only once both the folder and the file are listed.
        waitFor("files listed", () -> withText(root, "logo.png") != null && withText(root, "docs") != null);
        return a;
    }

    /**
     * Clicks a list entry as an item click arrives: it finds the ListView holding the named text,
     * then the text's ancestor that is a direct child of that list. It then passes that row, its
     * adapter position and its id to performItemClick, so the list's item listener runs.
     */
    private static void tapFile(GroupActivity a, String name) {
        View v = withText(a.getWindow().getDecorView(), name);
        View p = v;
        while (!(p instanceof ListView)) {
            p = (View) p.getParent();
        }
        ListView list = (ListView) p;
        View row = v;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /** Presses "More" under the file list and returns the menu it opens. */
    private static View moreMenu(GroupActivity a) {
        // Looks up the bottom bar in the screen; the assertion fails the test if it is absent.
        GroupBottomMenu menu = find(a.getWindow().getDecorView(), GroupBottomMenu.class);
        assertNotNull(menu);
        menu.findViewById(R.id.btnMore).performClick();
        // Returns the dialog's content view, so callers click its buttons directly.
        return menu.getMoreDialog().getContentView();
    }

    @Test
    public void browsesGroupsAndFolders() throws Exception {
        GroupActivity a = openGroup();
        // Opening docs must list its one file, brief.txt.
        tapFile(a, "docs");
        waitFor("folder listed", () -> withText(a.getWindow().getDecorView(), "brief.txt") != null);
    }

    @Test
    public void savesGroupFilesToMyDrive() throws Exception {
        GroupActivity a = openGroup();
        // Save mode, pick logo.png, confirm at the bottom bar, then OK in the dialog that follows.
        a.findViewById(R.id.btnSave).performClick();
        tapFile(a, "logo.png");
        a.findViewById(R.id.btn_album_bottom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // Success is read from the server: the account's own drive must now hold /logo.png at its
        // root.
        waitFor("saved into the drive", () -> server.paths(account).contains("/logo.png"));
    }

    @Test
    public void downloadsGroupFiles() throws Exception {
        GroupActivity a = openGroup();
        a.findViewById(R.id.btnDownload).performClick();
        tapFile(a, "logo.png");
        a.findViewById(R.id.btn_album_bottom).performClick();
        // the sheet counts what the picked files hold; a small pick without folders starts at once
        final DownloadManager downloads = CoreManager.getInstance().getDownloadManager();
        // Waits for the first job to reach STATUS_DONE, then compares the written file with the
        // bytes the setup put in the group.
        waitFor("the file on the phone", () -> !downloads.getJobs().isEmpty()
                && downloads.getJobs().get(0).status == UploadManager.STATUS_DONE);
        assertArrayEquals("png".getBytes(), Files.readAllBytes(new File(downloads.getJobs().get(0).localPath).toPath()));
    }

    @Test
    public void showsDetailsAndLeaves() throws Exception {
        GroupActivity a = openGroup();
        // btnIntroduce starts the details screen through an intent that Robolectric records rather
        // than launches, so the test builds GroupInfoActivity from that intent.
        moreMenu(a).findViewById(R.id.btnIntroduce).performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertNotNull(info);
        GroupInfoActivity i = Robolectric.buildActivity(GroupInfoActivity.class, info).setup().get();
        // The details show the file count as 2, matching the two files the setup adds.
        waitFor("details shown", () -> withText(i.getWindow().getDecorView(), "文件数:2") != null);
        i.findViewById(R.id.btnExitGroup).performClick();
        // Confirming the exit dialog sends the leave request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // the screen closes when the server's answer comes back
        waitFor("left the group and closed", () -> !GroupAccess.isMember(server, gid, account) && i.isFinishing());
    }

    /** The group menu's sign-in button signs in for space; it used to leave the group. */
    @Test
    public void signInButtonSignsInAndStaysInTheGroup() throws Exception {
        GroupActivity a = openGroup();
        moreMenu(a).findViewById(R.id.btnSign).performClick();
        waitFor("signed in", () -> GroupAccess.signedIn(server, gid, account));
        // Signing in must not cost the account its membership.
        assertTrue(GroupAccess.isMember(server, gid, account));
    }

    /** Back on the group list after leaving the only group, the list shows, empty, in place of the loader. */
    @Test
    public void leavingTheLastGroupShowsAnEmptyList() throws Exception {
        GroupActivity a = openGroup();
        // Finger.tap sends real touch events through the window, so a hidden or zero-sized control
        // fails the tap.
        Finger.tap(moreMenu(a).findViewById(R.id.btnIntroduce));
        Intent info = shadowOf(a).getNextStartedActivity();
        GroupInfoActivity i = Robolectric.buildActivity(GroupInfoActivity.class, info).setup().get();
        waitFor("details shown", () -> withText(i.getWindow().getDecorView(), "文件数:2") != null);
        Finger.tap(i.findViewById(R.id.btnExitGroup));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        waitFor("left the group and closed", i::isFinishing);
        // Hands the info screen's RESULT_OK back to GroupActivity as the system would, which
        // should make it reload its groups.
        shadowOf(a).receiveResult(info, Activity.RESULT_OK, null);
        // The list, not the loader, must be shown once the reload finds no group.
        waitFor("the empty list shown", () -> a.findViewById(R.id.group_list).isShown());
        assertNull(withText(a.getWindow().getDecorView(), "Design team"));
    }
}
