/*
 * Drives the change-passcode screen with message 140, which arrives for each completed entry.
 * While passChanged is false, the entry is checked against the stored passcode; each miss uses one
 * try from maxLength, and running out calls AppLockManager.lockApp. While passChanged is true, two
 * entries of the new passcode are collected through step and compared. They are saved only when
 * they match.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.util.AppLockManager;
import com.qihoo.yunpan.util.SystemUtils;

final class ChangePassHandler extends Handler {
   final LockActivity$ScreenLockChangePassActivity activity;

   ChangePassHandler(LockActivity$ScreenLockChangePassActivity lockActivity$ScreenLockChangePassActivity) {
      this.activity = lockActivity$ScreenLockChangePassActivity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch (message.what) {
         case 140:
            // When passChanged is set, the entry belongs to the new passcode. Otherwise it is
            // checked against the stored one below.
            if (this.activity.passChanged) {
               LockActivity$ScreenLockChangePassActivity lockActivity$ScreenLockChangePassActivity = this.activity;
               lockActivity$ScreenLockChangePassActivity.step = lockActivity$ScreenLockChangePassActivity.step + 1;
               // step counts new-passcode entries. After the first, step is 1 and the entry is
               // kept in oldPassword, which holds the first new entry and not the current
               // passcode. After the second, step reaches 2 and the two entries are compared.
               if (this.activity.step >= 2) {
                  if (this.activity.passInput.equals(this.activity.oldPassword)) {
                     // setPassCode reports whether saving worked, and the toast follows that
                     // result. The screen closes either way.
                     if (AppLockManager.setPassCode(this.activity.oldPassword)) {
                        SystemUtils.showToastRes(this.activity, R.string.set_password_change_success);
                     } else {
                        SystemUtils.showToastRes(this.activity, R.string.p1_operation_failed);
                     }
                     this.activity.finish();
                     return;
                  }
                  // On a mismatch the new passcode starts over: step, both entries and the prompts
                  // are reset, so the next entry counts as a first one again.
                  this.activity.step = 0;
                  this.activity.passInput = "";
                  this.activity.oldPassword = "";
                  this.activity.titleText.setText(R.string.set_password_input_first_new);
                  this.activity.tipText.setText(R.string.set_password_input_error);
                  this.activity.refreshPassView();
                  return;
               }
               this.activity.titleText.setText(R.string.set_password_input_second_new);
               this.activity.tipText.setText("");
               // Keeps the first entry to compare with the second and empties the input for
               // retyping.
               this.activity.oldPassword = this.activity.passInput;
               this.activity.passInput = "";
               this.activity.refreshPassView();
               return;
            } else if (AppLockManager.verifyPassCode(this.activity.passInput)) {
               this.activity.passInput = "";
               LockActivity$ScreenLockChangePassActivity.clearChangeState(this.activity);
               this.activity.titleText.setText(R.string.set_password_input_first_new);
               this.activity.tipText.setText("");
               this.activity.refreshPassView();
               return;
            } else {
               LockActivity$ScreenLockChangePassActivity lockActivity$ScreenLockChangePassActivity2 = this.activity;
               // maxLength is the number of tries left, and it drops before it is checked.
               // Example: with 3 left, a miss leaves 2 and the tip shows 2. The next miss leaves 1
               // and shows the last-try message, and a third makes 0 and locks the app.
               lockActivity$ScreenLockChangePassActivity2.maxLength = lockActivity$ScreenLockChangePassActivity2.maxLength - 1;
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
            }
         default:
            return;
      }
   }
}
