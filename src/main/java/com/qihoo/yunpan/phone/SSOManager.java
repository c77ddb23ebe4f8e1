package com.qihoo.yunpan.phone;

import android.content.Context;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo360.accounts.svc.LocalAccountStore;
import com.qihoo360.accounts.svc.ServiceConfig;

public class SSOManager {

    private static final String TAG = "SSOManager";

    private com.qihoo360.accounts.sso.a.c ssoClient;
    com.qihoo360.accounts.sso.a.c detachClient;
    private final com.qihoo360.accounts.sso.a.a_2 ssoListener = new SSOManagerListener(this);

    /**
     * Configures the SSO service with RegAndLoginActivity's app name and keys, then creates the
     * client that getSsoClient returns.
     */
    public void init(Context context) {
        ServiceConfig.setStore(new LocalAccountStore());
        ServiceConfig.setAuthParts(RegAndLoginActivity.SSO_APP_NAME, RegAndLoginActivity.CLIENT_AUTH_SIGN_KEY,
                RegAndLoginActivity.CLIENT_AUTH_CRYPT_KEY);
        ssoClient = new com.qihoo360.accounts.sso.a.c(context, ssoListener, context.getMainLooper(), RegAndLoginActivity.SSO_APP_NAME,
                RegAndLoginActivity.CLIENT_AUTH_SIGN_KEY, RegAndLoginActivity.CLIENT_AUTH_CRYPT_KEY);
    }

    /**
     * Null until init has run.
     */
    public com.qihoo360.accounts.sso.a.c getSsoClient() {
        return ssoClient;
    }

    /**
     * Builds a second client whose listener hands the user's account to detachClient.b once it
     * connects. Construction failures are only printed.
     */
    public void bindUser(Context context, User user, CoreManager mCoreManager) {
        try {
            // Replaced on each call. DetachAccountListener reads it when its service connects.
            detachClient = new com.qihoo360.accounts.sso.a.c(context, createListener(user, mCoreManager), context.getMainLooper(),
                    RegAndLoginActivity.SSO_APP_NAME, RegAndLoginActivity.CLIENT_AUTH_SIGN_KEY, RegAndLoginActivity.CLIENT_AUTH_CRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private com.qihoo360.accounts.sso.a.a_2 createListener(User user, CoreManager mCoreManager) {
        return new DetachAccountListener(this, user);
    }

}//end class SSOManager
