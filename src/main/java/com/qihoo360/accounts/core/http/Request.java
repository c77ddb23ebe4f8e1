package com.qihoo360.accounts.core.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP exchange of the account requests: the URI and headers go out, and the body bytes and
 * the cookies the server sets come back. getHeaders holds every cookie of the reply, getParams
 * only the ones named at construction (all of them when no names were given).
 */
public abstract class Request {
    private static final int TIMEOUT = 30000;

    private URI uri;
    private final Map<String, String> requestHeaders = new HashMap<String, String>();
    private final List<String> cookieNames;
    private final Map<String, String> cookies = new HashMap<String, String>();
    private final Map<String, String> kept = new HashMap<String, String>();
    private String charset = "UTF-8";

    protected Request(List<String> cookieNames) {
        this.cookieNames = cookieNames;
    }

    public final void setUri(URI uri) {
        this.uri = uri;
    }

    /** A null value leaves the header out. */
    public final void addHeader(String name, String value) {
        if (value != null) {
            requestHeaders.put(name, value);
        }
    }

    public final String getCharset() {
        return charset;
    }

    public final Map<String, String> getHeaders() {
        return cookies;
    }

    public final Map<String, String> getParams() {
        return kept;
    }

    /** The method name and the body to send; a null body sends none. */
    protected abstract String getMethod();

    protected abstract byte[] getBody();

    protected String getContentType() {
        return null;
    }

    /** Sends the request and returns the body of a 200 reply. */
    public final byte[] execute() throws HttpRequestException {
        if (uri == null) {
            throw new HttpRequestException(20001, null);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) uri.toURL().openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(getMethod());
            conn.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> e : requestHeaders.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            byte[] body = getBody();
            if (body != null) {
                conn.setDoOutput(true);
                if (getContentType() != null) {
                    conn.setRequestProperty("Content-Type", getContentType());
                }
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpRequestException(status, null);
            }
            readCookies(conn);
            String type = conn.getContentType();
            int cs = type == null ? -1 : type.toLowerCase().indexOf("charset=");
            if (cs >= 0) {
                charset = type.substring(cs + 8).split(";")[0].trim();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } catch (HttpRequestException e) {
            throw e;
        } catch (Exception e) {
            throw new HttpRequestException(20002, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void readCookies(HttpURLConnection conn) {
        // Header names are matched without case: servers write Set-Cookie or Set-cookie.
        List<String> setCookies = new ArrayList<String>();
        for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(h.getKey())) {
                setCookies.addAll(h.getValue());
            }
        }
        for (String c : setCookies) {
            String pair = c.split(";")[0];
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String name = pair.substring(0, eq).trim();
                String value = pair.substring(eq + 1).trim();
                cookies.put(name, value);
                if (cookieNames == null || cookieNames.contains(name)) {
                    kept.put(name, value);
                }
            }
        }
    }
}
