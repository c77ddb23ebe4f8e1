/*
 * Streams one song from its URL into the target file in 8 KB chunks. After each chunk it
 * broadcasts progress in percent when the size is known. It broadcasts addtempplaylistfinish after
 * both success and a caught failure.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.content.Intent;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one song to the phone, telling the list screens the progress in percent
 * (com.ap.downloadproress, extra "progress") and the end (addtempplaylistfinish).
 */
class MusicListDownloader implements Runnable {

    final MusicBaseActivity activity;
    final DownloadRequest request;

    MusicListDownloader(MusicBaseActivity activity, DownloadRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                // getContentLength returns -1 when the server sends no length; progress broadcasts
                // are then skipped rather than dividing by it.
                long total = connection.getContentLength();
                request.target.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(request.target);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // The multiplication is done in long before dividing, so 3000000 of
                            // 6000000 bytes gives 50 without int overflow on large files.
                            activity.sendBroadcast(new Intent("com.ap.downloadproress")
                                    .putExtra("progress", (int) (done * 100 / total)));
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any caught failure, including a read or write error mid-stream, deletes the partial
            // file so no truncated song is left behind.
            request.target.delete();
        }
        activity.sendBroadcast(new Intent("addtempplaylistfinish"));
    }
}
