/*
 * Routes clicks on the account update screen by view id. The right button only closes the screen,
 * the login button opens the accounts screen through SplashyActivity, and the update button opens
 * registration; every matched branch then finishes this activity.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

/**
 * 账户更新页面的点击监听器。
 *
 */
final class AccountUpdateClickListener extends DebouncedClickListener {

    final AccountUpdateActivity activity;
    
    AccountUpdateClickListener(AccountUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        switch (v.getId()) {
        case R.id.right_btn:
            activity.finish();
            break;
        case R.id.btnLogin:// 进入登录界面
            SplashyActivity.startAccountsActivity(activity, "", false);
            activity.finish();
            break;
        case R.id.btnUpdate:// 进入注册界面
            activity.intent = new Intent(activity, RegisterActivity.class);
            // CLEAR_TOP makes an existing RegisterActivity in the task come forward with the
            // activities above it closed, instead of stacking a second copy.
            activity.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.intent.putExtra("from", AccountUpdateActivity.TAG);
            activity.startActivity(activity.intent);
            activity.finish();
            break;
        default:
            break;
        }
    }

}
