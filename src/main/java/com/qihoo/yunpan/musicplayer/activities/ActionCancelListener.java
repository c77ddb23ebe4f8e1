/*
 * Cancel on the song sheet only dismisses the dialog, leaving the song list and the play list as
 * they were.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel of the song sheet.
 */
class ActionCancelListener implements View.OnClickListener {

    final MusicBaseActivity activity;
    final Dialog dialog;

    ActionCancelListener(MusicBaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
