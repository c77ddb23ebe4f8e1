/*
 * Second step of SMS registration: it takes the code the user received, verifies it, and can ask
 * for the SMS to be sent again. It keeps no working DownSmsRegister of its own. Each action
 * fetches the one held by the container's RegisterDownSmsView, rebinds that object's listener to
 * the matching callback, then calls verifyCaptcha or sendSms. The submitting and sending flags
 * block repeat taps, and they are cleared only when the loading dialog's state listener reports
 * onFinish. setContainer must run before a submit or resend, since both go through the container.
 */
package com.qihoo360.accounts.core.v;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.core.auth.model.RegisterResult;
import com.qihoo360.accounts.core.ui.DialogUtil;

public class RegisterDownSmsCaptchaView extends LinearLayout implements View.OnClickListener {

    private RegisterContainer container;
    Context context;
    EditText captchaText;
    Button deleteButton;
    com.qihoo360.accounts.core.auth.DownSmsRegister downSmsRegister;

    /**
     * Loading and error dialogs are kept in fields so dismissAll and the close helpers can reach
     * whichever is showing; the two loading fields are nulled by their state callbacks.
     */
    private LoadingDialog captchaTask;
    private Dialog errorDialog;
    private LoadingDialog sendTask;
    private Dialog retryDialog;

    /**
     * 是否正在验证
     */
    boolean submitting;

    /**
     * 是否正在重发
     */
    boolean sending;

