/*
 * Changes an account password. changePassword checks the network, that the account and both
 * passwords are non-empty, and connectivity, then runs a ModifyAccountPwdRequest through
 * ModifyPwdTask. Both local failures and the task's results go to ModifyPwdHandler, so they are
 * delivered on the constructor's Looper.
 */
package com.qihoo360.accounts.core.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.core.action.callback.OpenCloseHandler;
import com.qihoo360.accounts.core.action.request.ModifyAccountPwdRequest;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.core.util.ConnectionUtils;
import com.qihoo360.accounts.core.util.NetworkUtils;

public final class ModifyPwdManager {
	private static final String TAG = "ACCOUNT.ModifyPwd";
	
	static final int MSG_SUCCESS = 0;
	static final int MSG_FAILURE = 1;
	
	private final Context context;
	private final RequestBuilder session;
	final ModifyPwdHandler handler;
	final OpenCloseHandler listener;
	
	/**
     * 构造修改密码管理器
     */
	private ModifyPwdManager(
			Context context, 
			RequestBuilder session, 
			Looper looper,
			OpenCloseHandler listener) {
		this.context = context;
        this.session = session;
        handler = new ModifyPwdHandler(this, looper);
        this.listener = listener;
	}
	/**
	 * 修改密码请求
	 * @param account
	 * @param password
	 * @param newPassword
	 */
	private void changePassword(String account, String password, String newPassword) {
	    // Only the account is trimmed; the passwords are checked as given, so a password made only
	    // of spaces passes the empty test.
	    account = account.trim();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            handler.obtainMessage(MSG_FAILURE, 10001, 20100).sendToTarget();
            return;
        }
        // An empty value in any of the three fields gives the same 10002/20015 failure, and the
        // message doesn't say which one.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(newPassword)) {
            handler.obtainMessage(MSG_FAILURE, 10002, 20015).sendToTarget();
            return;
        }
        // 检查现在是否能连接到网络
        if (!ConnectionUtils.isAvailable()) {
            handler.obtainMessage(MSG_FAILURE, 10002, 20012).sendToTarget();
            return;
        }
        ModifyAccountPwdRequest modifyAccountPwdRequest = new ModifyAccountPwdRequest(context, session, account, password, newPassword);
        // 开始修改密码
        ModifyPwdTask modifyPwdTask = new ModifyPwdTask(this, modifyAccountPwdRequest);
        // The outcome arrives through the ModifyPwdTask callbacks, not from this call.
        modifyPwdTask.execute();
	}
}
