package com.qihoo.yunpan.api;

import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.contacts.model.ContactQuery;
import com.qihoo.yunpan.contacts.model.NodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 *         地址构造
 * 
 */

public class ApiUrlBuilder {

    /**
     * Resolved once, when the class loads: the yunpan.server system property if it is set,
     * otherwise the default host. Setting the property later has no effect on this class.
     */
    private static final String apiHost = System.getProperty("yunpan.server", "sync.backup-service.example");

    /**
     * Values of the method pair; each one selects which server operation the encrypted query asks
     * for.
     */
    private static final String methodGetVersionById = "getVersionById";
    private static final String methodGetVersionList = "getVersionList";
    private static final String methodGetVersionListFromAll = "getVersionListFromAll";
    private static final String methodInsert = "insert";
    private static final String methodDelete = "delete";
    private static final String methodGetDeviceList = "getDeviceList";
    private static final String methodGetToken = "getToken";

    /**
     * buildUrl puts the scheme, the host and /? in front of every URL.
     */
    private static final String scheme = "http";

    /**
     * Key handed to DesCipher by wrapParams. DESKeySpec uses only its first 8 bytes and rejects a
     * shorter key, in which case encrypt returns an empty string and para is sent empty.
     */
    public static final String desKey = "YOUR_DES_KEY";

    public ApiUrlBuilder() {
    }

