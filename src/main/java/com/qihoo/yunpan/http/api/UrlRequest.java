/*
 * Sets up a GET request for the async byte request base and returns the response headers through
 * fetchResult. Every constructor funnels into the four-argument one. That constructor hands the
 * priority list to HttpGetRequest, falls back to CommonHttpHelper when no builder is given, and
 * sets the URI and signed cookie header from the method name.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.AsyncByteHttpRequest;
import com.qihoo.yunpan.http.HttpGetRequest;
import com.qihoo.yunpan.http.HttpRequest;
import com.qihoo.yunpan.http.request.CommonHttpHelper;
import com.qihoo.yunpan.http.request.UriBuilder;

import java.util.ArrayList;
import java.util.Map;

public abstract class UrlRequest extends AsyncByteHttpRequest {

    private HttpGetRequest request;
    private UriBuilder urlBuilder;

    private UrlRequest(String method) {
        this(method, null, null, null);
    }

    private UrlRequest(String method, UriBuilder urlBuilder) {
        this(method, null, urlBuilder, null);
    }

    /**
     * The only public constructor; params are always null on this path, so the cookie header is
     * whatever the builder's sign returns for null.
     */
    public UrlRequest(String method, UriBuilder urlBuilder, ArrayList<String> highPriorityList) {
        this(method, null, urlBuilder, highPriorityList);
    }

    private UrlRequest(String method, ArrayList<String> highPriorityList) {
        this(method, null, null, highPriorityList);
    }

    private UrlRequest(String method, Map<String, String> params) {
        this(method, params, null, null);
    }

    private UrlRequest(String method, Map<String, String> params, UriBuilder urlBuilder, ArrayList<String> highPriorityList) {
        request = new HttpGetRequest(highPriorityList);
        this.urlBuilder = urlBuilder;
        // A null builder falls back to the shared default, so the two calls below always have a
        // target.
        if (null == this.urlBuilder) {
            this.urlBuilder = CommonHttpHelper.getInstance();
        }
        request.setUri(this.urlBuilder.buildUri(method));
        request.addHeader(AppConfig.COOKIE_HEADER, this.urlBuilder.sign(params));
    }

    private void applyUrl(String method, Map<String, String> params) {
        request.setUri(this.urlBuilder.buildUri(method));
        request.addHeader(AppConfig.COOKIE_HEADER, this.urlBuilder.sign(params));
    }

    private Map<String, String> noop() {
        return request.getCookies();
    }

    @Override
    public final HttpRequest createRequest() {
        return request;
    }

    public final Map<String, String> fetchResult() {
        return request.getResponseHeaders();
    }

}
