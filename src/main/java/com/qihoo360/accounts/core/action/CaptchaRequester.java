/*
 * Starts a captcha download and routes its outcome back through a CaptchaHandler bound to the
 * given looper, so the StateListener is called on that looper's thread. Each requestCaptcha call
 * builds a fresh GetCaptchaRequest and CaptchaTask, and no state is kept between calls.
 */
package com.qihoo360.accounts.core.action;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.core.action.callback.StateListener;
import com.qihoo360.accounts.core.action.request.GetCaptchaRequest;
import com.qihoo360.accounts.core.action.request.RequestBuilder;

import java.util.ArrayList;

public final class CaptchaRequester {
    /** Log标志 */
    private static final String TAG = "ACCOUNT.Captcha";

    /**
     * MSG_RESULT and MSG_ERROR mirror the what codes 0 and 1 that CaptchaHandler switches on;
     * CaptchaTask posts the same numbers as literals.
     */
    private static final int MSG_RESULT = 0;

    private static final int MSG_ERROR = 1;

    final CaptchaHandler handler;
    
    private final Context context;
    
    private final RequestBuilder config;

    final StateListener listener;

    public CaptchaRequester(final Context context, final RequestBuilder config, final Looper looper, final StateListener listener) {
        super();
        this.context = context;
        this.config = config;
        this.handler = new CaptchaHandler(this, looper);
        this.listener = listener;
    }

    public final void requestCaptcha() {
        GetCaptchaRequest pp = new GetCaptchaRequest(context, config);
        ArrayList<String> rawResponseParams = new ArrayList<String>();
        // Asks the task to capture the "sc" response parameter, which CaptchaTask.onSuccess later
        // reads as the body's charset.
        rawResponseParams.add("sc");
        CaptchaTask task = new CaptchaTask(this, pp, rawResponseParams);
        task.execute();
    }
}
