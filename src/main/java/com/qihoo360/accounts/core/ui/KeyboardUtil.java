/*
 * Static helpers shared by the account views: they show and hide the soft keyboard, check input
 * and toast why it failed, and turn error codes into text. They also open the wait, error and
 * agreement dialogs. The static progress is shared by every wait dialog and is reset to 0 each
 * time one opens. Sessions are TimeoutDialogs whose timeout is cancelled before they go away:
 * closeSession closes at once, while cancelSession goes through dismissDialog.
 */
package com.qihoo360.accounts.core.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.accounts.IdRes;
import com.qihoo360.accounts.R;
import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.view.RegisterViewHost;
import com.qihoo360.accounts.core.view.TimeoutDialog;
import com.qihoo360.accounts.util.StringUtils;

/**
 * What the account views share: focus and the soft keyboard, input checks with their messages,
 * and the wait and error dialogs. type is 1 for a login and 2 for a registration.
 */
public final class KeyboardUtil {
    /** The wait dialog's progress, 0 to 100, moved on by ProgressTicker. */
    static int progress;

    private KeyboardUtil() {
    }

    public static void requestFocus(View view) {
        view.requestFocus();
    }

    public static void focusInput(View view) {
        requestFocus(view);
    }

    /**
     * A missing input method service is skipped; SHOW_IMPLICIT asks for the keyboard without
     * forcing it.
     */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The keyboard is hidden through the view's window token, with no flags.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * result is a check code: 0 passes, 1 toasts emptyText and any other value toasts badText. For
     * example, a checkMobile result of 2 toasts the invalid-phone text and returns false.
     */
    private static boolean check(Context context, int result, int emptyText, int badText) {
        if (result != 0) {
            Toast.makeText(context, result == 1 ? emptyText : badText, Toast.LENGTH_SHORT).show();
        }
        return result == 0;
    }

    public static boolean isValidPhone(Context context, String phone) {
        return check(context, StringUtils.checkMobile(phone), R.string.qihoo_accounts_phone_empty,
                R.string.qihoo_accounts_phone_invalid);
    }

    public static boolean isValidEmail(Context context, String email) {
        return check(context, StringUtils.checkEmail(email), R.string.qihoo_accounts_email_empty,
                R.string.qihoo_accounts_email_invalid);
    }

    public static boolean isValidPassword(Context context, String password) {
        return check(context, StringUtils.checkPassword(password), R.string.qihoo_accounts_password_empty,
                R.string.qihoo_accounts_password_invalid);
    }

    public static boolean isValidCaptcha(Context context, String captcha) {
        // Only emptiness is checked, so the code is only ever 0 or 1; both texts are the
        // empty-captcha text.
        return check(context, TextUtils.isEmpty(captcha) ? 1 : 0, R.string.qihoo_accounts_captcha_empty,
                R.string.qihoo_accounts_captcha_empty);
    }

    /**
     * The text of an error: the server's message (errorType 10000) when it sent one, otherwise
     * the text for the code.
     */
    public static String errorText(Context context, int errorType, int errorCode, String message) {
        // A non-empty server message wins over any code. Otherwise errorType 10001 or code 20100
        // gives the network text and 20015 gives the empty-input text. Any other code is formatted
        // into the generic text, so code 20030 yields that text carrying 20030.
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        if (errorType == 10001 || errorCode == 20100) {
            return context.getString(R.string.qihoo_accounts_error_network);
        }
        if (errorCode == 20015) {
            return context.getString(R.string.qihoo_accounts_error_empty);
        }
        return context.getString(R.string.qihoo_accounts_error_code, errorCode);
    }

    /**
     * Shows the error in a dialog whose close button (IdRes.dialog_close_button) goes to
     * listener.
     */
    public static Dialog showErrorDialog(Context context, View.OnClickListener listener, int type,
            int errorType, int errorCode, String message) {
        // The layout is inflated without a parent; the new Dialog becomes its only container.
        View content = LayoutInflater.from(context).inflate(R.layout.qihoo_accounts_dialog_error, null);
        ((TextView) content.findViewById(R.id.qihoo_accounts_dialog_title)).setText(
                type == 1 ? R.string.qihoo_accounts_login_error : R.string.qihoo_accounts_register_error);
        ((TextView) content.findViewById(R.id.qihoo_accounts_dialog_message)).setText(
                errorText(context, errorType, errorCode, message));
        // The caller's listener must handle IdRes.dialog_close_button; LoginView and
        // RegisterDownSmsCaptchaView pass themselves and dismiss the returned dialog there.
        content.findViewById(IdRes.dialog_close_button).setOnClickListener(listener);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }

    /**
     * A dialog that shows the wait and its progress while a request runs; it closes itself after
     * its timeout.
     */
    public static TimeoutDialog showWaitDialog(Context context, int type) {
        View content = LayoutInflater.from(context).inflate(R.layout.qihoo_accounts_dialog_wait, null);
        ((TextView) content.findViewById(R.id.qihoo_accounts_dialog_message)).setText(
                type == 1 ? R.string.qihoo_accounts_login_wait : R.string.qihoo_accounts_register_wait);
        ProgressBar bar = (ProgressBar) content.findViewById(R.id.qihoo_accounts_dialog_progress);
        TimeoutDialog dialog = new TimeoutDialog(context, 0);
        dialog.setContentView(content);
        dialog.show();
        // Reset before the ticker starts, so each wait begins at 0 even if an earlier one left it
        // higher.
        progress = 0;
        new ProgressTicker(bar).start();
        return dialog;
    }

    /** The wait while the SMS code is sent and awaited. */
    public static TimeoutDialog createVerifySession(Context context, int type) {
        // The same wait dialog as showWaitDialog, with the same login or register text.
        return showWaitDialog(context, type);
    }

    /** Dismisses at once. */
    public static void closeDialog(Dialog dialog) {
        // Null and already hidden dialogs are skipped, so calling this twice is harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Dismisses unless the screen is going away. */
    public static void dismissDialog(Context context, Dialog dialog) {
        if (dialog != null) {
            // Whether to dismiss is left to DialogDismisser, which runs here on the calling
            // thread.
            new DialogDismisser(context, dialog).run();
        }
    }

    public static void closeSession(TimeoutDialog session) {
        if (session != null) {
            // The timeout is cancelled before closing; a null session is ignored by both steps.
            session.cancelTimeout();
        }
        closeDialog(session);
    }

    public static void cancelSession(Context context, TimeoutDialog session) {
        if (session != null) {
            session.cancelTimeout();
        }
        dismissDialog(context, session);
    }

    /** A registration succeeded: say so. The host's listener then takes the account. */
    public static void finishRegister(RegisterViewHost host, Context context, AccountInfo info) {
        handleAccountResult(host, context, info);
    }

    public static void handleAccountResult(RegisterViewHost host, Context context, AccountInfo info) {
        // A null account is shown as an empty string in the done message.
        Toast.makeText(context, context.getString(R.string.qihoo_accounts_register_done,
                info.account != null ? info.account : ""), Toast.LENGTH_SHORT).show();
    }

    /** Shows the user agreement. */
    public static void showInfoPage(Context context) {
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context).setTitle(R.string.qihoo_accounts_agreement_title)
                .setMessage(R.string.qihoo_accounts_agreement_text)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void openPage(Context context) {
        showInfoPage(context);
    }
}
