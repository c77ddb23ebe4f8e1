package com.qihoo.yunpan;

import com.qihoo.yunpan.view.ClearCallback;

/**
 * When the account field is cleared, the password typed for it is cleared too.
 */
final class LoginCallbackListener implements ClearCallback {
   final LoginActivity activity;

   LoginCallbackListener(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   @Override // com.qihoo.yunpan.view.ClearCallback
   public final void onClear() {
      if (this.activity.passwordEdit != null) {
         this.activity.passwordEdit.setText("");
      }
   }
}
