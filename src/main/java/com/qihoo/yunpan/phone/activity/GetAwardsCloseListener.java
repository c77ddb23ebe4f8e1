/*
 * Click listener that closes the awards page by calling finish on it, for any clicked view.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * 关闭领奖页面监听器
 */
class GetAwardsCloseListener implements View.OnClickListener {
    final GetAwardsActivity activity;

    GetAwardsCloseListener(GetAwardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
