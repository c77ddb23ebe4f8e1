// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), written from its callers (core.manager.WeChatShare, wxapi.WXEntryActivity). The WeChat app is not rebuilt.
// BaseResp: WeChat's answer; errCode 0 ok, -2 cancelled by the user, -4 denied.
package com.tencent.mm.sdk.e;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
