/*
 * Keeps a DownloadSingleFileActivity in step with connectivity broadcasts. Each broadcast stores
 * whether the network is now mobile in the activity's onMobile flag. It then refreshes the
 * activity's state, unless the activity is busy or is showing its retry button.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.core.manager.util.NetworkMonitor;

public class DownloadSingleFileActivity$OpenFileReceiver extends BroadcastReceiver {
    final DownloadSingleFileActivity activity;

    public DownloadSingleFileActivity$OpenFileReceiver(DownloadSingleFileActivity downloadSingleFileActivity) {
        super();
        activity = downloadSingleFileActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(NetworkMonitor.isMobile(context))
            activity.onMobile = true;
        else
            activity.onMobile = false;
        if(!activity.busy && activity.retryButton.getVisibility() != View.VISIBLE)
            activity.refreshState();
    }
}
