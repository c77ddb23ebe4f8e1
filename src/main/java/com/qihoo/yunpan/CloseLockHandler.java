/*
 * Handles message 140 on the turn-off-passcode screen. A correct entry stores an empty passcode
 * and closes the screen. A wrong one costs one try from maxLength, and the last failure calls
 * AppLockManager.lockApp.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.util.AppLockManager;
import com.qihoo.yunpan.util.SystemUtils;

final class CloseLockHandler extends Handler {
   final LockActivity$ScreenLockCloseActivity activity;

   CloseLockHandler(LockActivity$ScreenLockCloseActivity lockActivity$ScreenLockCloseActivity) {
      this.activity = lockActivity$ScreenLockCloseActivity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch (message.what) {
         case 140:
            if (AppLockManager.verifyPassCode(this.activity.passInput)) {
               // Storing the empty string as the passcode is how this screen turns the lock off.
               AppLockManager.setPassCode("");
               SystemUtils.showToastRes(this.activity, R.string.set_password_close_success);
               this.activity.finish();
               return;
            }
            LockActivity$ScreenLockCloseActivity lockActivity$ScreenLockCloseActivity = this.activity;
            // Tries are counted down before the checks. Example: with 3 left, a miss leaves 2 and
            // the tip shows 2. The next leaves 1 and shows the last-try message, and a third
            // reaches 0 and locks the app.
            lockActivity$ScreenLockCloseActivity.maxLength = lockActivity$ScreenLockCloseActivity.maxLength - 1;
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
