package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * Hands the user's freshly read total space, in bytes, to the screen that asked for it.
 */
class CapacityCallback implements ResultCallback {
    final ResultCallback callback;

    CapacityCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object onSuccess(Object result) {
        CoreManager core = CoreManager.getInstance();
        if (callback != null && core != null && core.getUser() != null) {
            callback.onSuccess(Long.valueOf(core.getUser().userDetail.totalSize));
        }
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        return callback == null ? null : callback.onFailure(error);
    }
}
