package com.qihoo.yunpan.api;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the requests of the contacts backup service: the headers first (addParams, with the
 * cookies that buildParams puts in them), then execute, which returns the reply or null.
 */
public class HttpExecutor {

    /** The headers with a Cookie header made of the given cookies. */
    public Map<String, String> buildParams(Map<String, String> headers, Map<String, String> cookies) {
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (e.getKey() != null && e.getKey().length() > 0) {
                cookie.append(e.getKey()).append('=').append(e.getValue()).append(';');
            }
        }
        headers.put("Cookie", cookie.toString());
        return headers;
    }

    public HttpRequestBase addParams(HttpRequestBase request, Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.addHeader(e.getKey(), e.getValue());
        }
        return request;
    }

    /** The body and headers of a 200 reply; an empty body for another status; null on failure. */
    public Response execute(HttpRequestBase request) {
        DefaultHttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
        try {
            HttpResponse reply = client.execute(request);
            Response response = new Response();
            response.headers = new HashMap<String, String>();
            for (Header header : reply.getAllHeaders()) {
                response.headers.put(header.getName(), header.getValue());
            }
            HttpEntity entity = reply.getEntity();
            response.body = reply.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null
                    ? EntityUtils.toByteArray(entity) : new byte[0];
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
