/*
 * Reacts to a user-details load: on success it ignores the result and passes CoreManager's current
 * user to FileManager.onQuotaLoaded; on failure it does nothing.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * Takes the user's space from the freshly loaded user details.
 */
class QuotaCallback implements ResultCallback {
    final FileManager owner;

    QuotaCallback(FileManager owner) {
        this.owner = owner;
    }

    @Override
    public Object onSuccess(Object result) {
        CoreManager core = CoreManager.getInstance();
        // Guards against there being no CoreManager instance or no user yet.
        if (core != null && core.getUser() != null) {
            owner.onQuotaLoaded(core.getUser());
        }
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        return null;
    }
}
