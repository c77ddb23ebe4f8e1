/*
 * First step of SMS registration: it collects a phone number and password, starts a
 * DownSmsRegister, and moves to the captcha screen once the SMS is reported sent. register()
 * checks both fields, shows a loading dialog, and creates a fresh DownSmsRegister that is kept in
 * a field. The captcha screen later reads that object through getDownSmsRegister and the typed
 * values through getPhone and getPsw. The registering flag blocks repeat submits and is cleared
 * only by the loading dialog's onFinish. Errors show a dialog and also reach the container's
 * register listener; success goes through DialogUtil and the same listener.
 */
package com.qihoo360.accounts.core.v;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.core.auth.DownSmsRegister;
import com.qihoo360.accounts.core.auth.model.RegisterResult;
import com.qihoo360.accounts.core.ui.DialogUtil;
import com.qihoo360.accounts.util.PhoneUtil;

public class RegisterDownSmsView extends LinearLayout implements View.OnClickListener {

    private RegisterContainer container;
    Context context;
    EditText phoneInput;
    Button deletePhoneButton;
    EditText passwordInput;
    Button deletePasswordButton;
    /**
     * Replaced on every accepted register() call and null before the first; the captcha screen
     * uses whatever this holds at the moment it acts.
     */
    private com.qihoo360.accounts.core.auth.DownSmsRegister downSmsRegister;
    private Button showPasswordButton;
    private TextView autoLoginText;
    /**
     * One bounds rect shared by both checkbox icons, sized in initContext.
     */
    private Rect drawableBounds;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;
    private LoadingDialog registerTask;
    private Dialog registerDialog;

    /**
     * 可显示的密码模式
     */
    private Boolean passwordVisible = true;

    /**
     * 是否正在注册
     */
    boolean registering;

    /**
     * 是否自动登录
     */
    private boolean autoLogin = true;

