/*
 * Turns a GetRequestSource into a GET request for the asynchronous string-response base.
 * Construction copies the source's URI and Cookie header into a single GetRequestImpl, which
 * getRequest returns to the base class.
 */
package com.qihoo360.accounts.core.http.wrapper;

import com.qihoo360.accounts.core.http.AsyncStringRequest;
import com.qihoo360.accounts.core.http.GetRequestImpl;
import com.qihoo360.accounts.core.http.GetRequestSource;
import com.qihoo360.accounts.core.http.Request;

import java.net.URI;
import java.util.Map;

public abstract class AsyncStringGetRequestWrapper extends AsyncStringRequest {
    private static final String TAG = "ACCOUNT.AsyncStringGetRequestWrapper";

    private final GetRequestSource info;
    /**
     * Built by the field initializer before the constructor body runs, so the constructor can
     * configure it directly.
     */
    private final GetRequestImpl request = new GetRequestImpl();

    /**
     * 客户端请求包装器构造函数
     *
     * @param info 请求相关信息，必须
     */
    public AsyncStringGetRequestWrapper(final GetRequestSource info) {
        this(info, (byte) 0);
    }

    /**
     * 客户端请求包装器构造函数
     *
     * @param info 请求相关信息，必须
     */
    private AsyncStringGetRequestWrapper(final GetRequestSource info,
                                         final byte ignored) {
        this.info = info;

        request.setUri(this.info.getUri());
        // http header
        request.addHeader("Cookie", this.info.getCookie());
    }

    private void applyRequestInfo() {
        // Copies the current URI and cookie from the source again; calling it after the source
        // changes brings the request up to date.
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

    @Override
    public final Request getRequest() {
        return request;
    }

}
