/*
 * Click handler that reaches the activity through the AutoBackupClickListener it holds, dismisses
 * that activity's dialog if one exists, then calls toggleAutoBackup.
 */
package com.qihoo.yunpan;

import android.view.View;

final class AutoBackupCloseConfirmListener implements View.OnClickListener {
   /**
    * Outer listener whose activity owns the dialog.
    */
   final AutoBackupClickListener activity;

   AutoBackupCloseConfirmListener(AutoBackupClickListener activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The toggle runs even when the dialog is null.
      if (this.activity.activity.dialog != null) {
         this.activity.activity.dialog.dismiss();
      }
      this.activity.activity.toggleAutoBackup();
   }
}
