/*
 * Runs LoginManager.doLogin off the caller's thread with forceRefresh always false. It turns any
 * Throwable thrown there into a MSG_FAILURE on the manager's handler with arg1 10001.
 */
package com.qihoo360.accounts.core.action;

import com.qihoo360.accounts.core.http.HttpRequestException;

import javax.net.ssl.SSLException;

/**
 * 登录任务
 */
final class LoginRunnable implements Runnable {
    final LoginManager manager;
    final String account;
    final String password;
    /**
     * Hold the captcha and the captcha key, in the order LoginManager passes them, matching
     * doLogin's parameters.
     */
    final String extraOne;
    final String extraTwo;
    final boolean forceRefresh;

    LoginRunnable(
            LoginManager manager,
            String account,
            String password, 
            String extraOne, 
            String extraTwo) {
        this.manager = manager;
        this.account = account;
        this.password = password;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        forceRefresh =false;
    }

    @Override
    public final void run() {
        try {
            manager.doLogin(account, password, extraOne, extraTwo, forceRefresh);
        } catch (Throwable e) {
            if (e instanceof HttpRequestException) {
                HttpRequestException te = (HttpRequestException) e;
                int code = te.getErrorCode();
                Throwable cause = te.getCause();

                // An SSLException cause maps to 20017 with its message; any other
                // HttpRequestException keeps its own error code and the cause's message, or null
                // when there is no cause.
                if (cause instanceof SSLException) {
                    manager.handler.obtainMessage(LoginManager.MSG_FAILURE, 10001, 20017, cause.getMessage()).sendToTarget();
                } else {
                    manager.handler.obtainMessage(LoginManager.MSG_FAILURE, 10001, code, 
                            (cause != null ? cause.getMessage() : null)).sendToTarget();
                }
            } else {
                // 未知错误
                manager.handler.obtainMessage(LoginManager.MSG_FAILURE, 10001, 20106, e.getMessage()).sendToTarget();
            }
        }
    }
}
