/*
 * Reacts to account-manager connection events for the selection screen. On disconnect it shows the
 * empty view; on connect it hides the loading state and posts showEmptyRunnable to run on the
 * confirm button's UI queue.
 */
package com.qihoo360.accounts.core.a;

import com.qihoo360.accounts.AccountCallback;

final class SelectAccountCallback implements AccountCallback {
    final SelectAccountActivity activity;
    
    SelectAccountCallback(SelectAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAmDisconnect() {
        activity.showEmptyView();
    }
    
    @Override
    public final void onAmFailed(int errorCode) {
    }
    
    @Override
    public final void onAmConnected() {
        SelectAccountActivity.hideLoading(activity);
        
        activity.confirmButton.post(activity.showEmptyRunnable);
    }
}
