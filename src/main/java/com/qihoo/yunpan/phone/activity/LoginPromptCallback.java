package com.qihoo.yunpan.phone.activity;

import android.app.Activity;

import com.qihoo.yunpan.core.manager.CoreManager;

/**
 * Opens the login when the user agrees to log in.
 */
final class LoginPromptCallback implements Runnable {
    final Activity activity;

    LoginPromptCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CoreManager.getInstance().goToLogin(activity, false);
    }
}
