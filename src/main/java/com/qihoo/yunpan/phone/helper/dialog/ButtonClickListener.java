/*
 * Routes clicks on a CustomDialog's OK and Cancel views to its positive or negative listener, and
 * does nothing when the matching listener is null.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.R;

class ButtonClickListener implements View.OnClickListener {

    final CustomDialog dialog;

    ButtonClickListener(CustomDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent, so a view with neither id is ignored.
        if (v.getId() == R.id.btnOK && dialog.okListener != null) {
            dialog.okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        if (v.getId() == R.id.btnCancel && dialog.cancelListener != null) {
            dialog.cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
