/*
 * Holds a response's raw body bytes, headers and extra string values.
 */
package com.qihoo.yunpan.api;

import java.util.Map;

public class Response {

    public byte[] body = null;

    public Map<String, String> headers = null;

    public Map<String, String> extras = null;
}
