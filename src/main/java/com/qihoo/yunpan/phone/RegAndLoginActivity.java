/*
 * Login and registration screen built on the account library's AddAccountActivity. It may first
 * show SelectAccountsActivity with the accounts the app-wide SSO client reports. It pre-fills the
 * login view with the chosen or last-used account name and keeps its own account-service client,
 * whose connection state RegAndLoginServiceListener tracks. After a login or registration,
 * onLoggedIn or onRegistered adds the account to the app-wide client and runs finishLoginWithUser.
 * That method saves the account name, builds a User and sets up its session in a UserSyncTask
 * whose callback sets this activity's result.
 */
package com.qihoo.yunpan.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Encryptor;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.ui.YunpanApplication;
import com.qihoo360.accounts.AccountCallback;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.QihooAccountManager;
import com.qihoo360.accounts.a.a.b.UserTokenInfo;
import com.qihoo360.accounts.core.ui.KeyboardUtil;
import com.qihoo360.accounts.ui.a.AddAccountActivity;
import com.qihoo360.accounts.ui.v.LoginView;
import com.qihoo360.accounts.ui.v.QAccountEditText;

import java.util.Arrays;

/**
 * 注册与登录
 */
public class RegAndLoginActivity extends AddAccountActivity {
    /**
     * Preference key for the account name of the last login; saveLastLogin writes it and onCreate
     * reads it.
     */
    public static final String LAST_LOGIN_USER = "last_login_user";

    /**
     * Request codes that MainProxyActivity matches in onActivityResult: REQUEST_LOGIN for
     * startForLogin, REQUEST_LOGIN_SELECT for start and startWithUser.
     */
    public static final int REQUEST_LOGIN = 10;
    public static final int REQUEST_LOGIN_SELECT = 12;

    /**
     * Set once in the static block and passed to every QihooAccountManager constructed in these
     * classes and to putLoginExtras.
     */
    public static final String CLIENT_AUTH_SIGN_KEY;
    public static final String CLIENT_AUTH_CRYPT_KEY;

    /**
     * onActivityResult reads EXTRA_SELECTED_ACCOUNT only when REQUEST_SELECT_ACCOUNT returns this
     * code.
     */
    public static final int RESULT_SELECTED = 1;

    /**
     * App id sent as client_auth_from and given to each QihooAccountManager and to ServiceConfig.
     */
    public static final String SSO_APP_NAME = "your_sso_app_id";
    private static final String TAG = "RegAndLoginActivity";

    static {
        //配置你的SSO签名密钥
        CLIENT_AUTH_SIGN_KEY = Encryptor.decrypt("jFjNe>pUj-OI0@.EJJ(npd::");
        //配置你的SSO加密密钥
        CLIENT_AUTH_CRYPT_KEY = Encryptor.decrypt("E5rAue0JJ2uLVI0fD(RaLN::");
    }

    //启动AccountManagerService
    private static final boolean ENABLE_SSO = true;
    protected long timestamp;
    public static final String EXTRA_SELECTED_ACCOUNT = "selected_account";

    public static final int REQUEST_SELECT_ACCOUNT = 13;
    /**
     * 同步360账号系统服务
     */
    QihooAccountManager ssoClient;
    /**
     * 是否已经连接了服务器
     */
    boolean ssoConnected;
    /**
     * 重新连接服务器的重试次数
     */
    int ssoRestartCount = 3;
    /**
     * Listener for this activity's own ssoClient; it updates ssoConnected and ssoRestartCount and
     * reconnects after disconnects.
     */
    private final AccountCallback ssoListener = new RegAndLoginServiceListener(this);

    /**
     * fillLoginView sets this field and HideKeyboardTask clears it; onResume schedules that task
     * only while it is non-null.
     */
    EditText passwordEditText;

    /**
     * 开启此Activity
     * @param activity
     * @param i
     */
    public static void start(Activity activity, Intent i) {
        startWithUser(activity, i, "");
    }

    public static void startWithUser(Activity activity, Intent i, String initUser) {
        // A null intent is replaced; a given intent keeps its action, which onCreate checks for
        // ACTION_FROM_LOGOUT.
        if (i == null) {
            i = new Intent();
        }

        i.setClass(activity, RegAndLoginActivity.class);
        // onCreate tests for add_type 255 to decide on account selection; startForLogin uses
        // 65280, which skips it.
        putLoginExtras(i, 255, initUser);
        activity.startActivityForResult(i, REQUEST_LOGIN_SELECT);
    }

