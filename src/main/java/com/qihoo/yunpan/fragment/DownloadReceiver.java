/*
 * Reloads the fragment's folder when a download broadcast names the currently shown folder as its
 * pid. Broadcasts for other folders, or ones without a pid, are ignored.
 */
package com.qihoo.yunpan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {
    final AllFileFrag fragment;

    DownloadReceiver(AllFileFrag fragment) {
        this.fragment = fragment;
    }

    DownloadReceiver(AllFileFrag fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals("com.qihoo.yunpan.intent.action.DOWNLOAD")) {
            String pid = intent.getStringExtra("pid");
            intent.getStringExtra("nid");
            // currentFolderId is static, so the comparison uses whichever folder is shown when the
            // broadcast arrives.
            if (pid != null && pid.equals(AllFileFrag.currentFolderId)) {
                fragment.loadFolder(pid, false, false, false);
            }
        }
    }
}
