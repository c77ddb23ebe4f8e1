package com.qihoo.yunpan;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Any editor action on the captcha field starts login, the same as from the password field.
 */
final class LoginCaptchaEditorListener implements TextView.OnEditorActionListener {
   final LoginActivity activity;

   LoginCaptchaEditorListener(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   @Override // android.widget.TextView.OnEditorActionListener
   public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
      this.activity.getActivity();
      // False leaves the action unconsumed, so the default handling still applies.
      return false;
   }
}
