package com.qihoo360.accounts.core.a;

import com.qihoo360.accounts.core.action.callback.StateListener;
import com.qihoo360.accounts.core.action.model.RawResponse;

/**
 * 验证回调
 */
final class DebugVerifyCallback implements StateListener {
	/**
	 * Owning activity; both outcomes hide the verify progress first.
	 */
	final DebugAddAccountActivity activity;
	
	DebugVerifyCallback(DebugAddAccountActivity activity) {
        this.activity = activity;
    }
	
    /**
     * The int is treated as an error code and shown as a captcha error.
     */
    @Override
    public final void setState(final int errorCode) {
        DebugAddAccountActivity.hideVerifyProgress(activity);
        DebugAddAccountActivity.showCaptchaError(activity, errorCode);
    }

    /**
     * The raw response is handed on unparsed for the activity to display.
     */
    @Override
    public final void setResult(RawResponse response) {
        DebugAddAccountActivity.hideVerifyProgress(activity);
        DebugAddAccountActivity.showCaptcha(activity, response);
    }
}
