/*
 * Callback that turns a failed request's IOException, status code and error code into an int.
 */
package com.qihoo.yunpan.core.api;

import java.io.IOException;

public interface ErrorHandler {

    public int handleError(IOException exception, int statusCode, String errorCode);
}
