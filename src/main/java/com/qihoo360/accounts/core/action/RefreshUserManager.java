/*
 * Fetches user information. refreshUser validates the type and connectivity, builds a
 * GetUserInfoRequest from the login name, user name, scope set and account type, and hands it to a
 * TokenRequestCallback together with the type. Failures found locally are posted to a
 * ResultHandler bound to the constructor's Looper, using what-codes kept private to this class.
 */
package com.qihoo360.accounts.core.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.core.action.callback.PrepareRunHandler;
import com.qihoo360.accounts.core.action.request.GetUserInfoRequest;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.core.util.ConnectionUtils;
import com.qihoo360.accounts.core.util.NetworkUtils;

import java.util.Set;

/**
 * 获取用户信息的管理类
 */
public final class RefreshUserManager {
    private static final String TAG = "ACCOUNT.RefreshUser";
    
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;
    private static final int MSG_NEED_CHECK = 2;
    
    private final Context context;
    private final RequestBuilder session;
    final ResultHandler handler;
    final PrepareRunHandler listener;
    
    private RefreshUserManager(
            Context context, 
            RequestBuilder session, 
            Looper looper,
            PrepareRunHandler listener) {
        this.context = context;
        this.session = session;
        handler = new ResultHandler(this, looper);
        this.listener = listener;
    }
    /**
     * 提交获取用户信息的请求
     */
    private void refreshUser(String type, String loginName, String usrName, Set<String> scopeList, String accType) {
        // A null type throws here. Only type is trimmed and checked; loginName, usrName, scopeList
        // and accType go to the request as given.
        type = type.trim();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            handler.obtainMessage(MSG_FAILURE, 10001, 20100).sendToTarget();
            return;
        }
        // 参数不能为空
        if (TextUtils.isEmpty(type)) {
            handler.obtainMessage(MSG_FAILURE, 10002, 20015).sendToTarget();
            return;
        }
        // 检查现在是否能连接到网络
        if (!ConnectionUtils.isAvailable()) {
            // This posts only when the listener is non-null, which the constructor does not
            // enforce; without one, the call returns and sends no message.
            if (listener != null) {
                handler.obtainMessage(MSG_FAILURE, 10002, 20012).sendToTarget();
            }
            return;
        }

        // 生成一个用于获取用户信息的请求
        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(context, session, loginName, usrName, scopeList, accType);
        // 发送请求
        TokenRequestCallback tokenRequestCallback = new TokenRequestCallback(this, getUserInfoRequest, 
                loginName, usrName, type);
        tokenRequestCallback.execute();
    }
}
