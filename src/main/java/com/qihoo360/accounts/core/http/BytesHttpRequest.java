package com.qihoo360.accounts.core.http;

/**
 * A blocking request whose subclass supplies the configured Request.
 */
public abstract class BytesHttpRequest {
    public abstract Request getRequest();

    public final byte[] getResponseBytes() throws HttpRequestException {
        return getRequest().execute();
    }
}
