/*
 * Background thread that builds the album list and posts it to the handler as MSG_LOAD_ALBUMS,
 * inside the same MediaLoadResult it was given, so the receiver can match the reply to its
 * request.
 */
package com.qihoo360.groupshare.fragment.picture;

import android.content.Context;

import com.qihoo360.groupshare.app.ActionHelper;

/** Reads the albums off the main thread and hands them back as PictureFragment.MSG_LOAD_ALBUMS. */
public class LoadAlbumsTask extends Thread {
    private final Context context;
    private final ActionHelper handler;
    private final MediaLoadResult result;

    public LoadAlbumsTask(Context context, ActionHelper handler, MediaLoadResult result) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        // Items are stored on the result before it is sent, so the message already carries them.
        result.items = LoadImagesTask.albums(context);
        handler.obtainMessage(PictureFragment.MSG_LOAD_ALBUMS, result).sendToTarget();
    }
}
