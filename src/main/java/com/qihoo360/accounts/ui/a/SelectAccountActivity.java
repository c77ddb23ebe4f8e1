package com.qihoo360.accounts.ui.a;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qihoo360.accounts.IdRes;
import com.qihoo360.accounts.QihooAccount;

/**
 * The account picker as apps extend it: onAccountConfirmed(account) takes the confirmed choice,
 * onCancelClicked() the cancel button and onBackKeyPressed() the back key.
 */
public class SelectAccountActivity extends com.qihoo360.accounts.core.a.SelectAccountActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(IdRes.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
        findViewById(IdRes.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAccountConfirmed(getSelectedAccount());
            }
        });
    }

    /** Returns the chosen account with result 1. */
    protected void onAccountConfirmed(QihooAccount selectedItem) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTED_ACCOUNT, selectedItem);
        setResult(1, data);
        finish();
    }

    /** Cancel: result 2. */
    public void onCancelClicked() {
        setResult(2);
        finish();
    }

    public void onBackKeyPressed() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackKeyPressed();
    }
}
