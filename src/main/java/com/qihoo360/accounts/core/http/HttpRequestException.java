package com.qihoo360.accounts.core.http;

/**
 * A failed exchange: the HTTP status, or 20001 (no URI) / 20002 (transport error) with the cause.
 */
public class HttpRequestException extends Exception {
    private final int errorCode;

    public HttpRequestException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
