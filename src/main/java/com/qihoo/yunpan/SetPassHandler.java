/*
 * Collects a new passcode in two entries, one per message 140. The first is kept in firstPass, and
 * the second must match it. A match saves the code, clears the shared lockActive flag and closes
 * the screen; a mismatch starts over.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.util.AppLockManager;
import com.qihoo.yunpan.util.SystemUtils;

final class SetPassHandler extends Handler {
   final LockActivity$ScreenLockSetPassActivity activity;

   SetPassHandler(LockActivity$ScreenLockSetPassActivity lockActivity$ScreenLockSetPassActivity) {
      this.activity = lockActivity$ScreenLockSetPassActivity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch (message.what) {
         case 140:
            LockActivity$ScreenLockSetPassActivity lockActivity$ScreenLockSetPassActivity = this.activity;
            // stage counts entries. The first makes it 1 and falls through to keep the entry; the
            // second makes it 2 and triggers the compare.
            lockActivity$ScreenLockSetPassActivity.stage = lockActivity$ScreenLockSetPassActivity.stage + 1;
            if (this.activity.stage >= 2) {
               if (this.activity.passInput.equals(this.activity.firstPass)) {
                  if (AppLockManager.setPassCode(this.activity.firstPass)) {
                     SystemUtils.showToastRes(this.activity, R.string.set_password_success);
                  } else {
                     SystemUtils.showToastRes(this.activity, R.string.p1_operation_failed);
                  }
                  // lockActive is cleared whether or not saving worked.
                  LockActivity.lockActive.set(false);
                  this.activity.finish();
                  return;
               }
               // Resetting stage to 0 makes the next entry count as a first one again.
               this.activity.stage = 0;
               this.activity.passInput = "";
               this.activity.firstPass = "";
               this.activity.titleText.setText(R.string.set_password_input_first);
               this.activity.tipText.setText(R.string.set_password_input_error);
               this.activity.refreshPassView();
               return;
            }
            this.activity.titleText.setText(R.string.set_password_input_second);
            this.activity.tipText.setText("");
            this.activity.firstPass = this.activity.passInput;
            this.activity.passInput = "";
            this.activity.refreshPassView();
            return;
         default:
            return;
      }
   }
}
