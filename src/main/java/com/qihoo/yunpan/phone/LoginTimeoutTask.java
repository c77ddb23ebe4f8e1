/*
 * checkAutoLogin posts this 2 s after start when a user is already logged in; passing null keeps
 * that current user in place.
 */
package com.qihoo.yunpan.phone;

class LoginTimeoutTask implements Runnable {
    final MainProxyActivity activity;

    LoginTimeoutTask(MainProxyActivity mainproxyactivity) {
        activity = mainproxyactivity;
    }

    @Override
    public void run() {
        activity. onLoginUser(null);
    }
}
