/*
 * Seeds a root folder whose name marks it as a phone's camera backup folder, selects it with a
 * long press and deletes it from the action bar. A warning dialog must appear first, its message
 * holding the folder's name and the words "camera backup". The folder's path must leave the server
 * only after OK.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Hold the camera backup folder, "delete": a warning names the folder first; OK deletes it on the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DeleteBackupFolderTest {

    @Test
    public void cameraBackupFolderAsksWithAWarningFirst() throws Exception {
        final FileTab tab = FileTab.open("/Camera backup-Phone/IMG_1.jpg", "a photo");
        tab.waitForRow("Camera backup-Phone");

        tab.hold("Camera backup-Phone");
        FileTab.shown(tab.root(), R.id.btnDelete).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        String message = ((TextView) warning.findViewById(R.id.message)).getText().toString();
        // Passing the message as the assertion text shows the actual wording when the check fails.
        assertTrue(message, message.contains("Camera backup-Phone") && message.contains("camera backup"));
        warning.findViewById(R.id.btnOK).performClick();

        waitFor("the folder gone from the server", new Callable<Boolean>() {
            public Boolean call() {
                // Folder paths on the server end in '/'.
                return !tab.server.paths(tab.account).contains("/Camera backup-Phone/");
            }
        });
    }
}
