/*
 * Key listener for the restore dialog: the search key is swallowed, back cancels the restore and
 * dismisses the dialog, and other keys pass through.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;

/**
 * 物理键取消恢复通讯录备份监听器
 */
class CancelRecoverKeyListener implements DialogInterface.OnKeyListener {
    final ContactsRecordActivity activity;
    
    CancelRecoverKeyListener(ContactsRecordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_SEARCH:
            // Returning true consumes the key, so the dialog does not react to search.
            return true;
        case KeyEvent.KEYCODE_BACK:
            MSBackup.cancelRecover();
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
