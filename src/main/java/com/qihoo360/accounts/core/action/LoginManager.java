/*
 * Runs a password login. login checks the network, the input and the captcha pairing on the
 * caller's thread, then starts a LoginRunnable thread that calls doLogin, which posts the request,
 * parses the LoginResponse and reports back only through Handler messages. Every outcome,
 * including early validation failures, reaches the listener on the constructor's Looper via
 * LoginHandler. resultMap is written by doLogin on the worker thread and then read by
 * sendLoginResult on that same thread to choose the cookie values.
 */
package com.qihoo360.accounts.core.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.action.request.AuthPair;
import com.qihoo360.accounts.core.action.request.LoginRequest;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.core.action.request.response.LoginResponse;
import com.qihoo360.accounts.core.http.HttpRequestException;
import com.qihoo360.accounts.core.http.wrapper.SyncStringPostRequestWrapper;
import com.qihoo360.accounts.core.util.ConnectionUtils;
import com.qihoo360.accounts.core.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class LoginManager {
	private static final String TAG = "ACCOUNT.Login";
	
	/**
	 * 登录成功消息的消息ID
	 */
	static final int MSG_SUCCESS = 0;
	/**
	 * 登录失败消息的消息ID
	 */
	static final int MSG_FAILURE = 1;
	/**
     * 需要验证码等其他登陆方式的消息ID
     */
    static final int MSG_NEED_CAPTCHA = 11;
    /**
     * 需要手机验证码的消息ID
     */
    static final int MSG_NEED_SMS = 12;
    
    /**
     * 处理登录消息
     */
	final LoginHandler handler;
	/**
	 * 上下文对象
	 */
    final Context context;
    /**
     * 会话对象
     */
    final RequestBuilder session;
  
    /**
     * 接收结果的回调对象
     */
    final com.qihoo360.accounts.core.action.callback.LoginHandler listener;

    /**
     * 登录过程中返回的参数
     */
    Map<String, String> resultMap;
    /**
     * 构造登录管理器
     */
	public LoginManager(
			Context context, 
			RequestBuilder session, 
			Looper looper,
            com.qihoo360.accounts.core.action.callback.LoginHandler listener) {
		this.context = context;
        this.session = session;
        handler = new LoginHandler(this, looper);
        this.listener = listener;
        // The handler is built before this check, but a null listener still throws here, so
        // LoginHandler never gets a manager whose listener it would dereference as null.
        if (this.listener == null) throw new NullPointerException("listener is Null!");
	}
	
	 /**
     * 调用回调方法
     */
    private void sendLoginResult(String account, LoginResponse result) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.account = account;
        accountInfo.qid = result.userInfo.qid;
        accountInfo.userName = result.userInfo.userName;
        accountInfo.nickName = result.userInfo.nickName;
        // Q and T from the response parameters are used only when both are non-empty; for example,
        // Q present but T empty falls back to both q and t from the body, so the two sources are
        // never mixed.
        String Q = resultMap != null ? resultMap.get("Q") : null;
        String T = resultMap != null ? resultMap.get("T") : null;
        boolean fromParams = !TextUtils.isEmpty(Q) && !TextUtils.isEmpty(T);
        accountInfo.qCookie = fromParams ? Q : result.userInfo.q;
        accountInfo.tCookie = fromParams ? T : result.userInfo.t;
        // Posted rather than called, so onSuccess runs on the Looper thread and not on the worker.
        handler.obtainMessage(MSG_SUCCESS, accountInfo).sendToTarget();
    }
	
	/**
     * 实际的执行登录
     * 
     * @param account 用户账号
     * @param password 密码
     * @param captcha 验证码
     * @param captchakey 验证码key
     * @param forceRefresh 是否强制刷新
     * @throws HttpRequestException
     * @throws UnsupportedEncodingException
     */
	void doLogin(String account, String password, String captcha, String captchakey, boolean forceRefresh)
            throws HttpRequestException, UnsupportedEncodingException {
        AuthPair captchaPair = null;
        // A captcha is sent only together with its key; if either one is empty, captchaPair stays
        // null and the login goes without one.
        if (!TextUtils.isEmpty(captcha) && !TextUtils.isEmpty(captchakey)) {
            captchaPair = new AuthPair(captcha, captchakey);
        }
        // 用captchaPair来构造登录请求对象
        LoginRequest loginRestClient = new LoginRequest(context, session, captchaPair, account, password, forceRefresh);
        // 发出登录请求并且获得返回结果的wrapper对象
        SyncStringPostRequestWrapper wrapper = new SyncStringPostRequestWrapper(loginRestClient);
        // Runs the POST on the calling worker thread; an HttpRequestException leaving doLogin is
        // turned into a failure message by LoginRunnable.
        String data = wrapper.getBodyText();
        if (TextUtils.isEmpty(data)) {
        	// An empty body and an unparsable body both report arg1 10002 and arg2 20001 with no
        	// message.
        	handler.obtainMessage(MSG_FAILURE, 10002, 20001, null).sendToTarget();
        	return;
        } else {
	        LoginResponse res = new LoginResponse();
	        if (!res.parse(data)) {
                handler.obtainMessage(MSG_FAILURE, 10002, 20001, null).sendToTarget();
                return;
                
	        } else if (res.errorCode == 5010) {
	        	// Server code 5010 posts MSG_NEED_CAPTCHA and 5011 posts MSG_NEED_SMS, with no
	        	// arguments; both are tested before the generic non-zero branch, so they are not
	        	// reported as failures.
	        	handler.obtainMessage(MSG_NEED_CAPTCHA).sendToTarget();
	        	return;
        	} else if (res.errorCode == 5011) {
                handler.obtainMessage(MSG_NEED_SMS).sendToTarget();
                return;
        	} else if (res.errorCode != 0) { 
        		// Any other non-zero server code is passed through as arg2, with arg1 10000 and
        		// the server message as obj.
        		handler.obtainMessage(MSG_FAILURE, 10000, res.errorCode, res.errorMessage).sendToTarget();
        		return;
        	} else if (res.userInfo == null) {
        		// errorCode 0 without userInfo is reported like a parse failure, since
        		// sendLoginResult reads fields of userInfo.
        		handler.obtainMessage(MSG_FAILURE, 10002, 20001, null).sendToTarget();
        		return;
        	} else { // 登陆成功
        		
			// Stored in the field so that sendLoginResult can prefer these values over the body's.
			resultMap = wrapper.getParams();
			
			if (resultMap == null) {
			    // A null parameter map fails with 20002 even if the body carries q and t.
			    handler.obtainMessage(MSG_FAILURE, 10002, 20002, null).sendToTarget();
				return;
			}
			
			// A missing key yields an empty string, which TextUtils.isEmpty treats the same as an
			// empty value.
			String Q = (resultMap != null && resultMap.containsKey("Q")) ? resultMap.get("Q") : "";
			String T = (resultMap != null && resultMap.containsKey("T")) ? resultMap.get("T") : "";
			
            // Succeeds if the parameters hold both Q and T, or else the body holds both q and t;
            // otherwise 20002. AccountInfo takes Q and T from the parameters when both are there,
            // else q and t from the body.
            if (TextUtils.isEmpty(Q) || TextUtils.isEmpty(T)) {
                String q = res.userInfo.q;
                String t = res.userInfo.t;

                if (TextUtils.isEmpty(q) || TextUtils.isEmpty(t)) {
                    handler.obtainMessage(MSG_FAILURE, 10002, 20002, null).sendToTarget();
                    return;
                }
            }
			// 登录成功，执行回调方法
		    sendLoginResult(account, res);
			return;
        	}
        }
    }
	
    /**
     * 
     * @param account 用户输入的账号
     * @param password 用户输入的用户密码
     * @param captcha 用户输入的验证码字串
     * @param captchakey 验证码key字串
     */
    private void validateAndLogin(String account, String password, String captcha, String captchakey) {
        // Repeats login's checks step for step; a null account throws NullPointerException at trim
        // before any message is sent.
        account = account.trim();
        // 判断是否有网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            handler.obtainMessage(MSG_FAILURE, 10001, 20100).sendToTarget();
            return;
        }

        // 如果账号或者密码为空则提示错误
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            handler.obtainMessage(MSG_FAILURE, 10002, 20015).sendToTarget();
            return;
        }

        // 验证码不能为空否则错误提示
        if ((captcha == null || "".equals(captcha)) && captchakey != null && !captchakey.equals("")) {
            handler.obtainMessage(MSG_FAILURE, 10002, 20016).sendToTarget();
            return;
        }

        // 检查现在是否能连接到网络
        if (!ConnectionUtils.isAvailable()) {
            if (listener != null) {
                handler.obtainMessage(MSG_FAILURE, 10002, 20012).sendToTarget();
            }
            return;
        }

        // 开始登录
        (new Thread(new LoginRunnable(this, account, password, captcha, captchakey))).start();
    }
    
    /**
     * 为外部提供的登录方法引用
     * @param account       用户账号
     * @param password      用户密码
     * @param captcha       验证码
     * @param captchakey    验证码Key
     */
    public final void login(String account, String password, String captcha, String captchakey) {
    	// A null account throws NullPointerException here; trimming makes an account of only
    	// spaces fail the empty check below with 20015.
    	account = account.trim();
        // 判断是否有网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // The checks stop at the first failure: no network gives 10001/20100, an empty account
            // or password 10002/20015, a key without a captcha 10002/20016, and no connection
            // 10002/20012. Each posts to the handler, so the listener hears of it on the Looper
            // thread.
            handler.obtainMessage(MSG_FAILURE, 10001, 20100).sendToTarget();
            return;
        }

        // 如果账号或者密码为空则提示错误
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            handler.obtainMessage(MSG_FAILURE, 10002, 20015).sendToTarget();
            return;
        }

        // 验证码不能为空否则错误提示
        if ((captcha == null || "".equals(captcha)) && captchakey != null && !captchakey.equals("")) {
            // A key without a captcha is rejected with arg1 10002 and arg2 20016. A captcha without a
            // key passes and is then dropped in doLogin.
            handler.obtainMessage(MSG_FAILURE, 10002, 20016).sendToTarget();
            return;
        }

        // 检查现在是否能连接到网络
        if (!ConnectionUtils.isAvailable()) {
            // The constructor rejects a null listener, so this branch always posts.
            if (listener != null) {
                handler.obtainMessage(MSG_FAILURE, 10002, 20012).sendToTarget();
            }
            return;
        }

        // 开始登录
        (new Thread(new LoginRunnable(this, account, password, captcha, captchakey))).start();
    }
}
