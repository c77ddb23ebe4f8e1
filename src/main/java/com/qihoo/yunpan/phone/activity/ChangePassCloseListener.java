/*
 * Click listener that closes the change-lock-password page by calling finish on it; it sets no
 * result itself.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * 关闭修改锁屏密码页面监听器
 */
class ChangePassCloseListener implements View.OnClickListener {
    final LockActivity$ScreenLockChangePassActivity activity;

    ChangePassCloseListener(LockActivity$ScreenLockChangePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
