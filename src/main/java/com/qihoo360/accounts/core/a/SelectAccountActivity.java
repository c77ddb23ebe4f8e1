/*
 * Lets the user pick one account from a list and confirm it. When the intent carries from, sign
 * key and crypt key, onCreate connects a QihooAccountManager whose callback fills the list through
 * the static entry points at the end. Otherwise it shows the QihooAccount array passed under
 * EXTRA_ACCOUNTS, or the empty text when there is none. The confirm button stays disabled until a
 * row is picked and is disabled again whenever the list is emptied. The manager is released in
 * onDestroy.
 */
package com.qihoo360.accounts.core.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.accounts.AccountCallback;
import com.qihoo360.accounts.ColorIds;
import com.qihoo360.accounts.IdRes;
import com.qihoo360.accounts.LayoutIds;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.QihooAccountManager;

/**
 * 列出用户帐户，用于外部选择
 *
 */
public class SelectAccountActivity extends Activity {
    public static final int REQUEST_CODE = 0x3601;

    public static final int MODE_SELECT = 1;
    public static final int MODE_CONFIRM = 2;
    public static final String EXTRA_ACCOUNTS = "accounts";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_SIGN_KEY = "sign_key";
    public static final String EXTRA_CRYPT_KEY = "crypt_key";
    public static final String EXTRA_SELECTED_ACCOUNT = "selected_account";

    QihooAccountManager accountManager;
    TextView confirmButton;
    AccountListAdapter accountAdapter;
    /**
     * Set by hideLoading once the account service is ready; onResume posts showEmptyRunnable only
     * after that.
     */
    boolean ready = false;

    /**
     * AccountManager连接监听
     *
     */
    private final AccountCallback amListener = new SelectAccountCallback(this);

    final Runnable showEmptyRunnable = new AccountLoadTask(this);

    private final View.OnClickListener confirmClickListener = new SelectConfirmListener(this);

    /**
     * Show the empty list text view.
     */
    final void showEmptyView() {
        ListView lv = (ListView) findViewById(IdRes.account_list);
        lv.setAdapter(null);
        lv.setVisibility(View.GONE);
        // Clearing the adapter makes getSelectedAccount return null, so no earlier pick is
        // reported.
        accountAdapter = null;
        setConfirmEnabled(false);
        final TextView empty = (TextView) findViewById(IdRes.account_empty);
        empty.setVisibility(View.VISIBLE);
    }

    /**
     * Color and enabled state change together: the background color when enabled, the hint color
     * when disabled.
     */
    void setConfirmEnabled(boolean status) {
        if (status) {
            confirmButton.setTextColor(getResources().getColor(ColorIds.COLOR_BACKGROUND));
        } else {
            confirmButton.setTextColor(getResources().getColor(ColorIds.COLOR_HINT));
        }
        confirmButton.setEnabled(status);
    }

    void showAccounts(QihooAccount[] accounts) {
        // A null or zero-length array goes to the empty view.
        if (accounts == null || accounts.length <= 0) {
            showEmptyView();
        } else {
            ListView lv = (ListView) findViewById(IdRes.account_list);
            lv.setVisibility(View.VISIBLE);
            findViewById(IdRes.account_empty).setVisibility(View.GONE);
            // A fresh adapter is made on each call, and it also serves as the row click listener.
            accountAdapter = new AccountListAdapter(this, accounts);
            lv.setAdapter(accountAdapter);
            lv.setOnItemClickListener(accountAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.select_account);

        // Cancel
        final TextView cancelButton = (TextView) findViewById(IdRes.cancel_button);
        cancelButton.setOnClickListener(new SelectCancelListener(this));

        // Confirm
        confirmButton = (TextView) findViewById(IdRes.confirm_button);
        confirmButton.setOnClickListener(confirmClickListener);

        // Confirm starts disabled, before any account is loaded.
        setConfirmEnabled(false);

        Intent intent = getIntent();
        String from = intent.getStringExtra(EXTRA_FROM);
        String signKey = intent.getStringExtra(EXTRA_SIGN_KEY);
        String cryptKey = intent.getStringExtra(EXTRA_CRYPT_KEY);
        // All three keys select the service path; if any one is missing, the screen falls back to
        // accounts passed in the intent.
        if (from != null && signKey != null && cryptKey != null) {
            accountManager = new QihooAccountManager(this, this.amListener,
                    this.getMainLooper(), from, signKey, cryptKey);
        } else {
            Parcelable[] parceledAccounts = intent
                    .getParcelableArrayExtra(EXTRA_ACCOUNTS);
            if (parceledAccounts != null) {
                QihooAccount[] tmpAccounts = new QihooAccount[parceledAccounts.length];
                for (int i = 0; i < parceledAccounts.length; i++) {
                    // Each parcelled element is cast to QihooAccount; an element of another type
                    // throws ClassCastException here.
                    tmpAccounts[i] = (QihooAccount) parceledAccounts[i];
                }
                // Load accounts directly.
                showAccounts(tmpAccounts);
            } else {
                showEmptyView();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the service path has a manager to release.
        if (accountManager != null) {
            accountManager.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting through the confirm button runs showEmptyRunnable on the main thread after
        // onResume returns; before the service is ready nothing is posted.
        if (accountManager != null && ready) {
            confirmButton.post(showEmptyRunnable);
        }
    }


    /** The picked account, or null. */
    protected final QihooAccount getSelectedAccount() {
        return accountAdapter != null ? accountAdapter.getSelectedAccount() : null;
    }

    // Entry points of the adapter and the listeners of this package.

    /** The account service is ready: accounts are loaded on resume as well. */
    static void hideLoading(SelectAccountActivity activity) {
        activity.ready = true;
    }

    /**
     * Lets the listeners of this package fill the list; a null or empty array shows the empty
     * view, as in the instance method.
     */
    static void showAccounts(SelectAccountActivity activity, QihooAccount[] accounts) {
        activity.showAccounts(accounts);
    }

    /** A row was picked: it may be confirmed now. */
    static void onAccountSelected(SelectAccountActivity activity) {
        activity.setConfirmEnabled(true);
    }
}
