/*
 * Runs a login for the given account in the background and applies the outcome on the UI thread.
 * onPreExecute may show a blocking progress dialog, doInBackground calls the activity's login, and
 * onPostExecute counts a GeneralInfo whose errno is "0" as success; every other outcome shows a
 * failure toast.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.core.action.model.AccountInfo;

final class LoginTask extends AsyncTask<Object, Object, Object> {
    private AccountInfo accountInfo;
    final YunpanAccountsActivity activity;
    private Dialog dialog;
    private QihooAccount myAccount;
    /**
     * Set by the caller; when false no dialog is created and dialog stays null.
     */
    boolean showProgress;

    public LoginTask(YunpanAccountsActivity yunpanAccountsActivity, AccountInfo info, QihooAccount qihooAccount, boolean showProgressDialog) {
        this.activity = yunpanAccountsActivity;
        this.dialog = null;
        this.showProgress = false;
        this.accountInfo = null;
        this.myAccount = null;
        this.accountInfo = info;
        this.myAccount = qihooAccount;
        this.showProgress = showProgressDialog;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return this.activity.login(this.accountInfo, this.myAccount);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        GeneralInfo generalInfo = (GeneralInfo) obj;
        // A null result or an empty errno is handled like any nonzero errno: only the failure
        // toast appears.
        if (generalInfo == null || TextUtils.isEmpty(generalInfo.errno)) {
            Toast.makeText(this.activity, R.string.p1_operation_failed, Toast.LENGTH_SHORT).show();
        } else if (generalInfo.errno.equals("0")) {
            // On success the account state is reset before the new account is attached.
            this.activity.resetAccountState();
            this.activity.attachAccountSafely(this.accountInfo);
        } else {
            Toast.makeText(this.activity, R.string.p1_operation_failed, Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, so the progress dialog and the activity's own dialogs also
        // close on failure.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.activity.dismissDialogs();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.showProgress) {
            this.dialog = this.activity.app.getDialogFactory().createProgressDialog(this.activity, R.string.logining);
            this.dialog.setCancelable(false);
            this.dialog.show();
        }
    }
}
