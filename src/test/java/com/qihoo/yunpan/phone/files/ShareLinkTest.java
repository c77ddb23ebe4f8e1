/*
 * Checks the three ways of sharing one file's link: straight to the clipboard, to the SMS app, and
 * to a chooser of other apps. The clipboard test drives the screen itself. The other two call
 * sharedText, which opens the list, presses share and the given button, waits for an activity to
 * be started, and returns the text expected before the link. Each link must begin with the
 * server's host followed by /s/.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Hold a file, "share", then "copy link", "SMS" or "others": the server makes a share link, and
 * the clipboard, the SMS app or the app the person picks gets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ShareLinkTest {

    @Test
    public void copiedLinkIsTheServersShareLink() throws Exception {
        final FileTab tab = FileTab.open("/photo.txt", "a photo");
        tab.waitForRow("photo.txt");

        tab.hold("photo.txt");
        FileTab.shown(tab.root(), R.id.btnShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareLink).performClick();

        final ClipboardManager clipboard = (ClipboardManager) tab.app.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor("the link on the clipboard", new Callable<Boolean>() {
            public Boolean call() {
                // Polling covers the time between the click and the link reaching the clipboard.
                return clipboard.hasPrimaryClip();
            }
        });
        String link = clipboard.getPrimaryClip().getItemAt(0).coerceToText(tab.app).toString();
        assertTrue(link, link.startsWith("http://" + tab.server.host() + "/s/"));
    }

    @Test
    public void smsAppGetsTheNameAndTheLink() throws Exception {
        // sharedText only peeks at the started intent, so getNextStartedActivity below still
        // returns the SMS intent.
        String text = sharedText("trip.txt", R.id.btnShareSMS);
        Intent sms = shadowOf(tab.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        // The body must open with the share text and hold the link after a space.
        assertTrue(body, body.startsWith(text) && body.contains(" http://" + tab.server.host() + "/s/"));
    }

    @Test
    public void otherAppsAreOfferedTheNameAndTheLink() throws Exception {
        String text = sharedText("trip.txt", R.id.btnOthers);
        Intent chooser = shadowOf(tab.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith(text) && body.contains(" http://" + tab.server.host() + "/s/"));
    }

    /**
     * Set by sharedText; the SMS and chooser tests read it only after that call, since it is null
     * before.
     */
    private FileTab tab;

    /**
     * Holds the file name, presses "share" and then button, and waits for the app it starts;
     * returns the share text the app writes for one file.
     */
    private String sharedText(String name, int button) throws Exception {
        tab = FileTab.open("/" + name, "the trip");
        tab.waitForRow(name);
        tab.hold(name);
        FileTab.shown(tab.root(), R.id.btnShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        waitFor("the app that sends it", new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity looks without removing, so the caller can still take the
                // intent afterwards.
                return shadowOf(tab.app).peekNextStartedActivity() != null;
            }
        });
        // The expected text is built from the app's own share_text resource with the file name, so
        // the test follows the resource rather than fixed wording.
        return tab.app.getString(R.string.share_text, name);
    }
}
