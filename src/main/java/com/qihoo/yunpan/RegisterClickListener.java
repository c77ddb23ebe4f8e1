/*
 * Click handler for the register screen's controls, routed by view ID. It inherits its click
 * handling from DebouncedClickListener and overrides only onDebouncedClick. Two IDs open the login
 * screen and close this one. Any other ID does nothing.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

final class RegisterClickListener extends DebouncedClickListener {
    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override // com.qihoo.yunpan.listener.DebouncedClickListener
    public final void onDebouncedClick(View v) {
        // Back navigates, the captcha image requests a new captcha, the sign-in panel submits, and
        // the rules text opens the protocol screen above this one.
        switch (v.getId()) {
            case R.id.title_back_option:
                this.activity.navigateBack();
                return;
            case R.id.iv_captcha:
                this.activity.requestCaptcha();
                return;
            case R.id.signin_panel:
                this.activity.submit();
                return;
            case R.id.tv_rules:
                this.activity.startActivity(new Intent(this.activity, RegisterActivity.ProtocolActivity.class));
                return;
            case R.id.checkout_account:
                // The intent is stored on the activity before it starts. CLEAR_TOP returns to a
                // login screen already in the back stack instead of adding a new one.
                this.activity.redirectIntent = new Intent(this.activity, LoginActivity.class);
                this.activity.redirectIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(this.activity.redirectIntent);
                // The transition runs after startActivity and before finish so the screens slide
                // between left and right.
                this.activity.overridePendingTransition(R.anim.in_leftright, R.anim.out_leftright);
                this.activity.finish();
                return;
            // The title option behaves the same as the switch-account control.
            case R.id.title_opt:
                this.activity.redirectIntent = new Intent(this.activity, LoginActivity.class);
                this.activity.redirectIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(this.activity.redirectIntent);
                this.activity.overridePendingTransition(R.anim.in_leftright, R.anim.out_leftright);
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
