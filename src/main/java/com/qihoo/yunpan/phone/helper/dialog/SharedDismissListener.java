/*
 * Backs DialogHelper.dismissListener: dismisses the calling dialog whatever the which value.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

final class SharedDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
