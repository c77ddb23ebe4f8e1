/*
 * OK listener of the restore dialog that calls the activity's recover before dismissing the
 * dialog, and skips the dismissal when the dialog is null.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 * 确认回复系统通讯录的数据监听器
 */
class RecoverConfirmListener implements DialogInterface.OnClickListener {
    final RecordItemClickListener owner;
    
    RecoverConfirmListener(RecordItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.recover();
        
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
