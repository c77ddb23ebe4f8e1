/*
 * Builds the signed URI for a method, per its comment one that requests a temporary user, from its
 * own list of fields instead of addCommonParams. The host comes from a system property with a
 * fixed default, and each caller creates its own stateless instance.
 */
package com.qihoo.yunpan.http.request;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 申请临时用户HTTP的方法调用辅助工具
 */
public final class TemporaryUserHelper implements UriBuilder{
    private final String TAG = "TemporaryUserHalper";
    

    /**
     * 拼接token与参数字符串
     * @param m 参数map，其中的key需要与调用方所需一致
     * @return 参数字符串
     */
    @Override
    public final String sign(java.util.Map<String,String> m) {
        // Returns buildQueryString's token-first, semicolon-separated string; the passed map loses
        // its token entry.
        new HttpHelperUtils();
        String paramStr = HttpHelperUtils.buildQueryString(m);
        return paramStr;
    }

    /**
     * 创建申请临时用户的URI
     * @param methodName
     * @return 请求的URI
     */
    @Override
    public final URI buildUri(String methodName) {
        URI uri = null;
        ArrayList<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
        // Same fields as addCommonParams except that the device model comes from SystemUtils; the
        // different order leaves the signature unchanged, since sign sorts the pairs first.
        params.add(new BasicNameValuePair(AppConfig.PARAM_METHOD,methodName));
        params.add(new BasicNameValuePair(AppConfig.PARAM_QID,AppConfig.getQid()));
        params.add(new BasicNameValuePair(AppConfig.PARAM_DEV_TYPE,AppConfig.PLATFORM_NAME));
        params.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
        params.add(new BasicNameValuePair(AppConfig.PARAM_DEV_ID,AppConfig.getDeviceId2()));
        params.add(new BasicNameValuePair(AppConfig.PARAM_DEV_NAME,SystemUtils.getDeviceModel()));
        Random random = new Random();
        // 0 to 99999998, drawn anew for each URI.
        params.add(new BasicNameValuePair(AppConfig.PARAM_RTICK,String.valueOf(random.nextInt(99999999))));
        // Covers the seven fields above; pid and output format are added afterwards and stay
        // outside it.
        params.add(new BasicNameValuePair(AppConfig.PARAM_SIGN,HttpHelperUtils.sign( params, AppConfig.APP_SECRET)));
        params.add(new BasicNameValuePair("pid",AppPrefs.readLicenseCode()));
        params.add(new BasicNameValuePair(AppConfig.PARAM_OFMT,AppConfig.FORMAT_JSON));
        try {
            // Port -1 omits the port; any exception is logged and null is returned.
            uri = URIUtils.createURI(AppConfig.HTTP_SCHEME, System.getProperty("yunpan.server", "w.disk.example"), -1, AppConfig.INTERFACE_PHP_PATH, 
                            URLEncodedUtils.format(params,AppConfig.CHARSET_NAME), null);
        }catch (java.lang.Exception e) { 
        	LogUtils.error(TAG, e.toString());
        }
        return uri;
    }
}
