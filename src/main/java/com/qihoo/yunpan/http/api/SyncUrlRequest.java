/*
 * Sends a signed GET and parses the JSON reply into a bean of type T through the synchronous base
 * request. Construction picks the URI builder, using the shared CommonHttpHelper when it is null.
 * It builds the URI from url alone and signs paramMap into the cookie header, keeping no other
 * per-request state. createRequest and createParser return the prepared GET and the shared
 * JsonParser.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.HttpGetRequest;
import com.qihoo.yunpan.http.HttpRequest;
import com.qihoo.yunpan.http.ResultParser;
import com.qihoo.yunpan.http.SyncBeanHttpRequest;
import com.qihoo.yunpan.http.request.CommonHttpHelper;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.json.JsonParser;

import java.net.URI;
import java.util.Map;

public final class SyncUrlRequest<T> extends SyncBeanHttpRequest<T> {

    private HttpGetRequest params = new HttpGetRequest();
    private ResultParser responseHandler = JsonParser.getInstance();
    private UriBuilder encoder;

    private SyncUrlRequest(Class<T> clazz, String url) {
        this(clazz, url, null, null);
    }

    private SyncUrlRequest(Class<T> clazz, String url, UriBuilder encoder) {
        this(clazz, url, null, encoder);
    }

    /**
     * Uses the default builder; paramMap affects only the cookie signature, never the URL.
     */
    public SyncUrlRequest(Class<T> clazz, String url, Map<String, String> paramMap) {
        this(clazz, url, paramMap, null);
    }

    public SyncUrlRequest(Class<T> clazz, String url, Map<String, String> paramMap, UriBuilder encoder) {
        super(clazz);
        this.encoder = encoder;
        if (this.encoder == null) {
            this.encoder = CommonHttpHelper.getInstance();
        }
        this.params.setUri(this.encoder.buildUri(url));
        this.params.addHeader(AppConfig.COOKIE_HEADER, this.encoder.sign(paramMap));
    }

    private void applyUri(String url, final Map<String, String> paramMap) {
        URI uri = this.encoder.buildUri(url);
        this.params.setUri(uri);
        this.params.addHeader(AppConfig.COOKIE_HEADER, this.encoder.sign(paramMap));
    }

    /**
     * Returns the GET prepared in the constructor; every call gives the same instance.
     */
    @Override
    public final HttpRequest createRequest() {
        return this.params;
    }

    @Override
    protected final ResultParser createParser() {
        return this.responseHandler;
    }

}
