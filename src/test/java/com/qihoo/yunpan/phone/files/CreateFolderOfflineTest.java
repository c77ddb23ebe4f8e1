/*
 * Lists the root once while the stub server runs, then stops the server and asks for a new folder
 * through the "More" popup and the name dialog. The same dialog object must hide on OK, then show
 * again with the typed name still in its field. The latest toast must be the network-failure text.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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

import java.util.concurrent.Callable;

/**
 * "More", "new folder", a name and OK while the server can't be reached: the name dialog comes
 * back with the name for a retry, and a toast says the network failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class CreateFolderOfflineTest {

    @Test
    public void withoutTheServerTheNameDialogComesBackForARetry() throws Exception {
        FileTab tab = FileTab.open("/notes.txt", "some notes");
        tab.waitForRow("notes.txt");
        // Stopped only after the first listing, so the rows are present and only the folder
        // request fails.
        tab.server.stop();

        FileTab.shown(tab.root(), R.id.btnMoreOperation).performClick();
        // The "More" click opens a popup window; the app shadow hands back the latest one.
        shadowOf(tab.app).getLatestPopupWindow().getContentView().findViewById(R.id.btnCreateFolder).performClick();
        final Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.file_name_view)).setText("Holiday");
        ask.findViewById(R.id.btnOK).performClick();
        // The dialog hides at once on OK, before the request fails, so the wait below can see it
        // return.
        assertFalse(ask.isShowing());

        waitFor("the name dialog again", new Callable<Boolean>() {
            public Boolean call() {
                return ask.isShowing();
            }
        });
        // The same instance comes back, and the typed name is kept for the retry.
        assertEquals("Holiday", ((EditText) ask.findViewById(R.id.file_name_view)).getText().toString());
        assertEquals(tab.screen.getString(R.string.network_disabled), ShadowToast.getTextOfLatestToast());
    }
}
