package com.qihoo360.groupshare.app;

import android.app.Activity;
import android.view.Window;

/** Window set-up shared by the nearby-sharing screens: they draw their own title bars. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void requestNoTitle(Activity activity) {
        try {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (RuntimeException e) {
            // content already set: the window keeps its features
        }
    }
}
