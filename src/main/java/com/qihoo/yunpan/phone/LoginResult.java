/*
 * Outcome of UserSyncTask: all three callbacks treat errorCode 0 with a non-null user as success.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.beans.User;

public class LoginResult {

    public int errorCode;
    public User user;
}
