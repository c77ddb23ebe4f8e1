/*
 * Sends HTTP requests and gathers the status-200 body, the response headers and the cookies into
 * an HttpResult. A caller builds the query with buildParams, turns it into a URI with createUri,
 * wraps it in a request, attaches a Cookie header through addCookieHeader and addHeaders, and
 * passes the request to execute. execute creates a new DefaultHttpClient on every call and shuts
 * its connection manager down afterwards, so no connection or cookie state carries over between
 * calls. The body is read by readGzipBytes or readBytes, chosen from the response headers.
 */
package com.qihoo.yunpan.share;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.http.request.HttpHelperUtils;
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
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public final class HttpUtils {
	final int connectTimeout = 30000;
	final int socketTimeout = 60000;

	/**
	 * 执行HTTP请求，出错时返回null
	 */
	public static HttpResult execute(HttpRequestBase httpRequestBase) {
		// Returns null when any exception escapes the request or the body reading. Returns an
		// HttpResult with a null body when the request is null, the status is not 200, or there is
		// no entity; headers and cookies are still filled for a non-200 response.
		DefaultHttpClient httpClient = null;
		HttpResult httpResult = new HttpResult();
		HttpResponse response = null;
		InputStream input = null;
		boolean isGzip = false;
		try {
			// 创建HttpClient
			if (httpRequestBase != null) {
				// Fresh client per call, with 30000 ms to connect and 60000 ms between reads. Its
				// cookie store starts empty, so the cookies collected after execution come only
				// from this exchange. httpResult.headers receives the cookie-store map and
				// httpResult.cookies the response-header map.
				httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);

				// 执行HttpRequest获取Response
				response = httpClient.execute(httpRequestBase);
				// 解析Cookie返回
				httpResult.headers = extractCookies(httpClient);
				// 从response中拿到头文件返回
				httpResult.cookies = parseHeaders(response);
				// 判断状态码是否为正常（200）
				if (response != null && response.getStatusLine() != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// 获得返回的文件内容
					if (httpResult.cookies != null && httpResult.cookies.get("Content-Encoding") != null && httpResult.cookies.get("Content-Encoding").equals("gzip")) {
						// Reached only when the response-header map, held in httpResult.cookies,
						// has the exact key Content-Encoding with the exact value gzip; the map
						// lookup is case-sensitive.
						isGzip = true;
					}

					HttpEntity httpEntity = response.getEntity();
					if (httpEntity != null) {
						input = httpEntity.getContent();
						if (input != null) {
							if (isGzip) {
								// readGzipBytes returns null on an IOException instead of
								// throwing, so a body that fails to decompress gives a result with
								// a null body rather than a null result.
								httpResult.body = readGzipBytes(input);
							} else {
								// readBytes turns an IOException into a RuntimeException, which
								// the generic catch below turns into a null return.
								httpResult.body = readBytes(input);
							}
						}
					}
				}
			}
		} catch (ClientProtocolException e) {
			// Each failure path logs the request, the response (still null if execute itself
			// threw) and the throwable, then returns null; the finally block still runs before
			// that return.
			FileLogger.logRequest(httpRequestBase);
			FileLogger.logResponse(response);
			FileLogger.logThrowable(e);
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			FileLogger.logRequest(httpRequestBase);
			FileLogger.logResponse(response);
			FileLogger.logThrowable(e);
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			FileLogger.logRequest(httpRequestBase);
			FileLogger.logResponse(response);
			FileLogger.logThrowable(e);
			e.printStackTrace();
			return null;
		} finally {
			// Closes the entity stream first, then shuts the connection manager down to release
			// the client's connections. Exceptions here are only printed and do not change the
			// returned value.
			try {
				if (input != null) {
					input.close();
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return httpResult;
	}

	/**
	 * 附加cookie头信息键值
	 */
	public static Map<String, String> addCookieHeader(Map<String, String> headers, Map<String, String> mapCookies) {
		// Sets or replaces the Cookie entry in the given map and returns that same map. A null map
		// is returned unchanged; a null cookie map gives an empty Cookie value.
		if (headers != null) {
			headers.put("Cookie", buildCookieHeader(mapCookies));
		}
		return headers;
	}

	/**
	 * 构造Cookie头信息
	 */
	private static String buildCookieHeader(Map<String, String> mapCookies) {
		// Every accepted entry ends with ';', the last one included, in the map's iteration order:
		// {q: a=b, sid: x y} gives q=a=b;sid=x+y; with the entries possibly in another order.
		// Entries with a null or empty key are skipped.
		StringBuilder sbCookie = new StringBuilder("");
		if (mapCookies != null) {
			for (Map.Entry<String, String> cookie : mapCookies.entrySet()) {
				String key = cookie.getKey();
				if (key != null && !key.equals("")) {
					// Names q and t, in any letter case, are written as-is; all other values are
					// URL-encoded with AppConfig.CHARSET_NAME.
					if (key.toLowerCase().equals("q") || key.toLowerCase().equals("t")) {
						sbCookie.append(key).append("=").append(cookie.getValue()).append(";");
					} else {
						try {
							sbCookie.append(cookie.getKey()).append("=").append(URLEncoder.encode(cookie.getValue(), AppConfig.CHARSET_NAME)).append(";");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return sbCookie.toString();
	}

	/**
	 * 附加头信息
	 */
	public static HttpRequestBase addHeaders(HttpRequestBase httpRequestBase, Map<String, String> headers) {
		// Uses addHeader, so each map entry is added alongside any header of the same name already
		// on the request. Returns null if either argument is null, otherwise the same request
		// object.
		try {
			if (httpRequestBase != null && headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					httpRequestBase.addHeader(header.getKey(), header.getValue());
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return httpRequestBase;
	}

	/**
	 * 创建URI
	 */
	public static URI createUri(String host, String path, ArrayList<NameValuePair> listParams) {
		try {
			// Returns null unless host is non-empty and path and listParams are non-null, and also
			// when URIUtils rejects the parts.
			if (host != null && !host.equals("") && path != null && listParams != null) {
				ArrayList<NameValuePair> listCopy = new ArrayList<>();
				for (NameValuePair param : listParams) {
					listCopy.add(new BasicNameValuePair(param.getName(), param.getValue()));
				}
				// The system property yunpan.server, when set, replaces host. Port -1 leaves the
				// port out of the URI, the pairs become a URL-encoded query string, and no
				// fragment is added.
				return URIUtils.createURI(AppConfig.HTTP_SCHEME, System.getProperty("yunpan.server", host), -1, path, URLEncodedUtils.format(listCopy, AppConfig.CHARSET_NAME), null);
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 创建组装基本参数
	 */
	public static ArrayList<NameValuePair> buildParams(String method) {
		// Order matters: the sign value is computed by HttpHelperUtils.sign over the seven pairs
		// added before it, so pid and the output format added after it are not covered. Moving a
		// pair across the sign line changes the signature.
		ArrayList<NameValuePair> listPairs = new ArrayList<NameValuePair>();
		listPairs.add(new BasicNameValuePair(AppConfig.PARAM_METHOD, method));
		listPairs.add(new BasicNameValuePair(AppConfig.PARAM_QID, AppConfig.getQid()));
		listPairs.add(new BasicNameValuePair(AppConfig.PARAM_DEV_TYPE, AppConfig.PLATFORM_NAME));
		listPairs.add(new BasicNameValuePair(AppConfig.PARAM_VERSION, AppConfig.APP_VERSION));
		listPairs.add(new BasicNameValuePair(AppConfig.PARAM_DEV_ID, AppConfig.getDeviceId2()));
		listPairs.add(new BasicNameValuePair(AppConfig.PARAM_DEV_NAME, SystemUtils.getDeviceModel()));
		// Random.nextInt(99999999) yields a value from 0 to 99999998.
		listPairs.add(new BasicNameValuePair(AppConfig.PARAM_RTICK, String.valueOf(new Random().nextInt(99999999))));
		listPairs.add(new BasicNameValuePair(AppConfig.PARAM_SIGN, HttpHelperUtils.sign(listPairs, AppConfig.APP_SECRET)));
		listPairs.add(new BasicNameValuePair("pid", AppPrefs.readLicenseCode()));
		listPairs.add(new BasicNameValuePair(AppConfig.PARAM_OFMT, AppConfig.FORMAT_JSON));
		return listPairs;
	}

	/**
	 * 解析从Response获得的头文件，返回一个Map
	 */
	private static Map<String, String> parseHeaders(HttpResponse response) {
		// Returns null for a null response or one without headers. When a header name repeats,
		// only the last value is kept because each put overwrites the earlier one.
		Map<String, String> headMap = null;
		Header[] headers = null;
		try {
			if (response != null) {
				headers = response.getAllHeaders();
				if (headers != null && headers.length > 0) {
					headMap = new HashMap<String, String>();
					for (Header header : headers) {
						headMap.put(header.getName(), header.getValue());
					}
				}
			}
			return headMap;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 注册SSL安全认证
	 */
	private static HttpClient registerSslScheme(HttpClient httpClient) {
		// Registers an https scheme built from a BKS keystore on the client's scheme registry and
		// returns the same client. If one of the caught keystore or key errors occurs, the client
		// is returned without the scheme.
		try {
			if (httpClient != null) {
				KeyStore trustStore = KeyStore.getInstance("BKS");
				org.apache.http.conn.ssl.SSLSocketFactory sf = new org.apache.http.conn.ssl.SSLSocketFactory(trustStore);
				Scheme sch = new Scheme("https", sf, 2014);
				httpClient.getConnectionManager().getSchemeRegistry().register(sch);
				return httpClient;
			}
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}

		return httpClient;
	}

	/**
	 * 获取HttpClient中的返回地址cookie
	 */
	private static Map<String, String> extractCookies(HttpClient httpClient) {
		// Reads the cookie store, so it only has content once the request has run. Cookies sharing
		// a name collapse to the last one in the store's list. A client that is not a
		// DefaultHttpClient fails the cast, and the catch yields null.
		try {
			if (httpClient != null) {
				DefaultHttpClient defaultHttpClient = (DefaultHttpClient) httpClient;
				CookieStore cookieStore = defaultHttpClient.getCookieStore();
				if (cookieStore == null) {
					return null;
				} else {
					List<Cookie> cookies = cookieStore.getCookies();
					if (cookies != null) {
						Map<String, String> cookieMap = new HashMap<String, String>();
						for (Cookie cookie : cookies) {
							cookieMap.put(cookie.getName(), cookie.getValue());
						}
						return cookieMap;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 读取纯二进制字节
	private static byte[] readBytes(InputStream is) {
		// Copies the stream in 1024-byte chunks until read returns -1; a null stream gives null.
		// The input stream is left open, and execute closes it.
		ByteArrayOutputStream outputStream = null;
		try {
			if (is != null) {
				outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				byte[] data = outputStream.toByteArray();// 网页的二进制数据
				return data;
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					FileLogger.logThrowable(e);
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	// 读取GZIP字节
	private static byte[] readGzipBytes(InputStream is) {
		// Unlike readBytes, an IOException, such as one from a body that is not valid gzip, is
		// logged and null is returned. Closing gzipInputStream also closes the wrapped stream,
		// which execute then closes again.
		GZIPInputStream gzipInputStream = null;
		ByteArrayOutputStream outputStream = null;
		try {
			if (is != null) {
				gzipInputStream = new GZIPInputStream(is);
				outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = gzipInputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				byte[] data = outputStream.toByteArray();// 网页的二进制数据
				return data;
			}
		} catch (IOException e) {
			FileLogger.logThrowable(e);
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
				if (gzipInputStream != null) {
					gzipInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
