/*
 * Callback for the login request. onStart resets the captcha flag and enters through
 * clearSessionAndEnter. onEnd dismisses the progress dialog and shows the no-network toast.
 * onMessage can switch the screen into captcha mode.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.http.api.RequestCallback;
import com.qihoo.yunpan.util.SystemUtils;

final class LoginRequestCallback implements RequestCallback {
   final LoginActivity activity;

   LoginRequestCallback(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   @Override // com.qihoo.yunpan.http.api.RequestCallback
   public final void onEnd() {
      if (this.activity.progressDialog != null) {
         this.activity.progressDialog.dismiss();
      }
      SystemUtils.showToastRes(this.activity, R.string.p2_none_network_check_setttings);
   }

   @Override // com.qihoo.yunpan.http.api.RequestCallback
   public final void onMessage(String str) {
      if (this.activity.progressDialog != null) {
         this.activity.progressDialog.dismiss();
      }
      // A null message only dismisses the dialog. Without a required captcha, any code but "5010"
      // ends here: UserLoginWrapper has already shown the error for it.
      if (str != null) {
         if (!this.activity.captchaRequested && !"5010".equals(str)) {
            return;
         }
         // In captcha mode the old captcha text is cleared, the captcha views are shown and a new
         // image is requested. The password is also emptied and focused for a fresh attempt.
         this.activity.captchaEdit.setText("");
         this.activity.showCaptchaViews();
         this.activity.requestCaptcha();
         this.activity.passwordEdit.setText("");
         this.activity.passwordEdit.requestInputFocus();
      }
   }

   @Override // com.qihoo.yunpan.http.api.RequestCallback
   public final void onStart() {
      this.activity.resetCaptchaFlag();
      this.activity.clearSessionAndEnter();
   }
}
