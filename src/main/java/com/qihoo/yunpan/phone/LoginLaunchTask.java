package com.qihoo.yunpan.phone;

import android.content.Intent;

import com.qihoo360.mobilesafe.usersafecenter.ui.UserLoginActivity;

/**
 * Posted by MainProxyActivity 200 ms after creation for the pick-login action. The literal 13 must
 * equal REQUEST_LOGIN_PICK.
 */
class LoginLaunchTask implements Runnable {

    final MainProxyActivity activity;

    final Intent intent;

    LoginLaunchTask(MainProxyActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        UserLoginActivity.startWithIntentForResult(activity, intent, 13);
    }
}
