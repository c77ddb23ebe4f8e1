/*
 * Reloads the file list of the fragment's current folder whenever the flush-file-list broadcast
 * arrives; any other action is ignored.
 */
package com.qihoo.yunpan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FlushReceiver extends BroadcastReceiver {
    final AllFileFrag fragment;

    FlushReceiver(AllFileFrag fragment) {
        this.fragment = fragment;
    }

    FlushReceiver(AllFileFrag fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals("com.qihoo.yunpan.FLUSH_FILELIST")) {
            // The static current folder id is read when the broadcast is received.
            fragment.loadFiles(AllFileFrag.currentFolderId, false, false);
        }
    }
}
