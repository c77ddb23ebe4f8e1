/*
 * Routes verification outcomes to the debug add-account screen. Both paths first hide the progress
 * indicator, then either show an error for the given code or show the captcha built from the
 * response.
 */
package com.qihoo360.accounts.core.a;

import com.qihoo360.accounts.core.action.callback.StateListener;
import com.qihoo360.accounts.core.action.model.RawResponse;

/**
 * 验证回调
 */
final class DebugVerifyCallback implements StateListener {
	final DebugAddAccountActivity activity;
	
	DebugVerifyCallback(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
	
    @Override
    public final void setState(final int errorCode) {
        activity.hideVerifyProgress();
        activity.showCaptchaError(errorCode);
    }

    @Override
    public final void setResult(RawResponse response) {
        activity.hideVerifyProgress();
        activity.showCaptcha(response);
    }
}
