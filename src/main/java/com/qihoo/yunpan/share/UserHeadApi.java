/*
 * Uploads a profile picture as a multipart POST and refreshes the stored Q credential from the
 * response headers. uploadUserHead checks the path and the file, then builds a signed URI with
 * buildRequestUri. It sends the cached Q and T credentials as cookies and posts the file, then
 * parses the JSON reply into ModifyUserHeadData. After parsing, saveTokenFromResponse stores any
 * returned Q header in memory and in the config preferences. A null result means a bad path, a URI
 * failure, an empty response or an exception.
 */
package com.qihoo.yunpan.share;

import android.content.SharedPreferences;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.http.model.ModifyUserHeadData;
import com.qihoo.yunpan.http.request.HttpHelperUtils;
import com.qihoo.yunpan.http.request.LoginUrlBuilder;
import com.qihoo.yunpan.json.JsonParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户头像相关接口，统一封装好接口调用
 * 
 */
public final class UserHeadApi {
    private final String modifyHeadAction = "UserIntf.modifyUserHeadShot";

    public UserHeadApi() {

    }

    public static ModifyUserHeadData uploadUserHead(String filePath) {
        ModifyUserHeadData modifyInfo = null;

        try {
            // A null or empty path returns null without a request. A missing file returns errno
            // "-1" instead, so callers can tell it apart from a network failure.
            if (filePath == null || filePath.equals("")) {
                return null;
            }

            File file = new File(filePath);
            if (!file.exists()) {
                modifyInfo = new ModifyUserHeadData();
                modifyInfo.errno = "-1";

                return modifyInfo;
            }

            HttpUtils httpUtils = new HttpUtils();
            URI url = buildRequestUri("UserIntf.modifyUserHeadShot");
            if (url == null) {
                return null;
            }

            Map<String, String> entities = new HashMap<String, String>();
            // The credentials come from AppConfig's in-memory caches and are sent as cookies.
            entities.put("Q", AppConfig.qCredentialCache);
            entities.put("T", AppConfig.tCredentialCache);

            Map<String, String> headers = new HashMap<String, String>();
            headers = HttpUtils.addCookieHeader(headers, entities);
            HttpPost mPost = (HttpPost) HttpUtils.addHeaders(new HttpPost(url), headers);

            // The part is named "head_shot", and its content type is always image/jpeg, whatever
            // the file holds.
            FileBody bin = new FileBody(file, ContentType.create("image/jpeg"));
            MultipartEntity reqEntity = new MultipartEntity();
            reqEntity.addPart("head_shot", bin);
            mPost.setEntity(reqEntity);

            HttpResult result = HttpUtils.execute(mPost);
            if (result == null || result.body == null || result.body.length <= 0) {
                return null;
            }

            String json = new String(result.body, AppConfig.CHARSET_NAME);
            modifyInfo = JsonParser.getInstance().parse(ModifyUserHeadData.class, json);
            // The token is saved whenever a non-empty body arrived, even if parsing returned null.
            saveTokenFromResponse(result);

            if (modifyInfo != null) {
                modifyInfo.checkNullValues();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modifyInfo;
    }

    private static void saveTokenFromResponse(HttpResult result) {
        try {
            if (result.headers != null) {
                // Proceeds only when a "Q" or "q" header exists. If both are present, "Q" wins,
                // because qTokenXXX is no longer empty when "q" is checked.
                if (!(result.headers.get("Q") == null && result.headers
                        .get("q") == null)) {
                    String qTokenXXX = "";
                    // Q Token
                    if (qTokenXXX.equals("") && result.headers.get("Q") != null)
                        qTokenXXX = result.headers.get("Q");

                    // LowerCase q Token
                    if (qTokenXXX.equals("") && result.headers.get("q") != null)
                        qTokenXXX = result.headers.get("q");

                    // An empty header value is ignored. The in-memory cache is updated only when
                    // prefs and an editor are available, so the cache and the stored value change
                    // together.
                    if (qTokenXXX != null && !qTokenXXX.equals("")) {
                        SharedPreferences prefs = AppPrefs.getConfigPrefs();
                        if (prefs != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            if (editor != null) {
                                AppConfig.qCredentialCache = qTokenXXX;
                                editor.putString(AppConfig.KEY_Q,
                                        AppConfig.qCredentialCache);
                                // commit writes the preference synchronously on the calling
                                // thread.
                                editor.commit();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static URI buildRequestUri(String action) {
        URI createUri = null;

        // The signature is computed with AppConfig.DES_KEY over these five parameters in this
        // order. It is appended afterwards, so the signature itself is not part of the signed set.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(AppConfig.PARAM_METHOD, action));
        params.add(new BasicNameValuePair(AppConfig.FROM_KEY,
                AppConfig.MPC_CLOUD_TRIAL_KEY));
        params.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
        params.add(new BasicNameValuePair("head_type", "b"));
        params.add(new BasicNameValuePair(AppConfig.FORMAT_KEY, AppConfig.FORMAT_JSON));
        String name = HttpHelperUtils.sign(params, AppConfig.DES_KEY);
        params.add(new BasicNameValuePair(AppConfig.SIG_KEY, name));
        try {
            String scheme = AppConfig.HTTP_SCHEME;
            String host = AppConfig.LOGIN_HOST;
            String path = AppConfig.API_PHP_PATH;
            // The parameters pass through LoginUrlBuilder.wrapParams before encoding. A port of -1
            // makes URIUtils.createURI leave the port out, so the default port for the scheme is
            // used.
            String query = URLEncodedUtils.format(LoginUrlBuilder.wrapParams(params), AppConfig.CHARSET_NAME);
            String fragment = null;
            createUri = URIUtils.createURI(scheme, host, -1, path, query, fragment);

        } catch (Exception e) {
            // On failure the method returns null, and uploadUserHead then returns null without
            // sending anything.
            e.printStackTrace();

        }

        return createUri;
    }
}
