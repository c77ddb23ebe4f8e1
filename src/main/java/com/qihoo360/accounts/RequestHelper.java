package com.qihoo360.accounts;

import android.content.Context;
import android.os.Looper;

/**
 * The account-service client under the name apps create it by.
 */
public class RequestHelper extends QihooAccountManager {
    public RequestHelper(Context context, AccountsCallback listener, Looper looper, String from, String signKey,
            String cryptKey) {
        super(context, listener, looper, from, signKey, cryptKey);
    }
}
