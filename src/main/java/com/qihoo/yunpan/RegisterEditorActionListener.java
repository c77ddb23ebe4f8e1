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
    // Any editor action submits, a key only on key down. Account and captcha are trimmed; the
    // password goes as typed. A key event is consumed, so Enter submits once; an action without a
    // key event keeps the default action handling.
    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
      activity.registerAccount(activity.accountInput.getText2().toString().trim(),
          activity.passwordInput.getText3().toString(), activity.captchaInput.getText().toString().trim(),
          activity.captchaKey);
    }
    return event != null;
  }
}
