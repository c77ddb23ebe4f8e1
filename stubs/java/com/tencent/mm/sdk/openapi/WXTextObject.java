// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), written from its callers (core.manager.WeChatShare, wxapi.WXEntryActivity). The WeChat app is not rebuilt.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
