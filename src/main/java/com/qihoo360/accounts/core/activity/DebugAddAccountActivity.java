/*
 * A test screen that runs login, email registration, phone registration by downlink or uplink SMS,
 * and captcha requests against the account service, then attaches a successful result through the
 * account manager. onCreate binds the views, reads the caller's parameters and auth keys from the
 * intent, and builds the manager from those keys. Button listeners call the action methods, and
 * every task reports to one of the callback objects, which clears the matching in-progress flag
 * before calling back here. DebugAmListener tracks manager readiness in amReady, and onDestroy
 * releases the manager, cancels the SMS tasks and broadcasts a cancel unless an account was
 * attached.
 */
package com.qihoo360.accounts.core.activity;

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

import com.qihoo360.accounts.AccountResultListener;
import com.qihoo360.accounts.Ids;
import com.qihoo360.accounts.Layouts;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.QihooAccountManager;
import com.qihoo360.accounts.core.task.ILoginTask;
import com.qihoo360.accounts.core.task.IRegisterTask;
import com.qihoo360.accounts.core.task.PhoneRegisterByDownSms;
import com.qihoo360.accounts.core.task.RequestCaptchaTask;
import com.qihoo360.accounts.core.task.SmsUploadRequestTask;
import com.qihoo360.accounts.core.task.auth.AuthToken;
import com.qihoo360.accounts.core.task.callback.ILoginCallback;
import com.qihoo360.accounts.core.task.callback.IRegisterCallback;
import com.qihoo360.accounts.core.task.callback.IRequestCaptchaCallback;
import com.qihoo360.accounts.core.task.model.CaptchaInfo;
import com.qihoo360.accounts.core.task.model.RegisterResult;
import com.qihoo360.accounts.util.StringUtil;

/**
 * 测试使用的登录界面
 */
public class DebugAddAccountActivity extends Activity {
    private static final String TAG = "ACCOUNT.LoginActivity";

    // 服务状态
    QihooAccountManager accountManager;
    /**
     * Set by DebugAmListener; the success handlers refuse to attach while it is false.
     */
    boolean amReady;
    /**
     * Refresh budget for when the service stops. DebugAmListener decrements it before checking, so
     * starting at 3 allows exactly three refreshes: 2, 1 and 0 refresh, and -1 does not.
     */
    int amRetryCount = 3;
    // 顶部
    private TextView loginUsername;
    private TextView loginPassword;
    private TextView registerUsername;
    private TextView registerPassword;
    // 底部
    private TextView captchaInput;
    private ImageView captchaImage;

    /**
     * Built in readIntentParams from the client_auth extras and shared by every task and by the
     * account manager.
     */
    private AuthToken authKey;
    // 参数
    private int addType;
    private String initUser;
    private int innerRequestUid;
    private int innerRequestPid;
    private String innerPackageName;
    /**
     * Identifies the caller's request in the cancel broadcast sent from onDestroy; it is 0 when
     * the extra is missing.
     */
    private long requestSn;

    /**
     * Keeps login() from starting a second task while one is running; DebugLoginCallback clears it
     * on every outcome.
     */
    boolean loginInProgress;
    private ILoginTask loginTask;
    /**
     * Checked as an early-return guard by register(), registerByDownSms() and registerByUpSms().
     * Only register() sets it, and DebugRegisterCallback clears it on success, error and cancel.
     */
    boolean registerInProgress;
    private IRegisterTask registerTask;
    private SmsUploadRequestTask smsCodeTask;
    private PhoneRegisterByDownSms phoneRegisterTask;
    /**
     * Keeps requestCaptcha() from overlapping itself; DebugCaptchaCallback clears it on both
     * success and error.
     */
    boolean captchaInProgress;
    private RequestCaptchaTask captchaTask;
    /**
     * The most recent captcha received. While it is null, login and register send an empty tag and
     * empty captcha text.
     */
    private CaptchaInfo captchaData;

    /**
     * Each callback object holds this activity and writes its package-visible flags directly, so
     * those fields cannot be made private.
     */
    private final AccountResultListener amListener = new DebugAmListener(this);

    private final ILoginCallback loginCallback = new DebugLoginCallback(this);

