/*
 * Seeds two root files, long-presses one, deletes it from the action bar and confirms. The test
 * then waits first for the server and then for the list to drop the file. The other file must
 * still be on the server afterwards.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Hold a file, "delete" and confirm: the server no longer holds it and the list drops it; the
 * file beside it stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DeleteFilesTest {

    @Test
    public void deletedFileLeavesTheServerAndTheList() throws Exception {
        final FileTab tab = FileTab.open("/old.txt", "old", "/keep.txt", "keep");
        tab.waitForRow("old.txt");

        // The long press selects the row, which puts the delete button in the action bar.
        tab.hold("old.txt");
        FileTab.shown(tab.root(), R.id.btnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnOK).performClick();

        waitFor("the file gone from the server", new Callable<Boolean>() {
            public Boolean call() {
                return !tab.server.paths(tab.account).contains("/old.txt");
            }
        });
        waitFor("the row gone", new Callable<Boolean>() {
            public Boolean call() {
                // position is negative when no row has that name. The list refreshes after the
                // server changes, hence the separate wait.
                return tab.position("old.txt") < 0;
            }
        });
        // Only the server is checked for the file that stays.
        assertTrue(tab.server.paths(tab.account).contains("/keep.txt"));
    }
}
