/*
 * Talks to the account API on the login host to read the user's security info, send an SMS code to
 * a phone number, bind that number and remove the binding. Each operation has two parts. A
 * build*Uri method assembles the query pairs, signs them with AppConfig.DES_KEY and turns them
 * into a URI. A request method sends that URI as an HTTP GET and parses the JSON body into a model
 * object. The security-info, bind and unbind calls attach the cached q and t credentials as
 * cookies, and the SMS call does not; each request method returns null for blank input, an
 * unbuildable URI or an empty reply.
 */
package com.qihoo.yunpan.share;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.CommonAccountSecurityInfo;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.request.HttpHelperUtils;
import com.qihoo.yunpan.http.request.LoginUrlBuilder;
import com.qihoo.yunpan.json.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 通用帐号接口
 *
 */
@SuppressWarnings("deprecation")
public final class CommonAccountApi {

    /**
     * Remote method names. The URI builders pass the same strings as literals rather than reading
     * these fields, so renaming a call means changing the literal in its builder.
     */
    private final String getSecurityInfoAction = "CommonAccount.getSecurityInfo";
    private final String sendSmsCodeAction = "CommonAccount.sendSmsCode";
    private final String accountBindAction = "CommonAccount.accountBind";
    private final String delAccountBindAction = "CommonAccount.delAccountBind";

