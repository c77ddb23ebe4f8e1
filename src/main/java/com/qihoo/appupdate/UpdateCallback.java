/*
 * Declares the callback that reports a found update, adding to BaseCallback.
 */
package com.qihoo.appupdate;

public interface UpdateCallback extends BaseCallback {
    void onUpdateFound();
}
