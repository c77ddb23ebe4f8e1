/*
 * Completes a login in RegAndLoginActivity once UserSyncTask has set up the session. On success it
 * returns the user to the caller as RESULT_LOGIN_OK, calls Upgrader.clearSavedAccount and
 * finishes. Otherwise it only shows a toast and leaves the login screen open.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.upgrade.Upgrader;

class LoginSuccessCallback implements ResultCallback {
    final RegAndLoginActivity activity;

    LoginSuccessCallback(RegAndLoginActivity regandloginactivity) {
        activity = regandloginactivity;
    }

    @Override
    public void onResult(LoginResult result) {
        if ((result.errorCode == 0) && (result.user != null)) {
            MainProxyActivity.setLoginResult(activity, result.user);
            Upgrader.clearSavedAccount(activity);
            activity.finish();
        } else {
            ViewUtils.showToast(activity, R.string.login_err_after_reg);
        }
    }
}
