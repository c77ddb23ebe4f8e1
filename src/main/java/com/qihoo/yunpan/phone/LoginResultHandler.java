/*
 * ResultCallback that MainProxyActivity.onCreate hands to Upgrader.loginSavedAccount. It always
 * removes the waiting dialog first, then either continues with the user or shows an error toast
 * and the login/register panel.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;

class LoginResultHandler implements ResultCallback {
    final MainProxyActivity activity;

    LoginResultHandler(MainProxyActivity mainproxyactivity) {
        activity = mainproxyactivity;
    }

    @Override
    public void onResult(LoginResult result) {
        activity.dismissWaitingDialog();
        if ((result.errorCode == 0) && (result.user != null)) {
            activity. onLoginUser(result.user);
        } else {
            ViewUtils.showToast(activity, R.string.login_err);
            activity.showLoginPanel();
        }
    }
}
