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
      if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
         this.activity.getActivity();
      }
      // A key event is consumed, so Enter starts login once, on key down. An action without a key
      // event is left unconsumed, so the default handling still applies.
      return keyEvent != null;
   }
}