    /**
     * Clears the register guard and drops the finished loading dialog, so a new attempt can start.
     */
    private final ViewStateListener registerCallback = new ViewStateListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            registering = false;
            registerTask = null;
        }
    };

    /**
     * Single listener for this step. A sent SMS opens the captcha screen, a direct success
     * completes registration, and both handled error paths show the error dialog. Each handled
     * event closes the loading dialog first; the received and generic DownSms error events are
     * ignored.
     */
    private final com.qihoo360.accounts.core.auth.listener.DownSmsListener downSmsListener = new com.qihoo360.accounts.core.auth.listener.DownSmsListener() {

        @Override
        public void onDownSmsSent(Bundle response) {
            dismissRegisterTask();
            goToCaptcha();
        }

        @Override
        public void onDownSmsSendError(int errno, int errorCode, String error) {
            dismissRegisterTask();
            showErrorDialog(errno, errorCode, error);
        }

        @Override
        public void onDownSmsReceived(Bundle response) {

        }

        @Override
        public void onDownSmsError(int errno) {

        }

        @Override
        public void onSuccess(RegisterResult result) {
            dismissRegisterTask();
            handleRegisterSuccess(result);
        }

        @Override
        public void onError(int errno, int errorCode, String error) {
            dismissRegisterTask();
            showErrorDialog(errno, errorCode, error);
        }
    };

    public RegisterDownSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Besides showing the dialog, this forwards the error to the container's register listener, so
     * the host hears about each failed attempt handled here.
     */
    final void showErrorDialog(int errno, int errorCode, String error) {
        registerDialog = DialogUtil.showErrorDialog(context, this, 2, errno, errorCode, error);
        container.getRegisterListener().onRegisterError(errno, errorCode, error);
    }

    final void handleRegisterSuccess(RegisterResult result) {
        DialogUtil.handleRegisterSuccess(container, context, result);
        container.getRegisterListener().onRegisterSuccess(result);
    }

    private void initContext() {
        context = getContext();

        // 16 dp converted to pixels and truncated: a density of 1.5 gives 24, so the icons are
        // drawn at 24x24.
        int imgHeight = (int) (getResources().getDisplayMetrics().density * 16);
        drawableBounds = new Rect(0, 0, imgHeight, imgHeight);

        // Both drawables are loaded once here and reused on every auto-login toggle.
        checkedIcon = context.getResources().getDrawable(R.drawable.qihoo_accounts_checkbox_checked);
        uncheckedIcon = context.getResources().getDrawable(R.drawable.qihoo_accounts_checkbox_unchecked);
    }

    private void initViews() {

        phoneInput = (EditText) findViewById(R.id.register_down_sms_tel_text);
        passwordInput = (EditText) findViewById(R.id.register_down_sms_password_text);

        findViewById(R.id.register_down_sms_reg).setOnClickListener(this);
        findViewById(R.id.register_down_sms_license).setOnClickListener(this);

        deletePhoneButton = (Button) findViewById(R.id.register_down_sms_delete_tel);
        deletePhoneButton.setOnClickListener(this);

        showPasswordButton = (Button) findViewById(R.id.register_down_sms_show_password);
        showPasswordButton.setOnClickListener(this);

        deletePasswordButton = (Button) findViewById(R.id.register_down_sms_delete_password);
        deletePasswordButton.setOnClickListener(this);

        autoLoginText = (TextView) findViewById(R.id.register_down_sms_auto_login);
        autoLoginText.setOnClickListener(this);
        RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.qihoo_accounts_reg_down_sms_phone_layout);
        RelativeLayout passwordLayout = (RelativeLayout) findViewById(R.id.qihoo_accounts_reg_down_sms_psw_layout);

        phoneLayout.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                DialogUtil.showSoftInput(context, phoneInput);
                // Touching anywhere in the row asks for the keyboard on the field; returning false
                // leaves the event unconsumed.
                return false;
            }
        });

        passwordLayout.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                DialogUtil.showSoftInput(context, passwordInput);
                return false;
            }
        });
    }

    private void initPasswordListener() {
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The delete button is shown only while the password has text; INVISIBLE keeps its
                // layout space.
                deletePasswordButton
                        .setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void initPhoneListener() {
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                deletePhoneButton
                        .setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Needs the views from onFinishInflate. The initial account is copied in only when
     * PhoneUtil.checkPhoneNumber returns 0 for it; any other result leaves the field unchanged.
     */
    public final void setContainer(RegisterContainer container) {
        this.container = container;
        if (PhoneUtil.checkPhoneNumber(this.container.getInitAccount()) == 0) {
            phoneInput.setText(this.container.getInitAccount());
        }
    }

    private final void register() {
        // Both fields' keyboards are hidden on every tap, before the guard is checked.
        DialogUtil.hideSoftInput(context, phoneInput);
        DialogUtil.hideSoftInput(context, passwordInput);

        if (!registering) {
            String phone = phoneInput.getText().toString();
            String password = passwordInput.getText().toString();

            // If either check fails, registering stays false and the user can edit and retry.
            if (DialogUtil.isPhoneValid(context, phone) && DialogUtil.isPasswordValid(context, password)) {
                registering = true;
                registerTask = DialogUtil.showLoadingDialog(context, 2);

                registerTask.setStateListener(registerCallback);
                // A new DownSmsRegister is built for each attempt, using the application context
                // rather than the view's, and it replaces the previous one in the field.
                downSmsRegister = new DownSmsRegister(
                        context.getApplicationContext(),
                        container.getAuthKey(),
                        downSmsListener);

                downSmsRegister.setListener(downSmsListener);
                downSmsRegister.register(phone, password);
            }
        }
    }

    /**
     * Copies the typed phone into the captcha screen's phone label, then asks the container to
     * switch with showView(4).
     */
    final void goToCaptcha() {
        TextView phoneText = (TextView) container
                .getRegisterDownSmsCaptchaView()
                .findViewById(
                        R.id.register_down_sms_captcha_phone);

        // Reads phoneInput at the moment the SMS is reported sent, not the value at submit time.
        phoneText.setText(phoneInput.getText());
        container.showView(4);
    }

    private final void dismissErrorDialog() {
        DialogUtil.closeDialog(context, registerDialog);
    }

    /**
     * Closes both dialog fields through dismissDialog, unlike the single-dialog helpers, which use
     * closeDialog with the context.
     */
    public final void dismissAll() {
        DialogUtil.dismissDialog(registerTask);
        DialogUtil.dismissDialog(registerDialog);
    }

    public final void dismissRegisterTask() {
        DialogUtil.closeDialog(context, registerTask);
    }

    /**
     * Null until register() has accepted input; the captcha screen checks for null before using
     * it.
     */
    public com.qihoo360.accounts.core.auth.DownSmsRegister getDownSmsRegister() {
        return downSmsRegister;
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: context and icons first, then the view lookups, then the watchers, which
        // need both inputs and their delete buttons.
        super.onFinishInflate();
        initContext();
        initViews();
        initPhoneListener();
        initPasswordListener();
    }

    /**
     * Live reads of the inputs, used by the captcha screen when it resends the SMS.
     */
    public String getPhone() {
        return phoneInput.getText().toString();
    }

    public String getPsw() {
        return passwordInput.getText().toString();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_down_sms_reg) {
            register();
        } else if (id == R.id.register_down_sms_delete_tel) {
            // Clearing fires the watcher, which hides this delete button; focus and the keyboard
            // return to the field.
            phoneInput.setText(null);
            DialogUtil.requestFocus(phoneInput);
            DialogUtil.showSoftInput(context, phoneInput);
        } else if (id == R.id.register_down_sms_delete_password) {
            passwordInput.setText(null);
            DialogUtil.requestFocus(passwordInput);
            DialogUtil.showSoftInput(context, passwordInput);
        } else if (id == R.id.register_down_sms_show_password) {
            // Starting from true, the first click gives false and masks the password; the button
            // text then offers to show it.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPasswordButton.setText(R.string.qihoo_accounts_hide_password);
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPasswordButton.setText(R.string.qihoo_accounts_show_password);
            }
            // Swapping the transformation method moves the cursor, so it is put back at the end of
            // the text.
            passwordInput.setSelection(passwordInput.getText().toString().length());
        } else if (id == R.id.register_down_sms_auto_login) {
            Drawable checkImg;
            // The icon follows the state before the flip: true becomes false with the unchecked
            // icon, and the reverse.
            if (autoLogin) {
                checkImg = uncheckedIcon;
                autoLogin = false;
            } else {
                checkImg = checkedIcon;
                autoLogin = true;
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set first.
            checkImg.setBounds(drawableBounds);
            autoLoginText.setCompoundDrawables(checkImg, null, null, null);
        } else if (id == R.id.register_down_sms_license) {
            DialogUtil.showLicense(context);
        } else if (id == R.id.add_accounts_dialog_error_confirm_btn) {
            dismissErrorDialog();
        }
    }
}
