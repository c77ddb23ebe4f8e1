package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.phone.activity.SendEmailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Hold a file, "share", "e-mail", an address and "send": the server sends the share link to that
 * address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailShareTest {

    @Test
    public void linkGoesToTheTypedAddress() throws Exception {
        final FileTab tab = FileTab.open("/trip.txt", "the trip");
        tab.waitForRow("trip.txt");

        tab.hold("trip.txt");
        FileTab.shown(tab.root(), R.id.btnShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSendMail).performClick();
        waitFor("the e-mail screen", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(tab.t.app).peekNextStartedActivity() != null;
            }
        });
        Intent mail = shadowOf(tab.t.app).getNextStartedActivity();
        assertEquals(SendEmailActivity.class.getName(), mail.getComponent().getClassName());

        SendEmailActivity screen = Robolectric.buildActivity(SendEmailActivity.class, mail).setup().get();
        ((EditText) screen.findViewById(R.id.qaet_autoComplete)).setText("friend@example.com");
        screen.findViewById(R.id.btnSend).performClick();

        waitFor("the mail on the server", new Callable<Boolean>() {
            public Boolean call() {
                return !tab.t.server.mails().isEmpty();
            }
        });
        Map<String, Object> sent = tab.t.server.mails().get(0);
        assertTrue(String.valueOf(sent.get("to")), String.valueOf(sent.get("to")).contains("friend@example.com"));
        assertTrue(String.valueOf(sent.get("message")), String.valueOf(sent.get("message")).contains("http://" + tab.t.server.host() + "/s/"));
        tab.t.server.stop();
    }
}
