/*
 * Entry point for the account check. Each authenticate call builds a new CheckMobileAppRequest
 * from the stored context, the request builder and the given key, then runs it on a new
 * CsAuthTask. The task receives this manager, so it can reach the callback through the
 * package-visible listener field.
 */
package com.qihoo360.accounts.core.action;

import android.content.Context;

import com.qihoo360.accounts.core.action.request.CheckMobileAppRequest;
import com.qihoo360.accounts.core.action.request.RequestBuilder;

/**
 * CS认证入口点，获取账号列表
 */
public final class CsAuthManager {
    protected static final boolean DEBUG = false;
    private static final String TAG = "ACCOUNT.CSAuth";
    
    private final Context context;
    final AuthCallback listener;
    private final RequestBuilder request;
    
    /**
     * @param context 上下文
     * @param request 请求相关信息
     * @param callback 关联账号回调
     */
    public CsAuthManager(Context context, RequestBuilder request, AuthCallback callback) {
        this.context = context;
        this.request = request;
        this.listener = callback;
    }
    
    /**
     * 检测获取账号列表信息
     */
    public final void authenticate(String key) {
        CheckMobileAppRequest session = new CheckMobileAppRequest(context, request, key);
        new CsAuthTask(this, session).execute();
    }
}
