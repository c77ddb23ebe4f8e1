/*
 * Turns a plain view click into a DialogInterface.OnClickListener call, passing the activity's
 * progressDialog3 and the btnClose view id as the button index.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.R;

/**
 * 
 *  Dialog取消按钮监听器
 * 
 */
class DialogButtonForwarder implements View.OnClickListener {
    final ContactsRecordActivity activity;
    final DialogInterface.OnClickListener listener;

    DialogButtonForwarder(ContactsRecordActivity activity, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        // progressDialog3 is read at click time, not when the forwarder is built.
        listener.onClick(activity.progressDialog3, R.id.btnClose);
    }
}