    /**
     * Clears the submit guard and drops the finished loading dialog, which is the only way a new
     * verification can start; onStart does nothing.
     */
    private final ViewStateListener captchaCallback = new ViewStateListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            submitting = false;
            captchaTask = null;
        }
    };

    /**
     * Same role for the resend loading dialog and the sending flag.
     */
    private final ViewStateListener sendCallback = new ViewStateListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            sending = false;
            sendTask = null;
        }
    };

    /**
     * Listener bound while verifying: only the final register outcome is acted on, with success
     * going to handleRegisterSuccess and failure to the error dialog; the sent and received SMS
     * events are ignored here.
     */
    private final com.qihoo360.accounts.core.auth.listener.DownSmsListener downSmsCallback = new com.qihoo360.accounts.core.auth.listener.DownSmsListener() {

        @Override
        public void onDownSmsSent(Bundle response) {

        }

        @Override
        public void onDownSmsSendError(int errno, int errorCode, String error) {

        }

        @Override
        public void onDownSmsReceived(Bundle response) {

        }

        @Override
        public void onDownSmsError(int errno) {

        }

        @Override
        public void onSuccess(RegisterResult result) {
            dismissCaptchaTask();
            handleRegisterSuccess(result);
        }

        @Override
        public void onError(int errno, int errorCode, String error) {
            dismissCaptchaTask();
            showErrorDialog(errno, errorCode, error);
        }
    };

    /**
     * Listener bound while resending: a sent SMS just closes the loading dialog, and either error
     * path closes it and shows the retry dialog; onSuccess is left empty.
     */
    private final com.qihoo360.accounts.core.auth.listener.DownSmsListener downSmsSendCallback = new com.qihoo360.accounts.core.auth.listener.DownSmsListener() {
        @Override
        public void onDownSmsSent(Bundle response) {
            dismissSendDialog();
        }

        @Override
        public void onDownSmsSendError(int errno, int errorCode, String error) {
            dismissSendDialog();
            showRetryDialog(errno, errorCode, error);
        }

        @Override
        public void onDownSmsReceived(Bundle response) {

        }

        @Override
        public void onDownSmsError(int errno) {

        }

        @Override
        public void onSuccess(RegisterResult result) {

        }

        @Override
        public void onError(int errno, int errorCode, String error) {
            dismissSendDialog();
            showRetryDialog(errno, errorCode, error);
        }
    };

    public RegisterDownSmsCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the first screen's version, this does not forward the error to the container's
     * register listener.
     */
    final void showErrorDialog(int errno, int errorCode, String error) {
        errorDialog = DialogUtil.showErrorDialog(context, this, 3, errno, errorCode, error);
    }

    /**
     * Runs DialogUtil's success handling first, then reports the result to the container's
     * register listener.
     */
    final void handleRegisterSuccess(RegisterResult result) {
        DialogUtil.handleRegisterSuccess(container, context, result);
        container.getRegisterListener().onRegisterSuccess(result);
    }

    final void showRetryDialog(int errno, int errorCode, String error) {
        retryDialog = DialogUtil.showErrorDialog(context, this, 4, errno, errorCode, error);
    }

    private void initContext() {
        context = getContext();
    }

    /**
     * Runs from onFinishInflate, so the child views exist; the delete, commit and send-again
     * buttons all route through onClick.
     */
    private void initViews() {
        captchaText = (EditText) findViewById(R.id.register_down_sms_captcha_text);
        deleteButton = (Button) findViewById(R.id.register_down_sms_captcha_delete);
        deleteButton.setOnClickListener(this);
        findViewById(R.id.register_down_sms_captcha_commit).setOnClickListener(this);
        findViewById(R.id.register_down_sms_captcha_send_again).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.qihoo_accounts_reg_down_sms_captcha_layout)).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                DialogUtil.showSoftInput(context, captchaText);
                // Returning false leaves the touch unconsumed, so the layout's normal touch
                // handling still runs after the keyboard is requested.
                return false;
            }
        });
    }

    private void initListeners() {
        captchaText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space, so the input does not shift
                // as text comes and goes.
                deleteButton.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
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
     * Must run before any commit or resend click, since submitCaptcha and sendSms both dereference
     * the container.
     */
    public final void setContainer(RegisterContainer container) {
        this.container = container;
    }

    private void submitCaptcha() {
        // The keyboard is hidden on every tap, even while a request is already in flight.
        DialogUtil.hideSoftInput(context, captchaText);
        if (!submitting) {
            String captcha = captchaText.getText().toString();
            // If the code is rejected here, submitting stays false and the user can correct it and
            // retry.
            if (DialogUtil.isCaptchaValid(context, captcha)) {
                submitting = true;
                captchaTask = DialogUtil.showLoadingDialog(context, 3);
                captchaTask.setStateListener(captchaCallback);
                // The DownSmsRegister comes from the first screen, created there by its
                // register(); no verification is sent until that exists.
                RegisterDownSmsView registerView = (RegisterDownSmsView) container.getRegisterDownSmsView();
                com.qihoo360.accounts.core.auth.DownSmsRegister downSmsRegister = registerView.getDownSmsRegister();
                if (downSmsRegister != null) {
                    // The shared object may still point at downSmsSendCallback or the first
                    // screen's listener, and whichever setListener ran last receives the
                    // responses, so it is rebound before each request.
                    downSmsRegister.setListener(downSmsCallback);
                    downSmsRegister.verifyCaptcha(captcha);
                }
            }
        }
    }

    private void sendSms() {
        DialogUtil.hideSoftInput(context, captchaText);
        if (!sending) {
            // Set before the checks below, so the loading dialog is shown and the guard holds
            // until its onFinish even if no request goes out.
            sending = true;
            sendTask = DialogUtil.showLoadingDialog(context, 4);
            sendTask.setStateListener(sendCallback);
            RegisterDownSmsView registerView = (RegisterDownSmsView) container.getRegisterDownSmsView();
            com.qihoo360.accounts.core.auth.DownSmsRegister downSmsRegister = registerView.getDownSmsRegister();
            // Phone and password are read live from the first screen's inputs, so whatever is
            // typed there at resend time is what gets sent.
            String phone = registerView.getPhone();
            String psw = registerView.getPsw();
            if (downSmsRegister != null && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(psw)) {
                downSmsRegister.setListener(downSmsSendCallback);
                downSmsRegister.sendSms(phone, psw, true);
            }
        }
    }

    private final void dismissErrorDialog() {
        DialogUtil.closeDialog(context, errorDialog);
    }

    final void dismissSendDialog() {
        DialogUtil.closeDialog(context, sendTask);
    }

    private final void dismissRetryDialog() {
        DialogUtil.closeDialog(context, retryDialog);
    }

    /**
     * Closes all four dialog fields at once through dismissDialog, rather than the context-based
     * closeDialog used by the single-dialog helpers.
     */
    public final void dismissAll() {
        DialogUtil.dismissDialog(captchaTask);
        DialogUtil.dismissDialog(errorDialog);
        DialogUtil.dismissDialog(sendTask);
        DialogUtil.dismissDialog(retryDialog);
    }

    public final void dismissCaptchaTask() {
        DialogUtil.closeDialog(context, captchaTask);
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: context first, because the touch and delete handlers use it, then the
        // view lookups, then the watcher, which needs captchaText and deleteButton.
        super.onFinishInflate();
        initContext();
        initViews();
        initListeners();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_down_sms_captcha_delete) {
            // Clearing fires the watcher, which hides this button again; focus and the keyboard
            // then go back to the input.
            captchaText.setText(null);
            DialogUtil.requestFocus(captchaText);
            DialogUtil.showSoftInput(context, captchaText);
        } else if (id == R.id.register_down_sms_captcha_commit) {
            submitCaptcha();
        } else if (id == R.id.register_down_sms_captcha_send_again) {
            sendSms();
        } else if (id == R.id.add_accounts_dialog_error_confirm_btn) {
            dismissErrorDialog();
            dismissRetryDialog();
        }
    }
}
