package com.qihoo360.accounts.ui.a;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qihoo360.accounts.IdRes;
import com.qihoo360.accounts.QihooAccount;

/**
 * The account picker as apps extend it: a(account) takes the confirmed choice, a() the cancel
 * button and b() the back key.
 */
public class SelectAccountActivity extends com.qihoo360.accounts.core.a.SelectAccountActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(IdRes.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a();
            }
        });
        findViewById(IdRes.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(getSelectedAccount());
            }
        });
    }

    /** Returns the chosen account with result 1. */
    protected void a(QihooAccount selectedItem) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTED_ACCOUNT, selectedItem);
        setResult(1, data);
        finish();
    }

    /** Cancel: result 2. */
    public void a() {
        setResult(2);
        finish();
    }

    public void b() {
        finish();
    }

    @Override
    public void onBackPressed() {
        b();
    }
}
