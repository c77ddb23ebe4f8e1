/*
 * Closes the dialog held by the owning listener's activity when the cancel button is pressed, and
 * does nothing if no dialog is set.
 */
package com.qihoo.yunpan;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {

    final FailedOpenFileClickListener owner;

    CancelDialogClickListener(FailedOpenFileClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {

        if (this.owner.activity.dialog != null) {
            this.owner.activity.dialog.dismiss();
        }
    }
}
