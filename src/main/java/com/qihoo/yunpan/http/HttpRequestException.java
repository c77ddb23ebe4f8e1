/*
 * Checked failure of a request whose code is either one of HttpRequest's negative error codes or
 * an HTTP status.
 */
package com.qihoo.yunpan.http;

/**
 * HTTP请求异常
 */
public final class HttpRequestException extends Exception {

	private static final long serialVersionUID = 7698630310529292336L;

	private int statusCode;

    public HttpRequestException(int code, String msg) {
        super(msg);
        statusCode = code;
    }

    public final int getStatusCode() {
        return statusCode;
    }
}
