/*
 * Routes debounced clicks on the lock settings screen. Back closes it, the first option opens the
 * timeout picker and the second opens the change-passcode screen. The switch opens either the
 * turn-off screen or the set-passcode screen.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.AppLockManager;

final class LockClickListener extends DebouncedClickListener {
   final LockActivity activity;

   LockClickListener(LockActivity lockActivity) {
      this.activity = lockActivity;
   }

   @Override
   public final void onDebouncedClick(View view) {
      switch (view.getId()) {
         case R.id.yun_title_backBtn:
            this.activity.finish();
            return;
         case R.id.lock_option_one_item:
            this.activity.startActivity(new Intent(this.activity, LockActivity$LockSpaceTimeActivity.class));
            return;
         case R.id.lock_switch_button:
            // The switch acts by current state: with the lock on it opens the screen that clears
            // the passcode, otherwise the one that sets it.
            if (AppLockManager.isLockEnabled()) {
               this.activity.startActivity(new Intent(this.activity, LockActivity$ScreenLockCloseActivity.class));
               return;
            } else {
               this.activity.startActivity(new Intent(this.activity, LockActivity$ScreenLockSetPassActivity.class));
               return;
            }
         case R.id.lock_option_two_item:
            this.activity.startActivity(new Intent(this.activity, LockActivity$ScreenLockChangePassActivity.class));
            return;
         default:
            return;
      }
   }
}
