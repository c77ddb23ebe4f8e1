/*
 * MainProxyActivity posts this 200 ms after creation for ACTION_PICK_LOGIN; it opens
 * RegAndLoginActivity with a fresh intent.
 */
package com.qihoo.yunpan.phone;

class LoginLauncher implements Runnable {
    final MainProxyActivity activity;

    LoginLauncher(MainProxyActivity mainproxyactivity) {
        activity = mainproxyactivity;
    }

    @Override
    public void run() {
        RegAndLoginActivity.start(activity, null);
    }
}
