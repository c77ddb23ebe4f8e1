/*
 * Registers an account by email and password. register validates the input and connectivity,
 * builds a RegisterRequest (with a captcha AuthPair when both tokens are given) and starts an
 * EmailRequest. Every outcome, including the early validation errors, is posted through an
 * EmailHandler bound to the given looper, so the ResultHandler runs on that looper's thread.
 */
package com.qihoo360.accounts.core.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.core.action.callback.ResultHandler;
import com.qihoo360.accounts.core.action.request.AuthPair;
import com.qihoo360.accounts.core.action.request.RegisterRequest;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.core.util.ConnectionUtils;
import com.qihoo360.accounts.core.util.NetworkUtils;

/**
 * 邮箱注册
 */
public final class EmailRegister {
    /** Log标志 */
    private static final String TAG = "ACCOUNT.EmailRegister";

    /**
     * These codes match the what values EmailHandler switches on; EmailRequest posts the same
     * numbers as literals.
     */
    private static final int MSG_RESULT = 0;

    private static final int MSG_ERROR = 1;

    private static final int MSG_COMPLETE = 11;

    final EmailHandler handler;
    
    private final Context context;
    
    private final RequestBuilder config;

    final ResultHandler listener;

    public EmailRegister(final Context context, final RequestBuilder config, final Looper looper, final ResultHandler listener) {
        super();
        this.context = context;
        this.config = config;
        this.handler = new EmailHandler(this, looper);
        this.listener = listener;
    }

    /**
     * 邮箱注册
     */
    public final void register(final String email, final String pwd, final String usertoken,
            final String userauthtoken)
    {
        // Trimmed before any check, so an email made only of spaces becomes empty and is reported
        // as 20015 below.
        final String account = email.trim();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Here a missing network is reported with category 10001, while the input and
            // connection checks use 10002.
            handler.obtainMessage(MSG_ERROR, 10001, 20100)
                    .sendToTarget();
            return;
        }
        
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            handler.obtainMessage(MSG_ERROR, 10002, 20015)
                    .sendToTarget();
            return;
        }
        
        if (!ConnectionUtils.isAvailable()) {
            handler.obtainMessage(MSG_ERROR, 10002, 20012)
                    .sendToTarget();
            return;
        }
        
        AuthPair seccode = null;
        // The captcha pair is sent only when both tokens are non-empty; if only one is given,
        // seccode stays null.
        if (!TextUtils.isEmpty(usertoken) && !TextUtils.isEmpty(userauthtoken)) {
            seccode = new AuthPair(usertoken, userauthtoken);
        }
        
        RegisterRequest pp = new RegisterRequest(context, config, seccode);
        // The trimmed account, not the raw email, is sent and is also kept by EmailRequest for the
        // result; the third argument is empty.
        pp.setAccountType1(account, pwd, "");
        EmailRequest task = new EmailRequest(this, pp, account);
        task.execute();
    }
}
