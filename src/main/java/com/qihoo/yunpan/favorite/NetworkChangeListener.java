/*
 * Reacts to network type changes for the favorite image fragment. On 2g, 3g or no connection it
 * schedules a list redraw. On wifi it hides the download-paused notice if that notice is showing.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.TransferTask;

class NetworkChangeListener implements com.qihoo.yunpan.core.manager.util.NetworkChangeListener {

    final FavoriteImageFragment fragment;

    NetworkChangeListener(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkChanged(Context context, String newWorkType, TransferTask task) {
        if ("2g".equals(newWorkType) || "3g".equals(newWorkType) || "not-connected".equals(newWorkType)) {
            // new Handler() binds to the calling thread's looper, so the caller must be on a
            // thread with one; the refresh runs 500 ms later.
            new Handler().postDelayed(new NetworkRefreshRunnable(this), 500);
        } else if ("wifi".equals(newWorkType)) {
            // hide the "download paused" notice once wifi is back
            if (Integer.valueOf(R.string.download_paused_res).equals(fragment.downloadResultFrame.getTag(R.id.download_result_frame)) && fragment
                    .downloadResultFrame.getVisibility() != View.GONE) {
                // The frame's tag records which message it shows, so a frame showing any other
                // message stays visible.
                fragment.downloadResultFrame.setVisibility(View.GONE);
            }
        }
    }
}
