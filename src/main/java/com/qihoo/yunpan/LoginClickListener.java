/*
 * Dispatches debounced clicks on the login screen. Back exits to the guide, login runs
 * getActivity, register switches to the register screen, the captcha image requests a new captcha,
 * and find-password opens a web page through a VIEW intent.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

final class LoginClickListener extends DebouncedClickListener {
   final LoginActivity activity;

   LoginClickListener(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   @Override
   public final void onDebouncedClick(View view) {
      switch (view.getId()) {
         case R.id.back_button:
            this.activity.exitToGuide();
            return;
         case R.id.login:
            this.activity.getActivity();
            return;
         case R.id.register:
            Intent intent = new Intent(this.activity, RegisterActivity.class);
            // With CLEAR_TOP an existing register screen on the stack is reused, not stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.in_rightleft, R.anim.out_rightleft);
            // The login screen finishes, so the register screen replaces it on the stack.
            this.activity.finish();
            return;
         case R.id.captcha_img:
            this.activity.requestCaptcha();
            return;
         case R.id.findpwd:
            // The page opens in whatever app handles VIEW intents for that URL.
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://account.example/findpwdwap")));
            return;
         default:
            return;
      }
   }
}
