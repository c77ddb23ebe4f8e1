/*
 * Forwards the single-file dialog's OK click to the owner's confirmListener, passing the owner's
 * stored dialog so that listener dismisses it.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.view.View;

import com.qihoo.yunpan.R;

class DeleteOkButtonListener implements android.view.View.OnClickListener {
    final DeleteFileTask owner;

    DeleteOkButtonListener(DeleteFileTask owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.confirmListener.onClick(owner.dialog, R.id.btnOK);
    }

}