    private final IRegisterCallback registerCallback = new DebugRegisterCallback(this);

    private final IRequestCaptchaCallback captchaCallback = new DebugCaptchaCallback(this);

    /**
     * 登陆
     */
    final void login() {
        // A tap made while a login is running is dropped rather than queued.
        if (loginInProgress) {
            return;
        }

        String username = loginUsername.getText().toString();
        // Only the password is trimmed, so a password made only of spaces counts as empty and is
        // rejected, while the username is sent exactly as typed.
        String password = loginPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(DebugAddAccountActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        String captcha = captchaData != null ? captchaInput.getText().toString() : "";
        // The tag is sent only together with non-empty captcha text. With captchaData set but the
        // input left blank, both the tag and the text go out empty.
        String ctag = captchaData == null || TextUtils.isEmpty(captcha) ? "" : captchaData.tag;

        loginInProgress = true;
        if (loginTask != null) {
        }

        // A fresh task is built for each attempt, and the previous reference is simply replaced.
        loginTask = new ILoginTask(
                getApplicationContext(),
                authKey,
                getMainLooper(),
                loginCallback);
        loginTask.login(username, password, ctag, captcha);
    }

    /**
     * 显示获取验证码时出错
     */
    final void showCaptchaError(int error) {
        Toast.makeText(DebugAddAccountActivity.this,
                "注册：获取校验码：错误码: " + error,
                Toast.LENGTH_LONG).show();
    }

    /**
     * 显示登录时出错
     */
    final void showLoginError(int tag, int errno, String error) {
        Toast.makeText(DebugAddAccountActivity.this,
                "登录：错误: " + tag + ", " + errno + ", " + error,
                Toast.LENGTH_LONG).show();
    }

    /**
     * 从Intent中读取参数
     */
    private final void readIntentParams(Intent intent) {
        // Without an intent, every parameter keeps its default and the username fields are left as
        // they are.
        if (intent == null) {
            return;
        }

        addType = intent.getIntExtra("add_type", 65535);
        initUser = intent.getStringExtra("init_user");

        innerRequestUid = intent.getIntExtra("inner_request_uid", 0);
        innerRequestPid = intent.getIntExtra("inner_request_pid", 0);
        innerPackageName = intent.getStringExtra("inner_package_name");

        requestSn = intent.getLongExtra("request_sn", 0L);

        String from = intent.getStringExtra("client_auth_from");
        String signKey = intent.getStringExtra("client_auth_sign_key");
        String cryptKey = intent.getStringExtra("client_auth_crypt_key");
        // The three client_auth extras become the token used by the tasks and, in onCreate, by the
        // account manager.
        authKey = new AuthToken(from, signKey, cryptKey);

        // Both username fields start from init_user, so login and registration are prefilled the
        // same way.
        loginUsername.setText(initUser);
        registerUsername.setText(initUser);
    }

    /**
     * 显示验证码
     */
    final void showCaptcha(CaptchaInfo doc) {
        // Stored before decoding, so later login and register calls send its tag even if the image
        // fails to display.
        captchaData = doc;
        captchaInput.setVisibility(View.VISIBLE);
        captchaImage.setVisibility(View.VISIBLE);
        byte[] imgData = doc.imageData;
        // Errors thrown while decoding, OutOfMemoryError included, end in a toast. BitmapFactory
        // returns null for data it cannot parse, and that null clears the image instead.
        try {
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // A sample size of 1 decodes at full resolution with every pixel kept.
            bfo.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, bfo);
            captchaImage.setImageBitmap(bitmap);
        } catch (Throwable t) {
            Toast.makeText(DebugAddAccountActivity.this,
                    "注册：获取校验码：失败！",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * mid, email and mobile are copied into the attributes only when non-null, and the account is
     * attached for innerPackageName. Any exception ends the attach, shows a toast and clears
     * loginSucceeded.
     */
    private final void attachAccount(RegisterResult r) {
        try {
            Bundle attrs = new Bundle();
            if (r.mid != null) {
                attrs.putString("key_username", r.mid);
            }
            if (r.email != null) {
                attrs.putString("key_loginemail", r.email);
            }
            if (r.mobile != null) {
                attrs.putString("key_secmobile", r.mobile);
            }
            QihooAccount account = new QihooAccount(r.uid, r.qid,
                    r.q, r.t, false, attrs);

            // This call is reached only when onLoginSuccess or onRegisterSuccess has seen amReady
            // as true.
            accountManager.attachAccount(account, innerPackageName);
        } catch (Exception e) {
            loginSucceeded = false;
            Toast.makeText(DebugAddAccountActivity.this,
                    "失败：添加账号失败",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 注册
     */
    final void register() {
        if (registerInProgress) {
            return;
        }

        String username = registerUsername.getText().toString();
        String password = registerPassword.getText().toString();
        // checkEmail and checkPassword report a valid value as 0; any other result rejects the
        // input before a task starts.
        if (StringUtil.checkEmail(username) != 0) {
            Toast.makeText(DebugAddAccountActivity.this, "无效的邮件", Toast.LENGTH_LONG).show();
            return;
        }

        if (StringUtil.checkPassword(password) != 0) {
            Toast.makeText(DebugAddAccountActivity.this, "无效的密码", Toast.LENGTH_LONG).show();
            return;
        }

        // Same captcha rule as login(): the tag goes out only when captcha text was typed.
        String captcha = captchaData != null ? captchaInput.getText().toString() : "";
        String ctag = captchaData == null || TextUtils.isEmpty(captcha) ? "" : captchaData.tag;

        registerInProgress = true;
        if (registerTask != null) {
        }

        registerTask = new IRegisterTask(
                getApplicationContext(),
                authKey,
                getMainLooper(),
                registerCallback);
        registerTask.register(username, password, ctag, captcha);
    }

    /**
     * 注册失败
     */
    final void showRegisterError(int tag, int errno, String error) {
        Toast.makeText(DebugAddAccountActivity.this,
                "注册：错误码: " + tag + ", " + errno + ", " + error,
                Toast.LENGTH_LONG).show();
    }

    /**
     * 登录成功
     */
    final void onLoginSuccess(RegisterResult rr) {
        // Without a ready manager the result is dropped and loginSucceeded is left unchanged, so
        // onDestroy still broadcasts a cancel unless an earlier attach succeeded.
        if (!amReady) {
            Toast.makeText(DebugAddAccountActivity.this,
                    "失败：服务未启动完成",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Set before attaching; an attach that fails clears it again, so onDestroy still
        // broadcasts a cancel.
        loginSucceeded = true;
        attachAccount(rr);
        if (!loginSucceeded) {
            return;
        }
        Toast.makeText(DebugAddAccountActivity.this,
                "登录：成功: " + rr,
                Toast.LENGTH_LONG).show();
    }

    /**
     * 用下行短信验证快速注册手机号码
     */
    final void registerByDownSms() {
        if (registerInProgress) {
            return;
        }

        // The registration username field doubles as the phone number here.
        String phone = registerUsername.getText().toString();
        String password = registerPassword.getText().toString();
        if (StringUtil.checkPhone(phone) != 0) {
            Toast.makeText(DebugAddAccountActivity.this,
                    "无效的手机号码", Toast.LENGTH_LONG).show();
            return;
        }

        if (StringUtil.checkPassword(password) != 0) {
            Toast.makeText(DebugAddAccountActivity.this,
                    "无效的密码", Toast.LENGTH_LONG).show();
            return;
        }

        // Any running downlink task is cancelled before the field is overwritten, so onDestroy can
        // still reach the newest one.
        if (phoneRegisterTask != null) {
            phoneRegisterTask.cancel();
        }

        // Unlike the login, register and captcha tasks, this task is given no looper.
        phoneRegisterTask = new PhoneRegisterByDownSms(
                getApplicationContext(),
                authKey,
                registerCallback);
        phoneRegisterTask.register(phone, password);
    }

    /**
     * 注册成功
     */
    final void onRegisterSuccess(RegisterResult rr) {
        // Same readiness check and attach sequence as onLoginSuccess, sharing the same
        // loginSucceeded flag.
        if (!amReady) {
            Toast.makeText(DebugAddAccountActivity.this,
                    "失败：服务未启动完成",
                    Toast.LENGTH_LONG).show();
            return;
        }

        loginSucceeded = true;
        attachAccount(rr);
        if (!loginSucceeded) {
            return;
        }
        Toast.makeText(DebugAddAccountActivity.this,
                "注册：成功: " + rr,
                Toast.LENGTH_LONG).show();
    }

    /**
     * 用上行短信验证快速注册手机号码
     */
    final void registerByUpSms() {
        if (registerInProgress) {
            return;
        }

        // The uplink flow needs only a password; no phone number is read.
        String password = registerPassword.getText().toString();
        if (StringUtil.checkPassword(password) != 0) {
            Toast.makeText(DebugAddAccountActivity.this,
                    "无效的密码", Toast.LENGTH_LONG).show();
            return;
        }

        // As with the downlink flow, the previous uplink task is cancelled before it is replaced.
        if (smsCodeTask != null) {
            smsCodeTask.cancel();
        }
        smsCodeTask = new SmsUploadRequestTask(
                getApplicationContext(),
                authKey,
                registerCallback);
        smsCodeTask.register(password);
    }

    final void resendSmsCode() {
    }

    final void confirmSmsCode() {
    }

    /**
     * 请求图形验证码
     */
    final void requestCaptcha() {
        // Reached from the captcha button, from taps on the captcha image, and from the login and
        // register cancel or captcha-required callbacks. This flag keeps those paths from starting
        // overlapping requests.
        if (captchaInProgress) {
            return;
        }

        captchaInProgress = true;
        if (captchaTask != null) {
        }

        captchaTask = new RequestCaptchaTask(
                getApplicationContext(),
                authKey,
                getMainLooper(),
                captchaCallback);
        captchaTask.request();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.qihoo_accounts_login_activity);

        loginUsername = (TextView) findViewById(Ids.editText_login_username);
        loginPassword = (TextView) findViewById(Ids.editText_login_password);
        registerUsername = (TextView) findViewById(Ids.editText_register_username);
        registerPassword = (TextView) findViewById(Ids.editText_register_password);
        captchaInput = (TextView) findViewById(Ids.editText_captcha);
        captchaImage = (ImageView) findViewById(Ids.imageView_captcha);

        // Parameters must be read before the manager is built, because the manager's keys come
        // from authKey.
        readIntentParams(getIntent());

        // The manager reports service state to amListener, and until onServerStarted arrives the
        // success handlers refuse to attach.
        accountManager = new QihooAccountManager(this,
                amListener,
                getMainLooper(),
                authKey.from,
                authKey.signKey,
                authKey.cryptKey);

        // Each button gets its own small listener class that calls exactly one action method here.
        findViewById(Ids.button_login).setOnClickListener(new LoginClickListener(this));
        findViewById(Ids.button_captcha).setOnClickListener(new RequestCaptchaClickListener(this));
        findViewById(Ids.button_register).setOnClickListener(new RegisterClickListener(this));
        findViewById(Ids.button_register_by_down_sms).setOnClickListener(
                new RegisterByDownSmsClickListener(this));
        findViewById(Ids.button_register_by_up_sms).setOnClickListener(
                new RegisterByUpSmsClickListener(this));
        findViewById(Ids.button_re_req_sms).setOnClickListener(new ResendSmsClickListener(this));
        findViewById(Ids.button_re_ack_sms_code).setOnClickListener(new ConfirmSmsClickListener(this));
        captchaImage.setOnClickListener(new CaptchaImageClickListener(this));
    }

    @Override
    protected void onDestroy() {
        if (accountManager != null) {
            accountManager.release();
        }
        if (loginTask != null) {
        }
        if (registerTask != null) {
        }
        if (smsCodeTask != null) {
            smsCodeTask.cancel();
        }
        if (phoneRegisterTask != null) {
            phoneRegisterTask.cancel();
        }
        if (captchaTask != null) {
        }
        // loginSucceeded is true only after a successful attach, so any other exit, including
        // closing the screen early, reports requestSn as cancelled.
        if (!loginSucceeded) {
            QihooAccountManager.broadcastCancel(this, requestSn);
        }
        super.onDestroy();
    }

    /**
     * Set to true before each attach attempt, cleared by attachAccount on failure, and read in
     * onDestroy.
     */
    private boolean loginSucceeded;
}
