/*
 * Shared helpers for the URI builders: addCommonParams fills the standard request fields, sign
 * hashes a parameter list with a secret, and buildQueryString renders a map as a token-first,
 * semicolon-separated string. Builders call addCommonParams, then sign over the list so far, then
 * append the pairs that stay outside the signature.
 */
package com.qihoo.yunpan.http.request;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.util.Md5Util;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP调用辅助工具：提供支持。
 */
public final class HttpHelperUtils {
    private static final String TAG = "HttpHelperUtils";
    
    private static String charset = AppConfig.CHARSET_NAME;

    /**
     * Signs the seven common parameters before token, sign and destination address are added, so
     * only those seven are covered; returns null when the URI cannot be built.
     */
    private static String buildLoginJumpUrl(){
        String url = null;
        ArrayList<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
        addCommonParams("User.loginJump",params);
        String sign = sign( params, AppConfig.APP_SECRET);
        params.add(new BasicNameValuePair("token",AppConfig.getToken()));
        params.add(new BasicNameValuePair("sign",sign));
        params.add(new BasicNameValuePair("dest_addr","http://forum.example/5500048.html"));
        try {
            url = URIUtils.createURI(AppConfig.HTTP_SCHEME, AppConfig.getApiUrl(), -1, AppConfig.INTERFACE_PHP_PATH, 
                    URLEncodedUtils.format(params,charset), null).toString();
        }catch (URISyntaxException e) {
        	LogUtils.error(TAG, e.toString()); 
        }
        return url;
    }
    
    /**
     * 对请求参数签名。
     * @return 签名字符串
     */
    public static String sign(ArrayList<org.apache.http.NameValuePair> params,String secret) {
        // Each pair becomes its toString form, name=value for BasicNameValuePair, and the strings
        // are sorted so input order does not matter; e.g. [b=2, a=1] gives "a=1b=2", then the
        // secret, before Md5Util.md5.
        ArrayList<String> paramStrs = new ArrayList<String>();
        for(org.apache.http.NameValuePair param: params) {
             paramStrs.add(param.toString());
        }
        Collections.sort(paramStrs);
        StringBuilder sb = new StringBuilder();
        for(String str: paramStrs) {
            sb.append(str);
        }
        sb.append(secret);
        return Md5Util.md5(sb.toString());
    }
    
    /**
     * 拼接token与参数，以分号分隔。
     * @return 参数字符串
     */
    public static String buildQueryString(java.util.Map<String,String>m){
        StringBuilder q = new StringBuilder();
        try{
            // A present, non-empty token leads without a separator; with no token the result
            // begins with ";". E.g. token "a b" and map {name: "x y"} give
            // "TOKEN_KEY=a+b;name=x+y".
            if ((AppConfig.getToken()!=null)&&(!"".equals(AppConfig.getToken()))){
                q.append(AppConfig.TOKEN_KEY).append("=").append(URLEncoder.encode(AppConfig.getToken(),charset));
            }
            if (m!=null){
                // Removes the token entry from the caller's own map, so it is not written twice.
                m.remove(AppConfig.TOKEN_KEY);
                for (java.util.Map.Entry<java.lang.String,java.lang.String> e:m.entrySet()){
                    // Entries with a null or empty key are skipped; map iteration order decides
                    // the order of the rest.
                    if (e.getKey()!=null&&!e.getKey().equals("")){
                        // Keys q and t, in any letter case, go out raw, so q="a b" stays "a b";
                        // other keys are URL-encoded, with a null value sent as empty.
                        if (e.getKey().toLowerCase().equals("q")||e.getKey().toLowerCase().equals("t")){
                            // q和t参数不进行URL编码
                            if (e.getValue()!=null){
                                q.append(";").append(e.getKey()).append("=").append(e.getValue());
                            }else{
                                q.append(";").append(e.getKey()).append("=");
                            } 
                        }else{
                            String value = "";
                            if (e.getValue()!=null){
                                value = e.getValue();
                            } 
                            q.append(";").append(e.getKey()).append("=").append(URLEncoder.encode(value,charset));
                        } 
                    }
                }
            }
            
        }catch(Exception e){
        	// Logged; whatever was built so far is returned.
        	LogUtils.error(TAG, e.toString());
        }
        return q.toString();
    }
    
    public static void addCommonParams(String method,ArrayList<org.apache.http.NameValuePair> params){
        // 添加公共参数
        params.add(new BasicNameValuePair(AppConfig.PARAM_METHOD,method));
        params.add(new BasicNameValuePair(AppConfig.PARAM_QID,AppConfig.getQid()));
        params.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
        params.add(new BasicNameValuePair(AppConfig.PARAM_DEV_TYPE,AppConfig.PLATFORM_NAME));
        params.add(new BasicNameValuePair(AppConfig.PARAM_DEV_ID,AppConfig.getDeviceId2()));
        params.add(new BasicNameValuePair(AppConfig.PARAM_DEV_NAME,AppConfig.getDeviceModel()));
        Random random = new Random();
        // nextInt(99999999) yields 0 to 99999998, so each build carries a fresh value and a fresh
        // signature.
        params.add(new BasicNameValuePair(AppConfig.PARAM_RTICK,String.valueOf(random.nextInt(99999999))));

    }
}
