/*
 * Runs the e-mail sign-up form. onFinishInflate finds the fields and wires every button to
 * onClick. submit validates the input, shows a wait dialog and starts one EmailRegister request,
 * and fetchCaptcha starts one CaptchaRequester. The submitting and fetching flags allow one
 * request of each kind at a time, and only endSubmit and endSmsRequest clear them. The
 * package-visible methods take results back in, and each listener object is built with this view.
 * setHost must come before any submit, captcha fetch, login-link tap, error or success, since all
 * of those use host.
 */
package com.qihoo360.accounts.core.view;

import android.app.Dialog;
import android.content.Context;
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
import com.qihoo360.accounts.core.action.EmailRegister;
import com.qihoo360.accounts.core.action.callback.ResultHandler;
import com.qihoo360.accounts.core.action.callback.StateListener;
import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.action.model.RawResponse;
import com.qihoo360.accounts.core.ui.KeyboardUtil;

/**
 * Register by e-mail: address and password, and an image captcha once the passport asks for one.
 * The new account goes to the host's LoginRegisterListener.
 */
public class RegisterEmailView extends LinearLayout implements View.OnClickListener {
    Context context;
    RegisterViewHost host;
    QAccountEditText emailInput;
    EditText passwordInput;
    View clearPasswordButton;
    EditText codeInput;
    View clearCodeButton;
    private View captchaRow;
    private ImageView captchaImage;
    private TimeoutDialog waitDialog;
    private Dialog errorDialog;
    /** The captcha shown; its charset carries the key (sc) sent back with the typed code. */
    private RawResponse captcha;
    /**
     * True from a submit that passed validation until endSubmit clears it; while set, further
     * submit taps only hide the keyboard.
     */
    private boolean submitting;
    /**
     * True from fetchCaptcha until endSmsRequest clears it; image taps in between start no second
     * request.
     */
    private boolean fetching;

    /**
     * Each listener is built once with this view and reused by every request of its kind.
     */
    private final ResultHandler registerListener = new EmailRegisterListener(this);
    private final StateListener captchaListener = new EmailSmsListener(this);
    private final TimeoutListener timeoutListener = new EmailTimeoutListener(this);
    private final ClearCallback clearListener = new EmailTimeoutHandler(this);

