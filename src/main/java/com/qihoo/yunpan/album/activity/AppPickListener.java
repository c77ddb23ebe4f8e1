package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

/**
 * The "open with" picker was closed without a choice: the progress dialog goes too.
 */
class AppPickListener implements DialogInterface.OnClickListener {
    final PhotoItemViewFragment fragment;

    AppPickListener(PhotoItemViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismissDialog();
    }
}
