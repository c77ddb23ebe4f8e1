package com.qihoo.yunpan.musicplayer.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Spare choice of the song sheet; the sheet keeps it hidden, so it only closes the sheet.
 */
class ActionThirdListener implements View.OnClickListener {

    final MusicBaseActivity activity;
    final int position;
    final Dialog dialog;

    ActionThirdListener(MusicBaseActivity activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
