/*
 * Builds signed download URIs for a method name on the download host, or on host when that field
 * is non-empty, through one lazily created shared instance.
 */
package com.qihoo.yunpan.http.request;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.util.NetworkUtil;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP调用辅助工具。
 */
public final class DownloadHttpHelper implements UriBuilder{
    private static final String TAG = "DownloadHttpHelper";
    
    private static String charset = AppConfig.CHARSET_NAME;
    private static UriBuilder instance = null;
    /**
     * Lives on the single shared instance, so a value set once applies to every later call until
     * reset to empty; getInstance returns UriBuilder, so callers cast to reach it.
     */
    public String host = "";
    public static UriBuilder getInstance(){
        if(instance==null){
            instance = new DownloadHttpHelper();
        }
        return instance;
    }
    private DownloadHttpHelper(){
    }
    
    @Override
    public final String sign(java.util.Map<String,String> m) {
        new HttpHelperUtils();
        String paramStr = HttpHelperUtils.buildQueryString(m);
        return paramStr;
    }

    @Override
    public final URI buildUri(String methodName) {
        URI uri = null;
        ArrayList<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
        HttpHelperUtils.addCommonParams(methodName,params);
        // The signature covers only the method and common parameters; network type, format and pid
        // are added after it.
        params.add(new BasicNameValuePair(AppConfig.PARAM_SIGN,HttpHelperUtils.sign( params, AppConfig.APP_SECRET)));
        params.add(new BasicNameValuePair(AppConfig.PARAM_NET_TYPE,NetworkUtil.getNetworkTypeName()));
        params.add(new BasicNameValuePair(AppConfig.PARAM_OFMT,AppConfig.FORMAT_JSON));
        params.add(new BasicNameValuePair("pid",AppPrefs.readLicenseCode()));
        try {
            // A null host throws NullPointerException here, which the catch below logs, leaving
            // the result null.
            if (!host.equals(""))
            {
                uri = URIUtils.createURI(AppConfig.HTTP_SCHEME, host, -1, AppConfig.INTERFACE_PHP_PATH, 
                    URLEncodedUtils.format(params,charset), null);
            }
            else
            {
                // An empty host falls back to AppConfig.getDownloadUrl; port -1 keeps the port out
                // of the URI.
                uri = URIUtils.createURI(AppConfig.HTTP_SCHEME, AppConfig.getDownloadUrl(), -1, AppConfig.INTERFACE_PHP_PATH, 
                    URLEncodedUtils.format(params,charset), null);
            }
        }catch (java.lang.Exception e) { 
        	LogUtils.error(TAG, e.toString());
        }
        return uri;
    }
}
