/*
 * Login form view: it checks the account, the password and an optional captcha, then starts a
 * LoginManager request with the host's account core and looper. Replies reach this view through
 * listener objects built on it, and its package-private methods update the form for each outcome.
 * The loggingIn and fetchingCaptcha flags block repeat requests until closeLoginDialog and
 * closeCaptchaDialog clear them. setHost must run before any click, since the links and both
 * requests read the host.
 */
package com.qihoo360.accounts.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qihoo360.accounts.IdRes;
import com.qihoo360.accounts.R;
import com.qihoo360.accounts.core.action.CaptchaRequester;
import com.qihoo360.accounts.core.action.LoginManager;
import com.qihoo360.accounts.core.action.callback.LoginHandler;
import com.qihoo360.accounts.core.action.callback.StateListener;
import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.action.model.RawResponse;
import com.qihoo360.accounts.core.ui.KeyboardUtil;

/**
 * The login form: account, password and, once the passport asks for one, an image captcha. The
 * result goes to the host's LoginListener; the links lead to the register steps.
 */
public class LoginView extends LinearLayout implements View.OnClickListener {
    Context context;
    RegisterViewHost host;
    QAccountEditText accountEdit;
    EditText passwordEdit;
    View passwordDeleteButton;
    EditText captchaEdit;
    View captchaDeleteButton;
    private View captchaRow;
    private ImageView captchaImage;
    private TimeoutDialog loginDialog;
    private Dialog errorDialog;
    /** The last captcha: its image and, as charset, the key (sc) sent back with the typed code. */
    private RawResponse captcha;
    /**
     * Set when a login starts and cleared only in closeLoginDialog; while it is set, taps on the
     * login button do nothing.
     */
    private boolean loggingIn;
    /**
     * Set by requestCaptcha and cleared by closeCaptchaDialog, so a second captcha load cannot
     * start while one is pending.
     */
    private boolean fetchingCaptcha;

    /**
     * One listener of each kind per view, each built on this view, so every request it starts
     * reports back here.
     */
    private final LoginHandler authListener = new LoginViewAuthListener(this);
    private final StateListener captchaListener = new LoginViewCaptchaListener(this);
    private final TimeoutListener timeoutListener = new LoginViewRefreshListener(this);
    private final ClearCallback clearListener = new LoginViewClearListener(this);

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        accountEdit = (QAccountEditText) findViewById(R.id.login_qaet_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        passwordDeleteButton = findViewById(R.id.qihoo_accounts_login_password_delete);
        captchaRow = findViewById(R.id.qihoo_accounts_login_captcha_row);
        captchaEdit = (EditText) findViewById(R.id.qihoo_accounts_login_captcha);
        captchaDeleteButton = findViewById(R.id.qihoo_accounts_login_captcha_delete);
        captchaImage = (ImageView) findViewById(R.id.qihoo_accounts_login_captcha_image);
        RelativeLayout accountRow = (RelativeLayout) findViewById(R.id.qihoo_accounts_login_account_row);
        accountRow.setOnTouchListener(new LoginViewTouchListener(this));
        accountRow.getViewTreeObserver().addOnPreDrawListener(new WidthPreDrawListener(this, accountRow));
        findViewById(R.id.qihoo_accounts_login_password_row).setOnTouchListener(new PasswordTouchListener(this));
        passwordEdit.addTextChangedListener(new AccountClearWatcher(this));
        captchaEdit.addTextChangedListener(new PasswordClearWatcher(this));
        for (int id : new int[] {R.id.qihoo_accounts_login_button, R.id.qihoo_accounts_login_password_delete,
                R.id.qihoo_accounts_login_captcha_delete, R.id.qihoo_accounts_login_captcha_image,
                R.id.qihoo_accounts_login_register_email, R.id.qihoo_accounts_login_register_phone}) {
            findViewById(id).setOnClickListener(this);
        }
        // The clear buttons and the captcha row start hidden; the row shows once updateState or
        // handleCaptcha runs.
        passwordDeleteButton.setVisibility(GONE);
        captchaDeleteButton.setVisibility(GONE);
        captchaRow.setVisibility(GONE);
    }

    public final void setHost(RegisterViewHost host) {
        this.host = host;
    }

