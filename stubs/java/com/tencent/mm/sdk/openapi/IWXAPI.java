// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), written from its callers (core.manager.WeChatShare, wxapi.WXEntryActivity). The WeChat app is not rebuilt.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import com.tencent.mm.sdk.e.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
