package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.qihoo.yunpan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Hold a file, "share", "copy link": the server makes a share link and the clipboard holds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareLinkTest {

    @Test
    public void copiedLinkIsTheServersShareLink() throws Exception {
        final FileTab tab = FileTab.open("/photo.txt", "a photo");
        tab.waitForRow("photo.txt");

        tab.hold("photo.txt");
        FileTab.shown(tab.root(), R.id.btnShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareLink).performClick();

        final ClipboardManager clipboard = (ClipboardManager) tab.t.app.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor("the link on the clipboard", new Callable<Boolean>() {
            public Boolean call() {
                return clipboard.hasPrimaryClip();
            }
        });
        String link = clipboard.getPrimaryClip().getItemAt(0).coerceToText(tab.t.app).toString();
        assertTrue(link, link.startsWith("http://" + tab.t.server.host() + "/s/"));
        tab.t.server.stop();
    }
}