    public static void startForLogin(Activity activity) {
        Intent i = new Intent(activity, RegAndLoginActivity.class);
        putLoginExtras(i, 65280, "");
        activity.startActivityForResult(i, REQUEST_LOGIN);
    }

    /**
     * add_type is read back in onCreate; the LoginConfig values and the SSO app id and keys are
     * sent with it.
     */
    private static void putLoginExtras(Intent intent, int addType, String initUser) {
        intent.putExtra("add_type", addType);
        intent.putExtra("init_user", initUser);
        intent.putExtra("add_email_type", LoginConfig.ADD_EMAIL_TYPE);
        intent.putExtra("add_email", LoginConfig.ADD_EMAIL);
        intent.putExtra("add_mobile_type", LoginConfig.ADD_MOBILE_TYPE);
        intent.putExtra("client_auth_from", SSO_APP_NAME);
        intent.putExtra("client_auth_sign_key", CLIENT_AUTH_SIGN_KEY);
        intent.putExtra("client_auth_crypt_key", CLIENT_AUTH_CRYPT_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ENABLE_SSO is the constant true, so this client is always created and then released in
        // onDestroy.
        if (ENABLE_SSO) {
            ssoClient = new QihooAccountManager(this, ssoListener, getMainLooper(), SSO_APP_NAME,
                    CLIENT_AUTH_SIGN_KEY, CLIENT_AUTH_CRYPT_KEY);
        }

        Intent i = getIntent();
        // A missing add_type defaults to 255 (0xff), so an intent without it also triggers account
        // selection unless it carries ACTION_FROM_LOGOUT.
        int addType = i.getIntExtra("add_type", 0xff);
        if (addType == 255 && !MainProxyActivity.ACTION_FROM_LOGOUT.equals(i.getAction())) {
            selectAccount();
        }

        // Runs after selectAccount has started the picker, so the last account is filled in
        // underneath; a pick made later overwrites it in onActivityResult.
        String user = getLastLoginUser();
        if (!TextUtils.isEmpty(user)) {
            fillLoginView(user, false);
        }
    }

    private void selectAccount() {

        try {
            YunpanApplication app = (YunpanApplication) getApplication();
            // Accounts come from the app-wide client held by deviceStats, not from this activity's
            // ssoClient. A null or empty list opens no picker.
            QihooAccount[] accountList = app.deviceStats.getSsoClient().getAccounts();
            Logger.debug(TAG, "onCreate: " + accountList);
            if ((accountList != null) && (accountList.length > 0)) {
                Logger.debug(TAG, "onCreate: " + Arrays.toString(accountList));
                Intent intent = new Intent(getApplicationContext(), SelectAccountsActivity.class);
                intent.putExtra("accounts", accountList);
                startActivityForResult(intent, REQUEST_SELECT_ACCOUNT);
            }
        } catch (Exception e) {
            // Any failure, such as a failed cast or a null client, is only logged and the login
            // screen stays usable.
            Logger.error(TAG, "帐号异常", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_SELECT_ACCOUNT is handled here; every request code is first passed to
        // super.
        if (requestCode == REQUEST_SELECT_ACCOUNT) {
            if (resultCode == RESULT_SELECTED) {
                // Requires data to carry the account under EXTRA_SELECTED_ACCOUNT whenever
                // RESULT_SELECTED arrives.
                QihooAccount account = data.getParcelableExtra(EXTRA_SELECTED_ACCOUNT);
                fillLoginView(account.accountName, true);
            } else if (resultCode == MainProxyActivity.RESULT_CANCEL) {
                // A cancelled picker closes this screen as well, and MainProxyActivity answers
                // RESULT_CANCEL by opening startForLogin.
                setResult(MainProxyActivity.RESULT_CANCEL);
                finish();
            }
        }
    }

    /**
     * userFromSSO is true only for a picker choice; it sets the account and password text to 13 sp
     * and swaps in the SSO password hint.
     */
    private void fillLoginView(String user, boolean userFromSSO) {
        LoginView lv = (LoginView) findViewById(R.id.login_view);
        lv.setAccount(user);
        passwordEditText = (EditText) lv.findViewById(R.id.login_password);
        if (userFromSSO) {
            // 用户名来自SSO
            QAccountEditText qaet = (QAccountEditText) lv.findViewById(R.id.login_qaet_account);
            qaet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
            passwordEditText.setHint(R.string.login_sso_pwd_hint);
            passwordEditText.setTextSize(13f);
        }
        // Focus goes to the password field, since the account name is already filled in.
        KeyboardUtil.requestFocus(passwordEditText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (passwordEditText != null) {
            new Handler().postDelayed(new HideKeyboardTask(this), 200L);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases only this activity's ssoClient; the app-wide client in deviceStats is left as
        // it is.
        if (ssoClient != null) {
            ssoClient.release();
        }
        super.onDestroy();
    }

    /**
     * 处理登录成功后的事件
     */
    @Override
    public void onRegistered(UserTokenInfo info) {
        // 此时info已经有数据
        Logger.debug(TAG, "handleLoginSuccess: [info] "+info);
        // Uses RegisterSuccessCallback; onLoggedIn below uses LoginSuccessCallback. Both attach the
        // account before syncing the session.
        Logger.debug(TAG, "handleLoginSuccess:[QihooAccount] "+info.toQihooAccount());

        // The account goes to the app-wide client from deviceStats, the same one selectAccount
        // reads, not to this activity's ssoClient.
        attachAccount(((YunpanApplication)getApplication()).deviceStats.getSsoClient(), info);
        // retryOnFailure true lets UserSyncTask retry once when initSession fails with "2014" in
        // the exception text.
        finishLoginWithUser(this, info, true, new RegisterSuccessCallback(this));
    }

    @Override
    public void onLoggedIn(UserTokenInfo info) {
        attachAccount(((YunpanApplication)getApplication()).deviceStats.getSsoClient(), info);
        finishLoginWithUser(this, info, true, new LoginSuccessCallback(this));
    }

    @Override
    protected Bundle getExtraData() {
        // Always returns a new, empty bundle.
        return new Bundle();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onLoginUserChanged(String oldUser, String newUser) {
        super.onLoginUserChanged(oldUser, newUser);
    }

    private String getLastLoginUser() {
        // Returns an empty string when no login has been saved; onCreate then leaves the login
        // view unfilled.
        String user = PreferenceManager.getDefaultSharedPreferences(this).getString(LAST_LOGIN_USER, "");
        return user;
    }

    public static void saveLastLogin(Context context, UserTokenInfo info) {
        // commit writes synchronously; info.account is the name that a later onCreate passes to
        // fillLoginView.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_LOGIN_USER, info.account).commit();
    }

    /**
     * 用于360账号组件绑定用户.
     * @param client - SSO服务的客户端
     */
    public static void attachAccount(QihooAccountManager client, UserTokenInfo info) {
        // A null info only logs an error, and no account is added.
        if (info == null) {
            Logger.error(TAG, "[attachAccount]Error:UserTokenInfo is null!");
            return;
        }

        // Only non-null name, email and mobile values go into the bundle; absent ones are left out
        // rather than stored as null.
        Bundle extraData = new Bundle();
        if (info.userName != null) {
            extraData.putString("key_username", info.userName);
        }
        if (info.loginEmail != null) {
            extraData.putString("key_loginemail", info.loginEmail);
        }
        if (info.secMobile != null) {
            extraData.putString("key_secmobile", info.secMobile);
        }

        QihooAccount account = new QihooAccount(info.account, info.qid, info.qCookie, info.tCookie, false, extraData);

        try {
            // Failures here, including a null client, are logged and do not stop the login,
            // because the callers run finishLoginWithUser next.
            client.addAccount(account);
        } catch (Exception e) {
            Logger.error(TAG, e.toString(), e);
        }
    }

    /**
     * 完成注册登陆
     * 核心是从UserInfo -> User -> UserApi.initSession(user)
     * @param info       info登录返回的用户信息
     */
    public static void finishLoginWithUser(Context context, UserTokenInfo info, boolean retryOnFailure, ResultCallback resultCallback) {
        // The account name is saved first, even if session setup later fails, so the next onCreate
        // still pre-fills it.
        saveLastLogin(context, info);
        // User must create userCenterUser itself; only the name, the cookies and qid are set here.
        User user = new User();
        user.userName = info.account;
        user.userCenterUser.tCookie = info.tCookie;
        user.userCenterUser.qCookie = info.qCookie;
        user.userCenterUser.qid = info.qid;
        // doInBackground runs loginWithUser on this user, and onPostExecute passes the result to
        // resultCallback.
        new UserSyncTask(retryOnFailure, resultCallback).parallelExecute(user);
    }
}
