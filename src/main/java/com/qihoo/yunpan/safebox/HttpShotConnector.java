/*
 * Helper for one-shot HTTP calls through Apache HttpClient. The methods fit one sequence:
 * getRequestUri builds the address, setCookieMap can add a Cookie entry to a header map,
 * setRequestHeaders copies that map onto the request, and getHttpResponse runs it. getHttpResponse
 * gathers cookies and headers into maps and, on status 200, reads the body as bytes, unzipping it
 * when the response is marked gzip. The client is shut down after each call, so no connection or
 * cookie store outlives one request. setSSLToClient is a separate step for clients created
 * elsewhere.
 */
package com.qihoo.yunpan.safebox;

import com.qihoo.yunpan.share.HttpResult;
import com.qihoo.yunpan.core.config.AppConstants;
import com.qihoo.yunpan.core.util.ErrorLog;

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
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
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

public class HttpShotConnector {

	/**
	 * Both timeouts are in milliseconds: 30 s to connect and 60 s of socket inactivity. They apply
	 * to each client created in getHttpResponse.
	 */
	final int connectTimeout = 30000;
	final int socketTimeout = 60000;
	
	public HttpShotConnector() {
		
	}
	
	/**
	 * Registers an https scheme on port 443 that uses a socket factory built from a new, empty BKS
	 * key store. It replaces any scheme already registered under "https". The listed key store
	 * exceptions are only printed, and a null client is returned unchanged.
	 */
	public HttpClient setSSLToClient(HttpClient client)  {
		if(client!=null){
			try {
				KeyStore trustStore = KeyStore.getInstance("BKS");
				// A KeyStore must be loaded before use. load(null, null) sets it up empty rather
				// than reading any file.
				trustStore.load(null, null);
				SSLSocketFactory sf = new SSLSocketFactory(trustStore);
				Scheme sch = new Scheme("https", sf, 443);
				client.getConnectionManager().getSchemeRegistry().register(sch);
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (CertificateException e) {
				e.printStackTrace();
			}
		}
		return client;
	}
	
	
	/**
	 * Returns an empty HttpResult for a null request, and null if anything throws. For a non-200
	 * status the cookies and headers are filled but the body stays null, so callers must tell
	 * these three cases apart.
	 */
	public HttpResult getHttpResponse(HttpRequestBase requestBase)
	{
		InputStream is = null;
		HttpClient httpclient=null;
		HttpResponse resp=null;
		HttpResult responseData = new HttpResult();
		
		if(requestBase==null){
			return responseData;
		}
		
		try {
			// A new client is made for each request and shut down in the finally block, so no
			// cookies or pooled connections carry over to the next call.
			httpclient = new DefaultHttpClient();
			
			//timeout
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
			
		    resp = httpclient.execute(requestBase);
		    
		    //读cookie、header
		    responseData.cookies = getResponseCookie(httpclient);
		    responseData.headers = getResponseHeaders(resp);
		    if(resp!=null 
		    		&& resp.getStatusLine()!=null 
		    		&& resp.getStatusLine().getStatusCode()==200)
		    {
		    	//读body
		    	boolean isGZipPack = false;
		    	// The header map lookup needs the exact key "Content-Encoding" and the exact value
		    	// "gzip". A key in another case, or a value such as "x-gzip", is read as an
		    	// uncompressed body.
		    	if(responseData.headers!=null 
		    			&& responseData.headers.get("Content-Encoding")!=null 
		    			&& responseData.headers.get("Content-Encoding").equals("gzip")){
		    		isGZipPack = true;
		    	}
		    	
		    	HttpEntity entity = resp.getEntity();
			    // A 200 response with no entity returns the cookies and headers with a null body.
			    // The finally block still shuts the client down.
			    if(entity==null) {
			    	return responseData;
			    }
			    is = entity.getContent();
			    if(is!=null){
			    	if(isGZipPack){
			    		responseData.body = readGzipStream(is);
			    	}
			    	else{
			    		responseData.body = readStream(is);
			    	}
			    }
		    }
	    }
	    catch(Exception e){
	    	// Request, response and exception are logged before returning null. A null result
	    	// means failure, unlike the empty HttpResult returned for a null request.
	    	ErrorLog.error("http", String.valueOf(requestBase));
	    	ErrorLog.error("http", String.valueOf(resp));
	    	ErrorLog.error("http", String.valueOf(e));
	    	e.printStackTrace();
	    	return null;
	    }
	    finally{
	    	// The body stream is closed before the connection manager is shut down. A failure in
	    	// either step is only printed and does not change the result.
	    	try {
	    		if(is!=null){
					is.close();
				}
				if(httpclient!=null){
					httpclient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    
	    return responseData;
	}


	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1. Any IOException
	 * leaves the result null, even if part of the data was read. The input stream is left open for
	 * the caller to close.
	 */
	private byte[] readStream(InputStream is) {//返回字节数组
		ByteArrayOutputStream outStream = null;
		byte[] data = null;
		
		if(is != null){
			try {
				//创建一个ByteArrayOutputStream用于缓存文件，后用来转化成byte数组
				outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				
				//转byte[]
				data = outStream.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally{
				if(outStream!=null){
					try {
						outStream.close();
					} catch (IOException e) {
						ErrorLog.error("http", String.valueOf(e));
						e.printStackTrace();
					}
				}
			}
		}
	
		return data;
	}
	
	/**
	 * Same copy loop as readStream, but reads through a GZIPInputStream. Closing gz also closes
	 * the wrapped stream. A corrupt or non-gzip body raises an IOException, which makes the result
	 * null.
	 */
	private byte[] readGzipStream(InputStream in) {
		GZIPInputStream gz = null;
		ByteArrayOutputStream stream = null;
		byte[] data = null;
		if(in != null){
			try {
				//创建一个ByteArrayOutputStream用于缓存文件，后用来转化成byte数组
				gz = new GZIPInputStream(in);
				stream = new ByteArrayOutputStream();
				
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = gz.read(buffer)) != -1) {
					stream.write(buffer, 0, len);
				}
				
				//转byte[]
				data = stream.toByteArray();
			} catch (IOException e) {
				ErrorLog.error("http", String.valueOf(e));
				e.printStackTrace();
			}
			finally{
				try {
					if (stream != null) {
						stream.flush();
						stream.close();
					}
					
					if(gz!=null){
						gz.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return data;
	}
	
	/**
	 * Adds each map entry with addHeader, which appends rather than replaces, so a name already on
	 * the request gets a second value. A null map makes the method return null even when the
	 * request is not null.
	 */
	public HttpRequestBase setRequestHeaders(HttpRequestBase requestBase, Map<String, String> headerMap)
	{
		if(requestBase!=null && headerMap!=null){
			try {
				Set<Entry<String, String>> entrySet = headerMap.entrySet();
				for (Entry<String, String> entry : entrySet) {
					requestBase.addHeader(entry.getKey(), entry.getValue());
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		else{
			requestBase = null;
		}
		return requestBase;
	}
	
	/**
	 * Only a DefaultHttpClient has a reachable cookie store. Any other client type fails the cast,
	 * which is caught, and null is returned. An empty cookie list gives an empty map, not null.
	 */
	public Map<String, String> getResponseCookie(HttpClient client)
	{
		if(client!=null){
			try {
				CookieStore cookieStore = ((DefaultHttpClient)client).getCookieStore();
				if(cookieStore==null){
					return null;
				}
				List<Cookie> cookies = cookieStore.getCookies();
				if(cookies!=null){
					Map<String, String> map = new HashMap<String, String>();
					for (Cookie cookie : cookies) {
						// Cookies that share a name collapse into one entry, and the last one in
						// store order wins.
						map.put(cookie.getName(), cookie.getValue());
					}
					return map;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns null when the response has no headers at all. When a header repeats, for example two
	 * Set-Cookie lines, only the last value is kept in the map.
	 */
	public Map<String, String> getResponseHeaders(HttpResponse response)
	{
		if(response!=null){
			try {
				Header[] allHeaders = response.getAllHeaders();
				if(allHeaders!=null && allHeaders.length>0){
					Map<String, String> map = new HashMap<String, String>();
					for (Header header : allHeaders) {
						map.put(header.getName(), header.getValue());
					}
					return map;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Builds a plain http URI with the default port and no fragment. The query is form-encoded in
	 * AppConstants.CHARSET. An empty host or any null argument gives null.
	 */
	public URI getRequestUri(String host, String urlPath, ArrayList<NameValuePair> paramList )
	{
		if(host==null || host.equals("") || urlPath==null || paramList==null){
			return null;
		}
		try {
	
			// Each pair is rebuilt as a BasicNameValuePair from its name and value before
			// URLEncodedUtils formats the query.
			ArrayList<NameValuePair> BasicNameValuePairs = new ArrayList<NameValuePair>();
			for (NameValuePair nvPair : paramList) {
				BasicNameValuePairs.add(new BasicNameValuePair(nvPair.getName(), nvPair.getValue()));
			}
			URI uri = URIUtils.createURI("http", host, -1, urlPath, URLEncodedUtils.format(BasicNameValuePairs, AppConstants.CHARSET), null);
			return uri;
			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Overwrites any existing "Cookie" entry in headerMap. A null cookieMap still puts an empty
	 * string, and a null headerMap is returned untouched.
	 */
	public Map<String, String> setCookieMap(Map<String, String> headerMap, Map<String, String> cookieMap)
	{
		if(headerMap!=null){
			String cookieStr = buildCookieString(cookieMap);
			headerMap.put("Cookie", cookieStr);
		}
		return headerMap;
	}
	
	/**
	 * Joins pairs as name=value; with no spaces, skipping null or empty names, in the map's
	 * iteration order.
	 */
	private String buildCookieString(Map<String, String> cookieMap)
	{
		StringBuilder sb = new StringBuilder("");
		if(cookieMap!=null){
			Set<Entry<String, String>> entrySet = cookieMap.entrySet();
			for (Entry<String, String> entry : entrySet) {
				String key = entry.getKey();
				if(key==null || key.equals("")){
					continue;
				}
				// Values are URL-encoded in AppConstants.CHARSET unless the name is "q" or "t" in
				// any case, which are appended raw. For example, {a: "x y", Q: "p q"} gives
				// "a=x+y;Q=p q;" when iterated in that order.
				if(!key.toLowerCase().equals("q") && !key.toLowerCase().equals("t")){
					try {
						sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(),AppConstants.CHARSET)).append(";");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				else{
					sb.append(key).append("=").append(entry.getValue()).append(";");
				}
			}
		}
		return sb.toString();
	}
}
