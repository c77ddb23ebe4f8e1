package com.qihoo.yunpan;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Any editor action on the password field starts login, whatever the action id. A null KeyEvent is
 * fine here.
 */
final class LoginPasswordEditorListener implements TextView.OnEditorActionListener {
   final LoginActivity activity;

   LoginPasswordEditorListener(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   @Override // android.widget.TextView.OnEditorActionListener
   public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
      this.activity.getActivity();
      // Returning false leaves the action unconsumed, so the platform's default handling still
      // runs.
      return false;
   }
}