    public RegisterEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation is done, so every lookup happens here rather than
        // in the constructor.
        context = getContext();
        emailInput = (QAccountEditText) findViewById(R.id.qihoo_accounts_reg_email_account);
        // The hint goes on the inner input view of the compound account field.
        emailInput.getInputView().setHint(R.string.qihoo_accounts_register_email_account_hint);
        passwordInput = (EditText) findViewById(R.id.qihoo_accounts_reg_email_password);
        clearPasswordButton = findViewById(R.id.qihoo_accounts_reg_email_password_delete);
        captchaRow = findViewById(R.id.qihoo_accounts_reg_email_captcha_row);
        codeInput = (EditText) findViewById(R.id.qihoo_accounts_reg_email_captcha);
        clearCodeButton = findViewById(R.id.qihoo_accounts_reg_email_captcha_delete);
        captchaImage = (ImageView) findViewById(R.id.qihoo_accounts_reg_email_captcha_image);
        RelativeLayout accountRow = (RelativeLayout) findViewById(R.id.qihoo_accounts_reg_email_account_row);
        accountRow.setOnTouchListener(new EmailFieldTouchListener(this));
        accountRow.getViewTreeObserver().addOnPreDrawListener(new EmailPreDrawListener(this, accountRow));
        findViewById(R.id.qihoo_accounts_reg_email_password_row).setOnTouchListener(new EmailButtonTouchListener(this));
        passwordInput.addTextChangedListener(new EmailButtonTextWatcher(this));
        codeInput.addTextChangedListener(new EmailFieldTextWatcher(this));
        // Submit, both clear buttons, the captcha image (a tap loads a new image) and the login
        // link all go to onClick.
        for (int id : new int[] {R.id.qihoo_accounts_reg_email_submit, R.id.qihoo_accounts_reg_email_password_delete,
                R.id.qihoo_accounts_reg_email_captcha_delete, R.id.qihoo_accounts_reg_email_captcha_image,
                R.id.qihoo_accounts_reg_email_to_login}) {
            findViewById(id).setOnClickListener(this);
        }
        // The clear buttons and the captcha row start hidden; only handleReady or onSmsResponse
        // shows the row.
        clearPasswordButton.setVisibility(GONE);
        clearCodeButton.setVisibility(GONE);
        captchaRow.setVisibility(GONE);
    }

    public final void setHost(RegisterViewHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qihoo_accounts_reg_email_submit) {
            submit();
        } else if (id == R.id.qihoo_accounts_reg_email_password_delete) {
            passwordInput.setText(null);
            // clearListener is told after the password is already empty.
            clearListener.onClear();
        } else if (id == R.id.qihoo_accounts_reg_email_captcha_delete) {
            codeInput.setText(null);
        } else if (id == R.id.qihoo_accounts_reg_email_captcha_image) {
            fetchCaptcha();
        } else if (id == R.id.qihoo_accounts_reg_email_to_login) {
            host.setStep(1);
        } else if (id == IdRes.dialog_close_button) {
            KeyboardUtil.dismissDialog(context, errorDialog);
        }
    }

    private void submit() {
        // The keyboard is hidden even when the tap is then ignored.
        KeyboardUtil.hideSoftInput(context, passwordInput);
        if (submitting) {
            return;
        }
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // With no captcha on screen the code counts as empty and is never validated.
        String code = captcha != null ? codeInput.getText().toString() : "";
        // A failed check returns with submitting still false, so the user can correct the input
        // and tap again.
        if (!KeyboardUtil.isValidEmail(context, email) || !KeyboardUtil.isValidPassword(context, password)
                || (captcha != null && !KeyboardUtil.isValidCaptcha(context, code))) {
            return;
        }
        // Set before the request starts, so a second tap during the request does nothing until
        // endSubmit.
        submitting = true;
        waitDialog = KeyboardUtil.showWaitDialog(context, 2);
        waitDialog.setCallback(timeoutListener);
        // The captcha key goes along only when a captcha is shown and a code was typed; otherwise
        // sc is empty.
        String sc = captcha != null && !TextUtils.isEmpty(code) ? captcha.charset : "";
        new EmailRegister(context.getApplicationContext(), host.getAccountCore(), host.getLooper(), registerListener)
                .register(email, password, sc, code);
    }

    final void fetchCaptcha() {
        if (!fetching) {
            fetching = true;
            new CaptchaRequester(context.getApplicationContext(), host.getAccountCore(), host.getLooper(),
                    captchaListener).requestCaptcha();
        }
    }

    final void endSubmit() {
        submitting = false;
    }

    final void cancelWait() {
        KeyboardUtil.cancelSession(context, waitDialog);
    }

    final void endSmsRequest() {
        fetching = false;
    }

    /** The passport wants a captcha: show the row and load one. */
    final void handleReady() {
        captchaRow.setVisibility(VISIBLE);
        fetchCaptcha();
    }

    final void onSmsResponse(RawResponse response) {
        // From now on submit requires and sends a code for this captcha; the old typed code
        // belonged to the previous image and is cleared.
        captcha = response;
        codeInput.setText(null);
        captchaRow.setVisibility(VISIBLE);
        try {
            // Undecodable bytes give a null bitmap and a blank image; a null body throws here, the
            // error is swallowed and the old image stays.
            captchaImage.setImageBitmap(BitmapFactory.decodeByteArray(response.body, 0, response.body.length));
        } catch (Throwable ignored) {
        }
    }

    final void showRetry() {
        Toast.makeText(context, R.string.qihoo_accounts_image_captcha_error, Toast.LENGTH_SHORT).show();
    }

    final void showError(int errorType, int errorCode, String errorMessage) {
        errorDialog = KeyboardUtil.showErrorDialog(context, this, 2, errorType, errorCode, errorMessage);
        // Once a captcha is on screen, every error also loads a new image, unless a fetch is
        // already running.
        if (captcha != null) {
            fetchCaptcha();
        }
        // The app's listener hears the error after the dialog is up.
        host.getListener().onRegisterError(errorType, errorCode, errorMessage);
    }

    final void showSuccess(AccountInfo info) {
        // The wait dialog is closed before finishRegister and before the app's listener hears of
        // success.
        KeyboardUtil.cancelSession(context, waitDialog);
        KeyboardUtil.finishRegister(host, context, info);
        host.getListener().onRegisterSuccess(info);
    }

    public final void closeDialogs() {
        KeyboardUtil.closeSession(waitDialog);
        KeyboardUtil.closeDialog(errorDialog);
    }
}
