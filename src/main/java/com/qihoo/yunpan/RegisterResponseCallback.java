/*
 * Plain-text request callback for the register call. It parses the reply as UserCenterInfo and
 * sorts it into three outcomes: success, a captcha error, or any other failure. On success it
 * opens the login screen with the cached username and password and closes registration. Errno 5010
 * or 5011 brings a fresh captcha. Other failures show the captcha fields and an error toast.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.api.PlainRequest;
import com.qihoo.yunpan.http.model.UserCenterInfo;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.json.JsonParser;

final class RegisterResponseCallback extends PlainRequest {
    final RegisterActivity activity;

    RegisterResponseCallback(RegisterActivity activity, String str, UriBuilder uriBuilder) {
        super(str, uriBuilder);
        this.activity = activity;
    }

    @Override // com.qihoo.yunpan.http.api.PlainRequest
    public final void handleError(int errorCode) {
        // A transport error closes the progress dialog and shows the network message.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        SystemUtils.showToastRes(this.activity, R.string.p2_none_network_check_setttings);
    }

    @Override // com.qihoo.yunpan.http.api.PlainRequest
    protected final void handleResponse(String data) {
        // A null body is ignored, and the progress dialog stays open.
        if (data != null) {
            UserCenterInfo userInfo = JsonParser.getInstance().parse(UserCenterInfo.class, data);
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }
            // Only errno "0" counts as success. The login screen gets the username, the password
            // cache and a registered flag, and CLEAR_TOP reuses a login screen already in the back
            // stack.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.errno) && "0".equals(userInfo.errno)) {
                Intent login = new Intent(this.activity, LoginActivity.class);
                login.putExtra(AppConfig.USERNAME_KEY, AppConfig.getUsername());
                login.putExtra(AppConfig.PASSWORD_KEY, AppConfig.passwordCache);
                login.putExtra("REGISTERED_SUCCESS", true);
                login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(login);
                this.activity.finish();
            } else if (userInfo == null || TextUtils.isEmpty(userInfo.errno) || (!"5010".equals(userInfo.errno) && !"5011".equals(userInfo.errno))) {
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.showCaptchaFields();
                if (userInfo != null) {
                    // The server's errmsg wins; getErrorMsg is used only when it is empty.
                    if (!TextUtils.isEmpty(userInfo.errmsg)) {
                        SystemUtils.showToastText(this.activity, userInfo.errmsg);
                        return;
                    }
                    SystemUtils.showToastText(this.activity, userInfo.getErrorMsg());
                } else {
                    // An unparsable reply gets the network message.
                    SystemUtils.showToastRes(this.activity, R.string.p2_none_network_check_setttings);
                }
            } else {
                // For 5010 or 5011 the old captcha is dropped: a new one is requested and the
                // input is cleared and focused for re-entry.
                this.activity.hideCaptchaFields();
                this.activity.requestCaptcha();
                this.activity.captchaInput.setText("");
                this.activity.captchaInput.requestFocus();
                SystemUtils.showToastText(this.activity, userInfo.getErrorMsg());
            }
        }
    }
}
