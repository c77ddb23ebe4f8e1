/*
 * On timeout, closes the captcha view's SMS-sending dialog and does nothing else.
 */
package com.qihoo360.accounts.core.view;

final class CaptchaSubmitCallback implements TimeoutListener {
    final RegisterDownSmsCaptchaView captchaView;

    CaptchaSubmitCallback(RegisterDownSmsCaptchaView captchaView) {
        this.captchaView = captchaView;
    }

    @Override
    public final void onTimeout() {
        captchaView.closeSendSmsDialog();
    }
}
