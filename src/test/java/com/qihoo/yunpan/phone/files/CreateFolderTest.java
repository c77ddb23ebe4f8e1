/*
 * Covers the "More" popup's new-folder dialog against the stub server. The first test types a
 * valid name, then waits for it on the server, where folder paths end in a slash, and in the list
 * beside the existing file. The second test tries a blank name and one with a colon. It expects
 * the same dialog to stay showing and remain the latest, and the server's paths to equal a
 * snapshot taken before.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * "More", "new folder", a name and OK: the folder stands on the server and in the list; a blank
 * name, or one with a character a cloud name may not hold, is refused and the dialog stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class CreateFolderTest {

    @Test
    public void newFolderReachesTheServerAndTheList() throws Exception {
        final FileTab tab = FileTab.open("/notes.txt", "some notes");
        tab.waitForRow("notes.txt");

        FileTab.shown(tab.root(), R.id.btnMoreOperation).performClick();
        PopupWindow more = shadowOf(tab.app).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.btnCreateFolder).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.file_name_view)).setText("Holiday");
        ask.findViewById(R.id.btnOK).performClick();

        waitFor("the folder on the server", new Callable<Boolean>() {
            public Boolean call() {
                // Folder paths on the stub server end in '/', so "/Holiday/" is checked rather
                // than "/Holiday".
                return tab.server.paths(tab.account).contains("/Holiday/");
            }
        });
        tab.waitForRow("Holiday");
        // The existing row stays, so the list gained the folder rather than being replaced.
        assertTrue(tab.position("notes.txt") >= 0);
    }

    @Test
    public void blankOrInvalidNameIsRefused() throws Exception {
        FileTab tab = FileTab.open("/notes.txt", "some notes");
        tab.waitForRow("notes.txt");
        // Snapshot of the server's paths, taken before any dialog opens.
        List<String> before = tab.server.paths(tab.account);

        FileTab.shown(tab.root(), R.id.btnMoreOperation).performClick();
        shadowOf(tab.app).getLatestPopupWindow().getContentView().findViewById(R.id.btnCreateFolder).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText name = (EditText) ask.findViewById(R.id.file_name_view);
        // A name of spaces only counts as blank.
        name.setText("   ");
        ask.findViewById(R.id.btnOK).performClick();
        assertTrue(ask.isShowing());
        // No other dialog replaced it: the same object is still the latest.
        assertEquals(ask, ShadowDialog.getLatestDialog());

        name.setText("a:b");
        ask.findViewById(R.id.btnOK).performClick();
        assertTrue(ask.isShowing());
        // The toast is formatted with the refused characters, and ':' is among them.
        assertEquals(tab.app.getString(R.string.file_name_invalid, "\\/:*?\"<>|"), ShadowToast.getTextOfLatestToast());

        // Runs the queued main-thread tasks before the server's paths are compared with the
        // snapshot.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, tab.server.paths(tab.account));
    }
}
