/*
 * Lets a caller pick one account and returns it as an activity result. When the intent carries all
 * three auth keys, the screen connects an account manager and loads its accounts once
 * SelectAccountAmListener sees the service start, by posting LoadAccountsRunnable onto the confirm
 * view. Otherwise it shows the Parcelable accounts passed under EXTRA_ACCOUNTS. The cancel and
 * confirm listeners end the activity with RESULT_CANCELED or RESULT_SELECTED, and the confirm
 * button starts disabled until setConfirmEnabled(true) is called.
 */
package com.qihoo360.accounts.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.accounts.AccountResultListener;
import com.qihoo360.accounts.Colors;
import com.qihoo360.accounts.Ids;
import com.qihoo360.accounts.Layouts;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.QihooAccountManager;

/**
 * 选择通行证帐号的内嵌UI。
 */
public class SelectAccountActivity extends Activity {

    /** 成功选取其中一个帐号 */
    public static final int RESULT_SELECTED = 1;
    /** 未选取任何帐号 */
    public static final int RESULT_CANCELED = 2;
    @Deprecated
    public static final int LEGACY_REQUEST_CODE = 13825;
    /**
     * 当前使用时所使用的帐号列表
     */
    public static final String EXTRA_ACCOUNTS = "accounts";
    /**
     * SDK CODE.
     */
    public static final String EXTRA_FROM = "from";
    /**
     * SDK KEY.
     */
    public static final String EXTRA_SIGN_KEY = "sign_key";
    /**
     * SDK KEY.
     */
    public static final String EXTRA_CRYPT_KEY = "crypt_key";
    /**
     * 选择结果.
     */
    public static final String EXTRA_SELECTED_ACCOUNT = "selected_account";
    /**
     * Null when the intent lacks any of the three keys; onDestroy and onResume check for this.
     */
    QihooAccountManager accountManager;
    AccountListAdapter accountAdapter;
    /**
     * Set once the service has started. onResume reloads the list only after that, so the first
     * load comes from the listener rather than from onResume.
     */
    boolean accountsLoaded = false;
    private final AccountResultListener amListener = new SelectAccountAmListener(this);

    TextView confirmView;
    final Runnable loadAccountsTask = new LoadAccountsRunnable(this);
    private final View.OnClickListener confirmClickListener = new ConfirmClickListener(this);

    /**
     * 当帐号列表为空时的行为
     */
    final void showNoAccounts() {
        ListView lv = (ListView) findViewById(Ids.select_account_list);
        // Detaching the adapter clears any list shown earlier, for example when the service
        // reports an error after a load.
        lv.setAdapter(null);
        lv.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(Ids.select_no_account_note_text);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * 显示帐号们
     */
    void showAccounts(QihooAccount[] accounts) {
        // Null and zero-length arrays both take the empty-list path.
        if (accounts == null || accounts.length <= 0) {
            showNoAccounts();
            return;
        }

        ListView lv = (ListView) findViewById(Ids.select_account_list);
        lv.setVisibility(View.VISIBLE);
        // A new adapter is made on each call. It also serves as the item click listener, and the
        // confirm handler reads the selection from it.
        accountAdapter = new AccountListAdapter(this, accounts);
        lv.setAdapter(accountAdapter);
        lv.setOnItemClickListener(accountAdapter);
    }

    void setConfirmEnabled(boolean enable) {
        if (enable) {
            // Colour and enabled state change together, so a disabled confirm both looks and acts
            // inactive.
            confirmView.setTextColor(getResources().getColor(Colors.qihoo_accounts_top_title_text));
        } else {
            confirmView.setTextColor(
                    getResources().getColor(Colors.qihoo_accounts_select_account_disable_text_color));
        }
        confirmView.setEnabled(enable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.qihoo_accounts_select_account_activity);

        final TextView cancel = (TextView) findViewById(Ids.select_bottom_cancel_textview);
        cancel.setOnClickListener(new CancelClickListener(this));

        confirmView = (TextView) findViewById(Ids.select_bottom_confirm_textview);
        confirmView.setOnClickListener(confirmClickListener);
        // Confirm starts disabled, so a tap before any selection cannot return an account.
        setConfirmEnabled(false);

        Intent intent = getIntent();
        // 登录框属性，用于登录通行证
        String from = intent.getStringExtra(EXTRA_FROM);
        String signKey = intent.getStringExtra(EXTRA_SIGN_KEY);
        String cryptKey = intent.getStringExtra(EXTRA_CRYPT_KEY);
        // 优先尝试连接选号服务
        if (from != null && signKey != null && cryptKey != null) {
            accountManager = new QihooAccountManager(this,
                    amListener,
                    getMainLooper(),
                    from,
                    signKey,
                    cryptKey);
        }
        // 或者直接显示调用者传入的帐号列表
        else {
            Parcelable[] parcels = intent.getParcelableArrayExtra(EXTRA_ACCOUNTS);
            if (parcels != null) {
                QihooAccount[] accounts = new QihooAccount[parcels.length];
                for (int i = 0; i < parcels.length; i++) {
                    // Each element is cast, so the array must hold only QihooAccount objects;
                    // anything else throws ClassCastException inside onCreate.
                    accounts[i] = (QihooAccount) parcels[i];
                }
                showAccounts(accounts);
            } else {
                showNoAccounts();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountManager != null) {
            accountManager.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accountManager != null && accountsLoaded) {
            // Posting to the view defers the reload to the main thread's queue instead of running
            // it inside onResume.
            confirmView.post(loadAccountsTask);
        }
    }
}