    public final void setAccount(String account) {
        accountEdit.setText(account);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qihoo_accounts_login_button) {
            login();
        } else if (id == R.id.qihoo_accounts_login_password_delete) {
            // Clearing the password also runs the clear callback.
            passwordEdit.setText(null);
            clearListener.onClear();
        } else if (id == R.id.qihoo_accounts_login_captcha_delete) {
            captchaEdit.setText(null);
        } else if (id == R.id.qihoo_accounts_login_captcha_image) {
            requestCaptcha();
        } else if (id == R.id.qihoo_accounts_login_register_email) {
            // Steps 2 and 3 are the email and phone registration links.
            host.setStep(2);
        } else if (id == R.id.qihoo_accounts_login_register_phone) {
            host.setStep(3);
        } else if (id == IdRes.dialog_close_button) {
            KeyboardUtil.dismissDialog(context, errorDialog);
        }
    }

    private void login() {
        // Hidden before the guard, so the keyboard goes away even on a repeated tap.
        KeyboardUtil.hideSoftInput(context, passwordEdit);
        if (loggingIn) {
            return;
        }
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // The captcha field is read only after a captcha has loaded; before that an empty code is
        // sent.
        String code = captcha != null ? captchaEdit.getText().toString() : "";
        // Only the account is trimmed for this check, and both values are sent as typed. For
        // example, an account of three spaces is rejected here.
        if (TextUtils.isEmpty(account.trim()) || TextUtils.isEmpty(password)) {
            Toast.makeText(context, R.string.qihoo_accounts_error_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (captcha != null && !KeyboardUtil.isValidCaptcha(context, code)) {
            return;
        }
        // Set before the request, so a second tap during it returns at the guard.
        loggingIn = true;
        loginDialog = KeyboardUtil.showWaitDialog(context, 1);
        // The timeout callback is attached to the dialog that showWaitDialog already showed.
        loginDialog.setCallback(timeoutListener);
        // isValidCaptcha has already rejected an empty code, so sc is the captcha's charset
        // whenever one has loaded and "" otherwise.
        String sc = captcha != null && !TextUtils.isEmpty(code) ? captcha.charset : "";
        new LoginManager(context.getApplicationContext(), host.getAccountCore(), host.getLooper(), authListener)
                .login(account, password, sc, code);
    }

    final void requestCaptcha() {
        // A tap on the image while a load is pending is ignored.
        if (!fetchingCaptcha) {
            fetchingCaptcha = true;
            new CaptchaRequester(context.getApplicationContext(), host.getAccountCore(), host.getLooper(),
                    captchaListener).requestCaptcha();
        }
    }

    final void closeLoginDialog() {
        loggingIn = false;
        KeyboardUtil.closeSession(loginDialog);
    }

    final void closeCaptchaDialog() {
        // Only the flag is cleared; captcha loads open no dialog.
        fetchingCaptcha = false;
    }

    /** Empties the captcha field for the next try. */
    final void resetInput() {
        captchaEdit.setText(null);
    }

    /** The passport wants a captcha with the login: show the row and load one. */
    final void updateState() {
        // The row shows at once, but login asks for a code only after handleCaptcha stores a
        // response.
        captchaRow.setVisibility(VISIBLE);
        requestCaptcha();
    }

    final void handleCaptcha(RawResponse response) {
        // Stored before decoding, so its key is sent even if the image cannot be shown.
        captcha = response;
        captchaRow.setVisibility(VISIBLE);
        // Anything thrown while decoding or setting the image is swallowed, so the form stays
        // usable with the stored key.
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(response.body, 0, response.body.length);
            captchaImage.setImageBitmap(bitmap);
        } catch (Throwable ignored) {
        }
    }

    final void handleCaptchaError() {
        Toast.makeText(context, R.string.qihoo_accounts_image_captcha_error, Toast.LENGTH_SHORT).show();
    }

    final void handleLoginError(int errorType, int errorCode, String errorMessage) {
        errorDialog = KeyboardUtil.showErrorDialog(context, this, 1, errorType, errorCode, errorMessage);
        // A shown captcha is used once: a new one comes for the next try.
        if (captcha != null) {
            requestCaptcha();
        }
        // The host's listener hears of the error after the dialog is shown and any new captcha is
        // requested.
        host.getLoginListener().onLoginError(errorType, errorCode, errorMessage);
    }

    final void handleLoginSuccess(AccountInfo info) {
        // Saved first, so the account is remembered before the listener runs.
        accountEdit.saveAccount(info.account);
        host.getLoginListener().onLoginSuccess(info);
    }

    /** Closes the dialogs this view opened. */
    public final void closeDialogs() {
        // Both dialogs close at once, without going through dismissDialog.
        KeyboardUtil.closeSession(loginDialog);
        KeyboardUtil.closeDialog(errorDialog);
    }
}
