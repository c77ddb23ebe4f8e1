/*
 * Forwards the list dialog's OK click to the owner's confirmListener with the stored dialog, which
 * that listener dismisses before deleting.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.view.View;

import com.qihoo.yunpan.R;

class MultiDeleteOkButtonListener implements android.view.View.OnClickListener {
    final DeleteFileTask owner;

    MultiDeleteOkButtonListener(DeleteFileTask owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.confirmListener.onClick(owner.dialog, R.id.btnOK);
    }

}
