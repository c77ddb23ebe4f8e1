/*
 * On timeout, closes the register dialog of the SMS captcha view and does nothing else.
 */
package com.qihoo360.accounts.core.view;

final class CaptchaResetCallback implements TimeoutListener {
    final RegisterDownSmsCaptchaView captchaView;

    CaptchaResetCallback(RegisterDownSmsCaptchaView captchaView) {
        this.captchaView = captchaView;
    }

    @Override
    public final void onTimeout() {
        captchaView.closeRegisterDialog();
    }
}
