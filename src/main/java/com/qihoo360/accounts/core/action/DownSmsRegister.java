/*
 * Drives registration by downlink SMS in two steps. register asks the server to send a code for
 * the account, and on success SmsVerifyRequest calls startListening, which registers an
 * SmsReceiver and arms a timeout on the inherited handler. Whichever comes first clears the wait:
 * an incoming code (onSmsCodeReceived) or the timeout (SmsTimeoutTask). A received code feeds
 * submitCode, which posts a RegisterRequest via DownSmsRequest. register stores account and
 * password, and submitCode needs both of them; all results and errors go to listener2.
 */
package com.qihoo360.accounts.core.action;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.core.action.callback.RequestHandler;
import com.qihoo360.accounts.core.action.request.RegisterRequest;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.core.action.request.SendSmsCodeRequest;
import com.qihoo360.accounts.core.util.ConnectionUtils;
import com.qihoo360.accounts.core.util.NetworkUtils;
import com.qihoo360.accounts.util.StringUtils;

/**
 * 下行短信流程: 注册 -> 发送短信验证码 -> 匹配短信验证码 -> 提交短信验证码
 */
public final class DownSmsRegister extends AuthBase {
    private static final boolean sEnabled = false;

    /** 接受短信号码 */
    private static final String sSmsSender = "1069013360";

    /**
     * In milliseconds: 30 * 1000 = 30000, so SmsTimeoutTask runs 30 seconds after startListening.
     */
    private static final int sWaitSmsTimeout = 30 * 1000;

    private static final String TAG = "ACCOUNT.DownSmsRegister";

    private static final int MSG_SMS_CODE = 2;

    /**
     * One Runnable instance is reused so that removeCallbacks cancels exactly the pending timeout.
     */
    final Runnable timeoutTask = new SmsTimeoutTask(this);
    
    /**
     * Non-null only while waiting for an SMS; cancel, onSmsCodeReceived and SmsTimeoutTask each
     * set it back to null after unregistering, so it is not unregistered twice.
     */
    SmsReceiver smsReceiver = null;
    
    RequestHandler listener2;
    
    /** 为 true 时不监听下行短信 */
    boolean autoSubmit = false;

    public DownSmsRegister(final Context context, final RequestBuilder config, final RequestHandler listener) {
        super(context, config);
        this.listener2 = listener;
    }

    /**
     * Does nothing when autoSubmit is set, leaving the caller to call submitCode. Otherwise
     * cancel() first clears any receiver and timeout left from an earlier attempt, so a repeated
     * register does not leave two receivers or two timeouts behind.
     */
    void startListening() {
        if (!autoSubmit) {
            cancel();
            smsReceiver = new SmsReceiver(this);
            context.registerReceiver(smsReceiver, SmsReceiver.createIntentFilter());
            // 等待超时
            handler.postDelayed(timeoutTask, sWaitSmsTimeout);
        }
    }

    /**
     * Tears the wait down before submitting, so a later timeout cannot fire for this attempt;
     * removeCallbacks has no effect if the timeout already ran.
     */
    void onSmsCodeReceived(final String code) {
        if (smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        handler.removeCallbacks(timeoutTask);
        submitCode(code);
    }
    
    /**
     * Can be called any number of times: once smsReceiver is null, later calls skip unregistering.
     */
    public final void cancel() {
        if (smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        handler.removeCallbacks(timeoutTask);
    }
    
    public final void setListener(RequestHandler listener) {
        this.listener2 = listener;
    }

    /**
     * 注册
     */
    public final void register(String account, String pwd, boolean autoSubmit) {
        // Checks run in the order network, input, connection. Each failure reports category 10002
        // with its own code (20100, 20015 or 20012) and returns before any field is changed.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (listener2 != null) {
                listener2.onError(10002, 20100, null);
            }
            return;
        }
        
        if (StringUtils.isBlank(account) || TextUtils.isEmpty(pwd)) {
            if (listener2 != null) {
                listener2.onError(10002, 20015, null);
            }
            return;
        }
        
        if (!ConnectionUtils.isAvailable()) {
            if (listener2 != null) {
                listener2.onError(10002, 20012, null);
            }
            return;
        }
        
        // Stored for submitCode, which sends them with the SMS code; the account is trimmed, while
        // the password is kept as given.
        this.account = account.trim();
        this.password = pwd;
        this.autoSubmit = autoSubmit;
        SendSmsCodeRequest pp = new SendSmsCodeRequest(context, listener, this.account);
        SmsVerifyRequest task = new SmsVerifyRequest(this, pp);
        task.execute();
    }

    public final void register(String account, String pwd) {
        register(account, pwd, false);
    }

    /**
     * Requires an earlier register call that set account and password; without it,
     * RegisterException is thrown rather than reported to listener2. A blank code is reported as
     * 20015, the same code register uses for blank input.
     */
    public final void submitCode(String smsCode) {
        if (account != null && password != null) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                if (listener2 != null) {
                    listener2.onError(10002, 20100, null);
                }
                return;
            }
            
            if (StringUtils.isBlank(smsCode)) {
                if (listener2 != null) {
                    listener2.onError(10002, 20015, null);
                }
                return;
            }
            
            // No captcha pair is passed; the account, password and SMS code go in through
            // setAccountType2.
            RegisterRequest pp = new RegisterRequest(context, listener, null);
            pp.setAccountType2(account, password, smsCode);
            DownSmsRequest task = new DownSmsRequest(this, pp);
            task.execute();
        } else {
            throw new RegisterException();
        }
    }
}
