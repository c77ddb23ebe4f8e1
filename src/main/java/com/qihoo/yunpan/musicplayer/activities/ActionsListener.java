package com.qihoo.yunpan.musicplayer.activities;

import android.content.DialogInterface;

/**
 * The song menu of the mini player; its one entry opens the search.
 */
class ActionsListener implements DialogInterface.OnClickListener {

    final MusicBaseActivity activity;

    ActionsListener(MusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            activity.onSearchRequested();
        }
    }
}
