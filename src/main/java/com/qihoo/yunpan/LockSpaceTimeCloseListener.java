/*
 * Click handler that closes the timeout picker. The item click listener has already saved the
 * choice, so nothing is saved here.
 */
package com.qihoo.yunpan;

import android.view.View;

final class LockSpaceTimeCloseListener implements View.OnClickListener {
   final LockActivity$LockSpaceTimeActivity activity;

   LockSpaceTimeCloseListener(LockActivity$LockSpaceTimeActivity lockActivity$LockSpaceTimeActivity) {
      this.activity = lockActivity$LockSpaceTimeActivity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
