package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.core.beans.ApiResponse;

/**
 * A failed call of the cloud server. errorInfo holds the server's reply when it answered with an
 * errno; without it the call failed before a reply (network, parsing).
 */
public class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** The reply that carried the error (errno, errmsg, url), or null. */
    public ApiResponse errorInfo;
    /** The server method that failed, e.g. "User.login". */
    public String apiPath;
    public String requestUrl;
    public String requestParams;
    /** The node the failed call was about, when there is one. */
    public String nid;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }

    public ApiException(String message, ApiResponse response) {
        super(message);
        this.errorInfo = response;
    }

    /** An error the server reported with this errno. */
    public ApiException(int errno) {
        super("Server returned error number: " + errno);
        this.errorInfo = new ApiResponse();
        this.errorInfo.errno = errno;
    }
}
