/*
 * Calls the PhoneSyncPc actions of a remote interface whose host is the piurl of a QR code,
 * sending that QR code's code with each request. Every call builds its URI with buildLinkUri. The
 * GET calls go through requestGet, and the nids call posts through postNids. Both helpers send the
 * cached q and t credentials and the token as cookies, and they return the body text, or "" on
 * failure. The result methods return null for an incomplete QR code, a parsed model for a
 * non-empty reply, and a new object with errno "-1" for an empty one.
 */
package com.qihoo.yunpan.share;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.model.QRCodeCreateInfo;
import com.qihoo.yunpan.http.model.QRCodeImageInfo;
import com.qihoo.yunpan.http.model.QRCodeSyncFileInfo;
import com.qihoo.yunpan.util.StringUtil;
import com.qihoo.yunpan.json.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public final class PhoneSyncApi {

    /**
     * Remote action names; the methods pass the same strings as literals rather than reading these
     * fields.
     */
    private final String createLinkAction = "PhoneSyncPc.createLink";
    private final String closeLinkAction = "PhoneSyncPc.closeLink";
    private final String monitorCodeAction = "PhoneSyncPc.monitorCode";
    private final String syncFileByNidsAction = "PhoneSyncPc.syncFileByNids";

    /**
     * qrCode 中包含 piurl 、code 信息（这两个字段后续接口需要）
     *
     */
    public static QRCodeCreateInfo createLink(QRCodeImageInfo qrCode) {
        // piurl becomes the request host and code is sent as a parameter, so if either is blank
        // the method returns null and makes no request.
        if (qrCode == null
                || qrCode.piurl == null || qrCode.piurl.equals("")
                || qrCode.code == null || qrCode.code.equals("")) {
            return null;
        }

        URI uri = buildLinkUri("PhoneSyncPc.createLink", qrCode);
        if (uri != null) {

            // requestGet returns "" rather than null on failure, so the else branch below is the
            // failure path.
            String content = requestGet(uri);
            QRCodeCreateInfo info = null;
            if (content != null && !content.equals("")) {
                JsonParser parser = JsonParser.getInstance();
                info = parser.parse(QRCodeCreateInfo.class, content);
                if (info != null) {
                    info.checkNullValues();
                }
            } else {
                // An empty reply still yields an object with errno "-1", which keeps it distinct
                // from the null returned for bad input.
                info = new QRCodeCreateInfo();
                info.errno = "-1";
            }
            return info;
        }
        return null;
    }

    /**
     * Parses a JSON string into QRCodeImageInfo, and blank input gives null. The parsed piurl and
     * code are not checked here; the request methods check them.
     */
    private static QRCodeImageInfo parseImageInfo(String imageInfo) {
        QRCodeImageInfo qrCodeImageInfo = null;
        if (imageInfo != null && !imageInfo.equals("")) {
            JsonParser parser = JsonParser.getInstance();
            qrCodeImageInfo = parser.parse(QRCodeImageInfo.class, imageInfo);
        }
        return qrCodeImageInfo;
    }

    /**
     * Returns null for a blank action, an incomplete QR code or an empty parameter list. Otherwise
     * it appends the code pair after the shared parameters, and createUri puts them under
     * INTERFACE_PHP_PATH on the piurl host.
     */
    private static URI buildLinkUri(String action, QRCodeImageInfo qrCode) {
        URI uri = null;

        if (action == null || action.equals("")
                || qrCode == null
                || qrCode.piurl == null || qrCode.piurl.equals("")
                || qrCode.code == null || qrCode.code.equals("")) {
            return uri;
        }

        ArrayList<NameValuePair> paramList = HttpUtils.buildParams(action);
        if (paramList == null || paramList.isEmpty()) {
            return uri;
        }
        paramList.add(new BasicNameValuePair("code", qrCode.code));
        HttpUtils httpUtils = new HttpUtils();
        uri = HttpUtils.createUri(qrCode.piurl, AppConfig.INTERFACE_PHP_PATH, paramList);

        return uri;
    }

    /**
     * Needs a non-empty nids list as well as a complete QR code, and null is returned if either is
     * missing.
     */
    public static QRCodeSyncFileInfo syncFileByNids(ArrayList<String> list, QRCodeImageInfo qrCode) {
        if (list == null || list.isEmpty()
                || qrCode == null
                || qrCode.piurl == null || qrCode.piurl.equals("")
                || qrCode.code == null || qrCode.code.equals("")) {
            return null;
        }

        URI uri = buildLinkUri("PhoneSyncPc.syncFileByNids", qrCode);
        if (uri != null) {
            // postNids would also return "" for an empty list, but the guard above already rules
            // that case out.
            String content = postNids(uri, list);
            QRCodeSyncFileInfo info = null;
            if (content != null && !content.equals("")) {
                JsonParser parser = JsonParser.getInstance();
                info = parser.parse(QRCodeSyncFileInfo.class, content);
                // sync_error_path is URL-decoded first and then handed to dealErrorPath; both
                // steps are skipped when the field is null or empty.
                if (info != null && info.sync_error_path != null && !info.sync_error_path.equals("")) {
                    info.sync_error_path = StringUtil.urlDecode(info.sync_error_path, "");
                    info.dealErrorPath();
                }
                if (info != null) {
                    info.checkNullValues();
                }
            } else {
                // Unlike createLink, the failure object here also goes through checkNullValues,
                // the same as a parsed reply.
                info = new QRCodeSyncFileInfo();
                info.errno = "-1";
                info.checkNullValues();
            }
            return info;
        }
        return null;
    }

    /**
     * Sends a GET with the q, t and token cookies and returns the decoded body. A null URI, no
     * result, an empty body or an unsupported charset all give "".
     */
    private static String requestGet(URI uri) {
        if (uri != null) {
            HttpUtils httpUtils = new HttpUtils();

            Map<String, String> cookies = new HashMap<String, String>();
            cookies.put(AppConfig.KEY_Q, AppConfig.qCredentialCache);
            cookies.put(AppConfig.KEY_T, AppConfig.tCredentialCache);
            // The token is read through AppConfig.getToken() at call time, while q and t come
            // straight from the cached static fields.
            cookies.put(AppConfig.TOKEN_KEY, AppConfig.getToken());

            Map<String, String> headers = new HashMap<String, String>();
            headers = HttpUtils.addCookieHeader(headers, cookies);

            HttpGet httpGet = new HttpGet(uri);
            httpGet = (HttpGet) HttpUtils.addHeaders(httpGet, headers);

            HttpResult httpResult = HttpUtils.execute(httpGet);

            if (null != httpResult && null != httpResult.body && httpResult.body.length > 0) {
                try {
                    return new String(httpResult.body, AppConfig.CHARSET_NAME);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

        }
        return "";
    }

    /**
     * Sends a POST with no entity, so the request carries only the URI and the cookie header. It
     * returns "" for a null URI, a null or empty list, or an empty response.
     */
    private static String postNids(URI uri, ArrayList<String> nids) {

        if (uri != null && nids != null && !nids.isEmpty()) {

            HttpUtils httpUtils = new HttpUtils();

            // the nids travel in the cookie header together with the credentials
            Map<String, String> cookies = new HashMap<String, String>();
            cookies.put(AppConfig.KEY_Q, AppConfig.qCredentialCache);
            cookies.put(AppConfig.KEY_T, AppConfig.tCredentialCache);
            cookies.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
            cookies.put("nids", ShareLinkApi.joinIds(nids));

            Map<String, String> headers = new HashMap<String, String>();
            headers = HttpUtils.addCookieHeader(headers, cookies);

            HttpPost httpPost = new HttpPost(uri);
            httpPost = (HttpPost) HttpUtils.addHeaders(httpPost, headers);

            // The reply is decoded the same way as in requestGet, and an unsupported charset falls
            // through to the final "".
            HttpResult httpResult = HttpUtils.execute(httpPost);
            if (null != httpResult && null != httpResult.body && httpResult.body.length > 0) {
                try {
                    return new String(httpResult.body, AppConfig.CHARSET_NAME);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
        return "";
    }

    /**
     * Follows the same path as createLink, but a non-empty reply is parsed into the generic
     * GeneralInfo.
     */
    public static GeneralInfo closeLink(QRCodeImageInfo qrCode) {
        if (qrCode == null
                || qrCode.piurl == null || qrCode.piurl.equals("")
                || qrCode.code == null || qrCode.code.equals("")) {
            return null;
        }

        URI uri = buildLinkUri("PhoneSyncPc.closeLink", qrCode);
        if (uri != null) {

            String content = requestGet(uri);
            GeneralInfo info = null;
            if (content != null && !content.equals("")) {
                JsonParser parser = JsonParser.getInstance();
                info = parser.parse(GeneralInfo.class, content);
                if (info != null) {
                    info.checkNullValues();
                }
            } else {
                info = new QRCodeCreateInfo();
                info.errno = "-1";
            }
            return info;
        }
        return null;
    }

    /**
     * Sends the monitorCode action through the same GET path and result handling as closeLink.
     */
    private static GeneralInfo monitorCode(QRCodeImageInfo qrCode) {
        if (qrCode == null
                || qrCode.piurl == null || qrCode.piurl.equals("")
                || qrCode.code == null || qrCode.code.equals("")) {
            return null;
        }

        URI uri = buildLinkUri("PhoneSyncPc.monitorCode", qrCode);
        if (uri != null) {

            String content = requestGet(uri);
            GeneralInfo info = null;
            if (content != null && !content.equals("")) {
                JsonParser parser = JsonParser.getInstance();
                info = parser.parse(GeneralInfo.class, content);
                if (info != null) {
                    info.checkNullValues();
                }
            } else {
                info = new QRCodeCreateInfo();
                info.errno = "-1";
            }
            return info;
        }
        return null;
    }

}
