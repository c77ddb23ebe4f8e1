/*
 * Registers an account by SMS. register checks the password and connectivity, builds a text from
 * the hashed password and a timestamp request id, and sends it to a fixed service number with a
 * sent-status PendingIntent. SentSmsReceiver then records the send time and schedules retryTask.
 * Its RetryRunnable runs SmsVerifyTask, which polls the server every five seconds until a result,
 * an error or the end of the 35-second window. Outcomes reach the ResultHandler callback through
 * onResult or onError. cancel unregisters the receiver, removes pending polls and clears the
 * result.
 */
package com.qihoo360.accounts.core.action;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.qihoo360.accounts.core.action.callback.ResultHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.action.request.CheckMobileSmsRegRequest;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.core.util.ConnectionUtils;
import com.qihoo360.accounts.core.util.NetworkUtils;
import com.qihoo360.accounts.util.HashUtil;
import com.qihoo360.accounts.util.Permission;
import com.qihoo360.accounts.util.PermissionUtils;

/**
 * 短信自动注册
 */
public final class SmsRegister extends AuthBase {
    private static final String TAG = "ACCOUNT.UpSmsRegister";
    private static final String SERVICE_NUMBER = "10690000000";
    private static final int TIMEOUT_MS = 35000;
    private static final int RETRY_DELAY_MS = 5000;
    
    /**
     * Non-null only while a sent broadcast is awaited; SentSmsReceiver and cancel set it back to
     * null.
     */
    SentSmsReceiver sentReceiver = null;
    /** 消息发送结果回调，如失败、成功等 */
    final ResultHandler callback;
    CheckMobileSmsRegRequest session = null;
    String requestId = null;
    /**
     * Wall-clock milliseconds at the successful send; SmsVerifyTask measures its polling window
     * from this value.
     */
    long sentTime = 0;
    private boolean supported = false;
    AccountInfo result = null;
    /** 重试请求回调 */
    final Runnable retryTask = new RetryRunnable(this);
    
    public SmsRegister(Context context, RequestBuilder listener, ResultHandler callback) {
        super(context, listener);
        this.callback = callback;
        // 权限控制初始化
        PermissionUtils.init(context);
        supported = PermissionUtils.isEnabled(context);
    }
    
    private boolean hasPermission(Permission permission) {
        return PermissionUtils.checkPermission(context, permission);
    }
    
    /**
     * Example: password "abc" and requestId "12345" give the hash of "abc", then ##12345##, the
     * builder's from value, and ##no. A null or empty password puts "auto" in the first field
     * instead.
     */
    private String buildSmsContent(String password, String requestId) {
        // password##requestId##from##no
        StringBuffer sb = new StringBuffer();
        if (password != null && !"".equals(password)) {
            sb.append(HashUtil.hash(password));
        } else {
            sb.append("auto");
        }
        sb.append("##").append(requestId).append("##")
            .append(listener.from).append("##").append("no");
        return sb.toString();
    }
    
    private boolean isSupported() {
        return supported;
    }
    
    private AccountInfo getResult() {
        return result;
    }
    
    /**
     * 发送短信，监听回调
     * 
     * @param smsAddress 发送短彩信的目标地址
     * @param smsText 短彩信发送内容
     */
    private void sendSms(String smsAddress, String smsText) {
        if (sentReceiver == null) {
            sentReceiver = new SentSmsReceiver(this);
        }
        context.registerReceiver(sentReceiver, SentSmsReceiver.createIntentFilter());
        Intent sentIntent = new Intent(SentSmsReceiver.ACTION_SENT);
        PendingIntent sentPIntent = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
        try {
            SmsManager.getDefault().sendTextMessage(smsAddress, null, smsText, sentPIntent, null);
        } catch (Exception e) {
            if (sentReceiver != null) {
                context.unregisterReceiver(sentReceiver);
                sentReceiver = null;
            }
            if (callback != null) {
                callback.onError(10002, 20005, null);
            }
        }
    }
    
    /**
     * Empty passwords throw here, and register has already rejected null. The checks run in order:
     * no network reports code 20100, then no connection reports code 20012, both as type 10002 and
     * without throwing.
     */
    private void registerInternal(String password) {
        if (TextUtils.isEmpty(password)) {
            throw new RegisterException("Parameter 'Password' not set before call register");
        }
        
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError(10002, 20100, null);
            }
        } else {
            if (!ConnectionUtils.isConnected()) {
                if (callback != null) {
                    callback.onError(10002, 20012, null);
                }
            } else {
                this.password = password;
                
                // The current time in milliseconds serves as the request id. RetryRunnable passes
                // the same id to CheckMobileSmsRegRequest for the status polls.
                requestId = Long.toString(System.currentTimeMillis());
                String smsText = buildSmsContent(this.password, requestId);
                
                if (this.sentReceiver == null) {
                    this.sentReceiver = new SentSmsReceiver(this);
                }
                context.registerReceiver(sentReceiver, SentSmsReceiver.createIntentFilter());
                Intent sentIntent = new Intent(SentSmsReceiver.ACTION_SENT);
                PendingIntent sentPIntent = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
                // If sending throws, no sent broadcast will arrive, so the receiver is
                // unregistered right away. The failure is reported as 10002/20005, the same code
                // SentSmsReceiver uses for a failed send.
                try {
                    SmsManager.getDefault().sendTextMessage(SERVICE_NUMBER, null, 
                    		smsText, sentPIntent, null);
                } catch (Exception e) {
                    if (this.sentReceiver != null) {
                        context.unregisterReceiver(this.sentReceiver);
                        this.sentReceiver = null;
                    }
                    if (callback != null) {
                        callback.onError(10002, 20005, null);
                    }
                }
            }
        }
    }
    
    /**
     * 发送注册短信，password 不能为 null 或空
     */
    public final void register(String password) {
        // Null is rejected here; an empty string is rejected in registerInternal.
        if (password == null) {
            throw new RegisterException("Parameter 'Password' not set before call register");
        }
        registerInternal(password);
    }
    
    /**
     * 取消注册
     */
    public final void cancel() {
        // Unregisters only when a receiver is pending, because Android throws
        // IllegalArgumentException when an unregistered receiver is unregistered.
        if (sentReceiver != null) {
            context.unregisterReceiver(sentReceiver);
            sentReceiver = null;
        }
        
        // Removes a scheduled poll that has not started yet.
        handler.removeCallbacks(retryTask);
        result = null;
    }
}
