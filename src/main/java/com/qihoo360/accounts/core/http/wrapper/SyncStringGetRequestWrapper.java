/*
 * Builds a synchronous GET whose response is read as text. The constructor copies the source's URI
 * and Cookie header into one GetRequestImpl, getRequest returns it, and the inherited getBodyText
 * decodes the body with that request's charset.
 */
package com.qihoo360.accounts.core.http.wrapper;

import com.qihoo360.accounts.core.http.GetRequestImpl;
import com.qihoo360.accounts.core.http.GetRequestSource;
import com.qihoo360.accounts.core.http.Request;
import com.qihoo360.accounts.core.http.StringHttpRequest;

import java.net.URI;
import java.util.Map;

public final class SyncStringGetRequestWrapper extends StringHttpRequest {
    private static final String TAG = "ACCOUNT.SyncStringGetRequestWrapper";

    private final GetRequestSource info;
    private final GetRequestImpl request = new GetRequestImpl();

    /**
     * 客户端请求包装器构造函数
     *
     * @param info 请求相关信息，必须
     */
    public SyncStringGetRequestWrapper(final GetRequestSource info) {
        // Delegates to the private constructor; the byte argument is not read.
        this(info, (byte) 0);
    }

    /**
     * 客户端请求包装器构造函数
     *
     * @param info 请求相关信息，必须
     */
    private SyncStringGetRequestWrapper(final GetRequestSource info,
                                        final byte ignored) {
        this.info = info;
        request.setUri(this.info.getUri());
        // http header
        request.addHeader("Cookie", this.info.getCookie());
    }

    private void applyRequestInfo() {
        // Copies the source's current URI and cookie onto the request again, for when the source
        // has changed since construction.
        final URI uri = info.getUri();
        request.setUri(uri);
        // http header
        request.addHeader("Cookie", info.getCookie());
    }

    /**
     * 获得HTTP头字段
     *
     * @return 头字段相关信息
     */
    private Map<String, String> getHeaders() {
        return request.getHeaders();
    }

    /**
     * 获得请求的参数
     *
     * @return 请求参数
     */
    private Map<String, String> getParams() {
        return request.getParams();
    }

    @Override
    public final Request getRequest() {
        // The returned instance also supplies the charset that getBodyText uses to decode the
        // response.
        return request;
    }
}
