/*
 * Shared base for auth actions, holding the context, the request builder and the account and
 * password fields that subclasses read. The no-argument Handler binds to the looper of the thread
 * that constructs the object. The setters only store values and do no validation.
 */
package com.qihoo360.accounts.core.action;

import android.content.Context;
import android.os.Handler;

import com.qihoo360.accounts.core.action.request.RequestBuilder;

abstract class AuthBase {
    protected static final boolean DEBUG = false;
    
    protected Handler handler = new Handler();
    protected Context context;
    protected RequestBuilder listener;
    
    protected String account;
    protected String password;
    
    public AuthBase(Context context, RequestBuilder listener) {
        this.context = context;
        this.listener = listener;
    }
    
    public void setAccount(String account) {
        this.account = account;
    }
    
    public void setAccountAndPassword(String account, String password) {
        this.account = account;
        this.password = password;
    }
    
    public void setPassword(String password) {
        this.password = password;
    }
}
