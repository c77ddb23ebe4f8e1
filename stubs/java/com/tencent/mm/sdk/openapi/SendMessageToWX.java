// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), written from its callers (core.manager.WeChatShare, wxapi.WXEntryActivity). The WeChat app is not rebuilt.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    public static class Req extends com.tencent.mm.sdk.e.BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;
    }
}
