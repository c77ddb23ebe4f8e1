/*
 * Android form that registers an account from a phone number and password through a
 * DownSmsRegister request. After inflation, onFinishInflate loads the checkbox icons, binds the
 * child views and attaches the text watchers; setPresenter must then supply the host before any
 * register click, since the request and the result handlers use it. A register click validates
 * both fields, opens a verify session and starts the request. Package listener classes report
 * results back through the static notify methods, which clear the in-flight flag, show an error,
 * finish registration or move the host to the code step.
 */
package com.qihoo360.accounts.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qihoo360.accounts.DrawableIds;
import com.qihoo360.accounts.IdRes;
import com.qihoo360.accounts.StringRes;
import com.qihoo360.accounts.core.action.DownSmsRegister;
import com.qihoo360.accounts.core.action.callback.RequestHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.ui.KeyboardUtil;
import com.qihoo360.accounts.util.StringUtils;

public class RegisterDownSmsView extends LinearLayout implements View.OnClickListener {
    EditText accountEdit;
    EditText passwordEdit;
    Button accountClearButton;
    private Button passwordToggleButton;
    Button passwordClearButton;
    private TextView checkText;
    private Rect iconBounds;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;
    /**
     * Agreement state shown by checkText; starts true, and registration is only attempted while it
     * is true.
     */
    private boolean checked = true;
    Dialog errorDialog;
    private TimeoutDialog verifySession;
    /**
     * In-flight guard: set true just before a request starts and cleared only by
     * notifyRegisterStopped, so further register clicks do nothing until then.
     */
    boolean registering;
    Context context;
    private DownSmsRegister registerRequest;
    RegisterViewHost host;
    private final TimeoutListener sessionCallback = new DownSmsTimeoutListener(this);
    private final RequestHandler registerHandler = new DownSmsRegisterListener(this);
    // Held per instance: whether this view's password is shown in plain text.
    private Boolean showPassword = true;

    public RegisterDownSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs KeyboardUtil.finishRegister before telling the host's listener, so that step happens
     * ahead of the listener's onRegisterSuccess.
     */
    private final void handleRegisterSuccess(AccountInfo info) {
        KeyboardUtil.finishRegister(this.host, this.context, info);
        this.host.getListener().onRegisterSuccess(info);
    }

    public final DownSmsRegister getRegisterRequest() {
        return this.registerRequest;
    }

    /**
     * Requires onFinishInflate to have run, because accountEdit is written here. The host's
     * account name is copied into the field only when StringUtils.checkPhone returns 0 for it.
     */
    public final void setPresenter(RegisterViewHost presenter) {
        this.host = presenter;
        if (StringUtils.checkPhone(this.host.getAccountName()) == 0) {
            this.accountEdit.setText(this.host.getAccountName());
        }
    }

    public final String getAccount() {
        return this.accountEdit.getText().toString();
    }

    public final String getPassword() {
        return this.passwordEdit.getText().toString();
    }

    /**
     * Closes both the verify session and the error dialog; either may still be null if no
     * registration or error has happened yet.
     */
    public final void releaseResources() {
        KeyboardUtil.closeSession(this.verifySession);
        KeyboardUtil.closeDialog(this.errorDialog);
    }

    public final void cancelVerifyCodeSession() {
        KeyboardUtil.cancelSession(this.context, this.verifySession);
    }

    @Override
    public void onClick(View v) {
        boolean z = false;
        int vId = v.getId();
        if (vId == IdRes.downSmsRegisterButton) {
            KeyboardUtil.hideSoftInput(this.context, this.accountEdit);
            KeyboardUtil.hideSoftInput(this.context, this.passwordEdit);
            // Both gates must pass: no request already running, and the agreement box still
            // checked.
            if (!this.registering && this.checked) {
                String account = this.accountEdit.getText().toString();
                String password = this.passwordEdit.getText().toString();
                // Validation runs on the phone number first; the password is checked only if the
                // number passes, and nothing changes state unless both pass.
                if (KeyboardUtil.isValidPhone(this.context, account) && KeyboardUtil.isValidPassword(this.context, password)) {
                    // Set before the request is built so a second tap during the call is ignored.
                    this.registering = true;
                    this.verifySession = KeyboardUtil.createVerifySession(this.context, 2);
                    this.verifySession.setCallback(this.sessionCallback);
                    // The request gets the application context rather than this view's context,
                    // and the same handler is passed here and again through setListener.
                    this.registerRequest = new DownSmsRegister(this.context.getApplicationContext(), this.host.getAccountCore(), this.registerHandler);
                    this.registerRequest.setListener(this.registerHandler);
                    this.registerRequest.register(account, password);
                }
            }
        } else if (vId == IdRes.downSmsAccountClear) {
            this.accountEdit.setText(null);
            KeyboardUtil.focusInput(this.accountEdit);
            KeyboardUtil.showSoftInput(this.context, this.accountEdit);
        } else if (vId == IdRes.downSmsPasswordClear) {
            this.passwordEdit.setText(null);
            KeyboardUtil.focusInput(this.passwordEdit);
            KeyboardUtil.showSoftInput(this.context, this.passwordEdit);
        } else if (vId == IdRes.downSmsPasswordToggle) {
            // Flips the visibility mode of this view only.
            if (!showPassword.booleanValue()) {
                z = true;
            }
            showPassword = Boolean.valueOf(z);
            if (showPassword.booleanValue()) {
                this.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                this.passwordToggleButton.setText(StringRes.hide_password);
            } else {
                this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                this.passwordToggleButton.setText(StringRes.show_password);
            }
            // Keeps the cursor at the end of the text after the transformation changes, e.g. at
            // position 8 for an 8-character password.
            this.passwordEdit.setSelection(this.passwordEdit.getText().toString().length());
        } else if (vId == IdRes.downSmsCheckText) {
            // The icon is chosen from the state before it flips: while checked, the unchecked icon
            // is picked and checked becomes false.
            Drawable drawable = this.checked ? this.uncheckedIcon : this.checkedIcon;
            if (this.checked) {
                this.checked = false;
            } else {
                this.checked = true;
            }
            // setCompoundDrawables draws a drawable using its own bounds, so the 16dp square must
            // be applied first or the icon does not show at the intended size.
            drawable.setBounds(this.iconBounds);
            this.checkText.setCompoundDrawables(drawable, null, null, null);
        } else if (vId == IdRes.downSmsInfoLink) {
            KeyboardUtil.showInfoPage(this.context);
        } else if (vId == IdRes.dialog_close_button) {
            KeyboardUtil.dismissDialog(this.context, this.errorDialog);
        }
    }

