package com.qihoo.yunpan.launch;

import com.qihoo.yunpan.MainActivity;

/** What the main screen starts once it is up: the refresh of the signed-in account's record. */
public final class LaunchHelper {
    private final MainActivity activity;

    public LaunchHelper(MainActivity activity) {
        this.activity = activity;
    }

    public void launch() {
        activity.refreshAccount();
    }
}
