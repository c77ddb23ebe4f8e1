/*
 * Dialog button handler that cancels a FavoriteDownloadTask: it dismisses the dialog first, then
 * calls cancel on the task's CancelToken.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final FavoriteDownloadTask owner;

    DownloadCancelListener(FavoriteDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.taskHelper.cancel();
    }
}
