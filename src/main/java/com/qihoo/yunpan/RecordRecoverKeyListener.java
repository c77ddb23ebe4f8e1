/*
 * Key listener for the recovery progress dialog. Returning true marks a key as handled, so search
 * and back never reach default handling, while every other key returns false. Back requests the
 * recovery cancel before the dialog closes.
 */
package com.qihoo.yunpan;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;

final class RecordRecoverKeyListener implements DialogInterface.OnKeyListener
{
    final ContactsRecordRecoverTask task;
    
    RecordRecoverKeyListener(final ContactsRecordRecoverTask task) {
        this.task = task;
    }
    
    // Swallows the search key; the back key cancels the running recovery.
    public final boolean onKey(final DialogInterface dialogInterface, final int n, final KeyEvent keyEvent) {
        boolean b = true;
        switch (n) {
            default: {
                b = false;
                break;
            }
            case KeyEvent.KEYCODE_SEARCH: {
                break;
            }
            case KeyEvent.KEYCODE_BACK: {
                MSBackup.cancelRecover();
                dialogInterface.dismiss();
                break;
            }
        }
        return b;
    }
}
