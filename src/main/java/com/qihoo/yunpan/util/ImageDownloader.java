/*
 * Fetches an image over HTTP using an access token and decodes it into a Bitmap. downloadBitmap
 * calls downloadBytes. That method turns the token into a Cookie header string through
 * buildCookieString and attaches it with addHeaders. It then runs a GET on a fresh Apache
 * DefaultHttpClient with 15-second timeouts and buffers the whole response body in memory. Checked
 * exceptions are printed and become a null result, and each call shuts down its own client, so no
 * connection state is shared between calls.
 */
package com.qihoo.yunpan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qihoo.yunpan.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 网络图片下载工具.
 */
public final class ImageDownloader {
	/**
	 * Timeout in milliseconds; downloadBytes passes the literal 15000 to the client rather than
	 * reading this field.
	 */
	final int	connectTimeout	= 15000;
	final int	socketTimeout	= 15000;

	/**
	 * 根据指定url地址下载图片.
	 * 
	 * @param url
	 *            图片地址
	 * @param token
	 *            请求携带的token
	 * @return Bitmap
	 */
	private static Bitmap downloadBitmap(String url, String token) {
		byte[] bytes = downloadBytes(url, token);

		// Null bytes mean the input was empty or the download failed; BitmapFactory also returns
		// null when the bytes are not a decodable image.
		if (bytes != null) {
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} else {
			return null;
		}
	}

	/**
	 * 构建Cookie字符串.
	 * 
	 * @param cookies
	 *            字符串
	 * @return String
	 */
	private static String buildCookieString(Map<String, String> cookies) {
		// Each entry becomes key=value; with the value URL-encoded in AppConfig.CHARSET_NAME, e.g.
		// {token: "a b"} gives "token=a+b;". A null map gives an empty string.
		StringBuilder cookieString = new StringBuilder("");
		if (cookies != null) {
			for (Entry<String, String> entry : cookies.entrySet()) {
				if (entry != null) {
					try {
						cookieString.append(entry.getKey()).append("=")
								.append(URLEncoder.encode(
										entry.getValue(),
										AppConfig.CHARSET_NAME)).append(";");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return cookieString.toString();
	}

	/**
	 * 为头部添加Cookie.
	 * 
	 * @param headers
	 *            头信息
	 * @param cookies
	 *            Cookie信息
	 * @return Map<String, String>
	 */
	private static Map<String, String> addCookie(Map<String, String> headers,
			Map<String, String> cookies) {
		if (headers != null) {
			// put replaces any existing Cookie entry; a null headers map is passed through and
			// returned as null.
			headers.put("Cookie", buildCookieString(cookies));
		}
		return headers;
	}

	/**
	 * 为HTTP请求项添加头部信息.
	 * 
	 * @param requestItem
	 *            请求项
	 * @param headers
	 *            头部信息
	 * @return HttpGet
	 */
	private static HttpGet addHeaders(HttpGet requestItem,
			Map<String, String> headers) {
		// Returns null if either argument is null; otherwise it adds every entry to the same
		// request object and returns it. addHeader appends, so a repeated name is sent as separate
		// headers.
		if (requestItem != null && headers != null) {
			try {
				for (Entry<String, String> entry : headers.entrySet()) {
					requestItem.addHeader(entry.getKey(), entry.getValue());
				}
			} catch (Exception e) {
				// A failure part-way leaves the headers added so far on the request, which is
				// still returned.
				e.printStackTrace();
			}
		} else {
			return null;
		}
		return requestItem;
	}

	/**
	 * 根据图片url下载图片byte.
	 * 
	 * @param strUrl
	 *            图片地址
	 * @param token
	 *            请求携带的token
	 * @return byte[]
	 */
	private static byte[] downloadBytes(String strUrl,String token) {
		// Stays null unless the whole body has been read, so an error mid-stream yields null
		// rather than partial data.
		byte[] bytes = null;
		// URL and token must both be non-null and non-empty; otherwise no request is made and null
		// is returned.
		if (strUrl != null && !strUrl.equals("") && token != null
				&& !token.equals("")) {
			HttpClient httpCient = null;
			try {
				// A malformed address throws URISyntaxException here, which is caught below.
				URI uri = new URI(strUrl);
				HttpGet requestGet = new HttpGet(uri);
				Map<String, String> headMap = new HashMap<String, String>();
				headMap.put("token", token);

				Map<String, String> cookieMap = new HashMap<String, String>();
				// The token is sent as a cookie, not as its own header: headMap {token: t} is
				// rendered to "token=<encoded t>;" and stored under the Cookie header name.
				cookieMap.put("Cookie", buildCookieString(headMap));
				requestGet = addHeaders(requestGet, cookieMap);
				if (requestGet != null) {
					// A new client is created for each call, with connect and read timeouts of
					// 15000 ms.
					httpCient = new DefaultHttpClient();
					httpCient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT,
							15000);
					httpCient.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT, 15000);
					HttpResponse httpRespone = httpCient.execute(requestGet);
					if (httpRespone != null && httpRespone.getEntity() != null) {
						InputStream in = httpRespone.getEntity().getContent();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] bf = new byte[1024];
						// Copies the stream in 1024-byte chunks until read returns -1 at end of
						// stream.
						while (true) {
							int len = in.read(bf);
							if (len == -1) {
								break;
							} else {
								bos.write(bf, 0, len);
							}
						}
						bytes = bos.toByteArray();
						in.close();
					}
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager releases the client's connections on every
				// path, including after exceptions.
				if (httpCient != null) {
					httpCient.getConnectionManager().shutdown();
				}
			}
		}
		return bytes;
	}
}
