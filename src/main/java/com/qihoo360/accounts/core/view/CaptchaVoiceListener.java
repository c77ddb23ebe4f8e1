/*
 * Relays an SMS-sending request's outcome to the captcha view. Start, ready, result and error each
 * close the send dialog and update the send state. Error then hands its type, code and message to
 * handleSendSmsError; a result's AccountInfo is not used.
 */
package com.qihoo360.accounts.core.view;

import com.qihoo360.accounts.core.action.callback.RequestHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;

final class CaptchaVoiceListener implements RequestHandler {
    final RegisterDownSmsCaptchaView captchaView;

    CaptchaVoiceListener(RegisterDownSmsCaptchaView captchaView) {
        this.captchaView = captchaView;
    }

    /**
     * Cancellation closes nothing and leaves the send state as it was.
     */
    @Override
    public final void onCancel() {

    }

    @Override
    public final void onError(int errorType, int errorCode, String errorMessage) {
        captchaView.closeSendSmsDialog();
        captchaView.updateSendSmsState();
        captchaView.handleSendSmsError(errorType, errorCode, errorMessage);
    }

    @Override
    public final void onReady() {
        captchaView.closeSendSmsDialog();
        captchaView.updateSendSmsState();
    }

    @Override
    public final void onResult(AccountInfo accountInfo) {
        captchaView.closeSendSmsDialog();
        captchaView.updateSendSmsState();
    }

    @Override
    public final void onStart() {
        captchaView.closeSendSmsDialog();
        captchaView.updateSendSmsState();
    }
}
