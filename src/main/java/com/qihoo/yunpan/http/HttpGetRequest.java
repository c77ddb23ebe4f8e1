/*
 * Performs one blocking HTTP GET with Apache HttpClient and hands the reply body to a
 * ResponseHandler. Callers set the URI, optional headers and handler, then call execute3, which
 * creates a fresh client with the stored timeouts, sends the request headers, saves chosen
 * response headers and, for a 200 reply, the cookies, then passes the entity to the handler. Every
 * failure surfaces as an HttpRequestException built with either the HTTP status or a negative
 * code, and the client's connection manager is shut down whether execute3 succeeds or throws.
 * Saved headers and cookies accumulate in maps across calls and are never cleared.
 */
package com.qihoo.yunpan.http;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.util.FileLogger;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpGetRequest implements HttpRequest {
    private static final String TAG = "HttpGetRequest";
    private ResponseHandler callback;
    /**
     * Cookie name to value, created only once a 200 reply has been received and the client's store
     * returns a cookie list; null until then.
     */
    private Map<String, String> cookies;
    private int connectTimeout;
    private String encoding;
    private Map<String, String> headers;
    /**
     * Response header names to keep; when null, only the AppConfig.ERRNO_KEY header is kept.
     */
    private List<String> headerNames;
    private int readTimeout;
    private Map<String, String> responseHeaders;
    private URI uri;

    /**
     * Timeouts default to 30 s for connecting and 60 s for reading, both in milliseconds; names
     * picks which response headers saveHeaders keeps.
     */
    public HttpGetRequest(List<String> names) {
        this.connectTimeout = 30000;
        this.readTimeout = 60000;
        this.encoding = AppConfig.CHARSET_NAME;
        this.headerNames = null;
        this.headerNames = names;
    }

    public HttpGetRequest() {
        this.connectTimeout = 30000;
        this.readTimeout = 60000;
        this.encoding = AppConfig.CHARSET_NAME;
        this.headerNames = null;
    }

    private void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Runs before the status check, so headers are kept even when a non-200 status throws. For
     * each name only the first header is kept, under the name asked for (header names match in
     * any case, and servers differ in the case they send).
     */
    private void saveHeaders(HttpResponse response) {
        if (this.responseHeaders == null) {
            this.responseHeaders = new HashMap();
        }
        if (this.headerNames != null) {
            for (String name : this.headerNames) {
                Header header = response.getFirstHeader(name);
                if (header != null) {
                    this.responseHeaders.put(name, header.getValue());
                }
            }
            return;
        }
        Header errnoHeader = response.getFirstHeader(AppConfig.ERRNO_KEY);
        if (errnoHeader != null) {
            this.responseHeaders.put(AppConfig.ERRNO_KEY, errnoHeader.getValue());
        }
    }

    /**
     * Copies every cookie in the fresh client's store after the exchange into the map; a cookie
     * whose name is already present replaces the earlier value.
     */
    private void saveCookies(HttpClient client) {
        CookieStore cookieStore = ((DefaultHttpClient) client).getCookieStore();
        if (cookieStore != null) {
            List<Cookie> cookies = cookieStore.getCookies();
            if (cookies != null) {
                if (this.cookies == null) {
                    this.cookies = new HashMap();
                }
                for (Cookie cookie : cookies) {
                    this.cookies.put(cookie.getName(), cookie.getValue());
                }
            }
        }
    }

    /**
     * Request headers go out in HashMap order, one per name, since addHeader keeps only the last
     * value set for a name.
     */
    private void applyHeaders(HttpGet get) {
        if (this.headers != null) {
            for (Map.Entry<String, String> item : this.headers.entrySet()) {
                get.addHeader(item.getKey(), item.getValue());
            }
        }
    }

    private void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    private void clearHeaders() {
        if (this.headers != null) {
            this.headers.clear();
        }
    }

    /**
     * A null value is dropped rather than sent, and a repeated name replaces the earlier value.
     */
    public final void addHeader(String name, String value) {
        if (value != null) {
            if (this.headers == null) {
                this.headers = new HashMap();
            }
            this.headers.put(name, value);
        }
    }

    public final void setUri(URI uri) {
        this.uri = uri;
    }

    @Override
    public final String getCharset() {
        return this.encoding;
    }

    /**
     * Null until a 200 reply has stored cookies.
     */
    public final Map<String, String> getCookies() {
        return this.cookies;
    }

    /**
     * Null until some reply has arrived; it also keeps values saved by earlier calls.
     */
    public final Map<String, String> getResponseHeaders() {
        return this.responseHeaders;
    }

    @Override
    public final void setResponseHandler(ResponseHandler handler) {
        this.callback = handler;
    }

    /**
     * Read timeout in milliseconds, applied by the next execute3.
     */
    @Override
    public final void setSocketTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    @Override
    public final void execute3() throws HttpRequestException {
        HttpResponse response = null;
        DefaultHttpClient httpClient = null;
        try {
            httpClient = new DefaultHttpClient();
            // These are HttpClient's connect and socket timeout parameters, both in milliseconds.
            httpClient.getParams().setParameter("http.connection.timeout", this.connectTimeout);
            httpClient.getParams().setParameter("http.socket.timeout", this.readTimeout);
            HttpGet httpGet = new HttpGet(this.uri);
            applyHeaders(httpGet);
            try {
                response = httpClient.execute(httpGet);
                saveHeaders(response);
                int status = response.getStatusLine().getStatusCode();
                // Any status other than 200, 204 and 206 included, fails with that status as the
                // code before cookies are saved or the handler runs.
                if (status != 200) {
                    throw new HttpRequestException(status, "server response exception");
                }
                saveCookies(httpClient);
                try {
                    this.callback.handle(response.getEntity());
                } catch (IOException e3) {
                    LogUtils.errorWithException("HttpGetRequest", e3.toString(), e3);
                    throw new HttpRequestException(-2, "receive response data exception");
                }
            } catch (ClientProtocolException e) {
                FileLogger.logRequest(httpGet);
                FileLogger.logResponse(response);
                FileLogger.logThrowable(e);
                throw new HttpRequestException(-3, "client protocol exception");
            } catch (ConnectTimeoutException e) {
                FileLogger.logRequest(httpGet);
                FileLogger.logResponse(response);
                FileLogger.logThrowable(e);
                throw new HttpRequestException(-1, "server response exception");
            } catch (Exception e2) {
                FileLogger.logRequest(httpGet);
                FileLogger.logResponse(response);
                FileLogger.logThrowable(e2);
                if (e2 instanceof HttpRequestException) {
                    throw ((HttpRequestException) e2);
                }
                throw new HttpRequestException(-5, "unknow exception");
            }
        } catch (Throwable th) {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            throw th;
        }
        httpClient.getConnectionManager().shutdown();
    }
}
