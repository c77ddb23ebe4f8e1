/*
 * Background task that registers a trial account and upgrades it to the entered account. Before it
 * runs, it shows a progress dialog that cannot be cancelled, but only when a context is given. The
 * work reuses register info cached in the config preferences, or requests it anew, and then calls
 * the upgrade. Toasts from the background are posted through the activity's handler. The result
 * goes to onPostExecute: null shows the captcha fields, errno "5010" or "5011" refreshes the
 * captcha, and the upgrade's reply causes nothing further.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.json.JsonCodec;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.model.UserCenterTrialRegisterInfo;
import com.qihoo.yunpan.share.RewardTaskLauncher;
import com.qihoo.yunpan.share.UserApi;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

final class RegisterTask extends AsyncTask<Object, Integer, Object> {
    final RegisterActivity activity;
    /**
     * The toast runnables read this context; a null context also means no progress dialog is
     * created.
     */
    Context context;
    private String account;
    private String captcha;
    private String deviceId;
    private String password;
    /**
     * Set only in onPreExecute, so it stays null when the context is null.
     */
    private Dialog progressDialog;

    public RegisterTask(RegisterActivity activity, Context context, String account, String password, String captcha, String deviceId) {
        this.activity = activity;
        this.context = context;
        this.account = account;
        this.password = password;
        this.captcha = captcha;
        this.deviceId = deviceId;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... params) {
        SharedPreferences preference = AppPrefs.getConfigPrefs();
        if (preference == null) {
            // With no preferences, nothing is sent and the null result shows the captcha fields.
            return null;
        }
        JsonCodec js = new JsonCodec();
        new UserApi();
        UserCenterTrialRegisterInfo regInfo = null;
        // Cached register info is stored as JSON under the qidCache key; an empty string counts as
        // no cache.
        if (preference.contains(AppConfig.qidCache)) {
            String json = preference.getString(AppConfig.qidCache, null);
            if (!TextUtils.isEmpty(json)) {
                regInfo = js.fromJson(json, UserCenterTrialRegisterInfo.class);
            }
        }
        // A new trial registration is made only when no usable cached info was found.
        if (regInfo == null) {
            regInfo = UserApi.trialRegister(AppConfig.qidCache, this.account, this.password, this.captcha, this.deviceId);
        }
        Object result = null;
        if (regInfo == null || ((TextUtils.isEmpty(regInfo.errno) || regInfo.errno.equals("0")) && regInfo.data == null)) {
            // No usable register result: a toast is posted to the main thread, and the null result
            // shows the captcha.
            this.activity.handler.post(new NetworkErrorToastRunnable(this, this.activity.getString(R.string.p2_none_network_check_setttings)));
        } else if (TextUtils.isEmpty(regInfo.errno) || regInfo.errno.equals("0")) {
            GeneralInfo applyResult = UserApi.upgradeTemporaryUser(regInfo.q, regInfo.t, regInfo.data.qid);
            // The upgrade reply becomes the task result, so onPostExecute skips both of its
            // branches unless the reply is null.
            result = applyResult;
            // Success requires errno "0" from the upgrade; only then are the credentials and
            // username cached.
            if (applyResult != null && "0".equals(applyResult.errno)) {
                AppConfig.qCredentialCache = regInfo.q;
                AppConfig.tCredentialCache = regInfo.t;
                AppConfig.usernameCache = this.account;
                // Mode 0 is MODE_PRIVATE; commit writes the account name before the saved login is
                // cleared.
                SharedPreferences.Editor accountEditor = this.activity.getSharedPreferences("account_info", 0).edit();
                accountEditor.putString("Account", AppConfig.usernameCache);
                accountEditor.commit();
                UserApi.clearSavedLogin();
                new RewardTaskLauncher(this.activity).requestRewardTasks();
                this.activity.finish();
            } else {
                // no response from the upgrade request is reported as a network error
                String errorMsg = applyResult != null ? applyResult.getErrorMsg()
                        : this.activity.getString(R.string.p2_none_network_check_setttings);
                this.activity.handler.post(new ErrorMsgToastRunnable(this, errorMsg));
                // On a failed upgrade the register info is saved as JSON under its qid. The read
                // above uses the qidCache key.
                if (regInfo.data != null && regInfo.data.qid != null) {
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putString(regInfo.data.qid, js.toJson(regInfo));
                    editor.commit();
                }
            }
        } else {
            // For example, errno "1070" shows the temp-user tip text, while other codes except
            // 5010 and 5011 show the server's errmsg. All of these leave the result null.
            if (!"5010".equals(regInfo.errno) && !"5011".equals(regInfo.errno)) {
                String message;
                if (regInfo.errno.equals("1070")) {
                    message = this.activity.getString(R.string.temp_user_1070_tip);
                } else {
                    message = regInfo.errmsg;
                }
                this.activity.handler.post(new TempUserTipRunnable(this, message));
            } else {
                // Only 5010 and 5011 pass their errno on as a string, so onPostExecute can request
                // a new captcha.
                result = regInfo.errno;
            }
        }
        return result;
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object ret) {
        // The dialog is dismissed before any branch, including when there is no result.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (ret == null || ret.toString() == null) {
            // A null result covers missing preferences, a missing register reply, a null upgrade
            // reply, and errors other than 5010 or 5011.
            this.activity.showCaptchaFields();
            return;
        }
        String retString = String.valueOf(ret);
        // The result is compared as text, so only errno strings can match here.
        if ("5010".equals(retString) || "5011".equals(retString)) {
            this.activity.hideCaptchaFields();
            this.activity.requestCaptcha();
            this.activity.captchaInput.setText("");
            this.activity.captchaInput.requestFocus();
            SystemUtils.showToastText(this.activity, ErrorMessages.getMessageForCode(retString));
        }
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.context != null) {
            this.progressDialog = this.activity.app.getDialogFactory().createProgressDialog(this.context, R.string.temp_user_new_loading);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }
}
