/*
 * Receives the account SDK's login outcome for MainProxyActivity, closes its waiting dialog, then
 * either hands over the logged-in user or shows an error and returns to the login panel.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo360.mobilesafe.usersafecenter.ui.LoginResult;
import com.qihoo360.mobilesafe.usersafecenter.ui.LoginResultListener;

class LoginCallback implements LoginResultListener {

    final MainProxyActivity activity;

    LoginCallback(MainProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LoginResult result) {
        // Done first so the dialog closes on both success and failure.
        activity.dismissWaitingDialog();

        if (result.code == 0 && result.user != null) {
            // launch Main Activity
            activity.onLoginUser(result.user);
        } else {
            CommonUtils.showToastResId(activity, R.string.login_err);
            activity.showLoginPanel();
        }
    }
}
