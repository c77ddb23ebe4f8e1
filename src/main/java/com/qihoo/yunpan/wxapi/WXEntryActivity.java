/*
 * Receives WeChat SDK callbacks. On creation and on each new intent, it passes the current intent
 * to the Weixin manager's handleIntent with itself as the handler, and closes if that throws. A
 * response's error code picks a toast message, then the activity finishes.
 */
package com.qihoo.yunpan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.tencent.mm.sdk.e.BaseReq;
import com.tencent.mm.sdk.e.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * @描述 微信分享回调Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            CoreManager.getInstance().getWeixinManager().handleIntent(getIntent(), this);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);

            // setIntent must come first so getIntent on the next line returns this new intent, not
            // the one that started the activity.
            setIntent(intent);
            CoreManager.getInstance().getWeixinManager().handleIntent(getIntent(), this);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Requests are ignored, so only responses give the user feedback.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failure text is the default, so any code other than 0, -2 or -4 (for example -3) shows
        // it.
        int id = R.string.wx_share_fail;
        // 0: success, -2: user cancelled, -4: authorization denied
        switch (resp.errCode) {
            case 0:
                id = R.string.wx_share_success;
                break;
            case -2:
                id = R.string.wx_share_user_cancel;
                break;
            case -4:
                id = R.string.wx_share_auth_deny;
                break;
        }
        ViewUtils.showToast(this, id);
        // Finishing right after the toast leaves no empty screen behind.
        finish();
    }
}
