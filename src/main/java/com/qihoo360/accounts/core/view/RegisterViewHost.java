/*
 * Services a registration view needs from its container: changing step, the account core for
 * building requests, result listeners, account and store access, a looper, and retry and cancel
 * hooks. The views shown here call setStep, getAccountCore and getListener.
 */
package com.qihoo360.accounts.core.view;

import android.os.Looper;
import android.view.View;
import com.qihoo360.accounts.QihooAccountManager;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.svc.LocalAccountStore;

public interface RegisterViewHost {

    boolean isValid();
    
    void setStep(int loginDownSmsView);
    
    RequestBuilder getAccountCore();
    
    LoginRegisterListener getListener();
    
    QihooAccountManager getAccountInfo();
    
    Looper getLooper();
    
    String getAccountName();
    
    LoginListener getLoginListener();

    View getInputView();
    
    View getButtonView();
    
    LocalAccountStore getSvcConfig();

    void onRetry();

    void onCancel();
}
