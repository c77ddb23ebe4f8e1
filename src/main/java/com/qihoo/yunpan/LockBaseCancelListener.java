/*
 * Click handler that dismisses LockBaseActivity's dialog if one exists. It then always locks the
 * app through AppLockManager, whether or not a dialog was there.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.util.AppLockManager;

final class LockBaseCancelListener implements View.OnClickListener {
   final LockBaseActivity activity;

   LockBaseCancelListener(LockBaseActivity lockBaseActivity) {
      this.activity = lockBaseActivity;
   }

   @Override
   public final void onClick(View view) {
      if (this.activity.dialog != null) {
         this.activity.dialog.dismiss();
      }
      AppLockManager.lockApp(this.activity);
   }
}
