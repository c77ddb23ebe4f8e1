/*
 * Click handler that only dismisses LockBaseActivity's dialog, if present. Unlike
 * LockBaseCancelListener, it leaves the lock state untouched.
 */
package com.qihoo.yunpan;

import android.view.View;

final class LockBaseDismissListener implements View.OnClickListener {
   final LockBaseActivity activity;

   LockBaseDismissListener(LockBaseActivity lockBaseActivity) {
      this.activity = lockBaseActivity;
   }

   @Override
   public final void onClick(View view) {
      if (this.activity.dialog != null) {
         this.activity.dialog.dismiss();
      }
   }
}
