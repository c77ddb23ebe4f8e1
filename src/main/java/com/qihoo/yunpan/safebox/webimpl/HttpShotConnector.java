/*
 * Runs Apache HttpClient requests and turns each reply into an HttpResult holding cookies, headers
 * and a body. Callers build a URI with getRequestUri and add headers with setRequestHeaders,
 * optionally after setCookieMap folds stored cookies into a Cookie header. They then pass the
 * request to getHttpResponse. That method creates a fresh client for each call, applies the two
 * timeouts, reads the body raw or gunzipped, and shuts the client down afterwards. The only state
 * shared between calls is the pair of timeout constants.
 */
package com.qihoo.yunpan.safebox.webimpl;

import com.qihoo.yunpan.network.model.HttpResult;
import com.qihoo.yunpan.core.config.Constants;
import com.qihoo.yunpan.core.util.ExceptionReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * http访问连接器
 * 
 */
public class HttpShotConnector {


    /**
     * Timeouts in milliseconds: 30 s to open a connection and 60 s to wait for data on the socket.
     */
    final int connectTimeout = 30 * 1000;
    final int socketTimeout = 60 * 1000;

    
    /**
     * Registers an https scheme on port 443 on the given client, using an SSLSocketFactory built
     * over a BKS key store loaded with no stream and no password. Registration is the last step,
     * so on any exception the error is printed and the client comes back without the scheme; a
     * null client is returned as null.
     */
    public HttpClient setSSLToClient(HttpClient client) {
    	KeyStore trustStore = null;
    	SSLSocketFactory socketFactory = null;
    	Scheme sch = null;
        if (client != null) {
          try {
          	  trustStore = KeyStore.getInstance("BKS");
          	  trustStore.load(null, null);
          	  socketFactory = new SSLSocketFactory(trustStore);
          	  sch = new Scheme("https", socketFactory, 443);
          	  client.getConnectionManager().getSchemeRegistry().register(sch);
	      } catch (KeyStoreException e) {
	          e.printStackTrace();
	      } catch (KeyManagementException e) {
	          e.printStackTrace();
	      } catch (NoSuchAlgorithmException e) {
	          e.printStackTrace();
	      } catch (UnrecoverableKeyException e) {
	          e.printStackTrace();
	      } catch (CertificateException e) {
	          e.printStackTrace();
	      } catch (IOException e) {
	          e.printStackTrace();
	      }
        }
        return client;

    }

