package com.qihoo.yunpan.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A file at a URL is downloaded to its local path, with the last progress at 100. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloaderTest {

    @Test
    public void downloadsTheFileAtTheUrlToTheLocalPath() throws Exception {
        final byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 3);
        }
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/files/notes.bin", exchange -> {
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        web.start();
        try {
            final List<Message> messages = new ArrayList<Message>();
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    messages.add(Message.obtain(msg));
                }
            };
            File local = new File(Files.createTempDirectory("dl").toFile(), "sub/notes.bin");
            String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/files/notes.bin";

            new FileDownloader(url, local.getPath(), handler, null).run();
            shadowOf(Looper.getMainLooper()).idle();

            assertArrayEquals(data, Files.readAllBytes(local.toPath()));
            Message last = messages.get(messages.size() - 1);
            assertEquals(0, last.what);
            assertEquals(100, ((TaskEvent) last.obj).status);
        } finally {
            web.stop(0);
        }
    }
}
