/*
 * Sends the Mlink.shareFiles request for several file ids in one POST. The signed base parameters
 * travel in the URI's query string, the token and the q and t credentials in a Cookie header, and
 * the ids in a single multipart form field named nids. The response body is parsed from JSON into
 * LinkCreateFileData. The join helpers flatten lists of ids, file records or group-file records
 * into one '|'-separated string.
 */
package com.qihoo.yunpan.share;

import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.http.model.LinkCreateFileData;
import com.qihoo.yunpan.json.JsonParser;
import com.qihoo.yunpan.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

public final class ShareLinkApi {
    private static final String SHARE_FILES_ACTION = "Mlink.shareFiles";

    /**
     * 多文件外链分享
     */
    public static LinkCreateFileData shareFiles(ArrayList<String> listNids) {
        // Returns null when the list is null or empty, the URI cannot be built, the request fails,
        // the body is missing or empty, or the body cannot be decoded with AppConfig.CHARSET_NAME.
        JsonParser jsonParser = JsonParser.getInstance();
        if (listNids != null && !listNids.isEmpty()) {
            // 创建基本请求参数
            ArrayList<NameValuePair> baseParams = HttpUtils.buildParams(SHARE_FILES_ACTION);
            new HttpUtils();
            URI uri = HttpUtils.createUri(AppConfig.getWapiUrl(), AppConfig.INTERFACE_PHP_PATH, baseParams);
            if (uri != null) {
                try {
                    // The token value is URL-encoded by buildCookieHeader, while q and t are sent
                    // unchanged.
                    Map<String, String> cookieMap = new HashMap<>();
                    cookieMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
                    cookieMap.put("q", AppConfig.qCredentialCache);
                    cookieMap.put("t", AppConfig.tCredentialCache);
                    Map<String, String> cookieHeader = HttpUtils.addCookieHeader(new HashMap<String, String>(), cookieMap);
                    HttpRequestBase httpRequestBase = HttpUtils.addHeaders(new HttpPost(uri), cookieHeader);
                    // setHeader replaces any earlier Content-Type. The boundary here must match
                    // the delimiter lines written into the body below, or the body cannot be split
                    // into its part.
                    httpRequestBase.setHeader("Content-Type", "multipart/form-data; boundary=_cjSjS9WpNLe9rkIqB_wReSk-ufnpX2v");
                    // One part only: ids a and b give a|b| as the nids value, followed by the
                    // closing delimiter with its trailing dashes.
                    StringBuffer postentityBuffer = new StringBuffer("")
                            .append("--_cjSjS9WpNLe9rkIqB_wReSk-ufnpX2v\r\n")
                            .append("Content-Disposition: form-data; name=\"nids\"\r\n\r\n")
                            .append(joinIds(listNids) + "\r\n")
                            .append("--_cjSjS9WpNLe9rkIqB_wReSk-ufnpX2v--\r\n");

                    StringEntity postentity = new StringEntity(postentityBuffer.toString(), AppConfig.CHARSET_NAME);
                    ((HttpPost) httpRequestBase).setEntity(postentity);
                    HttpResult httpResult = HttpUtils.execute(httpRequestBase);
                    if (httpResult != null && httpResult.body != null) {
                        if (httpResult.body.length > 0) {
                            // Decodes with the same charset used for the request body;
                            // checkNullValues runs only on a non-null parse result.
                            LinkCreateFileData linkCreate = jsonParser.parse(LinkCreateFileData.class, new String(httpResult.body, AppConfig.CHARSET_NAME));
                            if (linkCreate != null) {
                                linkCreate.checkNullValues();
                            }
                            return linkCreate;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtils.errorWithException(SHARE_FILES_ACTION, SHARE_FILES_ACTION, e);
                }
            }
        }

        return null;
    }

    /**
     * 链接分享 文件id组合
     */
    public static String joinIds(ArrayList<String> listNids) {
        // Each non-empty id is followed by '|', so the result ends with one whenever any id is
        // kept: [a, "", b] gives a|b|. A null or empty list gives an empty string.
        StringBuffer sbNids = new StringBuffer("");
        if (listNids != null && !listNids.isEmpty()) {
            int size = listNids.size();
            for (int i = 0; i < size; i++) {
                String nid = listNids.get(i);
                if (nid != null && !nid.equals("")) {
                    sbNids.append(nid + "|");
                }
            }
        }

        return sbNids.toString();
    }

    /**
     * Unlike joinIds, a separator goes between positions even when a file is null or has an empty
     * nid, and none trails: nids a, a null file, then b give a||b.
     */
    public static String joinYunFileIds(ArrayList<YunFile> listFiles) {
        StringBuffer sbNids = new StringBuffer("");
        if (listFiles != null && !listFiles.isEmpty()) {
            int size = listFiles.size();
            for (int i = 0; i < size; i++) {
                YunFile yunFile = listFiles.get(i);
                if (yunFile != null && !TextUtils.isEmpty(yunFile.nid)) {
                    sbNids.append(yunFile.nid);
                }
                if (i < size - 1) {
                    sbNids.append("|");
                }
            }
        }

        return sbNids.toString();
    }

    /**
     * Same joining rule as joinYunFileIds, applied to group files: nids a, empty, b give a||b.
     */
    public static String joinGroupFileIds(ArrayList<GroupFile> listFiles) {
        StringBuffer sbNids = new StringBuffer("");
        if (listFiles != null && !listFiles.isEmpty()) {
            int size = listFiles.size();
            for (int i = 0; i < size; i++) {
                GroupFile groupfile = listFiles.get(i);
                if (groupfile != null && !TextUtils.isEmpty(groupfile.nid)) {
                    sbNids.append(groupfile.nid);
                }
                if (i < size - 1) {
                    sbNids.append("|");
                }
            }
        }

        return sbNids.toString();
    }
}
