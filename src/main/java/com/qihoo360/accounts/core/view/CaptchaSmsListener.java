/*
 * Relays a register request's outcome to the SMS captcha view. Every callback except onCancel
 * first closes the register dialog. Start, ready and error also refresh the view; error then
 * passes its three values to handleRegisterError. A result goes straight to handleRegisterSuccess
 * without a refresh.
 */
package com.qihoo360.accounts.core.view;

import com.qihoo360.accounts.core.action.callback.RequestHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;

final class CaptchaSmsListener implements RequestHandler {
    final RegisterDownSmsCaptchaView captchaView;

    CaptchaSmsListener(RegisterDownSmsCaptchaView captchaView) {
        this.captchaView = captchaView;
    }

    /**
     * Cancellation leaves the dialog open and the view untouched.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(int errorType, int errorCode, String errorMessage) {
        captchaView.closeRegisterDialog();
        captchaView.refreshView();
        captchaView.handleRegisterError(errorType, errorCode, errorMessage);
    }

    @Override
    public final void onReady() {
        captchaView.closeRegisterDialog();
        captchaView.refreshView();
    }

    @Override
    public final void onResult(AccountInfo accountInfo) {
        captchaView.closeRegisterDialog();
        captchaView.handleRegisterSuccess(accountInfo);
    }

    @Override
    public final void onStart() {
        captchaView.closeRegisterDialog();
        captchaView.refreshView();
    }
}