    /**
     * 处理http请求
     * @param httpRequestBase 请求信息
     * @return 请求结果，出错时返回null
     */
    public HttpResult getHttpResponse(HttpRequestBase httpRequestBase) {

        HttpClient client = null;
        HttpResponse response = null;

        // A null request yields an empty HttpResult rather than null, so a null return from this
        // method only signals an exception.
        if (httpRequestBase == null) {
            return new HttpResult();
        }
        
        InputStream in = null;
        boolean isGzip = false;
        HttpResult httpResult = new HttpResult();

        try {
            // A new client per call starts with an empty cookie store, so cookies are not carried
            // between requests here; callers pass them back through setCookieMap.
            client = new DefaultHttpClient();

            HttpParams httpParams = client.getParams();
            httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
            httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);

            response = client.execute(httpRequestBase);

            //获取cookie和headers
            httpResult.cookies = getResponseCookie(client);
            // Cookies and headers are collected for every status code, but the body is read only
            // for status 200.
            httpResult.headers = getResponseHeaders(response);

            if (response != null && response.getStatusLine() != null) {
                if (response.getStatusLine().getStatusCode() == 200){

                    // The gzip check needs the exact header name Content-Encoding and the exact
                    // value gzip, because the map is keyed by the name as received.
                    if (httpResult.headers != null && httpResult.headers.get("Content-Encoding") != null
                            && (httpResult.headers.get("Content-Encoding").equals("gzip"))) {
                        isGzip = true;
                    }

                    HttpEntity entity = response.getEntity();

                    // A missing entity or stream leaves body null, while cookies and headers are
                    // still returned.
                    if (entity != null) {
                        in = entity.getContent();
                        if (in != null) {
                            if (isGzip) { //gzip模式处理
                                httpResult.body = readGzipStream(in);
                            } else {
                                httpResult.body = readStream(in);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception reports the request, the response (which may still be null) and the
            // exception, then returns null; the finally block still closes the stream and shuts
            // down the client.
            if (httpRequestBase != null) {
                ExceptionReporter.report(httpRequestBase, ExceptionReporter.TYPE_NETWORK);
            }
            ExceptionReporter.report(response, ExceptionReporter.TYPE_NETWORK);

            ExceptionReporter.report(e, ExceptionReporter.TYPE_NETWORK);

            e.printStackTrace();
            return null;

        } finally {

            // Closing and shutdown run on both success and failure; errors here are only printed,
            // so they cannot replace the result being returned.
            try {
                if (in != null) {
                    in.close();
                }
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return httpResult;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1. Returns null if the
     * stream is null or a read fails; closing the stream is left to the caller's finally block.
     */
    private byte[] readStream(InputStream in) {
        byte[] result = null;
        ByteArrayOutputStream dos = null;

        if (in != null) {
            try {
                dos = new ByteArrayOutputStream();
                byte[] ch = new byte[1024];
                int length = -1;
                while ((length = in.read(ch)) != -1) {
                    dos.write(ch, 0, length);
                }
                result = dos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (IOException e1) {
                        ExceptionReporter.report(e1, ExceptionReporter.TYPE_NETWORK);
                        e1.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Works like readStream but wraps the stream in GZIPInputStream first. A bad gzip header or
     * corrupt data raises IOException, which is reported and yields null.
     */
    private byte[] readGzipStream(InputStream in) {

        byte[] result = null;
        ByteArrayOutputStream dos = null;
        GZIPInputStream gzipin = null;

        if (in != null) {
            try {
                gzipin = new GZIPInputStream(in);
                dos = new ByteArrayOutputStream();
                byte[] ch = new byte[1024];
                int length = -1;
                while ((length = gzipin.read(ch)) != -1) {
                    dos.write(ch, 0, length);
                }
                result = dos.toByteArray();
            } catch (IOException e) {
                ExceptionReporter.report(e, ExceptionReporter.TYPE_NETWORK);
                e.printStackTrace();
            } finally {
                try {
                    if (dos != null) {
                        dos.flush();
                        dos.close();
                    }
                    if (gzipin != null) {
                        gzipin.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * set http request headers
     *
     * @return 设置了headers的请求，参数为空时返回null
     */
    public HttpRequestBase setRequestHeaders(HttpRequestBase httpRequestBase, Map<String, String> headers) {
        // Returns null, not the untouched request, when either argument is null.
        if (null == httpRequestBase || headers == null) {
            return null;
        }

        try {
            Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
            while (it.hasNext()) {

                Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();

                // addHeader appends, so a name already on the request is sent twice rather than
                // replaced.
                httpRequestBase.addHeader(entry.getKey(), entry.getValue());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpRequestBase;
    }

    /**
     * 获取请求的cookie
     *
     * @return Map<String, String>
     */
    public Map<String, String> getResponseCookie(HttpClient client) {
        // Returns null for a null client, a missing cookie store or any failure, and an empty map
        // when the store holds no cookies.
        Map<String, String> respCookies = null;
        if (client != null) {

            try {
                // The cast fails for any other HttpClient type, and the catch turns that failure
                // into a null result.
                DefaultHttpClient dclient = (DefaultHttpClient) client;
                org.apache.http.client.CookieStore csStore = dclient.getCookieStore();

                if (csStore == null) {
                    return respCookies;
                }

                List<Cookie> cls = csStore.getCookies();

                if (cls != null) {
                    // 产生返回数据：
                    respCookies = new HashMap<String, String>();
                    for (Cookie cookie : cls) {
                        // Cookies that share a name overwrite each other, so only the last one
                        // listed is kept; domain and path are dropped.
                        respCookies.put(cookie.getName(), cookie.getValue());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                respCookies = null;
            }
        }

        return respCookies;
    }

    /**
     * 获取 response headers
     *
     * @return Map<String, String>
     */
    public Map<String, String> getResponseHeaders(HttpResponse response) {
        // Returns null when there is no response, no headers or a failure.
        Map<String, String> headerMap = null;

        if (response != null) {
            try {
                Header[] headers = response.getAllHeaders();

                if (headers != null && headers.length > 0) {
                    //产生返回数据：
                    headerMap = new HashMap<String, String>();

                    for (Header header : headers) {
                        // Repeated headers, such as several Set-Cookie lines, collapse to the last
                        // value seen.
                        headerMap.put(header.getName(), header.getValue());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                headerMap = null;
            }
        }

        return headerMap;
    }

    public URI getRequestUri(String host, String path, ArrayList<NameValuePair> qparams) {
        // A null or empty host, a null path or a null parameter list each yield null; an empty
        // path is allowed.
        if (host == null || host.equals("")) {
            return null;
        }
        if (path == null) {
            return null;
        }
        if (qparams == null) {
            return null;
        }
        URI uri = null;
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            for (NameValuePair pair : qparams) {
                params.add(new BasicNameValuePair(pair.getName(), pair.getValue()));
            }
            uri = URIUtils.createURI("http", host, -1, path, URLEncodedUtils.format(params, Constants.DEFAULT_CHARSET), null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }

    public Map<String, String> setCookieMap(Map<String, String> addHeaders, Map<String, String> oriLastRespCookies) {
        if (addHeaders != null) {
            // Replaces any existing Cookie entry; with a null or empty cookie map the value is an
            // empty string. A null header map is returned as null with nothing added.
            addHeaders.put("Cookie", buildCookieHeader(oriLastRespCookies));
        }
        return addHeaders;
    }

    /**
     * Builds name=value pairs in the map's iteration order, each followed by a semicolon. Keys q
     * and t, in any case, keep their raw value, and all other values are URL-encoded, so {Q=a b,
     * sid=x y} gives Q=a b;sid=x+y; in some order.
     */
    private String buildCookieHeader(Map<String, String> reqCookies) {
        StringBuilder buf = new StringBuilder("");
        if (reqCookies != null) {
            for (Map.Entry<String, String> entry : reqCookies.entrySet()) {
            	String key = entry.getKey();
                // Null or empty keys are skipped.
                if(key == null || key.equals("")){
                	continue;
                }
                if (key.toLowerCase().equals("q") || key.toLowerCase().equals("t")) {
                    buf.append(key).append("=").append(entry.getValue()).append(";");
                } else {
                    try {
                        buf.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), Constants.DEFAULT_CHARSET))
                                .append(";");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return buf.toString() ;
    }
    
}
