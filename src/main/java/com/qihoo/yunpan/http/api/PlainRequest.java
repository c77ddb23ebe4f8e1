/*
 * Abstract base for GET requests whose replies are handled as strings through
 * AsyncStringHttpRequest; subclasses complete it. The only public constructor takes a URL and an
 * optional URI builder and passes on a null parameter map. It then falls back to the shared
 * CommonHttpHelper when the builder is null, and sets the URI and the signed cookie header on the
 * HttpGetRequest that createRequest returns.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.AsyncStringHttpRequest;
import com.qihoo.yunpan.http.HttpGetRequest;
import com.qihoo.yunpan.http.HttpRequest;
import com.qihoo.yunpan.http.request.CommonHttpHelper;
import com.qihoo.yunpan.http.request.UriBuilder;

import java.util.Map;

public abstract class PlainRequest extends AsyncStringHttpRequest {

    private HttpGetRequest params = new HttpGetRequest();
    private UriBuilder encoder;

    private PlainRequest(String url) {
        this(url, null, null);
    }

    /**
     * The parameter map is always null on this path, so the cookie header is whatever the
     * builder's sign produces for null.
     */
    public PlainRequest(String url, UriBuilder encoder) {
        this(url, null, encoder);
    }

    private PlainRequest(String url, Map<String, String> paramMap) {
        this(url, paramMap, null);
    }

    private PlainRequest(String url, Map<String, String> paramMap, UriBuilder encoder) {
        this.encoder = encoder;
        if (this.encoder == null) {
            this.encoder = CommonHttpHelper.getInstance();
        }
        params.setUri(this.encoder.buildUri(url));
        params.addHeader(AppConfig.COOKIE_HEADER, this.encoder.sign(paramMap));
    }

    /**
     * Returns the GET prepared in the constructor; every call gives the same instance.
     */
    @Override
    public final HttpRequest createRequest() {
        return params;
    }

    private Map<String, String> fetchResult() {
        return params.getCookies();
    }

    private void applyParams(String url, final Map<String, String> paramMap) {
        this.params.setUri(this.encoder.buildUri(url));
        this.params.addHeader(AppConfig.COOKIE_HEADER, this.encoder.sign(paramMap));
    }

}
