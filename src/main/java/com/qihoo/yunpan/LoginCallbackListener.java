package com.qihoo.yunpan;

import com.qihoo.yunpan.view.ClearCallback;

/**
 * When the account field is cleared, resets the account text watcher, if one is set.
 */
final class LoginCallbackListener implements ClearCallback {
   final LoginActivity activity;

   LoginCallbackListener(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   @Override // com.qihoo.yunpan.view.ClearCallback
   public final void onClear() {
      if (this.activity.accountTextWatcher != null) {
         this.activity.accountTextWatcher.resetState();
      }
   }
}
