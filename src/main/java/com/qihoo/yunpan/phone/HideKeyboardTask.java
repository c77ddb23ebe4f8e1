package com.qihoo.yunpan.phone;

import com.qihoo360.accounts.ui.b.b;

class HideKeyboardTask implements Runnable {
    final RegAndLoginActivity activity;

    HideKeyboardTask(RegAndLoginActivity regandloginactivity) {
        activity = regandloginactivity;
    }

    @Override
    public void run() {
        b.b(activity, activity.passwordEditText);
        // Clearing the field stops onResume from posting this task again until fillLoginView runs.
        activity.passwordEditText = null;
    }
}
