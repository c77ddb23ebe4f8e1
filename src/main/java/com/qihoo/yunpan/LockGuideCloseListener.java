/*
 * Click handler that closes the lock guide without starting passcode setup;
 * LockGuideSetPassListener is the one that starts it.
 */
package com.qihoo.yunpan;

import android.view.View;

final class LockGuideCloseListener implements View.OnClickListener {
   final LockActivity$LockGuideActivity activity;

   LockGuideCloseListener(LockActivity$LockGuideActivity lockActivity$LockGuideActivity) {
      this.activity = lockActivity$LockGuideActivity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
