package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class WarningOkClickListener implements android.view.View.OnClickListener {
    final DeleteFileTask owner;
    final Dialog dialog;

    WarningOkClickListener(DeleteFileTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Passes the warning dialog so it gets dismissed. The button is not read.
        owner.confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

}
