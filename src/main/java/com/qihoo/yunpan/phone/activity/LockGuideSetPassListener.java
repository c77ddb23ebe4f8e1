/*
 * Click listener on the guide page that opens the set-password page for a result with request code
 * 1001, so the outcome comes back to the guide page.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.view.View;

/**
 * 从引导页进入设置锁屏密码页面
 */
class LockGuideSetPassListener implements View.OnClickListener {
    final LockActivity$LockGuideActivity activity;

    LockGuideSetPassListener(LockActivity$LockGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, LockActivity$ScreenLockSetPassActivity.class), 1001);
    }
}
