/*
 * Turns a GetRequestSource into a GET request for the asynchronous byte-response base. The
 * constructor copies the source's URI and Cookie header into one GetRequestImpl, and getRequest
 * returns that same object.
 */
package com.qihoo360.accounts.core.http.wrapper;

import com.qihoo360.accounts.core.http.AsyncBytesRequest;
import com.qihoo360.accounts.core.http.GetRequestImpl;
import com.qihoo360.accounts.core.http.GetRequestSource;
import com.qihoo360.accounts.core.http.Request;

import java.net.URI;
import java.util.Map;

public abstract class AsyncBytesGetRequestWrapper extends AsyncBytesRequest {
    private static final String TAG = "ACCOUNT.AsyncBytesGetRequestWrapper";

    private final GetRequestSource info;
    /**
     * Created as a field initializer, so it already exists when the constructor body sets the URI
     * and header.
     */
    private final GetRequestImpl request = new GetRequestImpl(null);

    public AsyncBytesGetRequestWrapper(final GetRequestSource info) {
        // Delegates to the private constructor; the byte argument is not read.
        this(info, (byte) 0);
    }

    /**
     * 客户端请求包装器构造函数
     *
     * @param info 请求相关信息，必须
     */
    private AsyncBytesGetRequestWrapper(final GetRequestSource info, final byte ignored) {
        this.info = info;
        request.setUri(this.info.getUri());
        // http header
        request.addHeader("Cookie", this.info.getCookie());
    }

    private void applyRequestInfo() {
        // Reads the URI and cookie from the source again, so values that changed after
        // construction can be copied onto the request.
        final URI uri = info.getUri();
        request.setUri(uri);
        request.addHeader("Cookie", info.getCookie());
    }

    /**
     * 获得HTTP头字段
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
        return request;
    }

}
