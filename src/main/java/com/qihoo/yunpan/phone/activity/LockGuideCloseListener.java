/*
 * Click listener that closes the lock-screen guide page by calling finish on it, whichever view
 * was clicked.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * 关闭锁屏引导页面监听器
 */
class LockGuideCloseListener implements View.OnClickListener {
    final LockActivity$LockGuideActivity activity;

    LockGuideCloseListener(LockActivity$LockGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
