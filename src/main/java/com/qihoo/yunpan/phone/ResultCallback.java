/*
 * Receives UserSyncTask's LoginResult once session setup has finished or failed.
 */
package com.qihoo.yunpan.phone;

public interface ResultCallback {

    public abstract void onResult(LoginResult loginresult);
}
