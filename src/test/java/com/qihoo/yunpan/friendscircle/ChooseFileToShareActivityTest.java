/*
 * Opens ChooseFileToShareActivity from a plain caller activity against a fresh stub server and
 * walks the drive: enter a folder, pick a file, create and enter a new folder, then confirm. Setup
 * logs in, seeds two drive files and puts the drive token and the server's host on the user before
 * setting it on the core again. The list is read through its adapter and clicked by position after
 * a forced layout; the result intent must carry the one picked file under "select-file".
 */
package com.qihoo.yunpan.friendscircle;

import static com.qihoo.yunpan.favorite.CloudTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.HostInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.favorite.CloudTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.GroupAccess;
import stubserver.StubServer;

/** Picking cloud files for a friends-circle post: browse, select, create a folder, send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseFileToShareActivityTest {
    private StubServer server;
    private String account;

    @Before
    public void logIn() throws Exception {
        server = StubServer.start(0);
        // The core of an earlier test holds that test's application.
        ReflectionHelpers.setStaticField(CoreManager.class, "instance", null);
        account = CloudTestSupport.logIn(server);
        GroupAccess.addDriveFile(server, account, "/Photos/beach.jpg", new byte[] {1, 2, 3});
        GroupAccess.addDriveFile(server, account, "/notes.txt", new byte[] {4, 5});
        User user = CoreManager.getInstance().getUser();
        // The core's user is changed in place and then set again, so the core picks up the token
        // and host.
        user.yunpanUser.token = GroupAccess.token(server, account);
        // The hosts User.getConfigV4 hands over at login.
        user.userConfig.hostInfo = new HostInfo();
        user.userConfig.hostInfo.http = server.host();
        CoreManager.getInstance().setUser(user);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void browsesSelectsCreatesAFolderAndReturnsTheSelection() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseFileToShareActivity.startForResult(caller, 10002);
        // The screen is built from the intent startForResult actually sent, so it gets exactly the
        // extras that method sets.
        Intent start = shadowOf(caller).getNextStartedActivityForResult().intent;
        ChooseFileToShareActivity screen = Robolectric.buildActivity(ChooseFileToShareActivity.class, start)
                .setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_select_folderlist);

        // Both names must be listed before clicking, since click looks rows up by name.
        waitFor("the drive's top folder", () -> names(list).contains("Photos") && names(list).contains("notes.txt"));
        click(list, "Photos");
        waitFor("the folder Photos", () -> names(list).contains("beach.jpg"));
        click(list, "beach.jpg");

        // A new folder in Photos, which then opens.
        screen.findViewById(R.id.right_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.file_name_view)).setText("Trip");
        ask.findViewById(R.id.btnOK).performClick();
        // Needs both the folder on the server (listed with a trailing slash) and the screen's
        // current node named Trip, meaning the screen opened it.
        waitFor("the new folder", () -> server.paths(account).contains("/Photos/Trip/")
                && "Trip".equals(screen.currentNode.name));

        // The confirm button lives in the action bar's custom view.
        screen.getActionBar().getCustomView().findViewById(R.id.action_confirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<FileNode> picked = (ArrayList<FileNode>) shadowOf(screen).getResultIntent()
                .getSerializableExtra("select-file");
        // Only beach.jpg was picked, and creating and entering Trip must not have dropped that
        // selection.
        assertEquals(1, picked.size());
        assertEquals("beach.jpg", picked.get(0).name);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is cast to FileNode.
            names.add(((FileNode) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private static void click(ListView list, String name) {
        // indexOf gives -1 when the name is absent, so callers wait for the name first.
        int position = names(list).indexOf(name);
        list.measure(0, 0);
        // Measuring and laying out at 480 by 2000 makes the list create its child views; before
        // that getChildAt has none to return.
        list.layout(0, 0, 480, 2000);
        // Subtracting the first visible position turns the adapter position into a child index,
        // e.g. position 5 with first visible 3 is child 2; the position also serves as the id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
