/*
 * Builds login URIs on the login host and API path from five fixed fields plus a signature made
 * with DES_KEY instead of the app secret; the signed list passes through
 * LoginUrlBuilder.wrapParams before encoding. One lazily created instance is shared.
 */
package com.qihoo.yunpan.http.request;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.log.LogUtils;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP调用辅助工具。
 */
public final class LoginHttpHelper implements UriBuilder{
    private static final String TAG = "LoginHttpHelper";
    
    private static String clientType = "30";
    private static String clientVersion = "50";
    private static String charset = AppConfig.CHARSET_NAME;
    private static LoginHttpHelper instance = null;
    
    public static LoginHttpHelper getInstance(){
        if(instance==null){
            instance = new LoginHttpHelper();
        }
        return instance;
    }
    private LoginHttpHelper(){
        
    }

    @Override
    public final String sign(java.util.Map<String,String > m) {
        // No query string is produced here; callers get null.
        return null;
    }

    @Override
    public final URI buildUri(String methodName) {
        URI uri = null;
        ArrayList<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
        params.add(new BasicNameValuePair(AppConfig.PARAM_METHOD,methodName));
        params.add(new BasicNameValuePair(AppConfig.FROM_KEY,AppConfig.MPC_CLOUD_TRIAL_KEY));
        params.add(new BasicNameValuePair(AppConfig.PARAM_VERSION,AppConfig.APP_VERSION));
        // clientType and clientVersion are fixed strings sent under HEIGHT_KEY and WIDTH_KEY.
        params.add(new BasicNameValuePair(AppConfig.HEIGHT_KEY,clientType));
        params.add(new BasicNameValuePair(AppConfig.WIDTH_KEY,clientVersion));
        // Computed after all five fields, so every pair in the list is covered by the signature.
        params.add(new BasicNameValuePair(AppConfig.SIG_KEY,HttpHelperUtils.sign( params, AppConfig.DES_KEY)));
        try {
            uri = URIUtils.createURI(AppConfig.HTTP_SCHEME, AppConfig.LOGIN_HOST, -1, AppConfig.API_PHP_PATH, 
                    URLEncodedUtils.format(LoginUrlBuilder.wrapParams(params),charset), null);
        }catch (java.lang.Exception e) {
        	// Logged; the method then returns null.
        	LogUtils.error(TAG, e.toString());
        }
        return uri;
    }
}
