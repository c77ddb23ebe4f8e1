/*
 * Turns a PostRequestSource into a POST request for the asynchronous byte-response base. The URI,
 * Cookie header and post body are copied from the source into one PostRequestImpl, which
 * getRequest returns. The public constructor also passes its cks list straight to that
 * PostRequestImpl.
 */
package com.qihoo360.accounts.core.http.wrapper;

import com.qihoo360.accounts.core.http.AsyncBytesRequest;
import com.qihoo360.accounts.core.http.PostRequestImpl;
import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.core.http.Request;

import java.net.URI;
import java.util.ArrayList;
import java.util.Map;

public abstract class AsyncBytesPostRequestWrapper extends AsyncBytesRequest {
    private static final String TAG = "ACCOUNT.AsyncBytesGetRequestWrapper";

    private final PostRequestSource info;
    private final PostRequestImpl request;

    private AsyncBytesPostRequestWrapper(final PostRequestSource info) {
        // Passes null for cks, so the request is built without a list.
        this(info, null);
    }

    /**
     * 客户端请求包装器构造函数
     *
     * @param info 请求相关信息，必须
     */
    public AsyncBytesPostRequestWrapper(final PostRequestSource info,
                                        final ArrayList<String> cks) {
        // The request must be created before the calls below, because each of them writes into it.
        // The field is final, so it is assigned exactly once here.
        request = new PostRequestImpl(cks);

        this.info = info;

        request.setUri(this.info.getUri());
        // http header, cookie.
        request.addHeader("Cookie", this.info.getCookie());
        // post string
        request.setPostData(this.info.getPostData());
    }

    private void applyRequestInfo() {
        final URI uri = info.getUri();
        request.setUri(uri);
        // http header
        request.addHeader("Cookie", info.getCookie());
        // post string
        request.setPostData(info.getPostData());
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
    public final Map<String, String> getParams() {
        // Public, unlike getHeaders, exposing the wrapped request's parameter map.
        return request.getParams();
    }

    @Override
    public final Request getRequest() {
        return request;
    }

}
