package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The login form under the name apps find it by (R.id.login_view).
 */
public class LoginView extends com.qihoo360.accounts.core.view.LoginView {
    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
