/*
 * Dismisses the dialog it is called for, whatever the which value; showConfirmDialog uses it for
 * its cancel button.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
