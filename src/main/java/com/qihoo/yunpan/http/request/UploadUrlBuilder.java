/*
 * Shared UriBuilder for upload calls. buildUri adds the common params for the method and signs
 * them with the app secret. It then appends the network type, output format and the stored license
 * code as client id, none of which the signature covers. The query goes to the interface path on
 * the host field or, when that is empty, on the configured upload server. sign turns params into a
 * query string.
 */
package com.qihoo.yunpan.http.request;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.util.NetworkUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class UploadUrlBuilder implements UriBuilder {

    private static final String TAG = "UploadHttpHelper";
    /**
     * Single shared instance, so a change to the public host field affects every later buildUri
     * call.
     */
    private static UriBuilder INSTANCE = new UploadUrlBuilder();
    private static String charset = AppConfig.CHARSET_NAME;
    
    /**
     * 上传数据的目的服务器地址
     */
    public String host = "";

    private UploadUrlBuilder() {}
    
    public static UriBuilder getInstance() {
        return INSTANCE;
    }

    @Override
    public final String sign(Map<String, String> params) {
        HttpHelperUtils httpHelperUtils = new HttpHelperUtils();
        return httpHelperUtils.buildQueryString(params);
    }

    @Override
    public final URI buildUri(String method) {
        ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // add common params
        HttpHelperUtils.addCommonParams(method, postParams);

        // sign
        String sign = HttpHelperUtils.sign(postParams, AppConfig.APP_SECRET);
        // Pairs added after this point are sent but are not covered by the signature.
        postParams.add(new BasicNameValuePair(AppConfig.PARAM_SIGN, sign));
        
        postParams.add(new BasicNameValuePair(AppConfig.PARAM_NET_TYPE, NetworkUtil.getNetworkTypeName()));
        postParams.add(new BasicNameValuePair(AppConfig.PARAM_OFMT, AppConfig.FORMAT_JSON));
        postParams.add(new BasicNameValuePair(AppConfig.PARAM_CLIENT_ID_KEY, AppPrefs.readLicenseCode()));

        URI uri = null;
        try {
            if (!host.equals("")) {
                uri = URIUtils.createURI(
                        AppConfig.HTTP_SCHEME,
                        host, 
                        -1,
                        AppConfig.INTERFACE_PHP_PATH,
                        URLEncodedUtils.format(postParams, charset),
                        null
                );
            } else {
                uri = URIUtils.createURI(
                        AppConfig.HTTP_SCHEME,
                        AppConfig.getUploadUrl(), 
                        -1,
                        AppConfig.INTERFACE_PHP_PATH,
                        URLEncodedUtils.format(postParams, charset),
                        null
                );
            }

        } catch (Exception e) {
            // Any failure is logged and null returned.
            LogUtils.error(TAG, e.toString());
        }
        return uri;
    }

}
