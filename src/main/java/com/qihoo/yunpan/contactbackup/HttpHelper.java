/*
 * Sends an Apache HttpClient request and turns the response into an HttpResult holding the
 * client's cookies, a header map and the body bytes. execute builds a fresh DefaultHttpClient for
 * each call with 30 s connect and 60 s read timeouts, runs the request, and records cookies and
 * headers before it touches the entity. A gzip Content-Encoding routes the body through
 * readGzipStream; otherwise readStream copies it as is. Callers prepare requests with addHeaders
 * and addCookieHeader, while buildRequestParams and buildUri assemble a signed query for a host
 * and path. The static methods share no state between calls.
 */
package com.qihoo.yunpan.contactbackup;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.http.request.HttpHelperUtils;
import com.qihoo.yunpan.share.HttpResult;
import com.qihoo.yunpan.util.FileLogger;
import com.qihoo.yunpan.util.SystemUtils;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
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

public final class HttpHelper {
	final int connectTimeout = 30*1000;
	final int socketTimeout = 60*1000;
	
	public HttpHelper() {}
	
	/**
	 * Returns an empty HttpResult for a null request. On a non-200 status, or when the entity or
	 * its stream is missing, it returns a result with cookies and headers but no body. On 200 with
	 * a readable entity it returns a filled result, and it returns null when any exception was
	 * caught and logged.
	 */
	public static HttpResult execute(HttpRequestBase request) {
		if(request == null) {
			return new HttpResult();
		}
		
		HttpClient client = null;
		HttpResponse response = null;
		InputStream is = null;
		boolean gzipEncoding = false;
		HttpResult result = new HttpResult();
		
		try {
			client = new DefaultHttpClient();
			
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30*1000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60*1000);
			
			response = client.execute(request);
			// Cookies and headers are captured right after execution, so they are present even
			// when the status is not 200 and no body is read.
			result.headers = getCookies(client);
			result.cookies = parseHeaders(response);

			if(response != null && response.getStatusLine() != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The test needs an entry named exactly Content-Encoding with the exact value
				// gzip, so "GZIP", "gzip, deflate" or a lower-case header name falls through to
				// the plain reader, which returns the bytes still compressed.
				if(result.cookies != null && result.cookies.get("Content-Encoding") != null && result.cookies.get("Content-Encoding").equals("gzip")) {
					gzipEncoding = true;
				}
				
				HttpEntity entity = response.getEntity();
				if(entity == null) {
					return result;
				}
				
				is = entity.getContent();
				if(is == null) {
					return result;
				}
				
				if(gzipEncoding) {
					result.body = readGzipStream(is);
				}
				else {
					result.body = readStream(is);
				}
				
				return result;
			}
			
			return result;
		}
		catch(ClientProtocolException cpe) {
			FileLogger.logRequest(request);
			FileLogger.logResponse(response);
			FileLogger.logThrowable(cpe);
			cpe.printStackTrace();
		}
		catch(IOException ioe) {
			FileLogger.logRequest(request);
			FileLogger.logResponse(response);
			FileLogger.logThrowable(ioe);
			ioe.printStackTrace();
		}
		catch(Exception e) {
			FileLogger.logRequest(request);
			FileLogger.logResponse(response);
			FileLogger.logThrowable(e);
			e.printStackTrace();
		}
		finally {
			// This runs on every path, including the early returns above: it closes the body
			// stream and shuts down the per-call connection manager. A failure during cleanup is
			// only printed.
			try {
				if(is != null) {
					is.close();
				}

				if(client != null) {
					client.getConnectionManager().shutdown();
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// Reached only after a catch block, so null marks a failed request, distinct from the
		// empty result given for a null request.
		return null;
	}
	
	/**
	 * Joins cookies as name=value; in the map's iteration order, each pair ending in a semicolon;
	 * for example {q="a b", sid="x y"} gives q=a b;sid=x+y; in that order. Keys q and t in any
	 * case are copied verbatim, and other values are URL-encoded with AppConfig.CHARSET_NAME. Null
	 * or empty keys are skipped, and a null or empty map gives "".
	 */
	private static String toCookieString(Map<String, String> cookies) {
		StringBuilder sb = new StringBuilder("");
		if(cookies != null && cookies.size() > 0) {
			for(Entry<String, String> entry : cookies.entrySet()) {
				String key = entry.getKey();
				if(key != null && !key.equals("")) {
					if(key.toLowerCase().equals("q") || key.toLowerCase().equals("t")) {
						sb.append(key).append("=").append(entry.getValue()).append(";");
					}
					else {
						try {
							sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), AppConfig.CHARSET_NAME)).append(";");
						}
						catch(UnsupportedEncodingException uee) {
							uee.printStackTrace();
						}
					}
				}
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Copies each pair into a new BasicNameValuePair, form-encodes the list as the query and
	 * builds the URI with AppConfig.HTTP_SCHEME and port -1, which leaves the port out. Returns
	 * null when host is null or empty, when path or params is null, or when the URI is malformed.
	 */
	private static URI buildUri(String host, String path, ArrayList<NameValuePair> params) {
		try {
			if(host != null && !host.equals("") && path != null && params != null) {
				ArrayList<NameValuePair> httpParams = new ArrayList<NameValuePair>();
				for(NameValuePair param : params) {
					httpParams.add(new BasicNameValuePair(param.getName(), param.getValue()));
				}
				
				return URIUtils.createURI(AppConfig.HTTP_SCHEME, host, -1, path, URLEncodedUtils.format(httpParams, AppConfig.CHARSET_NAME), null);
			}
		}
		catch(URISyntaxException uri) {
			uri.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * The sign entry is computed from the seven pairs already in the list, so pid and the output
	 * format added after it are outside the signed set. Moving any line across the sign line
	 * changes what is signed.
	 */
	private static ArrayList<NameValuePair> buildRequestParams(String method) {
		ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair(AppConfig.PARAM_METHOD, method));
		requestParams.add(new BasicNameValuePair(AppConfig.PARAM_QID, AppConfig.getQid()));
		requestParams.add(new BasicNameValuePair(AppConfig.PARAM_DEV_TYPE, AppConfig.PLATFORM_NAME));
		requestParams.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
		requestParams.add(new BasicNameValuePair(AppConfig.PARAM_DEV_ID, AppConfig.getDeviceId2()));
		requestParams.add(new BasicNameValuePair(AppConfig.PARAM_DEV_NAME, SystemUtils.getDeviceModel()));
		// nextInt(99999999) yields 0 to 99999998 from a new Random on each call.
		requestParams.add(new BasicNameValuePair(AppConfig.PARAM_RTICK, String.valueOf(new Random().nextInt(99999999))));
		requestParams.add(new BasicNameValuePair(AppConfig.PARAM_SIGN, HttpHelperUtils.sign(requestParams, AppConfig.APP_SECRET)));
		requestParams.add(new BasicNameValuePair("pid", AppPrefs.readLicenseCode()));
		requestParams.add(new BasicNameValuePair(AppConfig.PARAM_OFMT, AppConfig.FORMAT_JSON));
		return requestParams;
	}
	
	/**
	 * Stores one Cookie entry, replacing any earlier one, and returns the same map. A null headers
	 * map comes back null, and null cookies give an empty Cookie value.
	 */
	public static Map<String, String> addCookieHeader(Map<String, String> headers, Map<String, String> cookies) {
		if(headers != null) {
			headers.put("Cookie", toCookieString(cookies));
		}
		return headers;
	}
	
	/**
	 * Flattens the response headers into a map. For a repeated name, such as several Set-Cookie
	 * lines, only the last value survives. Names keep the server's spelling, so lookups are
	 * case-sensitive. Returns null when there is no response or no headers.
	 */
	private static Map<String, String> parseHeaders(HttpResponse response) {
		Map<String, String> headers = null;
		try {
			if(response != null) {
				Header[] headerArray = response.getAllHeaders();
				if(headerArray != null && headerArray.length > 0) {
					headers = new HashMap<String, String>();
					
					for(Header header : headerArray) {
						headers.put(header.getName(), header.getValue());
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return headers;
	}
	
	/**
	 * Registers an https scheme on the client's connection manager through an SSLSocketFactory
	 * built over a BKS key store. Any key-store or SSL setup exception is printed, and the client
	 * is then returned without that scheme.
	 */
	private static HttpClient registerHttpsScheme(HttpClient client) {
		if(client != null) {
			try {
				KeyStore trustStore = KeyStore.getInstance("BKS");
				SSLSocketFactory factory = new SSLSocketFactory(trustStore);
				Scheme sch = new Scheme("https", factory, 2014);
				client.getConnectionManager().getSchemeRegistry().register(sch);
			}
			catch(KeyStoreException kse) {
				kse.printStackTrace();
			}
			catch(KeyManagementException kme) {
				kme.printStackTrace();
			}
			catch(NoSuchAlgorithmException nsae) {
				nsae.printStackTrace();
			}
			catch(UnrecoverableKeyException uke) {
				uke.printStackTrace();
			}
		}
		
		return client;
	}

	/**
	 * Each entry is added rather than set, so a name already on the request ends up sent twice.
	 * Returns null if request or headers is null; otherwise it returns the same request, even if
	 * adding stopped part way.
	 */
	public static HttpRequestBase addHeaders(HttpRequestBase request, Map<String, String> headers) {
		if(request != null && headers != null) {
			try {
				for (Entry<String, String> entry : headers.entrySet()) {
					request.addHeader(entry.getKey(), entry.getValue());
				}
				
				return request;
			}
			catch(Exception _e) {
				_e.printStackTrace();
			}
			
			return request;
		}
		
		return null;
	}
	
	/**
	 * Copies the stream into a byte array in 1 KB chunks until read returns -1. Returns null for a
	 * null stream or a read error, and leaves closing the input to the caller.
	 */
	private static byte[] readStream(InputStream is) {
		byte[] data = null;
		ByteArrayOutputStream byteBuffer = null;
		if(is != null) {
			try {
				byteBuffer = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len = -1;
				while((len = is.read(buf)) != -1) {
					byteBuffer.write(buf, 0, len);
				}
				
				data = byteBuffer.toByteArray();
			}
			catch(IOException ioe) {
				ioe.printStackTrace();
			}
			finally {
				if(byteBuffer != null) {
					try {
						byteBuffer.close();
					}
					catch(IOException ioe) {
						FileLogger.logThrowable(ioe);
						ioe.printStackTrace();
					}
				}
			}
		}
		
		return data;
	}

	/**
	 * Reads the cookie store through a DefaultHttpClient cast and maps each cookie name to its
	 * value; a later cookie with the same name, for example one set on another path, overwrites
	 * the earlier one. Returns null if the store or list is missing or anything throws, including
	 * a failed cast.
	 */
	private static Map<String, String> getCookies(HttpClient client) {
		List<Cookie> cookies = null;
		Map<String, String> cookieMap = null;
		
		try {
			if(client != null) {
				CookieStore cookieStore = ((DefaultHttpClient)client).getCookieStore();
				if(cookieStore == null) {
					return null;
				}
				
				cookies = cookieStore.getCookies();
				if(cookies != null) {
					cookieMap = new HashMap<String, String>();
					for(Cookie cookie : cookies) {
						cookieMap.put(cookie.getName(), cookie.getValue());
					}
					
					return cookieMap;
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * GZIPInputStream reads the gzip header in its constructor, so a non-gzip body fails there
	 * with an IOException. That error is logged and leaves data null; corrupt data later in the
	 * stream ends the same way. Closing gzipInputStream also closes the wrapped stream.
	 */
	private static byte[] readGzipStream(InputStream is) {
		byte[] data = null;
		GZIPInputStream gzipInputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		
		if(is != null) {
			try {
				gzipInputStream = new GZIPInputStream(is);
				byteArrayOutputStream = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len = -1;
				while((len = gzipInputStream.read(buf)) != -1) {
					byteArrayOutputStream.write(buf, 0, len);
				}
				
				data = byteArrayOutputStream.toByteArray();
			}
			catch(IOException ioe) {
				FileLogger.logThrowable(ioe);
				ioe.printStackTrace();
			}
			finally {
				try {
					if(byteArrayOutputStream != null) {
						byteArrayOutputStream.flush();
						byteArrayOutputStream.close();
					}
					
					if(gzipInputStream != null) {
						gzipInputStream.close();
					}
				}
				catch(IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		
		return data;
	}
}
