/*
 * Runs a request synchronously and returns its body as bytes, which EntityByteReader stores in
 * responseBytes during execute3.
 */
package com.qihoo.yunpan.http;

import java.io.IOException;

public abstract class BaseByteHttpRequest {
    byte[] responseBytes;
    private HttpRequest request;

    public abstract HttpRequest createRequest();

    public BaseByteHttpRequest() {
        this.responseBytes = null;
    }

    /**
     * A new request is built on each call; if the reader stores nothing, whatever responseBytes
     * already held (null at first) is returned.
     */
    public final byte[] readBytes() throws IOException, HttpRequestException {
        this.request = createRequest();
        this.request.setResponseHandler(new EntityByteReader(this));
        this.request.execute3();
        return this.responseBytes;
    }
}
