package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The account field under the name apps find it by (R.id.login_qaet_account).
 */
public class QAccountEditText extends com.qihoo360.accounts.core.view.QAccountEditText {
    public QAccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
