/*
 * Debug account screen that logs in with a username and password, registers by email or mobile
 * number, submits an SMS password and fetches captcha images, each through a request task built
 * with authKey from the launching intent. Flags such as loginInProgress, busy and captchaRunning
 * block repeat submissions until the hook methods near the end clear them. A successful login or
 * registration stores the account through QihooAccountManager only once its connection is ready.
 * When nothing succeeded, onDestroy reports a cancellation for requestSn.
 */
package com.qihoo360.accounts.core.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.accounts.AccountCallback;
import com.qihoo360.accounts.IdRes;
import com.qihoo360.accounts.LayoutIds;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.QihooAccountManager;
import com.qihoo360.accounts.core.action.CaptchaRequester;
import com.qihoo360.accounts.core.action.DownSmsRegister;
import com.qihoo360.accounts.core.action.EmailRegister;
import com.qihoo360.accounts.core.action.LoginManager;
import com.qihoo360.accounts.core.action.SmsRegister;
import com.qihoo360.accounts.core.action.callback.LoginHandler;
import com.qihoo360.accounts.core.action.callback.RequestHandler;
import com.qihoo360.accounts.core.action.callback.StateListener;
import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.action.model.RawResponse;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.util.StringUtils;

/**
 * 登陆界面
 *
 */
public class DebugAddAccountActivity extends Activity {
    
    private final static String LOG_TAG = "ACCOUNT.LoginActivity";
    
    // AddAccount参数 start
    private int addType;
    private String initUser;
    
    private int requestUid;
    private int requestPid;
    private String packageName;
    
    /**
     * Serial number of the add-account request from the intent, 0 if absent; onDestroy passes it
     * back when the user leaves without success.
     */
    private long requestSn;
    
    /**
     * Built from the client_auth_* extras; its from, signing secret and encryption key go to the
     * account manager, and the whole builder goes to every request task.
     */
    RequestBuilder authKey;
    
    TextView usernameView;
    TextView passwordView;
    TextView accountView;
    TextView passwordInputView;
    TextView captchaInputView;
    ImageView captchaImageView;
    
    // 邮箱注册
    EmailRegister emailRegisterTask;
    
    // 手机号注册
    DownSmsRegister phoneRegisterTask;
    
    // 短信注册
    SmsRegister passwordHelper;
    
    // AccountMaganger
    QihooAccountManager accountManager;
    /**
     * Set and cleared by DebugAmListener; success handlers save the account only while it is true.
     */
    boolean amReady;
    // Account Manager 意外退出重启次数
    int amRestartCount = 3;
    
    // 是否忙
    boolean busy;
    // 正常登陆
    LoginManager loginTask;
    /**
     * Blocks a second login while one runs; only resetLoginState clears it.
     */
    boolean loginInProgress;
    
    // 获取验证码
    CaptchaRequester captchaRequest;
    /**
     * Keeps at most one captcha request in flight; hideVerifyProgress clears it.
     */
    boolean captchaRunning;
    /**
     * Last captcha response shown; once non-null, login and email registration send the typed
     * captcha and its charset.
     */
    RawResponse captchaData;
    
    // 登陆成功
    boolean loginSucceeded;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before loadIntentExtras, which writes initUser into the username
        // and account fields.
        setContentView(LayoutIds.debug_add_account);
        
        usernameView = (TextView)findViewById(IdRes.login_username);
        passwordView = (TextView)findViewById(IdRes.login_password);
        accountView = (TextView)findViewById(IdRes.register_account);
        passwordInputView = (TextView)findViewById(IdRes.register_password);
        captchaInputView = (TextView)findViewById(IdRes.captcha_input);
        captchaImageView = (ImageView)findViewById(IdRes.captcha_image);
        
        loadIntentExtras(getIntent());
        
        // amListener is a field initializer, so it exists before onCreate runs; authKey must
        // already be loaded here because its fields are read.
        accountManager = new QihooAccountManager(this, amListener, this
                .getMainLooper(), authKey.from,
                authKey.sigSecret, authKey.encryptKey);
        
        findViewById(IdRes.login_button).setOnClickListener(new LoginClickListener(this));
        
        findViewById(IdRes.register_email_button).setOnClickListener(new RegisterEmailClickListener(this));
        
