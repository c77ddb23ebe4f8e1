// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), written from its callers (core.manager.WeChatShare, wxapi.WXEntryActivity). The WeChat app is not rebuilt.
// The api hands a message to the WeChat app (package com.tencent.mm) as an intent with "wx_*" extras, when that app
// is installed and the app id registered; WeChat's answer comes back to <our package>.wxapi.WXEntryActivity as an
// intent carrying "wx_errcode" (and "wx_errstr", "wx_transaction"), which handleIntent hands to onResp; an intent
// with only "wx_transaction" is a request from WeChat and goes to onReq. The supported API level is the installed
// app's meta-data "wx_api_level" (0 when absent).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import com.tencent.mm.sdk.e.BaseReq;
import com.tencent.mm.sdk.e.BaseResp;

public final class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;
        private boolean registered;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        public boolean registerApp(String id) {
            if (id != null) appId = id;
            registered = appId != null && isWXAppInstalled();
            return registered;
        }

        private ApplicationInfo wechat() {
            try {
                return context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        public boolean isWXAppInstalled() {
            return wechat() != null;
        }

        public int getWXAppSupportAPI() {
            ApplicationInfo info = wechat();
            return info == null || info.metaData == null ? 0 : info.metaData.getInt("wx_api_level", 0);
        }

        public boolean sendReq(BaseReq req) {
            if (!registered && !registerApp(appId)) return false;
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("wx_appid", appId).putExtra("wx_caller", context.getPackageName())
                    .putExtra("wx_transaction", req.transaction);
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                intent.putExtra("wx_scene", send.scene);
                WXMediaMessage msg = send.message;
                if (msg != null) {
                    intent.putExtra("wx_title", msg.title).putExtra("wx_description", msg.description)
                            .putExtra("wx_thumb", msg.thumbData);
                    if (msg.mediaObject instanceof WXTextObject) intent.putExtra(Intent.EXTRA_TEXT, ((WXTextObject) msg.mediaObject).text);
                    if (msg.mediaObject instanceof WXWebpageObject) intent.putExtra("wx_url", ((WXWebpageObject) msg.mediaObject).webpageUrl);
                }
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) return false;
            if (intent.hasExtra("wx_errcode")) {
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("wx_errcode", 0);
                resp.errStr = intent.getStringExtra("wx_errstr");
                resp.transaction = intent.getStringExtra("wx_transaction");
                handler.onResp(resp);
                return true;
            }
            if (intent.hasExtra("wx_transaction")) {
                BaseReq req = new BaseReq();
                req.transaction = intent.getStringExtra("wx_transaction");
                handler.onReq(req);
                return true;
            }
            return false;
        }
    }
}
