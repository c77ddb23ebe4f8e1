/*
 * Decodes the response bytes fetched by the parent class into text, using the charset of the
 * request that the subclass returns from getRequest().
 */
package com.qihoo360.accounts.core.http;

import java.io.UnsupportedEncodingException;

public abstract class StringHttpRequest extends BytesHttpRequest {
    private static final String TAG = "ACCOUNT.StringHttpRequest";

    public final String getBodyText() throws HttpRequestException, UnsupportedEncodingException {
        final byte[] bytes = super.getResponseBytes();
        // Stays empty if the body is null or if decoding runs out of memory.
        String result = "";
        if (bytes != null) {
            try {
                result = new String(bytes, getRequest().getCharset());
            } catch (final OutOfMemoryError ignore) {
            }
        }
        return result;
    }
}
