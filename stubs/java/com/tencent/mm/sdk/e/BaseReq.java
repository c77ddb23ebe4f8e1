// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), written from its callers (core.manager.WeChatShare, wxapi.WXEntryActivity). The WeChat app is not rebuilt.
// BaseReq: a request to or from WeChat.
package com.tencent.mm.sdk.e;

public class BaseReq {
    public String transaction;
}
