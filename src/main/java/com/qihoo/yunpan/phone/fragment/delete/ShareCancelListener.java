/*
 * Dialog handler that dismisses the share progress dialog and cancels the fragment's token, so
 * ShareTask ignores any result that arrives afterwards.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnClickListener {
    final ShareFilesFragment owner;

    ShareCancelListener(ShareFilesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        owner.cancelToken.cancel();
    }
}
