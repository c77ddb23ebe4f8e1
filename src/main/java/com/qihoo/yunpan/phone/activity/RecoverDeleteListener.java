/*
 * OK listener of the delete dialog; unlike the restore listener it first dismisses the dialog,
 * when not null, and then calls the activity's deleteRecord.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 *  删除通讯录备份文件监听器
 */
class RecoverDeleteListener implements DialogInterface.OnClickListener {
    final RecordItemClickListener owner;
    RecoverDeleteListener(RecordItemClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        owner.activity.deleteRecord();
    }
}
