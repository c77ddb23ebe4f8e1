/*
 * Handles the download button in the update tip: it closes the tip dialog and opens a fixed
 * download address through an ACTION_VIEW intent.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UpdateDownloadClickListener implements View.OnClickListener {
    final SettingClickListener host;

    UpdateDownloadClickListener(SettingClickListener listener) {
        this.host = listener;
    }

    @Override
    public final void onClick(View view) {
        if (this.host.activity.tipDialog != null) {
            this.host.activity.tipDialog.dismiss();
        }
        // The dialog is closed before the intent is sent, so it does not stay on screen after the
        // viewing app is started.
        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://dl.mobile.example/chs/104394/latest"));
        this.host.activity.startActivity(localIntent);
    }
}
