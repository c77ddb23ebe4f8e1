package com.qihoo.yunpan.core.beans;

import java.util.HashMap;

/**
 * One reply of the cloud server, as ApiClient.doRequest fills it: the JSON text (or the raw bytes of a
 * download), the status, headers and cookies, and the errno/errmsg that parseJson reads from the text.
 */
public class ApiResponse {
    public String url;
    public String text;
    public byte[] rawBody;
    public int statusCode;
    public HashMap<String, String> headers = new HashMap<String, String>();
    public HashMap<String, String> cookies = new HashMap<String, String>();
    public int errno;
    public String errmsg;
    public String requestUrl;
    public String requestParams;

    @Override
    public String toString() {
        return "[url=" + url + ", status=" + statusCode + ", errno=" + errno + ", errmsg=" + errmsg + ", text=" + text + "]";
    }
}
