/*
 * Mutable holder for a response body as bytes, plus the charset name needed to decode it.
 */
package com.qihoo360.accounts.core.action.model;

public final class RawResponse {
    public byte[] body;
    public String charset;
}
