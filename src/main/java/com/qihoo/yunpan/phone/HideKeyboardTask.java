/*
 * RegAndLoginActivity.onResume posts this task 200 ms after resuming; it hides the keyboard for
 * the password field, then clears passwordEditText so later resumes post no further task.
 */
package com.qihoo.yunpan.phone;

import com.qihoo360.accounts.core.ui.KeyboardUtil;

class HideKeyboardTask implements Runnable {
    final RegAndLoginActivity activity;

    HideKeyboardTask(RegAndLoginActivity regandloginactivity) {
        activity = regandloginactivity;
    }

    @Override
    public void run() {
        KeyboardUtil.hideSoftInput(activity, activity.passwordEditText);
        activity.passwordEditText = null;
    }
}
