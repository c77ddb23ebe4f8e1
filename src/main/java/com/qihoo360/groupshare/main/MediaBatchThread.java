/*
 * Runs off the main thread over every shared entry, filling in a label or a thumbnail for each,
 * and only then marks the sending screen ready to send.
 */
package com.qihoo360.groupshare.main;

import com.qihoo360.groupshare.core.PictureInfo;

import java.util.Map;

/** Several files shared in at once: app labels and media thumbnails, then sending may start. */
public class MediaBatchThread extends Thread {
    private final SendingActivity activity;
    private final Map<String, PictureInfo> media;

    public MediaBatchThread(SendingActivity activity, Map<String, PictureInfo> media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void run() {
        for (Map.Entry<String, PictureInfo> e : media.entrySet()) {
            PictureInfo p = e.getValue();
            // Type 301 entries go to ApkPackageThread.readLabel with the screen's package manager;
            // all others are looked up as media by their key.
            if (p.getType() == 301) {
                ApkPackageThread.readLabel(SendingActivity.getPackageManagerOf(activity), p.getPath(), p);
            } else {
                try {
                    // The key is parsed as the media store id; a key that is not a number skips
                    // only that entry's thumbnail, and the loop goes on.
                    MediaCopyThread.findThumbnail(activity, p, Long.parseLong(e.getKey()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        SendingActivity.setReadyToSend(activity, true);
    }
}
