/*
 * Performs a signed GET whose reply is read as text by StringHttpRequest. The constructor falls
 * back to the shared CommonHttpHelper when no URI builder is given, then sets the URI and the
 * signed cookie header on a single HttpGetRequest. getParamMap returns that request's cookies
 * rather than the map that was passed in.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.HttpGetRequest;
import com.qihoo.yunpan.http.HttpRequest;
import com.qihoo.yunpan.http.StringHttpRequest;
import com.qihoo.yunpan.http.request.CommonHttpHelper;
import com.qihoo.yunpan.http.request.UriBuilder;

import java.util.Map;

public final class TextRequest extends StringHttpRequest {

    private HttpGetRequest params = new HttpGetRequest();
    private UriBuilder encoder;

    private TextRequest(String url) {
        this(url, null, null);
    }

    /**
     * This form passes a null parameter map, so the cookie header is signed from null.
     */
    public TextRequest(String url, UriBuilder encoder) {
        this(url, null, encoder);
    }

    private TextRequest(String url, Map<String, String> paramMap) {
        this(url, paramMap, null);
    }

    public TextRequest(String url, Map<String, String> paramMap, UriBuilder encoder) {
        this.encoder = encoder;
        if (this.encoder == null) {
            this.encoder = CommonHttpHelper.getInstance();
        }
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
     * Reads the cookies held by the underlying request, not the paramMap given at construction.
     */
    public final Map<String, String> getParamMap() {
        return this.params.getCookies();
    }

}
