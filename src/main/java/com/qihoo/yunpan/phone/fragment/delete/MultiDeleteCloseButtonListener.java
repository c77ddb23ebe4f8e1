/*
 * Closes the owner's list-style delete dialog and nulls the field; when the field is already null
 * the click does nothing, and nothing is deleted.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.view.View;

class MultiDeleteCloseButtonListener implements android.view.View.OnClickListener {
    final DeleteFileTask owner;

    MultiDeleteCloseButtonListener(DeleteFileTask owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }

}
