/*
 * Builds login and registration URLs whose whole query is encrypted with DesCipher. buildUri
 * gathers the method name and any constructor params, plus, for the two known methods, fixed
 * fields with the username and an MD5 of the cached password. It signs that list and appends the
 * signature. wrapParams then replaces everything with one encrypted parad value plus a from field
 * before the URI is made on the login host. sign always returns null.
 */
package com.qihoo.yunpan.http.request;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.util.Md5Util;
import com.qihoo.yunpan.api.DesCipher;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录时使用此url, 这里要根据method生成各自需要的URL
 */
public final class LoginUrlBuilder implements UriBuilder {
    
    private static String charset = AppConfig.CHARSET_NAME;
    private static final String TAG = "LoginHttpHelper";
    /**
     * Extra pairs added to every URI built; null with the no-argument constructor.
     */
    Map<String, String> params = null;
   
    public LoginUrlBuilder(Map<String, String> params) {
        this.params = params;
    }
    public LoginUrlBuilder() {}

    /**
     * Null or empty input gives an empty list, leaving an empty query; buildUri never hits this,
     * since it always adds the method pair.
     */
    public static ArrayList<NameValuePair> wrapParams(ArrayList<NameValuePair> list) {
        ArrayList<NameValuePair> resList = new ArrayList<NameValuePair>();
        if (list == null || list.isEmpty()) {
            return resList;
        }
        String paramValue = new LoginUrlBuilder().encryptParams(list);
        resList.add(new BasicNameValuePair("parad", paramValue));
        resList.add(new BasicNameValuePair(AppConfig.FROM_KEY, AppConfig.MPC_CLOUD_TRIAL_KEY));
        return resList;
    }

    /**
     * 加密参数
     */
    private static String encryptParams(ArrayList<NameValuePair> params) {
        // Pairs are joined as name=encoded value with "&" between them, e.g. method=A and x="1 2"
        // give "method=A&x=1+2". If encoding a value fails, that pair's text is dropped but its
        // separator is still added.
        StringBuffer nameValueSbli = new StringBuffer("");
        if (params != null && !params.isEmpty()) {
            int rptSize = params.size();
            for (int i = 0; i < rptSize; i++) {
                NameValuePair nvp = params.get(i);
                try {
                    nameValueSbli.append(nvp.getName() + "=" + URLEncoder.encode(nvp.getValue(), AppConfig.CHARSET_NAME));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (i < rptSize-1)
                    nameValueSbli.append("&");
            }
        }
        // Passes Android's Base64 NO_WRAP flag, which keeps the encoded output free of line
        // breaks.
        String encodeStr = new DesCipher().encrypt(nameValueSbli.toString(), AppConfig.DES_KEY, android.util.Base64.NO_WRAP);
        return encodeStr;
    }
    @Override
    public final String sign(Map<String, String> params) {
        return null;
    }

    @Override
    public final URI buildUri(String method) {
        ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();

        postParams.add(new BasicNameValuePair(AppConfig.PARAM_METHOD, method));  
        
        // Constructor params follow the method pair and come before the method-specific fields.
        if (params != null) {
           Set<String> keys = params.keySet();
           for(String key : keys) {
               postParams.add(new BasicNameValuePair(key, params.get(key)));
           }
        }
        
        // Any other method gets only the method pair and constructor params before signing.
        if ("UserIntf.registerByEmail".equals(method)) {
            postParams.add(new BasicNameValuePair("loginemail", AppConfig.getUsername()));
            postParams.add(new BasicNameValuePair(AppConfig.PASSWORD_KEY, Md5Util.md5(AppConfig.passwordCache)));
            postParams.add(new BasicNameValuePair(AppConfig.FROM_KEY, AppConfig.MPC_CLOUD_TRIAL_KEY));
            postParams.add(new BasicNameValuePair(AppConfig.FIELDS_KEY, AppConfig.QID_KEY));
            postParams.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
            postParams.add(new BasicNameValuePair(AppConfig.FORMAT_KEY, AppConfig.FORMAT_JSON));
        } else if ("UserIntf.login".equals(method)) {
            postParams.add(new BasicNameValuePair(AppConfig.IS_KEEP_ALIVE_KEY, AppConfig.VALUE_ONE_ALT));
            postParams.add(new BasicNameValuePair(AppConfig.FROM_KEY, AppConfig.MPC_CLOUD_TRIAL_KEY));
            postParams.add(new BasicNameValuePair(AppConfig.FIELDS_KEY, AppConfig.QID_KEY));
            postParams.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
            postParams.add(new BasicNameValuePair(AppConfig.USERNAME_KEY, AppConfig.getUsername()));
            postParams.add(new BasicNameValuePair(AppConfig.PASSWORD_KEY, Md5Util.md5(AppConfig.passwordCache)));
            postParams.add(new BasicNameValuePair(AppConfig.FORMAT_KEY, AppConfig.FORMAT_JSON));
        }
        // The signature covers every pair added so far and is appended last, so it travels inside
        // the encrypted value rather than in the clear.
        String sign = HttpHelperUtils.sign(postParams, AppConfig.DES_KEY);
        postParams.add(new BasicNameValuePair(AppConfig.SIG_KEY, sign));
        URI uri = null;
        try {
              // Port -1 leaves the port out of the URI; any failure is logged and null returned.
              uri = URIUtils.createURI(
                    AppConfig.HTTP_SCHEME, 
                    AppConfig.LOGIN_HOST,
                    -1,
                    AppConfig.API_PHP_PATH,
                    URLEncodedUtils.format(wrapParams(postParams), charset),
                    null);
        } catch(Exception e) {
            LogUtils.error(TAG, e.toString());
        }
        return uri;
    }
}
