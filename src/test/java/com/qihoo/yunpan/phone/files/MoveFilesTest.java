/*
 * Two tests move /report.txt into /Archive through the real screens. Each holds the row, opens the
 * "more" popup and its move button, and builds the folder picker from the intent started for a
 * result. It then chooses Archive, presses OK and hands the picker's result back to the main
 * screen with receiveResult. The first test checks the server's paths and bytes and that the row
 * leaves the list. The second first puts a copy of the file in the session's cache directory,
 * drives every tap through Finger, and checks that the copy moves with the file.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.activity.SelectCloudDirActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Hold a file, "more", "move", pick a folder in the folder picker and confirm: the server holds the
 * file in that folder and the root list drops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MoveFilesTest {

    @Test
    public void movedFileStandsInThePickedFolder() throws Exception {
        // /Archive/old.txt makes the server hold an Archive folder for the picker to list.
        final FileTab tab = FileTab.open("/Archive/old.txt", "older", "/report.txt", "the report");
        tab.waitForRow("report.txt");

        tab.hold("report.txt");
        FileTab.shown(tab.root(), R.id.btnMore).performClick();
        // "more" opens a popup window, found as the application's latest popup.
        shadowOf(tab.app).getLatestPopupWindow().getContentView().findViewById(R.id.btnMove).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(tab.screen).getNextStartedActivityForResult();
        assertEquals(SelectCloudDirActivity.class.getName(), pick.intent.getComponent().getClassName());
        final SelectCloudDirActivity picker = Robolectric.buildActivity(SelectCloudDirActivity.class, pick.intent).setup().get();
        final ListView folders = (ListView) picker.findViewById(R.id.lv_select_folderlist);
        // The picker fills its list after setup, so the test polls for at least one folder.
        waitFor("the folders", new Callable<Boolean>() {
            public Boolean call() {
                return folders.getCount() > 0;
            }
        });
        // Positions come from the adapter, so the row need not be on screen. The view passed is
        // the first child whatever the position.
        for (int i = 0; i < folders.getCount(); i++) {
            Object item = folders.getItemAtPosition(i);
            if (item instanceof FileNode && "Archive".equals(((FileNode) item).name)) {
                folders.performItemClick(folders.getChildAt(0), i, i);
            }
        }
        picker.findViewById(R.id.btnOK).performClick();
        Intent picked = shadowOf(picker).getResultIntent();
        // The result is sent with RESULT_OK and the picker's result intent.
        shadowOf(tab.screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);

        waitFor("the file in the folder on the server", new Callable<Boolean>() {
            public Boolean call() {
                // The move reaches the server later than the result, so the path is polled for.
                return tab.server.paths(tab.account).contains("/Archive/report.txt");
            }
        });
        // The moved file must keep the content it had at its old path.
        assertArrayEquals("the report".getBytes("UTF-8"), tab.server.fileBytes(tab.account, "/Archive/report.txt"));
        waitFor("the row gone", new Callable<Boolean>() {
            public Boolean call() {
                return tab.position("report.txt") < 0;
            }
        });
    }

    @Test
    public void theDownloadedCopyFollowsTheMovedFile() throws Exception {
        final FileTab tab = FileTab.open("/Archive/old.txt", "older", "/report.txt", "the report");
        tab.waitForRow("report.txt");
        // the copy the phone holds of /report.txt
        final File cacheDir = CoreManager.getInstance().getSession().cacheDir;
        cacheDir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(cacheDir, "report.txt"));
        out.write("the report".getBytes("UTF-8"));
        out.close();

        tab.hold("report.txt");
        Finger.tap(FileTab.shown(tab.root(), R.id.btnMore));
        Finger.tap(shadowOf(tab.app).getLatestPopupWindow().getContentView().findViewById(R.id.btnMove));

        ShadowActivity.IntentForResult pick = shadowOf(tab.screen).getNextStartedActivityForResult();
        SelectCloudDirActivity picker = Robolectric.buildActivity(SelectCloudDirActivity.class, pick.intent).setup().get();
        ListView folders = (ListView) picker.findViewById(R.id.lv_select_folderlist);
        // Finger taps real child views, so the wait counts laid-out rows rather than adapter
        // items.
        waitFor("the folders", () -> folders.getChildCount() > 0);
        for (int i = 0; i < folders.getChildCount(); i++) {
            // Child i holds adapter position getFirstVisiblePosition() + i.
            Object item = folders.getItemAtPosition(folders.getFirstVisiblePosition() + i);
            if (item instanceof FileNode && "Archive".equals(((FileNode) item).name)) {
                Finger.tap(folders.getChildAt(i));
                break;
            }
        }
        // a list row answers a tap once its pressed state has been shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Thread.sleep(300);
        Finger.tap(picker.findViewById(R.id.btnOK));
        shadowOf(tab.screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        waitFor("the row gone", () -> tab.position("report.txt") < 0);
        File moved = new File(cacheDir, "Archive/report.txt");
        waitFor("the copy in " + moved.getParent(), () -> moved.isFile());
        assertArrayEquals("the report".getBytes("UTF-8"), Files.readAllBytes(moved.toPath()));
        // The old copy must be gone, so the copy was moved and not duplicated.
        assertFalse(new File(cacheDir, "report.txt").exists());
    }
}
