// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), written from its callers (core.manager.WeChatShare, wxapi.WXEntryActivity). The WeChat app is not rebuilt.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.e.a;
import com.tencent.mm.sdk.e.b;

public interface IWXAPIEventHandler {
    void onReq(a req);

    void onResp(b resp);
}
