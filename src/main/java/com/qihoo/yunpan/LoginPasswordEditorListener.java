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
      if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
         this.activity.getActivity();
      }
      // A key event is consumed, so Enter starts login once, on key down. An action without a key
      // event is left unconsumed, so the platform's default handling still runs.
      return keyEvent != null;
   }
}
