/*
 * Closes the file-change dialog on cancel and clears the shared activity, so later change checks
 * show no dialog until a caller sets one again.
 */
package com.qihoo.yunpan.receiver;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final FileChangeObserver observer;

    CancelClickListener(final FileChangeObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onClick(final View v) {
        if (null != observer.dialog) {
            observer.dialog.dismiss();
        }
        observer.dialog = null;

        FileChangeObserver.activity = null;

    }
}
