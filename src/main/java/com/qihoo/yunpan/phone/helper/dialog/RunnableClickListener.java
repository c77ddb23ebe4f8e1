/*
 * Runs the stored runnable and then dismisses the dialog; if run() throws, the dismiss is skipped.
 * showConfirmDialog uses it for OK.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {
    final Runnable runnable;

    RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.run();
        dialog.dismiss();
    }
}
