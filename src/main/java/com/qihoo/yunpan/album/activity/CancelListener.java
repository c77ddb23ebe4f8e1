package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

/**
 * The cancel button of the download progress dialog: closes it.
 */
class CancelListener implements DialogInterface.OnClickListener {
    final PhotoItemViewFragment fragment;

    CancelListener(PhotoItemViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismissDialog();
    }
}
