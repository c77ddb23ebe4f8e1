package com.qihoo.yunpan.core.manager;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * Tells the user why a background task failed: the server's message when the server answered
 * with one, else that the network is unavailable.
 */
public final class TaskErrorHandler {

    private TaskErrorHandler() {
    }

    public static void handle(Context context, Object error) {
        if (error instanceof ApiException) {
            ApiException e = (ApiException) error;
            if (e.errorInfo != null && !TextUtils.isEmpty(e.errorInfo.errmsg)) {
                ViewUtils.showToast(context, e.errorInfo.errmsg);
                return;
            }
        }
        ViewUtils.showToast(context, R.string.network_disabled);
    }
}
