/*
 * Checks the lock-screen passcode when message 140 arrives. A match clears the shared lockActive
 * flag and has the app close its lock-screen activities. A miss costs one try from maxLength: the
 * tip shows the count left, then a last-try warning, and at zero AppLockManager.lockApp is called.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.util.AppLockManager;

final class InputPassHandler extends Handler {
   final LockActivity$ScreenLockInputPassActivity activity;

   InputPassHandler(LockActivity$ScreenLockInputPassActivity lockActivity$ScreenLockInputPassActivity) {
      this.activity = lockActivity$ScreenLockInputPassActivity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch (message.what) {
         case 140:
            if (AppLockManager.verifyPassCode(this.activity.passInput)) {
               // lockActive is a static of LockActivity, so clearing it here affects every screen
               // that reads it.
               LockActivity.lockActive.set(false);
               this.activity.app.closeScreenLockActivities();
               return;
            }
            LockActivity$ScreenLockInputPassActivity lockActivity$ScreenLockInputPassActivity = this.activity;
            lockActivity$ScreenLockInputPassActivity.maxLength = lockActivity$ScreenLockInputPassActivity.maxLength - 1;
            if (this.activity.maxLength > 1) {
               this.activity.passInput = "";
               this.activity.refreshPassView();
               this.activity.tipText.setText(this.activity.getString(R.string.set_password_change_error1, Integer.valueOf(this.activity.maxLength)));
               return;
            } else if (this.activity.maxLength == 1) {
               this.activity.passInput = "";
               this.activity.refreshPassView();
               this.activity.tipText.setText(R.string.set_password_change_error2);
               return;
            } else {
               AppLockManager.lockApp(this.activity);
               return;
            }
         default:
            return;
      }
   }
}
