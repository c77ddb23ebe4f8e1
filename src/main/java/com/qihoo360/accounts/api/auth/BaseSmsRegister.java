/*
 * Holds the shared state for an SMS registration: the context and callback given to the
 * constructor, a phone and code set through setters, and a Handler created during construction,
 * bound to the creating thread's Looper.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;

import unnamed.SmsCallback;
import unnamed.BuildFlags;

public abstract class BaseSmsRegister {
    public static final boolean DEBUG_MODE = BuildFlags.DEBUG_MODE;

    public Context context;

    public String phone;
    protected String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhoneAndCode(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    public BaseSmsRegister(Context context, SmsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public Handler handler = new Handler();

    public SmsCallback callback;
}
