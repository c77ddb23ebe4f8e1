/*
 * Install button of the group file dialog. It dismisses and clears the shared dialog, then starts
 * the plugin download chosen for this CPU, or shows a not-supported toast when no URL matches.
 */
package com.qihoo.yunpan.qvod;

import android.content.Context;
import android.view.View;

final class GroupPluginInstallListener implements View.OnClickListener {
    private final Context context;

    GroupPluginInstallListener(Context context) {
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