    private final void handleRegisterError(int errorCode, int requiredAction, String errorMessage) {
        // This view is handed to the dialog as its click listener. The dialog is kept in
        // errorDialog so later closing and dismissing can reach it, and the host's listener is
        // informed after it is shown.
        this.errorDialog = KeyboardUtil.showErrorDialog(this.context, this, 2, errorCode, requiredAction, errorMessage);
        this.host.getListener().onRegisterError(errorCode, requiredAction, errorMessage);
    }

    private void findViews() {
        this.accountEdit = (EditText) findViewById(IdRes.downSmsAccountEdit);
        this.passwordEdit = (EditText) findViewById(IdRes.downSmsPasswordEdit);
        findViewById(IdRes.downSmsRegisterButton).setOnClickListener(this);
        findViewById(IdRes.downSmsInfoLink).setOnClickListener(this);
        this.accountClearButton = (Button) findViewById(IdRes.downSmsAccountClear);
        this.accountClearButton.setOnClickListener(this);
        this.passwordToggleButton = (Button) findViewById(IdRes.downSmsPasswordToggle);
        this.passwordToggleButton.setOnClickListener(this);
        this.passwordClearButton = (Button) findViewById(IdRes.downSmsPasswordClear);
        this.passwordClearButton.setOnClickListener(this);
        this.checkText = (TextView) findViewById(IdRes.downSmsCheckText);
        this.checkText.setOnClickListener(this);
        // The account row and the password row get different touch listener types.
        RelativeLayout relateLinear1 = (RelativeLayout) findViewById(IdRes.downSmsAccountRow);
        RelativeLayout relateLinear2 = (RelativeLayout) findViewById(IdRes.downSmsPasswordRow);
        relateLinear1.setOnTouchListener(new DownSmsFieldTouchListener(this));
        relateLinear2.setOnTouchListener(new DownSmsButtonTouchListener(this));
    }

    private void addPasswordWatcher() {
        this.passwordEdit.addTextChangedListener(new DownSmsButtonTextWatcher(this));
    }

    private void addAccountWatcher() {
        this.accountEdit.addTextChangedListener(new DownSmsFieldTextWatcher(this));
    }

    private void initResources() {
        this.context = getContext();
        // Converts 16dp to pixels with truncation; at density 2.0 this gives 32, so the icon
        // bounds are a 32 by 32 square.
        int px = (int) (getResources().getDisplayMetrics().density * 16.0f);
        this.iconBounds = new Rect(0, 0, px, px);
        this.checkedIcon = this.context.getResources().getDrawable(DrawableIds.checkboxOn);
        this.uncheckedIcon = this.context.getResources().getDrawable(DrawableIds.checkboxOff);
    }

    /**
     * Runs the same sequence as the register-button branch of onClick: hide the keyboard, check
     * the flags, validate, then start the request.
     */
    private final void doRegister() {
        KeyboardUtil.hideSoftInput(this.context, this.accountEdit);
        KeyboardUtil.hideSoftInput(this.context, this.passwordEdit);
        if (!this.registering && this.checked) {
            String account = this.accountEdit.getText().toString();
            String password = this.passwordEdit.getText().toString();
            if (KeyboardUtil.isValidPhone(this.context, account) && KeyboardUtil.isValidPassword(this.context, password)) {
                this.registering = true;
                this.verifySession = KeyboardUtil.createVerifySession(this.context, 2);
                this.verifySession.setCallback(this.sessionCallback);
                this.registerRequest = new DownSmsRegister(this.context.getApplicationContext(), this.host.getAccountCore(), this.registerHandler);
                this.registerRequest.setListener(this.registerHandler);
                this.registerRequest.register(account, password);
            }
        }
    }

    private final void dismissErrorDialog() {
        KeyboardUtil.dismissDialog(this.context, this.errorDialog);
    }

    private final void showVerifyStep() {
        ((TextView) this.host.getButtonView().findViewById(IdRes.registerSmsPhoneText)).setText(this.accountEdit.getText());
        this.host.setStep(4);
    }

    // Entry points used by the listener classes of this package.
    static void notifyRegisterStopped(RegisterDownSmsView view) {
        // Only this path resets registering; without it, every later register click is ignored.
        view.registering = false;
    }

    static void notifyRegisterError(RegisterDownSmsView view, int errorCode, int requiredAction, String errorMessage) {
        view.handleRegisterError(errorCode, requiredAction, errorMessage);
    }

    static void notifyRegisterSuccess(RegisterDownSmsView view, AccountInfo info) {
        view.handleRegisterSuccess(info);
    }

    /**
     * Called when the code has been sent; it shows the number and advances the host's step.
     */
    static void notifyCodeSent(RegisterDownSmsView view) {
        view.showVerifyStep();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initResources();
        findViews();
        addAccountWatcher();
        addPasswordWatcher();
    }
}
