/*
 * Wraps one AddAccountActivity so registration views can reach its listeners, request credentials,
 * account manager, local account store and views through RegisterViewHost. Step changes are
 * forwarded to the activity's showView.
 */
package com.qihoo360.accounts.core.a;

import android.os.Looper;
import android.view.View;

import com.qihoo360.accounts.QihooAccountManager;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.core.view.LoginListener;
import com.qihoo360.accounts.core.view.LoginRegisterListener;
import com.qihoo360.accounts.core.view.RegisterViewHost;
import com.qihoo360.accounts.svc.LocalAccountStore;

/**
 * Adapts AddAccountActivity to RegisterViewHost. Each getter reads the activity's current field,
 * so values set after construction are seen.
 */
final class AddAccountHost implements RegisterViewHost {
    /**
     * Every method goes through this reference; the host keeps no state of its own.
     */
    final AddAccountActivity activity;

    AddAccountHost(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public LoginRegisterListener getListener() {
        // The same activity object is returned by both listener getters, so it implements both
        // listener types.
        return this.activity;
    }

    @Override
    public LoginListener getLoginListener() {
        return this.activity;
    }

    @Override
    public void setStep(int step) {
        this.activity.showView(step);
    }

    @Override
    public void onCancel() {
    }

    /**
     * Cancel does nothing here, while retry closes the activity.
     */
    @Override
    public void onRetry() {
        this.activity.finish();
    }

    @Override
    public Looper getLooper() {
        // The main looper is returned, not the caller's current looper.
        return this.activity.getMainLooper();
    }

    @Override
    public RequestBuilder getAccountCore() {
        return this.activity.mAuthKey;
    }

    @Override
    public QihooAccountManager getAccountInfo() {
        return this.activity.mAm;
    }

    @Override
    public boolean isValid() {
        // Always false, whatever the activity's state.
        return false;
    }

    @Override
    public String getAccountName() {
        return this.activity.mInitUser;
    }

    @Override
    public View getInputView() {
        // The input view is the down-SMS registration view, and the button view is its captcha
        // view.
        return this.activity.mRegDownSmsView;
    }

    @Override
    public View getButtonView() {
        return this.activity.mRegDownSmsCaptchaView;
    }

    @Override
    public LocalAccountStore getSvcConfig() {
        return this.activity.mUiAccounts;
    }
}