        findViewById(IdRes.register_mobile_button).setOnClickListener(new RegisterMobileClickListener(this));
        
        findViewById(IdRes.send_sms_password_button).setOnClickListener(new SendSmsPasswordClickListener(this));
        
        findViewById(IdRes.resend_sms_password_button).setOnClickListener(new ResendSmsPasswordClickListener(this));
        
        findViewById(IdRes.direct_login_button).setOnClickListener(new DirectLoginClickListener(this));
        
        findViewById(IdRes.cancel_login_button).setOnClickListener(new CancelLoginClickListener(this));
        
        captchaImageView.setOnClickListener(new CaptchaImageClickListener(this));
        
    }
    
    @Override
    protected void onDestroy() {
        // Releases the manager connection and cancels any pending SMS registration tasks before
        // the activity goes away.
        if (accountManager != null) {
            accountManager.release();
        }
        if (passwordHelper != null) {
            passwordHelper.cancel();
        }
        if (phoneRegisterTask != null) {
            phoneRegisterTask.cancel();
        }
        // loginSucceeded is set only by the success handlers when the manager was ready, so
        // leaving after a failed or unsaved attempt still counts as a cancel.
        if (!loginSucceeded) {
            QihooAccountManager.sendOperationCanceled(this, requestSn);
        }
        super.onDestroy();
    }
    
    private void loadIntentExtras(Intent intent) {
        if (intent != null) {
            // Missing extras fall back to 65535 for the type, 0 for uid, pid and serial, and null
            // for strings.
            addType = intent.getIntExtra("add_type", 65535);
            initUser = intent.getStringExtra("init_user");
            
            requestUid = intent.getIntExtra("inner_request_uid", 0);
            requestPid = intent.getIntExtra("inner_request_pid", 0);
            packageName = intent.getStringExtra("inner_package_name");
            
            requestSn = intent.getLongExtra("request_sn", 0);
            
            String clientFrom = intent.getStringExtra("client_auth_from");
            String signKey = intent.getStringExtra("client_auth_sign_key");
            String cryptKey = intent.getStringExtra("client_auth_crypt_key");
            
            // Built even when the auth extras are missing, in which case its parts are null.
            authKey = new RequestBuilder(clientFrom, signKey, cryptKey);
            
            // 保持一致
            usernameView.setText(initUser);
            // Both the login and register forms start with the same user so either path can be
            // used without retyping.
            accountView.setText(initUser);
        }
    }
    
    // ================================================================================
    // AccountMgr连接
    // ================================================================================
    
    private final AccountCallback amListener = new DebugAmListener(this);
    
    // ================================================================================
    // 显示错误信息
    // ================================================================================
    
    final void showCaptchaError(int code) {
        // Shows the captcha failure code for a long toast; the form is left as it was.
        Toast
                .makeText(DebugAddAccountActivity.this, "注册：获取校验码：错误码: " + code,
                        Toast.LENGTH_LONG).show();
    }
    
    // ================================================================================
    // 访问获取验证码服务
    // ================================================================================
    
    final StateListener captchaCallback  = new DebugVerifyCallback(this);
    
    final void startCaptchaRequest() {
        // A tap while a request is running is ignored instead of starting a second one.
        if (!captchaRunning) {
            captchaRunning = true;
            // The result is delivered on the main looper to captchaCallback, so UI updates from it
            // are on the UI thread.
            captchaRequest = new CaptchaRequester(DebugAddAccountActivity.this
                    .getApplicationContext(), authKey, this.getMainLooper(),
                    captchaCallback);
            captchaRequest.requestCaptcha();
        }
    }
    
    final void showCaptcha(RawResponse response) {
        // Stored first so later submissions pick up the captcha even if decoding the image fails.
        captchaData = response;
        captchaInputView.setVisibility(View.VISIBLE);
        captchaImageView.setVisibility(View.VISIBLE);
        
        byte[] bits = response.body;
        try {
            // Decodes at full size (sample size 1) in 32-bit colour, since a captcha image is
            // small and must stay legible.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bits, 0, bits.length,
                    options);
            captchaImageView.setImageBitmap(bitmap);
        } catch (Throwable e) {
            Toast.makeText(this, "注册：获取校验码：失败！", Toast.LENGTH_LONG).show();
            
        }
    }
    
    // ================================================================================
    // 处理登录逻辑
    // ================================================================================
    
    final LoginHandler loginCallback  = new DebugLoginHandler(this);
    
    void loginWithUsername() {
        // A tap during a running login does nothing.
        if (!loginInProgress) {
            String username = usernameView.getText().toString();
            // Only the password is trimmed, so a password of spaces counts as empty while a
            // username keeps its spaces.
            String password = passwordView.getText().toString().trim();
            
            // 检查密码是否为空
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(DebugAddAccountActivity.this,
                        "密码不能为空", Toast.LENGTH_LONG)
                        .show();
            } else {
                // Captcha input is read only after a captcha has been shown; before that both
                // captcha and charset are sent as empty strings.
                String captchaInput = "";
                if (captchaData != null) {
                    captchaInput = captchaInputView.getText().toString();
                }
                
                String charset = "";
                // The charset goes with the answer only when one was typed: a shown captcha with a
                // blank box still sends two empty strings.
                if (captchaData != null && !TextUtils.isEmpty(captchaInput)) {
                    charset = captchaData.charset;
                }
                
                // Set before the task starts so quick double taps cannot launch two logins.
                loginInProgress = true;
                loginTask = new LoginManager(this.getApplicationContext(),
                        authKey, getMainLooper(), loginCallback);
                loginTask.login(username, password, charset, captchaInput);
            }
        }
    }
    
    /**
     * Shows the three values the login callback reports in one long toast.
     */
    final void showLoginError(int code, int errno, String msg) {
        Toast.makeText(DebugAddAccountActivity.this,
                "登录：错误: " + code + ", " + errno + ", " + msg, Toast.LENGTH_LONG)
                .show();
    }
    
    /**
     * Copies only the non-null profile fields into the options bundle, so the stored account lacks
     * keys for absent values.
     */
    private final void addAccount(AccountInfo accountInfo) {
        try {
            final Bundle options = new Bundle();
            // 用户名
            if (accountInfo.userName != null) {
                options.putString("key_username", accountInfo.userName);
            }
            // 邮箱
            if (accountInfo.loginEmail != null) {
                options.putString("key_loginemail", accountInfo.loginEmail);
            }
            // 安全手机
            if (accountInfo.secMobile != null) {
                options.putString("key_secmobile", accountInfo.secMobile);
            }
            // Cookies and qid come from the server response; the account is added on behalf of
            // packageName, the requester from the intent.
            final QihooAccount account = new QihooAccount(accountInfo.account,
                    accountInfo.qid, accountInfo.qCookie, accountInfo.tCookie, false,
                    options);
            accountManager.addAccountForPackage(account, packageName);
        } catch (Exception ignored) {
        }
    }
    
    final void onLoginSuccess(AccountInfo accountInfo) {
        // If the manager is not connected yet, the account is not saved and loginSucceeded stays
        // false, so onDestroy still reports a cancel.
        if (amReady) {
            loginSucceeded = true;
            addAccount(accountInfo);
            Toast.makeText(DebugAddAccountActivity.this,
                    "登录：成功: " + accountInfo, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(DebugAddAccountActivity.this, "失败：服务未启动完成",
                    Toast.LENGTH_LONG).show();
        }
    }
    
    // ================================================================================
    // 处理邮箱注册
    // ================================================================================
    
    final RequestHandler registerCallback = new DebugRegisterHandler(this);
    
    void registerWithEmail() {
        // busy is shared with the phone and SMS paths, which check it; only this path sets it.
        if (!busy) {
            String username = accountView.getText().toString();
            String password = passwordInputView.getText().toString();
            
            // 检查用户名，密码合法性
            if (StringUtils.checkEmail(username) != 0) {
                Toast.makeText(DebugAddAccountActivity.this,
                        "无效的邮件", Toast.LENGTH_LONG).show();
            } else if (StringUtils.checkPassword(password) != 0) {
                Toast.makeText(DebugAddAccountActivity.this,
                        "无效的密码", Toast.LENGTH_LONG).show();
            } else {
                
                String captchaInput = "";
                if (captchaData != null) {
                    captchaInput = captchaInputView.getText().toString();
                }
                String charset = "";
                if (captchaData != null && !TextUtils.isEmpty(captchaInput)) {
                    charset = captchaData.charset;
                }
                
                // Set before the task starts; hideProgress or hideLoginProgress clears it again.
                busy = true;
                this.emailRegisterTask = new EmailRegister(this
                        .getApplicationContext(), authKey, getMainLooper(),
                        registerCallback);
                // Unlike login, the password here is not trimmed before it is sent.
                this.emailRegisterTask.register(username, password, charset, captchaInput);
            }
        }
    }
    
    /**
     * Shows the three values the registration callback reports in one long toast.
     */
    final void showRegisterError(int code, int errno, String msg) {
        Toast.makeText(DebugAddAccountActivity.this,
                "注册：错误码: " + code + ", " + errno + ", " + msg,
                Toast.LENGTH_LONG).show();
    }
    
    final void onRegisterSuccess(AccountInfo accountInfo) {
        // Same rule as login: the account is saved and the cancel notice suppressed only while the
        // manager is connected.
        if (amReady) {
            loginSucceeded = true;
            addAccount(accountInfo);
            Toast.makeText(DebugAddAccountActivity.this,
                    "注册：成功: " + accountInfo, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(DebugAddAccountActivity.this, "失败：服务未启动完成",
                    Toast.LENGTH_LONG).show();
        }
    }
    
    // ================================================================================
    // 处理手机号注册
    // ================================================================================
    
    void registerWithPhone() {
        // Does not set busy, so repeated taps are limited only by cancelling the previous task
        // below.
        if (!busy) {
            String username = accountView.getText().toString();
            String password = passwordInputView.getText().toString();
            
            // 检查用户名，密码合法性
            if (StringUtils.checkMobile(username) != 0) {
                Toast.makeText(DebugAddAccountActivity.this,
                        "无效的手机号码", Toast.LENGTH_LONG).show();
            } else if (StringUtils.checkPassword(password) != 0) {
                Toast.makeText(DebugAddAccountActivity.this,
                        "无效的密码", Toast.LENGTH_LONG).show();
            } else {
                // Cancels the previous task so only one mobile registration is active and its
                // callback cannot race the new one.
                if (phoneRegisterTask != null) {
                    phoneRegisterTask.cancel();
                }
                // This task takes no looper, unlike the email and login tasks.
                phoneRegisterTask = new DownSmsRegister(this
                        .getApplicationContext(), authKey, registerCallback);
                phoneRegisterTask.register(username, password);
            }
        }
        
    }
    
    // ================================================================================
    // 提交短信验证码
    // ================================================================================
    
    void submitPassword() {
        // Sends only the password field; the mobile number was given to the earlier mobile
        // registration step.
        if (!busy) {
            String password = passwordInputView.getText().toString();
            
            // 检查密码合法性
            if (StringUtils.checkPassword(password) != 0) {
                Toast.makeText(DebugAddAccountActivity.this,
                        "无效的密码", Toast.LENGTH_LONG).show();
            } else {
                // Replaces any earlier submission so a resend does not leave two tasks reporting
                // to registerCallback.
                if (passwordHelper != null) {
                    passwordHelper.cancel();
                }
                passwordHelper = new SmsRegister(this.getApplicationContext(),
                        authKey, registerCallback);
                passwordHelper.register(password);
            }
        }
    }
    
    // ================================================================================
    // 调试按钮：暂无操作
    // ================================================================================
    
    static void onDirectLoginClick() {
    }

    // ================================================================================
    // The callbacks' hooks: the debug screen shows no progress, so they only end the busy states.
    // ================================================================================

    final void resetLoginState() {
        // Re-enables the login button after a login finishes either way.
        loginInProgress = false;
    }

    /**
     * Clears the same busy flag as hideProgress.
     */
    final void hideLoginProgress() {
        busy = false;
    }

    final void hideProgress() {
        busy = false;
    }

    /**
     * Allows a new captcha request, for example a tap on the captcha image.
     */
    final void hideVerifyProgress() {
        captchaRunning = false;
    }
    
    static void onCancelLoginClick() {
    }
}
