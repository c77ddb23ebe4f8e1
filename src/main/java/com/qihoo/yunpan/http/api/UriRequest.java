/*
 * Fetches a complete URL as bytes through BaseByteHttpRequest without using the app's URI builder.
 * The public constructor parses the string into a java.net.URI and sets it on a GET created with a
 * null argument. It then adds a cookie header built by HttpHelperUtils.buildQueryString from null.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.BaseByteHttpRequest;
import com.qihoo.yunpan.http.HttpGetRequest;
import com.qihoo.yunpan.http.HttpRequest;
import com.qihoo.yunpan.http.request.HttpHelperUtils;

import java.net.URI;
import java.util.Map;

public final class UriRequest extends BaseByteHttpRequest {

    private HttpGetRequest params;

    {
        // The instance initializer runs before the constructor body, so params exists by the time
        // setUri is called.
        params = new HttpGetRequest(null);
    }

    /**
     * Delegates to a private constructor; the byte argument only gives that constructor a separate
     * signature.
     */
    public UriRequest(String url) {
        this(url, (byte) 0);
    }

    private UriRequest(String url, byte unused) {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            // Any parse failure becomes an unchecked IllegalArgumentException that carries the URL
            // and the original exception; a null url, which makes new URI throw
            // NullPointerException, also ends up here.
            throw new IllegalArgumentException("Invalid URI: " + url, e);
        }
        this.params.setUri(uri);
        new HttpHelperUtils();
        this.params.addHeader(AppConfig.COOKIE_HEADER, HttpHelperUtils.buildQueryString(null));
    }

    private void applyUri(String url) {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (Exception e) {

        }
        this.params.setUri(uri);
        new HttpHelperUtils();
        this.params.addHeader(AppConfig.COOKIE_HEADER, HttpHelperUtils.buildQueryString(null));
    }

    @Override
    public final HttpRequest createRequest() {
        return this.params;
    }

    private Map<String, String> getParamMap() {
        return this.params.getResponseHeaders();
    }

}
