/*
 * Dialog button handler that schedules removal of the operation's download listener through
 * unregisterDelayed and then closes the dialog.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final OpenImageOperation fragment;

    RetryClickListener(OpenImageOperation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        fragment.unregisterDelayed();
        dlg.dismiss();
    }
}
