/*
 * Dismisses the clicked dialog whatever button was pressed; FeedbackTask passes one instance to
 * its progress-dialog calls.
 */
package com.qihoo.yunpan.feedback;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final FeedbackTask owner;

    DismissListener(FeedbackTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
    }
}
