/*
 * Dialog button listener that cancels the running contacts restore through MSBackup and then
 * dismisses the dialog, whichever button index it gets.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;

/**
 * 按钮点击取消恢复通讯录备份
 */
class CancelRecoverClickListener implements DialogInterface.OnClickListener {
    final ContactsRecordActivity activity;
    
    CancelRecoverClickListener(ContactsRecordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MSBackup.cancelRecover();
        dialog.dismiss();
    }
}
