/*
 * Fetches sign-in data with one HTTP GET to the Webapi.signin call. Query parameters come from
 * HttpUtils.buildParams. The request carries the stored token under AppConfig.TOKEN_KEY plus
 * cookie headers. The body is decoded with AppConfig.CHARSET_NAME and parsed into SigninData, and
 * null is returned when the URI can't be built, the body is missing or empty, or parsing yields
 * nothing.
 */
package com.qihoo.yunpan.share;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.SigninData;
import com.qihoo.yunpan.json.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;

public final class SigninFetcher {
    
    private static final String SIGNIN_API = "Webapi.signin";
    
    public static SigninData fetchSignin() {
        SigninData signinData = null;
        JsonParser parser = JsonParser.getInstance();
        try {
            ArrayList<NameValuePair> params = HttpUtils.buildParams(SIGNIN_API);
            new HttpUtils();
            URI uri = HttpUtils.createUri(AppConfig.getWapiUrl(), AppConfig.INTERFACE_PHP_PATH, params);
            // Without a URI no request is sent.
            if (uri == null) {
                return null;
            }
            Map<String, String> headers = new HashMap<String, String>();
            headers.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
            // The headers map is replaced by what addCookieHeader returns, and that map is what
            // gets attached to the request.
            headers = HttpUtils.addCookieHeader(new HashMap<String, String>(), headers);
            HttpGet request = (HttpGet) HttpUtils.addHeaders(new HttpGet(uri), headers);
            HttpResult result = HttpUtils.execute(request);
            // A missing or empty body skips parsing, so signinData stays null.
            if (result != null && result.body != null && result.body.length > 0) {
                try {
                    signinData = parser.parse(SigninData.class, new String(result.body, AppConfig.CHARSET_NAME));
                    if (signinData == null) {
                        return signinData;
                    }
                    // Only a parsed object gets checkNullValues; a null parse result returns at
                    // once.
                    signinData.checkNullValues();
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any other exception is printed and swallowed, and the method returns whatever
            // signinData held at that point.
            e.printStackTrace();
        }
        return signinData;
    }
}
