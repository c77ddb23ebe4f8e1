/*
 * POSTs a string body to a signed URL with caller-supplied extra headers and parses the JSON reply
 * into a bean of the caller's type. The constructor picks the URI builder, using the shared
 * CommonHttpHelper when it is null, and sets the URI. It adds the signed cookie header first, then
 * each entry of headers, and finally sets postBody. createRequest and createParser return that
 * prepared request and the shared JsonParser.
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
import java.util.Map.Entry;

public final class PostRequest<T> extends SyncBeanHttpRequest<T> {

    private HttpPostRequest params = new HttpPostRequest();
    private ResultParser responseHandler = JsonParser.getInstance();
    private UriBuilder encoder;

    private PostRequest(Class<T> clazz, String url, String postBody, Map<String, String> paramMap, Map<String, String> headers) {
        this(clazz, url, postBody, paramMap, headers, null);
    }

    /**
     * headers must not be null because its entrySet is iterated directly; an empty map adds only
     * the cookie header. paramMap feeds only the signature, and postBody goes to setBody as given.
     */
    public PostRequest(Class<T> clazz, String url, String postBody, Map<String, String> paramMap, Map<String, String> headers, UriBuilder encoder) {
        super(clazz);
        this.encoder = encoder;
        if (this.encoder == null) {
            this.encoder = CommonHttpHelper.getInstance();
        }
        params.setUri(this.encoder.buildUri(url));
        params.addHeader(AppConfig.COOKIE_HEADER, this.encoder.sign(paramMap));
        // The caller's headers are added after the signed cookie header, in the map's iteration
        // order.
        for (Entry<String, String> entry : headers.entrySet()) {
            params.addHeader(entry.getKey(), entry.getValue());
        }
        params.setBody(postBody);
    }

    private void applyParams(String url, String postBody, final Map<String, String> paramMap, final Map<String, String> headers) {
        this.params.setUri(this.encoder.buildUri(url));
        this.params.addHeader(AppConfig.COOKIE_HEADER, this.encoder.sign(paramMap));
        for (Entry<String, String> entry : headers.entrySet()) {
            this.params.addHeader(entry.getKey(), entry.getValue());
        }
        this.params.setBody(postBody);
    }

    @Override
    public final HttpRequest createRequest() {
        return this.params;
    }

    @Override
    protected final ResultParser createParser() {
        return this.responseHandler;
    }

}
