package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.R;

/**
 * The close button of the progress dialog: passes the click on to the dialog's listener.
 */
class ProgressCloseListener implements View.OnClickListener {
    final ContactsBackupActivity activity;
    final DialogInterface.OnClickListener listener;

    ProgressCloseListener(ContactsBackupActivity activity, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(activity.progressDialog2, R.id.btnClose);
    }
}
