package com.qihoo360.groupshare.fragment.picture;

import android.content.Context;

import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.fragment.MediaItem;

import java.util.List;

/** Reads every picture of an album (or of all albums) to pick them: message 1001 with the list, 1002 when none could be read. */
public class AlbumSelectTask extends Thread {
    private final Context context;
    private final ActionHelper handler;
    private final long albumId;
    private final boolean all;

    public AlbumSelectTask(Context context, ActionHelper handler, long albumId, boolean all) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.albumId = albumId;
        this.all = all;
    }

    @Override
    public void run() {
        List<MediaItem> items = LoadImagesTask.images(context, all ? -1 : albumId, 0, 0);
        if (items.isEmpty()) {
            handler.sendEmptyMessage(1002);
        } else {
            handler.obtainMessage(1001, items).sendToTarget();
        }
    }
}
