/*
 * Code entry step of phone registration: it submits a typed SMS code, or asks for the SMS again,
 * through the DownSmsRegister held by the host's input view. That input view must be a
 * RegisterDownSmsView. Both actions share one request object, so each swaps in its own listener
 * just before calling it, and replies come back through this view's package-private methods. The
 * submitting and sending flags, cleared by refreshView and updateSendSmsState, block repeats while
 * a wait dialog is open.
 */
package com.qihoo360.accounts.core.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qihoo360.accounts.IdRes;
import com.qihoo360.accounts.R;
import com.qihoo360.accounts.core.action.DownSmsRegister;
import com.qihoo360.accounts.core.action.callback.RequestHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.ui.KeyboardUtil;

/**
 * Second step of register by phone, when the SMS code was not read automatically: the user types
 * the code, or asks for it again. Works with the register request of the host's
 * RegisterDownSmsView (its input view).
 */
public class RegisterDownSmsCaptchaView extends LinearLayout implements View.OnClickListener {
    Context context;
    RegisterViewHost host;
    EditText codeInput;
    View clearCodeButton;
    private TimeoutDialog registerDialog;
    private TimeoutDialog sendSmsDialog;
    private Dialog errorDialog;
    private boolean submitting;
    private boolean sending;

    /**
     * Separate listeners for submit and resend, so each reply reaches the handler for its action.
     */
    private final RequestHandler submitListener = new CaptchaSmsListener(this);
    private final RequestHandler resendListener = new CaptchaVoiceListener(this);
    private final TimeoutListener registerTimeout = new CaptchaResetCallback(this);
    private final TimeoutListener sendTimeout = new CaptchaSubmitCallback(this);

    public RegisterDownSmsCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        codeInput = (EditText) findViewById(R.id.qihoo_accounts_sms_code);
        clearCodeButton = findViewById(R.id.qihoo_accounts_sms_code_delete);
        codeInput.addTextChangedListener(new CaptchaTextWatcher(this));
        findViewById(R.id.qihoo_accounts_sms_code_row).setOnTouchListener(new CaptchaTouchListener(this));
        for (int id : new int[] {R.id.qihoo_accounts_sms_code_submit, R.id.qihoo_accounts_sms_code_resend,
                R.id.qihoo_accounts_sms_code_delete}) {
            findViewById(id).setOnClickListener(this);
        }
        // The clear button starts hidden.
        clearCodeButton.setVisibility(GONE);
    }

    public final void setHost(RegisterViewHost host) {
        this.host = host;
    }

    /**
     * Cast on every call, so a host whose input view is another type throws ClassCastException
     * here.
     */
    private RegisterDownSmsView phoneView() {
        return (RegisterDownSmsView) host.getInputView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read on every click; a null request makes submit and resend do nothing.
        DownSmsRegister register = phoneView().getRegisterRequest();
        if (id == R.id.qihoo_accounts_sms_code_submit) {
            String code = codeInput.getText().toString();
            // The code is checked as typed but sent trimmed.
            if (register != null && !submitting && KeyboardUtil.isValidCaptcha(context, code)) {
                submitting = true;
                registerDialog = KeyboardUtil.showWaitDialog(context, 2);
                registerDialog.setCallback(registerTimeout);
                // Set before submitCode, so the reply goes to submitListener and not to the resend
                // listener.
                register.setListener(submitListener);
                register.submitCode(code.trim());
            }
        } else if (id == R.id.qihoo_accounts_sms_code_resend) {
            if (register != null && !sending) {
                sending = true;
                sendSmsDialog = KeyboardUtil.showWaitDialog(context, 2);
                sendSmsDialog.setCallback(sendTimeout);
                // Swapped back to the resend listener before the request is repeated with the
                // phone view's account and password.
                register.setListener(resendListener);
                // The code is typed here, so the SMS is not waited for.
                register.register(phoneView().getAccount(), phoneView().getPassword(), true);
            }
        } else if (id == R.id.qihoo_accounts_sms_code_delete) {
            codeInput.setText(null);
        } else if (id == IdRes.dialog_close_button) {
            // Tapped in the error dialog, which received this view as its listener.
            KeyboardUtil.dismissDialog(context, errorDialog);
        }
    }

    final void closeRegisterDialog() {
        // Closed through dismissDialog, unlike closeDialogs, which closes at once.
        KeyboardUtil.cancelSession(context, registerDialog);
    }

    final void closeSendSmsDialog() {
        KeyboardUtil.cancelSession(context, sendSmsDialog);
    }

    /** A submit ended: the code may be sent again. */
    final void refreshView() {
        submitting = false;
    }

    /** A resend ended. */
    final void updateSendSmsState() {
        sending = false;
    }

    final void handleRegisterError(int errorType, int errorCode, String errorMessage) {
        errorDialog = KeyboardUtil.showErrorDialog(context, this, 2, errorType, errorCode, errorMessage);
        host.getListener().onRegisterError(errorType, errorCode, errorMessage);
    }

    final void handleSendSmsError(int errorType, int errorCode, String errorMessage) {
        // A failed resend shows a short toast instead of an error dialog.
        Toast.makeText(context, KeyboardUtil.errorText(context, errorType, errorCode, errorMessage),
                Toast.LENGTH_SHORT).show();
    }

    final void handleRegisterSuccess(AccountInfo info) {
        // The done toast shows before the host's listener takes the account.
        KeyboardUtil.finishRegister(host, context, info);
        host.getListener().onRegisterSuccess(info);
    }

    /**
     * Closes all three at once; null ones are skipped.
     */
    public final void closeDialogs() {
        KeyboardUtil.closeSession(registerDialog);
        KeyboardUtil.closeSession(sendSmsDialog);
        KeyboardUtil.closeDialog(errorDialog);
    }
}
