/*
 * Sends a POST whose target URI and signed cookie header are fixed at construction, and parses the
 * JSON reply into the caller's bean type through the synchronous base request. The public
 * constructor falls back to the shared CommonHttpHelper when no URI builder is given. It keeps url
 * and paramMap in fields and signs paramMap into the cookie header of the request that
 * createRequest returns. setEntity writes a body onto that same request object.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.HttpPostRequest;
import com.qihoo.yunpan.http.HttpRequest;
import com.qihoo.yunpan.http.ResultParser;
import com.qihoo.yunpan.http.SyncBeanHttpRequest;
import com.qihoo.yunpan.http.request.CommonHttpHelper;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.json.JsonParser;

import java.util.Map;

import org.apache.http.HttpEntity;

public final class GenericRequest<T> extends SyncBeanHttpRequest<T> {

    protected HttpPostRequest params = new HttpPostRequest();
    protected ResultParser responseHandler = JsonParser.getInstance();
    protected UriBuilder encoder;
    /**
     * url and paramMap are stored after the request has already been built from them, so
     * reassigning these fields later does not change the URI or the cookie header.
     */
    protected String url;
    protected Map<String, String> paramMap;

    private GenericRequest(Class<T> clazz, String url) {
        this(clazz, url, null, null);
    }

    private GenericRequest(Class<T> clazz, String url, UriBuilder encoder) {
        this(clazz, url, null, encoder);
    }

    private GenericRequest(Class<T> clazz, String url, Map<String, String> paramMap) {
        this(clazz, url, paramMap, null);
    }

    /**
     * The URI comes from url alone, while paramMap only feeds the cookie signature.
     */
    public GenericRequest(Class<T> clazz, String url, Map<String, String> paramMap, UriBuilder encoder) {
        super(clazz);
        this.encoder = encoder;
        if (this.encoder == null) {
            this.encoder = CommonHttpHelper.getInstance();
        }
        this.paramMap = paramMap;
        this.url = url;
        params.setUri(this.encoder.buildUri(url));
        params.addHeader(AppConfig.COOKIE_HEADER, this.encoder.sign(paramMap));
    }

    private void applyParams(String url, final Map<String, String> paramMap) {
        this.params.setUri(this.encoder.buildUri(url));
        this.params.addHeader(AppConfig.COOKIE_HEADER, this.encoder.sign(paramMap));
    }

    @Override
    public final HttpRequest createRequest() {
        return this.params;
    }

    /**
     * Writes the body onto the same HttpPostRequest that createRequest returns.
     */
    public final void setEntity(HttpEntity entity) {
        this.params.setEntity(entity);
    }

    @Override
    protected final ResultParser createParser() {
        return this.responseHandler;
    }

}
