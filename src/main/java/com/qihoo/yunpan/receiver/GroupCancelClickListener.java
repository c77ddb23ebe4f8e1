/*
 * Closes the group file-change dialog on cancel and clears the shared activity, so no further
 * dialog appears until a caller sets it again.
 */
package com.qihoo.yunpan.receiver;

import android.view.View;

final class GroupCancelClickListener implements View.OnClickListener {
    final GroupFileObserver observer;

    GroupCancelClickListener(final GroupFileObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onClick(final View v) {
        if (null != observer.dialog) {
            observer.dialog.dismiss();
        }
        observer.dialog = null;

        GroupFileObserver.activity = null;

    }
}
