/*
 * Dialog button listener for the hot albums fragment that hides its loading dialog by calling
 * showDialog with false, zero and no text.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog closes it.
 */
class HotDialogCancelListener implements DialogInterface.OnClickListener {
    final AlbumFoundListHotFragment fragment;

    HotDialogCancelListener(AlbumFoundListHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showDialog(false, 0, null);
    }
}
