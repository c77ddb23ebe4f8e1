package com.qihoo.yunpan.phone;

import android.content.Intent;

/**
 * Posted by MainProxyActivity 200 ms after creation for the pick-login action.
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
        RegAndLoginActivity.start(activity, intent);
    }
}
