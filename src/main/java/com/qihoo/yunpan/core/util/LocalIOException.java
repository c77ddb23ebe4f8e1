/*
 * Unchecked exception that carries its own error code and message alongside the wrapped cause.
 */
package com.qihoo.yunpan.core.util;

public class LocalIOException extends RuntimeException {
    private static final long serialVersionUID = 247720980161687553L;

    public int errorCode;

    public String errorMessage;

    public LocalIOException(int errorCode, String errorMessage, Throwable cause) {
        // The exception's own message comes from the cause, so read errorMessage for the text
        // passed in.
        super(cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

}
