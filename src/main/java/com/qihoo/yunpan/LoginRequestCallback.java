package com.qihoo.yunpan;

import com.qihoo.yunpan.http.api.RequestCallback;
import com.qihoo.yunpan.util.SystemUtils;

/**
 * Updates the login screen as the login request runs.
 */
final class LoginRequestCallback implements RequestCallback {
   final LoginActivity activity;

   LoginRequestCallback(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   @Override // com.qihoo.yunpan.http.api.RequestCallback
   public final void onEnd() {
      if (this.activity.loadingDialog != null) {
         this.activity.loadingDialog.dismiss();
      }
      SystemUtils.showToastRes(this.activity, R.string.p2_none_network_check_setttings);
   }

   @Override // com.qihoo.yunpan.http.api.RequestCallback
   public final void onMessage(String str) {
      if (this.activity.loadingDialog != null) {
         this.activity.loadingDialog.dismiss();
      }
      // A null message only dismisses the dialog. Without a required captcha, any code but "5010"
      // shows the general login error.
      if (str != null) {
         if (!this.activity.captchaRequired && !"5010".equals(str)) {
            LoginActivity.showLoginError(this.activity);
            return;
         }
         // Otherwise a new captcha is fetched and the password is cleared and focused, so the next
         // try sends fresh values.
         LoginActivity.clearCaptchaField(this.activity);
         LoginActivity.refreshCaptcha(this.activity);
         this.activity.passwordInput.setText("");
         this.activity.passwordInput.requestFocus();
      }
   }

   @Override // com.qihoo.yunpan.http.api.RequestCallback
   public final void onStart() {
      this.activity.showLoginProgress();
      this.activity.layoutHelper.reset();
      LoginActivity.resetLoginState(this.activity);
   }
}
