package com.qihoo360.accounts.core.a;

import android.view.View;

/**
 * Tapping the captcha image fetches a fresh one (startCaptchaRequest).
 */
final class CaptchaImageClickListener implements View.OnClickListener {
    final DebugAddAccountActivity activity;
    
    CaptchaImageClickListener(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.startCaptchaRequest();
    }
}
