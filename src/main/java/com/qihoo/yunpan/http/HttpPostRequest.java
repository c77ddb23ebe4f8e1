/*
 * Sends one POST request through a fresh DefaultHttpClient and hands a 200 response body to the
 * configured ResponseHandler. Callers set the URI, optional headers, and either an HttpEntity or a
 * string body through the setters, then call execute3, which reads these fields at call time. Each
 * failure is logged through FileLogger and turned into an HttpRequestException whose code is
 * either one of HttpRequest's negative codes or the HTTP status. The client's connection manager
 * is shut down before execute3 returns, so the response can only be read inside the handler.
 */
package com.qihoo.yunpan.http;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.util.FileLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public final class HttpPostRequest implements HttpRequest{

    /** POST请求的消息体 */
    private String body;
    /** POST实体对象 */
    private HttpEntity entity;
    /** POST请求的请求头 */
    private java.util.Map<java.lang.String,java.lang.String> headers;
    /** 链接超时时间 */
    private int connectTimeout = 30000;
    /** 通讯接收信息超时时间 */
    private int socketTimeout = 120000;
    /** 请求地址 */
    private java.net.URI uri;
    /** 字符集 */
    private String charset = AppConfig.CHARSET_NAME;
    /** HTTP请求响应处理者 */
    private ResponseHandler responseHandler;

    private static final String TAG = "HttpPostRequest";
    
    /**
     * 执行网络访问
     * */
    @Override
    public final void execute3() throws HttpRequestException {
    	HttpResponse httpResponse = null;
    	// Declared outside the try so the finally block can shut down whatever client was created.
    	DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpParams httpParams = client.getParams();
			// Parameter names read by DefaultHttpClient; both values are milliseconds, so the
			// defaults allow 30 seconds to connect and 120 seconds to wait for data.
			httpParams.setParameter("http.connection.timeout", Integer.valueOf(connectTimeout));
			httpParams.setParameter("http.socket.timeout", Integer.valueOf(socketTimeout));
			HttpPost post = new HttpPost(uri);
    	
	        // 添加HTTP请求头
	        addHeaders(post);
	            
	        // 设置请求消息设置
	            
	        try {
	            // 设置消息体
	            if (entity != null) {
	                // A caller-supplied entity wins over the string body; the body is used only
	                // when non-null and non-empty, so with neither the POST carries no body.
	                post.setEntity(entity);
	            } else if (body != null && !body.equals("")) {
	                // An unknown charset name throws UnsupportedEncodingException, reported as
	                // ERROR_SEND_DATA.
	                post.setEntity(new StringEntity(body, charset));
	            }
	            
	            // 执行HTTP请求
	            httpResponse = client.execute(post);
	                
	            // 处理HTTP响应
	            if (httpResponse.getStatusLine().getStatusCode() == 200) {
	                try {
	                    // The handler must read the entity fully here, because the finally block
	                    // shuts the connections down afterwards. A null handler throws
	                    // NullPointerException, which the last catch reports as ERROR_UNKNOWN.
	                    responseHandler.handle(httpResponse.getEntity());
	                } catch (IOException e) {
	                    LogUtils.errorWithException(TAG, e.toString(), e);
	                    throw new HttpRequestException(ERROR_RECEIVE_DATA,
	                            RECEIVE_DATA_MESSAGE);
	                }
	            } else {
	                // Any status other than 200, other 2xx codes included, becomes the exception
	                // code; e.g. a 404 reply yields code 404 with the server-response message.
	                throw new HttpRequestException(httpResponse
	                        .getStatusLine().getStatusCode(),
	                        SERVER_RESPONSE_MESSAGE);
	            }
	        } catch (ClientProtocolException e) {
	            // httpResponse is still null here when the failure happened before a response
	            // arrived.
	            FileLogger.logRequest(post);
	            FileLogger.logResponse(httpResponse);
	            FileLogger.logThrowable(e);
	            throw new HttpRequestException(ERROR_CLIENT_PROTOCOL,
	                    CLIENT_PROTOCOL_MESSAGE);
	        } catch (ConnectTimeoutException e) {
	            // Connect timeouts share ERROR_SERVER_RESPONSE with non-200 replies; a read
	            // timeout is not a ConnectTimeoutException and falls through to the last catch.
	            FileLogger.logRequest(post);
	            FileLogger.logResponse(httpResponse);
	            FileLogger.logThrowable(e);
	            throw new HttpRequestException(ERROR_SERVER_RESPONSE,
	                    SERVER_RESPONSE_MESSAGE);
	        } catch (UnsupportedEncodingException e) {
	            FileLogger.logRequest(post);
	            FileLogger.logResponse(httpResponse);
	            FileLogger.logThrowable(e);
	            throw new HttpRequestException(ERROR_SEND_DATA,
	                    SEND_DATA_MESSAGE);
	        } catch (Exception e) {
	            FileLogger.logRequest(post);
	            FileLogger.logResponse(httpResponse);
	            FileLogger.logThrowable(e);
	            // The exceptions thrown above for a non-200 status or a handler failure are caught
	            // here too and rethrown unchanged, so their codes survive.
	            if (e instanceof HttpRequestException) {
	                throw (HttpRequestException) e;
	            }
	            throw new HttpRequestException(ERROR_UNKNOWN,
	                    UNKNOWN_MESSAGE);
	        }
	                
	        // 关闭HTTP连接，释放资源
		} finally {
			if (client != null) {
				// Runs on success and on every failure path.
				client.getConnectionManager().shutdown();
			}
		}
    }
    
    /**
     * 添加HTTP请求头
     * @param postReq
     * */
    private void addHeaders(HttpPost postReq) {
        // Null means addHeader was never called with a non-null value.
        if (headers != null ) {
            for (java.util.Map.Entry<String, String> entry : headers.entrySet()) {
                postReq.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }
    
    /**
     * Empties the map but keeps the instance, so later addHeader calls reuse it.
     */
    private void clearHeaders() {
        if (headers != null ) {
        	headers.clear();
        }
    }
    
    /**
     * 设置HTTP连接超时时间
     * @param connectTimeout
     * */
    private void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * 设置socket连接超时时间
     * @param timeout socket超时时间，默认为2分钟
     */
    @Override
    public final void setSocketTimeout(int timeout) {
        this.socketTimeout = timeout;
    }

    @Override
    public final String getCharset() {
        // The same charset encodes a string body and, in StringHttpRequest, decodes the response
        // text.
        return charset;
    }

    /**
     * 设置响应实例处理者
     * @param re
     */
    @Override
    public final void setResponseHandler(ResponseHandler re) {
        this.responseHandler = re;
    }

    /**
     * 设置字符集
     * @param charsetStr
     * */
    private void setCharset(String charsetStr) {
        this.charset = charsetStr;
    }
    
    /**
     * 设置POST请求为消息实体
     * @param request
     * */
    private void applyEntity(HttpPost request) throws UnsupportedEncodingException {
        // Same choice as in execute3: the entity first, else a non-empty body encoded in charset.
        if (entity != null) {
            request.setEntity(entity);
        } else if (body != null && !body.equals("")) {
            request.setEntity(new StringEntity(this.body, this.charset));
        }
    }

    /**
     * 设置POST请求消息体
     * @param body POST请求消息体
     */
    public final void setBody(String body) {
        this.body = body;
    }
    
    /**
     * 设置HTTP请求头，值为null时忽略
     * @param key 请求头名称
     * @param value 请求头的值
     */
    public final void addHeader(String key,String value) {
        // Null values are dropped and the map is created on first use; a repeated key replaces its
        // earlier value, so each name is sent once.
        if(value!=null){
            if(headers==null){
                headers = new HashMap<String,String>();
            }
            headers.put(key, value);
        }
    }

    public final void setUri(URI uri) {
        this.uri = uri;
    }

    /**
     * 设置POST实例消息体
     * @param entity POST实例消息体
     */
    public final void setEntity(HttpEntity entity) {
        // When set, it is sent instead of any string body.
        this.entity = entity;
    }
    

}
