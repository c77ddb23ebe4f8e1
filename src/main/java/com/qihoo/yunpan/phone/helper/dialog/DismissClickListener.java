/*
 * Dialog button listener that closes whichever dialog delivered the click; the stored CustomDialog
 * is never consulted.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final CustomDialog dialog;

    DismissClickListener(CustomDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
