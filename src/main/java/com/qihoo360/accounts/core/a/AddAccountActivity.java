/*
 * Runs the steps of adding an account, one view per step, and ties them to the account service.
 * onCreate reads the request fields from the intent, lets the subclass read its own parameters and
 * set the layout, then wires each step view it finds to one shared AddAccountHost. The step views
 * report results through handleLoginSuccess and handleRegisterSuccess. attachAccount stores the
 * account in the service and sets the activity result. onDestroy closes dialogs, cancels a pending
 * SMS registration and releases the service.
 */
package com.qihoo360.accounts.core.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qihoo360.accounts.AccountCallback;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.QihooAccountManager;
import com.qihoo360.accounts.R;
import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.core.view.LoginListener;
import com.qihoo360.accounts.core.view.LoginRegisterListener;
import com.qihoo360.accounts.core.view.LoginView;
import com.qihoo360.accounts.core.view.RegisterDownSmsCaptchaView;
import com.qihoo360.accounts.core.view.RegisterDownSmsView;
import com.qihoo360.accounts.core.view.RegisterEmailView;
import com.qihoo360.accounts.core.view.RegisterUpSmsView;
import com.qihoo360.accounts.svc.LocalAccountStore;

/**
 * The add-account screen: log in, or register by e-mail or by phone, one step shown at a time.
 * Started with the client's from, sign key and crypt key (client_auth_*), it connects to the
 * account service, and the account that logs in or registers is added there for the requesting
 * package. Subclasses give the layout and take the results.
 */
public abstract class AddAccountActivity extends Activity implements LoginListener, LoginRegisterListener {
    /** Steps of showView. */
    public static final int STEP_LOGIN = 1;
    public static final int STEP_REGISTER_EMAIL = 2;
    public static final int STEP_REGISTER_PHONE = 3;
    public static final int STEP_SMS_CODE = 4;
    public static final int STEP_REGISTER_UP_SMS = 5;

    RequestBuilder mAuthKey;
    QihooAccountManager mAm;
    /**
     * attachAccount adds the account to the service only while this is true.
     */
    boolean mAmReady;
    int mAmRestart = 3;
    String mInitUser;
    /**
     * Raw add_type; only its low byte is tested, and that test picks the first step.
     */
    int mAddType;
    /**
     * Package that asked for the account; attachAccount falls back to this app's package when this
     * is null.
     */
    String mPackageName;
    long mRequestId;
    /** True once an account was added: no cancel notice goes to the requester then. */
    boolean mRequestStatus;
    boolean mScrolling;
    final LocalAccountStore mUiAccounts = new LocalAccountStore();

    LoginView mLoginView;
    RegisterEmailView mRegEmailView;
    RegisterDownSmsView mRegDownSmsView;
    RegisterDownSmsCaptchaView mRegDownSmsCaptchaView;
    RegisterUpSmsView mRegUpSmsView;

    /**
     * Listener handed to the account manager; it is built with this activity so that service
     * events can reach it.
     */
    private final AccountCallback mAmListener = new AmListener(this);

    public abstract void handleAmConnected();

    public abstract void handleAmDisconnected(boolean reconnecting);

    public abstract void handleInitParam(Bundle savedInstanceState);

    public abstract void handleLoginSuccess(AccountInfo accountInfo);

    public abstract void handleRegisterSuccess(AccountInfo accountInfo);

