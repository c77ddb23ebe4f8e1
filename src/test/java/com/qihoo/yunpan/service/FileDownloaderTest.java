/*
 * Checks that FileDownloader fetches a file served by a local StubServer into a path whose
 * subfolder does not yet exist in a fresh temp directory. It also checks that the Handler it is
 * given ends with a message whose what is 0 and whose TaskEvent status is 100. The downloader runs
 * on the test thread, and its messages wait on the main looper until the test drains it.
 */
package com.qihoo.yunpan.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** A file at a URL is downloaded to its local path, with the last progress at 100. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloaderTest {

    @Test
    public void downloadsTheFileAtTheUrlToTheLocalPath() throws Exception {
        // A repeating byte pattern, so a truncated or shifted copy fails the array comparison; the
        // cast wraps, e.g. i = 100 gives 300, stored as 44.
        final byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 3);
        }
        StubServer web = StubServer.start(0);
        web.publishRelease(2, "2.0", 1, "notes", data);
        try {
            final List<Message> messages = new ArrayList<Message>();
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The looper recycles a message after handleMessage returns, so a copy is kept
                    // instead of the original.
                    messages.add(Message.obtain(msg));
                }
            };
            File local = new File(Files.createTempDirectory("dl").toFile(), "sub/notes.bin");
            String url = "http://" + web.host() + "/release/2.apk";

            // run() is called directly, so the download completes on this thread before idle()
            // delivers its queued messages.
            new FileDownloader(url, local.getPath(), handler, null).run();
            shadowOf(Looper.getMainLooper()).idle();

            assertArrayEquals(data, Files.readAllBytes(local.toPath()));
            Message last = messages.get(messages.size() - 1);
            assertEquals(0, last.what);
            assertEquals(100, ((TaskEvent) last.obj).status);
        } finally {
            web.stop();
        }
    }
}
