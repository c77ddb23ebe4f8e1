/*
 * Immutable pair of server and user codes that refuses to exist half-filled, so any holder can
 * send both values without checking them.
 */
package com.qihoo360.accounts.core.action.request;

import android.text.TextUtils;

import java.security.InvalidParameterException;

final public class AuthPair {
    final public String serverCode;
    final public String userCode;

    public AuthPair(String serverCode, String userCode) {
        // TextUtils.isEmpty treats null and "" alike, so either case for either code throws
        // InvalidParameterException.
        if (!TextUtils.isEmpty(serverCode) && !TextUtils.isEmpty(userCode)) {
            this.serverCode = serverCode;
            this.userCode = userCode;
        } else {
            throw new InvalidParameterException("invalid sc or uc");
        }
    }
}
