/*
 * Writes a crash log, fills in and submits FeedBackActivity, then reads what the stub server
 * received. Each test starts its own server, points the yunpan.server property at it and clears
 * CoreManager's static instance so the core is rebuilt for this test's application; the server is
 * stopped after. The attachment arrives as zip bytes, which unzip turns into a map from entry name
 * to UTF-8 text.
 */
package com.qihoo.yunpan.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.activity.FeedBackActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Feedback goes to the server with the app's logs zipped and attached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // Set before the activity is built, so the core it creates talks to this server.
        System.setProperty("yunpan.server", server.host());
        // The core of an earlier test holds that test's application.
        ReflectionHelpers.setStaticField(CoreManager.class, "instance", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sendsTheFeedbackWithTheLogsZipped() throws Exception {
        // Creates the log folder so the crash file can be written when it is missing.
        AppConfig.logDir.mkdirs();
        FileOutputStream crash = new FileOutputStream(AppConfig.crashFile);
        crash.write("crash at upload".getBytes("UTF-8"));
        crash.close();

        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_contact_edit)).setText("me@example.com");
        ((EditText) screen.findViewById(R.id.feedback_content_edit)).setText("Uploads stop at 99%");
        screen.findViewById(R.id.right_zone).performClick();

        // Polls for up to ten seconds, idling the main looper each pass, because the screen
        // finishes only after the send completes.
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the screen closes once sent", screen.isFinishing());
        // The toast must be the app's submitted message, compared with its string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_submitted),
                ShadowToast.getTextOfLatestToast());

        List<Map<String, Object>> got = server.feedback();
        assertEquals(1, got.size());
        Map<String, Object> sent = got.get(0);
        // The text and contact arrive under the form fields txt_1 and contact_text.
        assertEquals("Uploads stop at 99%", sent.get("txt_1"));
        assertEquals("me@example.com", sent.get("contact_text"));
        Map<String, String> zipped = unzip((byte[]) sent.get("attach"));
        // The crash log is stored in the zip as crash.txt.
        assertEquals("crash at upload", zipped.get("crash.txt"));
    }

    private static Map<String, String> unzip(byte[] zip) throws Exception {
        Map<String, String> files = new HashMap<String, String>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        // getNextEntry advances to the next entry; an entry with a repeated name replaces the
        // earlier one in the map.
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the current entry, not of the whole zip.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            files.put(e.getName(), out.toString("UTF-8"));
        }
        return files;
    }
}
