/*
 * Runs a search from the file list's "more" menu and checks that the server's matches replace the
 * list. The server holds plan.txt inside the Work folder and notes.txt at the root, so the root
 * list shows Work and notes.txt but not plan.txt itself. After a search for "plan", plan.txt must
 * appear and both root rows must go.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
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
 * "More", "search", a word and OK: the list holds the server's matches, from any folder, and
 * nothing else.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SearchFilesTest {

    @Test
    public void listShowsTheServersMatches() throws Exception {
        final FileTab tab = FileTab.open("/Work/plan.txt", "the plan", "/notes.txt", "some notes");
        // notes.txt sits at the root, so its row shows that the root list has loaded before the
        // menu is used.
        tab.waitForRow("notes.txt");

        FileTab.shown(tab.root(), R.id.btnMoreOperation).performClick();
        shadowOf(tab.app).getLatestPopupWindow().getContentView().findViewById(R.id.btnSearch).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.file_name_view)).setText("plan");
        ask.findViewById(R.id.btnOK).performClick();

        tab.waitForRow("plan.txt");
        waitFor("the other rows gone", new Callable<Boolean>() {
            public Boolean call() {
                return tab.position("notes.txt") < 0 && tab.position("Work") < 0;
            }
        });
        assertTrue(tab.position("plan.txt") >= 0);
    }
}
