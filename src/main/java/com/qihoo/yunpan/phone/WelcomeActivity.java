/*
 * Shows a welcome screen whose register and login buttons both open RegAndLoginActivity.
 * startWithAuth sets a local account store and the client auth values on ServiceConfig, then
 * starts this activity as the root of a fresh task, passing the same values as extras. The static
 * block bundles those three strings into a ClientAuthKey for other callers.
 */
package com.qihoo.yunpan.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo360.accounts.core.auth.config.ClientAuthKey;
import com.qihoo360.accounts.svc.LocalAccountStore;
import com.qihoo360.accounts.svc.ServiceConfig;

public class WelcomeActivity extends Activity implements View.OnClickListener {

    public static final String CLIENT_AUTH_FROM = "YOUR_CLIENT_AUTH_FROM";

    public static final String CLIENT_AUTH_SIGN_KEY = "YOUR_CLIENT_AUTH_SIGN_KEY";

    public static final String CLIENT_AUTH_CRYPT_KEY = "YOUR_CLIENT_AUTH_CRYPT_KEY";

    public static final ClientAuthKey CLIENT_AUTH_CONFIG;

    static {
        // Built once at class load from the same three constants that startWithAuth passes to
        // ServiceConfig, so both stay consistent.
        ClientAuthKey config = new ClientAuthKey(CLIENT_AUTH_FROM, CLIENT_AUTH_SIGN_KEY, CLIENT_AUTH_CRYPT_KEY);
        CLIENT_AUTH_CONFIG = config;
    }

    public static final void startWithAuth(Context context) {
        // The store and auth parts are set before startActivity, so they are already in place when
        // the new activity runs.
        ServiceConfig.setStore(new LocalAccountStore());
        ServiceConfig.setAuthParts(CLIENT_AUTH_FROM, CLIENT_AUTH_SIGN_KEY,
            CLIENT_AUTH_CRYPT_KEY);

        Intent intent = new Intent(context, WelcomeActivity.class);
        // CLEAR_TASK combined with NEW_TASK removes any activities already in the task, leaving
        // this screen as its only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("add_type", 0xFF);
        intent.putExtra("client_auth_from", CLIENT_AUTH_FROM);
        intent.putExtra("client_auth_sign_key", CLIENT_AUTH_SIGN_KEY);
        intent.putExtra("client_auth_crypt_key", CLIENT_AUTH_CRYPT_KEY);
        context.startActivity(intent);
    }

    private Button loginButton;

    private Button registerButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register:
            // Both branches open the same login screen; when no SIM is ready, a toast is shown
            // first.
            if (CommonUtils.isSimReady(this)) {
                // use sms register
                RegAndLoginActivity.startForLogin(this);
            } else {
                // use email register
                CommonUtils.showToast(this, "未检测到SIM卡，请使用邮箱注册");
                RegAndLoginActivity.startForLogin(this);
            }
            break;

        case R.id.login:
            RegAndLoginActivity.start(this, null);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);

        registerButton = (Button)findViewById(R.id.register);
        registerButton.setOnClickListener(this);
        loginButton = (Button)findViewById(R.id.login);
        loginButton.setOnClickListener(this);
    }
}