    /**
     * 获取用户安全信息
     * @return CommonAccountSecurityInfo
     */
    private static CommonAccountSecurityInfo getSecurityInfo() {
        HttpUtils httpUtils = new HttpUtils();
        // A null URI means the builder caught an exception while formatting the query, and the
        // method then skips the network call and returns null.
        URI uri = buildSecurityInfoUri();
        if (uri != null) {
            // The user is identified by the q and t cookies read from the static AppConfig cache
            // at call time, so that cache has to hold the current credentials before this runs.
            Map<String, String> cookies = new HashMap<String, String>();
            cookies.put(AppConfig.KEY_Q, AppConfig.qCredentialCache);
            cookies.put(AppConfig.KEY_T, AppConfig.tCredentialCache);

            Map<String, String> headers = new HashMap<String, String>();
            headers = HttpUtils.addCookieHeader(headers, cookies);

            HttpGet httpGet = new HttpGet(uri);
            // The cast back to HttpGet relies on addHeaders returning the same request type it was
            // given.
            httpGet = (HttpGet) HttpUtils.addHeaders(httpGet, headers);

            HttpResult httpResult = HttpUtils.execute(httpGet);
            // A missing result, a missing body and a zero-length body all count as failure and end
            // in the final return null, the same as an unbuildable URI.
            if (null != httpResult && null != httpResult.body && httpResult.body.length > 0) {
                String body = null;
                CommonAccountSecurityInfo info = null;
                try {
                    // If CHARSET_NAME is unsupported, the exception is printed and info stays
                    // null, so the method still returns null.
                    body = new String(httpResult.body, AppConfig.CHARSET_NAME);
                    info = JsonParser.getInstance().parse(CommonAccountSecurityInfo.class, body);
                    // checkNullValues runs only on a non-null parse result; a null from the parser
                    // is returned as is.
                    if(info != null) info.checkNullValues();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return info;
            }
        }

        return null;
    }

    /**
     * 给需要绑定的手机号发短信
     * @param phone
     * @return GeneralInfo
     */
    private static GeneralInfo sendSmsCode(String phone) {
        // A blank phone is rejected before any signing or request takes place.
        if (phone == null || phone.equals("")) {
            return null;
        }

        HttpUtils httpUtils = new HttpUtils();
        URI uri = buildSendSmsCodeUri(phone);
        if (uri != null) {
            // Unlike the other calls, this GET carries no credential cookies, so the request rests
            // only on the phone number and the signed query.
            HttpGet httpGet = new HttpGet(uri);

            HttpResult httpResult = HttpUtils.execute(httpGet);
            if (null != httpResult && null != httpResult.body && httpResult.body.length > 0) {
                String body = null;
                GeneralInfo info = null;
                try {
                    body = new String(httpResult.body, AppConfig.CHARSET_NAME);
                    info = JsonParser.getInstance().parse(GeneralInfo.class, body);
                    if(info != null) info.checkNullValues();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return info;
            }
        }

        return null;
    }

    /**
     * 手机号绑定
     * @param phone
     * @param smsCode
     * @return GeneralInfo
     */
    private static GeneralInfo accountBind(String phone, String smsCode) {
        // Both the phone and the SMS code must be non-empty, and either one blank gives null with
        // no request.
        if (phone == null || phone.equals("") || smsCode == null || smsCode.equals("")) {
            return null;
        }

        HttpUtils httpUtils = new HttpUtils();
        // The builder reads the qid from AppConfig at call time and puts it into the signed query
        // next to the phone and code.
        URI uri = buildAccountBindUri(phone, smsCode);
        if (uri != null) {
            Map<String, String> cookies = new HashMap<String, String>();
            cookies.put(AppConfig.KEY_Q, AppConfig.qCredentialCache);
            cookies.put(AppConfig.KEY_T, AppConfig.tCredentialCache);

            Map<String, String> headers = new HashMap<String, String>();
            headers = HttpUtils.addCookieHeader(headers, cookies);

            HttpGet httpGet = new HttpGet(uri);
            httpGet = (HttpGet) HttpUtils.addHeaders(httpGet, headers);

            // Response handling is the same as in getSecurityInfo, but the JSON is mapped to the
            // generic GeneralInfo result.
            HttpResult httpResult = HttpUtils.execute(httpGet);
            if (null != httpResult && null != httpResult.body && httpResult.body.length > 0) {
                String body = null;
                GeneralInfo info = null;
                try {
                    body = new String(httpResult.body, AppConfig.CHARSET_NAME);
                    info = JsonParser.getInstance().parse(GeneralInfo.class, body);
                    if(info != null) info.checkNullValues();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return info;
            }
        }

        return null;
    }

    /**
     * Builds the signed query for the security-info call. It adds the method name and qid first,
     * then the from, version and format pairs, and finally the signature over all of them.
     */
    private static URI buildSecurityInfoUri() {
        ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair(AppConfig.PARAM_METHOD, "CommonAccount.getSecurityInfo"));
        paramList.add(new BasicNameValuePair(AppConfig.PARAM_QID, AppConfig.getQid()));

        paramList.add(new BasicNameValuePair(AppConfig.FROM_KEY, AppConfig.MPC_CLOUD_TRIAL_KEY));
        paramList.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
        paramList.add(new BasicNameValuePair(AppConfig.FORMAT_KEY, AppConfig.FORMAT_JSON));

        // The signature covers the list as it stands here, so any parameter meant to be signed
        // must be added above this line. The sig pair goes last and is not part of what it signs.
        String sign = HttpHelperUtils.sign(paramList, AppConfig.DES_KEY);
        paramList.add(new BasicNameValuePair(AppConfig.SIG_KEY, sign));

        URI uri = null;
        try {
            // A port of -1 leaves the port out of the URI. Any exception from wrapParams, encoding
            // or createURI is printed and null is returned, which the caller takes as a signal not
            // to send.
            uri = URIUtils.createURI(AppConfig.HTTP_SCHEME, AppConfig.LOGIN_HOST, -1, AppConfig.API_PHP_PATH,
                    URLEncodedUtils.format(LoginUrlBuilder.wrapParams(paramList), AppConfig.CHARSET_NAME), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * Same layout as buildSecurityInfoUri but without the qid: the phone goes in as account, with
     * condition fixed at 2.
     */
    private static URI buildSendSmsCodeUri(String phone) {
        ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair(AppConfig.PARAM_METHOD, "CommonAccount.sendSmsCode"));
        paramList.add(new BasicNameValuePair("account", phone));
        paramList.add(new BasicNameValuePair("condition", "2"));

        paramList.add(new BasicNameValuePair(AppConfig.FROM_KEY, AppConfig.MPC_CLOUD_TRIAL_KEY));
        paramList.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
        paramList.add(new BasicNameValuePair(AppConfig.FORMAT_KEY, AppConfig.FORMAT_JSON));

        // account and condition are added before signing, so the signature covers them as well.
        String sign = HttpHelperUtils.sign(paramList, AppConfig.DES_KEY);
        paramList.add(new BasicNameValuePair(AppConfig.SIG_KEY, sign));

        URI uri = null;
        try {
            uri = URIUtils.createURI(AppConfig.HTTP_SCHEME, AppConfig.LOGIN_HOST, -1, AppConfig.API_PHP_PATH,
                    URLEncodedUtils.format(LoginUrlBuilder.wrapParams(paramList), AppConfig.CHARSET_NAME), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * Signed query for binding: account, type 2, smscode and the qid, followed by the shared from,
     * version and format pairs.
     */
    private static URI buildAccountBindUri(String phone, String smsCode) {
        ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair(AppConfig.PARAM_METHOD, "CommonAccount.accountBind"));
        paramList.add(new BasicNameValuePair("account", phone));
        paramList.add(new BasicNameValuePair("type", "2"));
        paramList.add(new BasicNameValuePair("smscode", smsCode));
        paramList.add(new BasicNameValuePair(AppConfig.PARAM_QID, AppConfig.getQid()));

        paramList.add(new BasicNameValuePair(AppConfig.FROM_KEY, AppConfig.MPC_CLOUD_TRIAL_KEY));
        paramList.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
        paramList.add(new BasicNameValuePair(AppConfig.FORMAT_KEY, AppConfig.FORMAT_JSON));

        String sign = HttpHelperUtils.sign(paramList, AppConfig.DES_KEY);
        paramList.add(new BasicNameValuePair(AppConfig.SIG_KEY, sign));

        URI uri = null;
        try {
            // URLEncodedUtils.format percent-encodes each name and value with CHARSET_NAME, so the
            // phone and code are escaped here and not earlier.
            uri = URIUtils.createURI(AppConfig.HTTP_SCHEME, AppConfig.LOGIN_HOST, -1, AppConfig.API_PHP_PATH,
                    URLEncodedUtils.format(LoginUrlBuilder.wrapParams(paramList), AppConfig.CHARSET_NAME), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * 取消绑定
     * @return GeneralInfo
     */
    private static GeneralInfo delAccountBind(String phone) {
        // Only the phone is checked; unlike accountBind, no SMS code is taken or sent.
        if (phone == null || phone.equals("")) {
            return null;
        }

        HttpUtils httpUtils = new HttpUtils();
        URI uri = buildDelAccountBindUri(phone);
        if (uri != null) {
            // Like binding, unbinding sends the cached q and t credential cookies with the
            // request.
            Map<String, String> cookies = new HashMap<String, String>();
            cookies.put(AppConfig.KEY_Q, AppConfig.qCredentialCache);
            cookies.put(AppConfig.KEY_T, AppConfig.tCredentialCache);

            Map<String, String> headers = new HashMap<String, String>();
            headers = HttpUtils.addCookieHeader(headers, cookies);

            HttpGet httpGet = new HttpGet(uri);
            httpGet = (HttpGet) HttpUtils.addHeaders(httpGet, headers);

            // Empty or missing replies return null, while a non-empty reply is parsed into
            // GeneralInfo.
            HttpResult httpResult = HttpUtils.execute(httpGet);
            if (null != httpResult && null != httpResult.body && httpResult.body.length > 0) {
                String body = null;
                GeneralInfo info = null;
                try {
                    body = new String(httpResult.body, AppConfig.CHARSET_NAME);
                    info = JsonParser.getInstance().parse(GeneralInfo.class, body);
                    if(info != null) info.checkNullValues();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return info;
            }
        }

        return null;
    }

    /**
     * Same as buildAccountBindUri minus the smscode pair: account, type 2 and qid, then the shared
     * pairs and the signature.
     */
    private static URI buildDelAccountBindUri(String phone) {
        ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair(AppConfig.PARAM_METHOD, "CommonAccount.delAccountBind"));
        paramList.add(new BasicNameValuePair("account", phone));
        paramList.add(new BasicNameValuePair("type", "2"));
        paramList.add(new BasicNameValuePair(AppConfig.PARAM_QID, AppConfig.getQid()));

        paramList.add(new BasicNameValuePair(AppConfig.FROM_KEY, AppConfig.MPC_CLOUD_TRIAL_KEY));
        paramList.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
        paramList.add(new BasicNameValuePair(AppConfig.FORMAT_KEY, AppConfig.FORMAT_JSON));

        String sign = HttpHelperUtils.sign(paramList, AppConfig.DES_KEY);
        paramList.add(new BasicNameValuePair(AppConfig.SIG_KEY, sign));

        URI uri = null;
        try {
            uri = URIUtils.createURI(AppConfig.HTTP_SCHEME, AppConfig.LOGIN_HOST, -1, AppConfig.API_PHP_PATH,
                    URLEncodedUtils.format(LoginUrlBuilder.wrapParams(paramList), AppConfig.CHARSET_NAME), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uri;
    }

}