    public String buildVersionByIdUrl(ContactQuery cf, String token) {
        String url = "";
        try {
            List<NameValuePair> queryParams = this.versionByIdParams(cf, token);
            List<NameValuePair> params = wrapParams(queryParams);
            url = buildUrl(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Requests the version list for the node at np.path; versionListParams fixes the page size at
     * 20.
     */
    public String buildVersionListUrl(NodeInfo np) {
        String url = "";
        try {
            List<NameValuePair> queryParams = this.versionListParams(np);
            List<NameValuePair> params = wrapParams(queryParams);
            url = buildUrl(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    
    
    /**
     * Like buildVersionListUrl, but queries across all nodes for this device, and the caller's
     * limit is sent unchanged.
     */
    public String buildAllVersionListUrl(int limit) {
        String url = "";
        try {
            List<NameValuePair> queryParams = this.allVersionListParams(limit);
            List<NameValuePair> params = wrapParams(queryParams);
            url = buildUrl(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public String buildTokenUrl() {
        String url = "";
        try {
            List<NameValuePair> queryParams = this.tokenParams();
            List<NameValuePair> params = wrapParams(queryParams);
            url = buildUrl(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public String buildDeviceListUrl() {
        String url = "";
        try {
            List<NameValuePair> queryParams = this.deviceListParams();
            List<NameValuePair> params = wrapParams(queryParams);
            url = buildUrl(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The comment and the token are each added only when they are non-empty.
     */
    public String buildInsertUrl(String comment, String token) {
        String url = "";
        try {
            List<NameValuePair> queryParams = this.insertParams(comment, token);
            List<NameValuePair> params = wrapParams(queryParams);
            url = buildUrl(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public String buildDeleteUrl(ContactQuery cf, String token) {
        String url = "";
        try {
            List<NameValuePair> queryParams = this.deleteParams(cf, token);
            List<NameValuePair> params = wrapParams(queryParams);
            url = buildUrl(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Pairs are concatenated in list order into the plaintext. vid is added whenever versionId is
     * non-null, even when it is empty, whereas deleteParams skips an empty one.
     */
    private List<NameValuePair> versionByIdParams(ContactQuery cf, String token) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(methodKey, methodGetVersionById));
        params.add(new BasicNameValuePair(typeKey, valueOne));
        params.add(new BasicNameValuePair(midKey, AppConfig.channel));
        params.add(new BasicNameValuePair(uiVerKey, valueHundred));

        params.add(new BasicNameValuePair(myVerKey, AppConfig.versionName));
        params.add(new BasicNameValuePair(pdtIdKey, valueThree));
        // NO_WRAP keeps the Base64 text on one line so it fits in a single value. A null cf or a
        // null model simply leaves Model out.
        if (cf != null && cf.model != null) {
            params.add(new BasicNameValuePair(modelKey, Base64.encodeToString(cf.model.getBytes(), Base64.NO_WRAP)));
        }
        if (cf != null && cf.versionId != null) {
            params.add(new BasicNameValuePair("vid", cf.versionId));
        }
        if (!TextUtils.isEmpty(token)) {
            params.add(new BasicNameValuePair("Token", token));
        }
        return params;
    }
    

    private List<NameValuePair> versionListParams(NodeInfo np) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(methodKey, methodGetVersionList));
        params.add(new BasicNameValuePair(typeKey, valueOne));
        params.add(new BasicNameValuePair(midKey, AppConfig.channel));
        params.add(new BasicNameValuePair(uiVerKey, valueHundred));

        params.add(new BasicNameValuePair(myVerKey, AppConfig.versionName));
        params.add(new BasicNameValuePair(pdtIdKey, valueThree));
        // Here Model carries the node path rather than a device value.
        if (np != null && np.path != null) {
            params.add(new BasicNameValuePair(modelKey, Base64.encodeToString(np.path.getBytes(), Base64.NO_WRAP)));
        }
        params.add(new BasicNameValuePair(limitKey, "20"));
        return params;
    }
    
    private List<NameValuePair> allVersionListParams(int limit) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(methodKey, methodGetVersionListFromAll));
        params.add(new BasicNameValuePair(typeKey, valueOne));
        params.add(new BasicNameValuePair(midKey, AppConfig.channel));
        params.add(new BasicNameValuePair(uiVerKey, valueHundred));

        params.add(new BasicNameValuePair(myVerKey, AppConfig.versionName));
        params.add(new BasicNameValuePair(pdtIdKey, valueThree));
        // Model is the device MAC. A null AppConfig.deviceMac throws here, and the calling build
        // method turns that into an empty URL.
        params.add(new BasicNameValuePair(modelKey, Base64.encodeToString(AppConfig.deviceMac.getBytes(), Base64.NO_WRAP)));
        params.add(new BasicNameValuePair(limitKey, String.valueOf(limit)));
        return params;
    }

    private List<NameValuePair> insertParams(String comments, String token) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(methodKey, methodInsert));
        params.add(new BasicNameValuePair(typeKey, valueOne));
        params.add(new BasicNameValuePair(midKey, AppConfig.channel));
        params.add(new BasicNameValuePair(uiVerKey, valueHundred));
        params.add(new BasicNameValuePair(myVerKey, AppConfig.versionName));
        params.add(new BasicNameValuePair(pdtIdKey, valueThree));
        params.add(new BasicNameValuePair(modelKey, Base64.encodeToString(AppConfig.deviceMac.getBytes(), Base64.NO_WRAP)));
        if (!TextUtils.isEmpty(comments)) {
            params.add(new BasicNameValuePair("Comments", comments));
        }
        if (!TextUtils.isEmpty(token)) {
            params.add(new BasicNameValuePair("Token", token));
        }
        return params;
    }

    private List<NameValuePair> deleteParams(ContactQuery cf, String token) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(methodKey, methodDelete));
        params.add(new BasicNameValuePair(typeKey, valueOne));
        params.add(new BasicNameValuePair(midKey, AppConfig.channel));
        params.add(new BasicNameValuePair(uiVerKey, valueHundred));
        params.add(new BasicNameValuePair(myVerKey, AppConfig.versionName));
        params.add(new BasicNameValuePair(pdtIdKey, valueThree));
        params.add(new BasicNameValuePair(modelKey, Base64.encodeToString(AppConfig.deviceMac.getBytes(), Base64.NO_WRAP)));
        // Unlike versionByIdParams, an empty versionId is not sent.
        if (cf != null && !TextUtils.isEmpty(cf.versionId)) {
            params.add(new BasicNameValuePair("vid", cf.versionId));
        }
        if (!TextUtils.isEmpty(token)) {
            params.add(new BasicNameValuePair("Token", token));
        }
        return params;
    }

    /**
     * This is the only pair list without a type pair.
     */
    private List<NameValuePair> deviceListParams() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(methodKey, methodGetDeviceList));
        params.add(new BasicNameValuePair(midKey, AppConfig.channel));
        params.add(new BasicNameValuePair(uiVerKey, valueHundred));
        params.add(new BasicNameValuePair(myVerKey, AppConfig.versionName));
        params.add(new BasicNameValuePair(pdtIdKey, valueThree));
        params.add(new BasicNameValuePair(modelKey, Base64.encodeToString(AppConfig.deviceMac.getBytes(), Base64.NO_WRAP)));
        return params;
    }

    private List<NameValuePair> tokenParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(methodKey, methodGetToken));
        params.add(new BasicNameValuePair(typeKey, valueOne));
        params.add(new BasicNameValuePair(midKey, AppConfig.channel));
        params.add(new BasicNameValuePair(uiVerKey, valueHundred));
        params.add(new BasicNameValuePair(myVerKey, AppConfig.versionName));
        params.add(new BasicNameValuePair(pdtIdKey, valueThree));
        params.add(new BasicNameValuePair(modelKey, Base64.encodeToString(AppConfig.deviceMac.getBytes(), Base64.NO_WRAP)));
        return params;
    }

    /**
     * Example: the pairs method=getToken and type=1 become the plaintext method=getToken&type=1.
     * That text is encrypted into one para pair, and src=yunpan is then appended. A null or empty
     * list skips encryption and yields only the src pair. Names and values are joined exactly as
     * they are.
     */
    private List<NameValuePair> wrapParams(List<NameValuePair> params) {
        List<NameValuePair> wrappeParams = new ArrayList<NameValuePair>();
        if (params != null && !params.isEmpty()) {
            int count = params.size();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < count; i++) {
                NameValuePair pair = params.get(i);
                sb.append(pair.getName() + "=" + pair.getValue());
                // The separator goes only between pairs, so there is never a trailing &.
                if (i < count - 1) {
                    sb.append("&");
                }
            }
            wrappeParams.add(new BasicNameValuePair(paramKey, new DesCipher().encrypt(sb.toString(), desKey, Base64.NO_WRAP)));
        }
        wrappeParams.add(new BasicNameValuePair(srcKey, appSource));
        return wrappeParams;
    }

    private String buildUrl(List<NameValuePair> params) {
        // Pairs are joined the same way as in wrapParams. With a null or empty list, the URL ends
        // in /?.
        StringBuffer sb = new StringBuffer(scheme + "://" + apiHost + "/?");
        if (params != null && !params.isEmpty()) {
            int count = params.size();
            for (int i = 0; i < count; i++) {
                NameValuePair pair = params.get(i);
                sb.append(pair.getName() + "=" + pair.getValue());
                if (i < count - 1) {
                    sb.append("&");
                }
            }
        }
        return sb.toString();
    }
    public static final String charset = "utf-8";// 参数编码

    /**
     * 获取公共请求参数
     */
    public static Map<String, String> buildCommonParams() {
        // Needs a logged-in session: a null anywhere along getSession().user.userCenterUser throws
        // a NullPointerException, and nothing here catches it. The headers map goes in empty;
        // HttpExecutor.buildParams builds the returned map from it and the two cookies.
        Map<String, String> params = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<String, String>();
        params.put("Q", CoreManager.getInstance().getSession().user.userCenterUser.qCookie);
        params.put("T", CoreManager.getInstance().getSession().user.userCenterUser.tCookie);
        return new HttpExecutor().buildParams(headers, params);
    }

    /**
     * Pair names. Only para and src appear in the final URL; the others name fields inside the
     * encrypted plaintext.
     */
    public static final String paramKey = "para";
    public static final String srcKey = "src";
    public static final String methodKey = "method";
    public static final String typeKey = "type";
    public static final String midKey = "Mid";
    public static final String uiVerKey = "UiVer";
    public static final String myVerKey = "MyVer";
    public static final String pdtIdKey = "PdtId";
    public static final String modelKey = "Model";
    public static final String limitKey = "Limit";
    
    /**
     * Fixed values sent for type, UiVer and PdtId, followed by the value of src.
     */
    public static final String valueOne = "1";
    public static final String valueHundred = "100";
    public static final String valueThree = "3";
    public static final String appSource = "yunpan";
}
