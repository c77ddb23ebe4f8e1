/*
 * Click handler that moves from the lock guide to the set-passcode screen. It finishes the guide,
 * so Back from setup does not return to it.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

final class LockGuideSetPassListener implements View.OnClickListener {
   final LockActivity$LockGuideActivity activity;

   LockGuideSetPassListener(LockActivity$LockGuideActivity lockActivity$LockGuideActivity) {
      this.activity = lockActivity$LockGuideActivity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.startActivity(new Intent(this.activity, LockActivity$ScreenLockSetPassActivity.class));
      this.activity.finish();
   }
}
