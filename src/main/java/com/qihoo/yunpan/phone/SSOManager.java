/*
 * Holds the app's account-service clients. init must run first: it sets the store and auth
 * parameters in ServiceConfig and creates the main client that getSsoClient returns. bindUser
 * creates a separate detachClient whose listener removes the given user's account once it
 * connects.
 */
package com.qihoo.yunpan.phone;

import android.content.Context;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo360.accounts.AccountCallback;
import com.qihoo360.accounts.QihooAccountManager;
import com.qihoo360.accounts.svc.LocalAccountStore;
import com.qihoo360.accounts.svc.ServiceConfig;

public class SSOManager {

    private static final String TAG = "SSOManager";

    private QihooAccountManager ssoClient;
    /**
     * Package-private so DetachAccountListener can reach it; each bindUser call whose construction
     * succeeds reassigns it.
     */
    QihooAccountManager detachClient;
    /**
     * Only logs connection events for the main client.
     */
    private final AccountCallback ssoListener = new SSOManagerListener(this);

    public void init(Context context) {
        ServiceConfig.setStore(new LocalAccountStore());
        ServiceConfig.setAuthParts(RegAndLoginActivity.SSO_APP_NAME, RegAndLoginActivity.CLIENT_AUTH_SIGN_KEY,
                RegAndLoginActivity.CLIENT_AUTH_CRYPT_KEY);
        // getSsoClient returns null until init has run.
        ssoClient = new QihooAccountManager(context, ssoListener, context.getMainLooper(), RegAndLoginActivity.SSO_APP_NAME,
                RegAndLoginActivity.CLIENT_AUTH_SIGN_KEY, RegAndLoginActivity.CLIENT_AUTH_CRYPT_KEY);
    }

    public QihooAccountManager getSsoClient() {
        return ssoClient;
    }

    /**
     * Builds a second client whose listener hands the user's account to
     * detachClient.removeAccount once it connects. Construction failures are only printed.
     */
    public void bindUser(Context context, User user, CoreManager mCoreManager) {
        try {
            detachClient = new QihooAccountManager(context, createListener(user, mCoreManager), context.getMainLooper(),
                    RegAndLoginActivity.SSO_APP_NAME, RegAndLoginActivity.CLIENT_AUTH_SIGN_KEY, RegAndLoginActivity.CLIENT_AUTH_CRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call makes a new DetachAccountListener bound to this manager and to the given user.
     */
    private AccountCallback createListener(User user, CoreManager mCoreManager) {
        return new DetachAccountListener(this, user);
    }

}//end class SSOManager
