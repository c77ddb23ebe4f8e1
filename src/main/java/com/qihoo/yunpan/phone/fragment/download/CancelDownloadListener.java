/*
 * Click handler that closes the download confirmation dialog, then cancels the loader that is
 * still gathering file counts for it.
 */
package com.qihoo.yunpan.phone.fragment.download;

import android.view.View;

class CancelDownloadListener implements View.OnClickListener {
    final DownloadTask dialog;

    CancelDownloadListener(DownloadTask dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmDialog.dismiss();
        dialog.infoLoader.cancel();
    }
}
