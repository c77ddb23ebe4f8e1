package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.qihoo.yunpan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * "More", "new folder", a name and OK: the folder stands on the server and in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateFolderTest {

    @Test
    public void newFolderReachesTheServerAndTheList() throws Exception {
        final FileTab tab = FileTab.open("/notes.txt", "some notes");
        tab.waitForRow("notes.txt");

        FileTab.shown(tab.root(), R.id.btnMoreOperation).performClick();
        PopupWindow more = shadowOf(tab.t.app).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.btnCreateFolder).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.file_name_view)).setText("Holiday");
        ask.findViewById(R.id.btnOK).performClick();

        waitFor("the folder on the server", new Callable<Boolean>() {
            public Boolean call() {
                return tab.t.server.paths(tab.t.account).contains("/Holiday/");
            }
        });
        tab.waitForRow("Holiday");
        assertTrue(tab.position("notes.txt") >= 0);
        tab.t.server.stop();
    }
}
