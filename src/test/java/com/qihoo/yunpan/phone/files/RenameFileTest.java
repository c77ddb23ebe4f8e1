/*
 * Drives the file list through renaming one file and checks the result both on the server and on
 * screen. FileTab.open seeds the server with a path and its content and opens the list. The test
 * then holds the row, goes through "more", the rename entry of the popup and the name dialog, and
 * polls the server until the rename lands. Only then does it check the file's content and the new
 * row.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Hold a file, "more", "rename", a new name and OK: the server holds the file under the new name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class RenameFileTest {

    @Test
    public void renamedFileStandsUnderItsNewName() throws Exception {
        final FileTab tab = FileTab.open("/draft.txt", "the text");
        tab.waitForRow("draft.txt");

        tab.hold("draft.txt");
        FileTab.shown(tab.root(), R.id.btnMore).performClick();
        shadowOf(tab.app).getLatestPopupWindow().getContentView().findViewById(R.id.btnRename).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText name = (EditText) ask.findViewById(R.id.file_name_view);
        name.setText("final.txt");
        ask.findViewById(R.id.btnOK).performClick();

        // Both checks are needed: the new path alone would also pass if the file were copied and
        // the old one kept.
        waitFor("the new name on the server", new Callable<Boolean>() {
            public Boolean call() {
                return tab.server.paths(tab.account).contains("/final.txt")
                        && !tab.server.paths(tab.account).contains("/draft.txt");
            }
        });
        // The content must come through the rename byte for byte under the new path.
        assertArrayEquals("the text".getBytes("UTF-8"), tab.server.fileBytes(tab.account, "/final.txt"));
        tab.waitForRow("final.txt");
    }
}
