// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), written from its callers (core.manager.WeChatShare, wxapi.WXEntryActivity). The WeChat app is not rebuilt.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.e.BaseReq;
import com.tencent.mm.sdk.e.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
