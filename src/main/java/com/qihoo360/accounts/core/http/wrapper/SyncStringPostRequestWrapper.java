/*
 * Builds a synchronous POST whose response is read as text. Construction copies the URI, Cookie
 * header and post body from the source into one PostRequestImpl, and getRequest returns it. The
 * inherited getBodyText then decodes the response bytes with that request's charset.
 */
package com.qihoo360.accounts.core.http.wrapper;

import com.qihoo360.accounts.core.http.PostRequestImpl;
import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.core.http.Request;
import com.qihoo360.accounts.core.http.StringHttpRequest;

import java.net.URI;
import java.util.Map;

public final class SyncStringPostRequestWrapper extends StringHttpRequest {
    private static final String TAG = "ACCOUNT.SyncStringGetRequestWrapper";

    private final PostRequestSource info;
    /**
     * Initialized before the constructor body runs, so the three setter calls there write into an
     * existing object.
     */
    private final PostRequestImpl request = new PostRequestImpl();

    /**
     * 客户端请求包装器构造函数
     *
     * @param info 请求相关信息，必须
     */
    public SyncStringPostRequestWrapper(final PostRequestSource info) {
        this(info, (byte) 0);
    }

    /**
     * 客户端请求包装器构造函数
     *
     * @param info 请求相关信息，必须
     */
    private SyncStringPostRequestWrapper(final PostRequestSource info,
                                         final byte ignored) {
        this.info = info;
        request.setUri(this.info.getUri());
        // http header
        request.addHeader("Cookie", this.info.getCookie());
        // post string
        request.setPostData(this.info.getPostData());
    }

    private void applyRequestInfo() {
        // Repeats the constructor's copies, refreshing the URI, cookie and post body from the
        // source's current values.
        final URI uri = info.getUri();
        request.setUri(uri);
        // http header
        request.addHeader("Cookie", info.getCookie());
        // post string
        request.setPostData(info.getPostData());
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
    public final Map<String, String> getParams() {
        // Public, unlike getHeaders, exposing the parameter map of the wrapped request.
        return request.getParams();
    }

    @Override
    public final Request getRequest() {
        return request;
    }
}