    public abstract void handleSetContentView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before handleInitParam, so a subclass already sees init_user,
        // add_type and the client keys.
        initBuiltinParam(getIntent());
        handleInitParam(savedInstanceState);
        // The subclass must set the layout here; otherwise the findViewById calls below return
        // null and every step is skipped.
        handleSetContentView(savedInstanceState);
        AddAccountHost host = new AddAccountHost(this);
        mLoginView = (LoginView) findViewById(R.id.login_view);
        mRegEmailView = (RegisterEmailView) findViewById(R.id.qihoo_accounts_register_email_view);
        mRegDownSmsView = (RegisterDownSmsView) findViewById(R.id.qihoo_accounts_register_down_sms_view);
        mRegDownSmsCaptchaView = (RegisterDownSmsCaptchaView) findViewById(R.id.qihoo_accounts_sms_code_view);
        mRegUpSmsView = (RegisterUpSmsView) findViewById(R.id.qihoo_accounts_register_up_sms_view);
        // Each step view is optional in the layout, so each one is wired only when found.
        if (mLoginView != null) {
            mLoginView.setHost(host);
            if (!TextUtils.isEmpty(mInitUser)) {
                mLoginView.setAccount(mInitUser);
            }
        }
        if (mRegEmailView != null) {
            mRegEmailView.setHost(host);
        }
        if (mRegDownSmsView != null) {
            mRegDownSmsView.setPresenter(host);
        }
        if (mRegDownSmsCaptchaView != null) {
            mRegDownSmsCaptchaView.setHost(host);
        }
        if (mRegUpSmsView != null) {
            mRegUpSmsView.setHost(host);
        }
        // the low byte of add_type asks for the login; a register start (0xff00) has none
        showView((mAddType & 0xff) != 0 ? STEP_LOGIN : STEP_REGISTER_EMAIL);
        // Without client keys no manager is made; the screen still works, but attachAccount then
        // only returns the account as the activity result.
        if (mAuthKey != null) {
            mAm = new QihooAccountManager(this, mAmListener, getMainLooper(), mAuthKey.from, mAuthKey.sigSecret,
                    mAuthKey.encryptKey);
        }
    }

    /** Reads the request: the client's keys, the account to prefill and who asked. */
    final void initBuiltinParam(Intent intent) {
        // A null intent leaves every request field at its default; mAddType stays 0, which opens
        // e-mail registration.
        if (intent == null) {
            return;
        }
        // A missing add_type defaults to 0xff, whose low byte is nonzero, so login opens; 0xff00 &
        // 0xff is 0, which opens e-mail registration.
        mAddType = intent.getIntExtra("add_type", 0xff);
        mInitUser = intent.getStringExtra("init_user");
        mPackageName = intent.getStringExtra("inner_package_name");
        mRequestId = intent.getLongExtra("request_sn", 0);
        String from = intent.getStringExtra("client_auth_from");
        String signKey = intent.getStringExtra("client_auth_sign_key");
        String cryptKey = intent.getStringExtra("client_auth_crypt_key");
        // All three keys are needed; if any one is missing, mAuthKey stays null and onCreate
        // builds no manager.
        if (from != null && signKey != null && cryptKey != null) {
            mAuthKey = new RequestBuilder(from, signKey, cryptKey);
        }
    }

    /** Shows one step (STEP_*) and hides the others. */
    final void showView(int step) {
        // Every step view is passed, so at most one view ends up visible; a step number outside
        // STEP_* hides them all.
        show(mLoginView, step == STEP_LOGIN);
        show(mRegEmailView, step == STEP_REGISTER_EMAIL);
        show(mRegDownSmsView, step == STEP_REGISTER_PHONE);
        show(mRegDownSmsCaptchaView, step == STEP_SMS_CODE);
        show(mRegUpSmsView, step == STEP_REGISTER_UP_SMS);
    }

    private static void show(View v, boolean visible) {
        // GONE rather than INVISIBLE, so hidden steps take no layout space; a step missing from
        // the layout is ignored.
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Steps are switched at once: there is no animation between them. */
    final void scrollAnimation(int dx, int dy) {
    }

    /** The account the screen was opened for (init_user), or null. */
    protected final String getInitUser() {
        return mInitUser;
    }

    public final QihooAccountManager getQihooAccountManager() {
        return mAm;
    }

    /** Adds the account to the account service for the package that asked (this app by default). */
    protected final void attachAccount(AccountInfo info, Bundle extra) {
        // The extra bundle is copied, so the keys added below do not change the caller's bundle.
        Bundle options = extra != null ? new Bundle(extra) : new Bundle();
        if (info.userName != null) {
            options.putString(QihooAccount.KEY_USERNAME, info.userName);
        }
        if (info.loginEmail != null) {
            options.putString(QihooAccount.KEY_LOGIN_EMAIL, info.loginEmail);
        }
        if (info.secMobile != null) {
            options.putString(QihooAccount.KEY_SEC_MOBILE, info.secMobile);
        }
        // Falls back to userId when the login gives no qid; for example, qid null and userId "123"
        // is stored with qid "123".
        String qid = info.qid != null ? info.qid : info.userId;
        QihooAccount account = new QihooAccount(info.account, qid, info.qCookie, info.tCookie, false, options);
        // This is set before the service call, so the account counts as added even when the
        // service is not ready.
        mRequestStatus = true;
        // Without a connected manager the account is not stored in the service; the result intent
        // below still carries it.
        if (mAm != null && mAmReady) {
            mAm.addAccountForPackage(account, mPackageName != null ? mPackageName : getPackageName());
        }
        // The caller receives the account under selected_account with RESULT_OK; the activity is
        // not finished here.
        Intent data = new Intent();
        data.putExtra("selected_account", account);
        setResult(RESULT_OK, data);
    }

    protected final void attachAccount(AccountInfo info) {
        attachAccount(info, null);
    }

    /**
     * Each step view that is present tears down its dialogs or resources; the two SMS views use
     * their own release methods.
     */
    protected final void closeDialogs() {
        if (mLoginView != null) {
            mLoginView.closeDialogs();
        }
        if (mRegEmailView != null) {
            mRegEmailView.closeDialogs();
        }
        if (mRegDownSmsView != null) {
            mRegDownSmsView.releaseResources();
        }
        if (mRegDownSmsCaptchaView != null) {
            mRegDownSmsCaptchaView.closeDialogs();
        }
        if (mRegUpSmsView != null) {
            mRegUpSmsView.release();
        }
    }

    /** Runs when the user leaves the screen without an account. */
    protected void onFinished() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back from any other step returns to login. Back on login, or when the layout has no
        // login view, leaves through onFinished.
        View current = mLoginView;
        if (current != null && current.getVisibility() != View.VISIBLE) {
            showView(STEP_LOGIN);
        } else {
            onFinished();
        }
    }

    @Override
    public void onLoginSuccess(AccountInfo data) {
        handleLoginSuccess(data);
    }

    /**
     * Login errors are ignored here; subclasses may override this to react to them.
     */
    @Override
    public void onLoginError(int errorNumber, int errorCode, String errMessage) {
    }

    @Override
    public void onRegisterSuccess(AccountInfo accountInfo) {
        handleRegisterSuccess(accountInfo);
    }

    @Override
    public void onRegisterError(int errorType, int errorCode, String errorMessage) {
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed first; then a running phone registration is cancelled and the service
        // connection released, all before super.onDestroy.
        closeDialogs();
        if (mRegDownSmsView != null && mRegDownSmsView.getRegisterRequest() != null) {
            mRegDownSmsView.getRegisterRequest().cancel();
        }
        if (mAm != null) {
            mAm.release();
        }
        super.onDestroy();
    }
}
