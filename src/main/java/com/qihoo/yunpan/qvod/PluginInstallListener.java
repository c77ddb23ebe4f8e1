/*
 * Install button of the cloud file dialog. It closes the shared dialog, then starts the plugin
 * download chosen from the CPU info, or shows a toast when no URL fits.
 */
package com.qihoo.yunpan.qvod;

import android.content.Context;
import android.view.View;

final class PluginInstallListener implements View.OnClickListener {
    private final Context context;

    PluginInstallListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (QvodPlayerHelper.dialog != null) {
            QvodPlayerHelper.dialog.dismiss();
            QvodPlayerHelper.dialog = null;
        }
        QvodPlayerHelper.startPluginService(context, QvodPlayerHelper.getPluginDownloadUrl());
    }
}
