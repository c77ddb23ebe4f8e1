/*
 * Click listener that closes the protocol page by calling finish on it, whichever view was
 * clicked.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * 点击后关闭协议页面的监听器
 */
class ActivityFinishListener implements View.OnClickListener {
    final AboutActivity.ProtocolActivity activity;
    
    ActivityFinishListener(AboutActivity.ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
