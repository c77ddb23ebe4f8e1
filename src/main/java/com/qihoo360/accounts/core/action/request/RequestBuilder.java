/*
 * Holds a caller's from tag and its signing and encryption keys, and does the shared work for
 * every request class here. addCommonParams appends the common method, version, from and format
 * fields and then a signature over the whole list. encodeParams then form-encodes that signed
 * list, encrypts it, and returns a two-field POST body. createBaseUri gives the one endpoint all
 * requests post to. The scheme and host follow the SDK level and the yunpan.server system
 * property.
 */
package com.qihoo360.accounts.core.action.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo360.accounts.util.CipherUtils;
import com.qihoo360.accounts.util.DeviceInfo;
import com.qihoo360.accounts.util.PackageUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestBuilder {

    final public String from;
    final public String sigSecret;
    final public String encryptKey;

    public RequestBuilder(String from, String sigSecret, String encryptKey) {
        // A from value that starts with "mpc_" has its mpc swapped for mpl; for example, "mpc_x"
        // becomes "mpl_x". String.replace swaps every occurrence, so "mpc_mpc" becomes "mpl_mpl".
        if (from.startsWith("mpc_")) {
            this.from = from.replace("mpc", "mpl");
        } else {
            this.from = from;
        }
        this.sigSecret = sigSecret;
        this.encryptKey = encryptKey;
    }

    private static final String apiPath = "/api.php";
    /**
     * These static fields are read once at class load. When yunpan.server is set, httpsScheme
     * drops to plain http and host takes the property's value.
     */
    private static String httpsScheme = System.getProperty("yunpan.server") == null ? "https" : "http";
    private static String httpScheme = "http";
    private static String host = System.getProperty("yunpan.server", "passport.360.cn");

    public static URI createBaseUri() throws URISyntaxException {
        final String scheme;
        // Devices below FROYO always use plain http.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            scheme = httpScheme;
        } else {
            scheme = httpsScheme;
        }
        // yunpan.server (host:port) points the passport at the stand-in server, over plain http.
        final String server = System.getProperty("yunpan.server");
        // The property is read again on each call, unlike the static fields. Port -1 adds no
        // explicit port of its own.
        return URIUtils.createURI(server != null ? httpScheme : scheme, server != null ? server : host, -1,
                apiPath, null, null);
    }

    private URI createUri(ArrayList<NameValuePair> params) throws URISyntaxException {
        final String query = URLEncodedUtils.format(
                encodeParams(params), "UTF-8");
        final String scheme;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            scheme = httpScheme;
        } else {
            scheme = httpsScheme;
        }
        return URIUtils.createURI(scheme, host, -1,
                apiPath, query, null);
    }

    public final List<NameValuePair> encodeParams(ArrayList<NameValuePair> params) {
        // Produces UTF-8 form text such as "a=1&b=2" from the full signed list, which then becomes
        // the plaintext for encryption.
        String stuff = URLEncodedUtils.format(params, "UTF-8");
        // 加密
        final String encrypted = CipherUtils.encrypt(stuff, this.encryptKey);
        //设置最新的post参数
        ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // The returned list is new; the caller's list is left unchanged.
        postParams.add(new BasicNameValuePair("parad", encrypted));
        // from is sent twice: inside the encrypted payload and here as a plain field.
        postParams.add(new BasicNameValuePair("from", this.from));
        return postParams;
    }

    private static final String methodKey = "method", versionKey = "v", fromKey = "from",
            formatKey = "format", signKey = "sig", clientAuthKey = "ACCOUNT.ClientAuthKey",
            jsonFormat = "json";

    public final void addCommonParams(Context context,
                                      String method,
                                      ArrayList<NameValuePair> params) {
        // Callers must add their own fields before calling this, since anything appended later
        // falls outside sig.
        params.add(new BasicNameValuePair(methodKey, method));
        // The version name is looked up from the package only while DeviceInfo.versionName is
        // empty. After that, the shared cached value is reused by every request.
        if (TextUtils.isEmpty(DeviceInfo.versionName)) {
            DeviceInfo.versionName = PackageUtils.getVersionName(context, context.getPackageName());
        }
        final String version = DeviceInfo.versionName;
        params.add(new BasicNameValuePair(versionKey, version));
        final String from = this.from;
        params.add(new BasicNameValuePair(fromKey, from));
        params.add(new BasicNameValuePair(formatKey, jsonFormat));
        // Signs every entry present so far, including the caller's fields and the four common
        // ones.
        final String sig = com.qihoo360.accounts.core.http.SignUtils.sign(params, this.sigSecret);
        // sig is appended after signing, so it never covers itself.
        params.add(new BasicNameValuePair(signKey, sig));
    }
}
