package com.qihoo.yunpan;

import android.view.KeyEvent;
import android.widget.TextView;

final class RegisterEditorActionListener implements TextView.OnEditorActionListener {
  final RegisterActivity activity;

  RegisterEditorActionListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Any editor action submits. Account and captcha are trimmed; the password goes as typed.
    // Returning false keeps the default action handling.
    activity.registerAccount(activity.accountInput.getText2().toString().trim(),
        activity.passwordInput.getText3().toString(), activity.captchaInput.getText().toString().trim(),
        activity.captchaKey);
    return false;
  }
}
