/*
 * Sends signed HTTP API calls to the "/intf.php" endpoint and turns their responses into
 * ApiResponse objects and JSON. The request, requestWithFiles and requestWithFilesAndProgress
 * entry points all pass through requestWithToken, which adds the user's token cookie and converts
 * failures to ApiException. From there doRequest builds signed query parameters with buildParams
 * and sign, sends a GET or multipart POST, and retries across hosts picked by CoreManager's
 * HostSelector, with growing timeouts and cancellable waits. Callers then hand the ApiResponse to
 * toJson, toJsonChecked or checkResult, which check the HTTP status and the JSON errno and extract
 * the "data" object. The URL helpers reuse the same signed parameters to build addresses without
 * sending them, and fetchJson is a separate unsigned GET. The class keeps no state of its own;
 * each request makes its own client and shuts it down when done.
 */
package com.qihoo.yunpan.core.api;

import android.net.Proxy;
import android.text.TextUtils;

import com.quatetia.DebugMonitor;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.UploadBlockData;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.constants.DeviceInfo;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.AppLifecycle;
import com.qihoo.yunpan.core.util.DeviceIdHasher;
import com.qihoo.yunpan.core.util.FilePart;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.manager.CoreManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ApiClient {
	/**
	 * Used as the scheme of every URL this class builds, both for requests it sends and for the
	 * image, thumbnail and login URLs it returns.
	 */
	public static final String SCHEME = "http";

	/**
	 * Always a GET with no post body, no files and no transfer context. It therefore uses the
	 * default 10 s / 30 s timeouts, no error handler and the fixed retry rule in doRequest.
	 */
	protected static final ApiResponse request(HostInfo hostInfo, String method,
			String[] params, String[] cookies, boolean tokenRequired, User user) {

		return requestWithToken(hostInfo, method, params,
				null, null, cookies, true,
				tokenRequired, user, null);
	}

	/**
	 * Without a TransferContext, files are attached as plain binary parts. There is no progress
	 * reporting, no cancellation and no task-based timeout.
	 */
	protected static final ApiResponse requestWithFiles(HostInfo hostInfo, String method,
			String[] params, String[] postParams,
			UploadBlockData[] files, String[] cookies, boolean isGet,
			boolean tokenRequired, User user) {

		return requestWithToken(hostInfo, method, params,
				postParams, files, cookies, isGet, tokenRequired, user, null);
	}

	/**
	 * Passing trCxt makes doRequest wrap each file in a FilePart tied to the context and take its
	 * timeouts and error handler from the context's task. Waits between retries stop once the
	 * context's lifecycle reports cancellation.
	 */
	protected static final ApiResponse requestWithFilesAndProgress(HostInfo hostInfo, String method,
			String[] params, String[] postParams,
			UploadBlockData[] files, String[] cookies, boolean isGet,
			boolean tokenRequired, User user, TransferContext trCxt) {

		return requestWithToken(hostInfo, method, params,
				postParams, files, cookies, isGet, tokenRequired, user, trCxt);
	}

	/**
	 * The user's token is added as a "token" cookie pair only when it is non-empty, so user must
	 * be non-null. Any exception reaches the caller as an ApiException, including checked
	 * IOExceptions that doRequest rethrows undeclared. Non-ApiException failures are wrapped with
	 * apiPath set to the method name.
	 */
	protected static ApiResponse requestWithToken(HostInfo hostInfo, String method,
			String[] params, String[] postParams,
			UploadBlockData[] files, String[] cookies, boolean isGet,
			boolean tokenRequired, User user, TransferContext trCxt) {
		try {
			String[] targetCookies;
			if (!TextUtils.isEmpty(user.yunpanUser.token)) {
				targetCookies = ViewUtils.concatArrays(cookies, new String[]{"token", user.yunpanUser.token});
			} else {
				targetCookies = cookies;
			}
			return doRequest(hostInfo, method, user, params, postParams, files, targetCookies, tokenRequired, isGet, trCxt);
		} catch (Exception ex) {
			if (ex instanceof ApiException) {
				throw (ApiException) ex;
			}
			ApiException ae = new ApiException("Error while making an api call", ex);
			ae.apiPath = method;
			throw ae;
		}
	}

	/**
	 * Runs one logical request and keeps retrying until it succeeds, gets a status that is not
	 * retried, is cancelled, or the retry rule gives up, in which case it throws. On return the
	 * ApiResponse holds url, cookies, headers, statusCode and either text or rawBody.
	 */
	protected static ApiResponse doRequest(HostInfo hostInfo,
			String method, User user, String[] params, String[] postParams,
			UploadBlockData[] files, String[] cookies, boolean tokenRequired,
			boolean isGet, TransferContext trCxt) {
		TransferTask task = (trCxt == null) ? null : trCxt.getTask();

		if (hostInfo == null) {
			hostInfo = user.userConfig.hostInfo;
		}

		// Signed base params come first; caller params are appended afterwards, so the signature
		// does not cover them.
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		if (user != null) {
			paramList = buildParams(method, user);
		}
		appendParams(paramList, params);

		HttpRequestBase httpRequest = null;
		if (isGet) {
			httpRequest = new HttpGet();
		} else {
			httpRequest = new HttpPost();
		}

		ErrorHandler errorHandler = (task == null) ? null : task.getErrorHandler();
		HostEntry host = null;
		// A new client is made per call and shut down in the finally block, so no connection
		// outlives the call.
		HttpClient client = new DefaultHttpClient();
		ApiResponse apiResponse = new ApiResponse();
		// url starts empty so the logs and the error handler still get a string if the URI cannot
		// be built.
		apiResponse.url = "";
		DebugMonitor.watch(apiResponse);
		try {
			String cookieValue = null;
			if (cookies != null && cookies.length != 0) {
				cookieValue = buildCookieHeader(cookies);
			}
			int attempt = 0;
			IOException exception = null;
			// Pairs with the Content-Encoding check on 200 responses, which unwraps the gzip
			// stream.
			httpRequest.addHeader("Accept-Encoding", "gzip");
			if (cookieValue != null) {
				httpRequest.addHeader("Cookie", cookieValue);
			}
			// Initial timeouts are 10 s connect and 30 s socket without a task, otherwise the
			// task's getSpeed() and getStatus() values. Both are overwritten on every attempt
			// inside the loop.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, task == null ? 10000 : task.getSpeed());
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, task == null ? 30000 : task.getStatus());
			// The multipart body is built once before the loop and set on the same HttpPost, so
			// every retry resends it.
			if (!isGet) {
				MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
				if (postParams != null
						&& postParams.length > 0) {
					Logger.debug("http", "Post body =" + ViewUtils.toDebugString(postParams));
					// postParams is a flat key, value, key, value array; an odd length fails on
					// its last key.
					for (int i = 0; i < postParams.length; i += 2) {
						entityBuilder.addTextBody(postParams[i], postParams[i + 1],
								ContentType.create(
										HTTP.PLAIN_TEXT_TYPE,
										HTTP.UTF_8)
						);
					}
				}
				if (files != null && files.length > 0) {
					for (UploadBlockData file : files) {
						if (trCxt == null) {
							entityBuilder.addBinaryBody(file.partName, file.file, file.contentType, file.fileName);
						} else {
							FilePart fp = new FilePart(file.fileName, file.file, trCxt);
							entityBuilder.addPart(file.partName, fp);
						}
					}
				}
				HttpEntity entity = entityBuilder.build();
				((HttpPost)httpRequest).setEntity(entity);
			}
			// Each pass is one attempt. The loop ends only by break (a 200 body read, a status
			// below 400 or equal to 514, or cancellation) or by throwing.
			while (true) {
				CoreManager coreManager = CoreManager.getInstance();
				HostSelector hostSelector = coreManager.getHostSelector();
				try {
					// Passing the attempt index lets the selector choose a different host on each
					// retry.
					host = hostSelector.selectHost(hostInfo, attempt);

					// When a system proxy is configured, a direct host entry is replaced by the
					// logical host name, so the proxy does the name lookup.
					if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
						if (host.type == HostType.TYPE_DIRECT) {
							host.host = hostInfo.http;
						}
					}
					// If the "yunpan.server" system property is set, it overrides the chosen host
					// on every attempt.
					host.host = System.getProperty("yunpan.server", host.host);
					URI uri = null;
					try {
						uri = URIUtils.createURI(SCHEME, host.host, -1,
								"/intf.php",
								URLEncodedUtils.format(paramList, "UTF-8"),
								null);
						apiResponse.url = uri.toURL().toString();
					} catch (Exception e) {
					}
					Logger.debug("http", "Start request: " + apiResponse.url);
					Logger.debug("http", "Cookie=" + ViewUtils.toDebugString(cookies));
					httpRequest.setURI(uri);
					// The URI may point at a selected host address, so both headers carry the
					// logical host name from hostInfo.
					httpRequest.setHeader("X-QIHOO-HOST", hostInfo.http);
					httpRequest.setHeader("Host", hostInfo.http);
					httpRequest.setHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");

					// Timeouts grow with retries: attempts 0 and 1 use a factor of 1, attempt 2
					// uses 2, and later attempts use 4. For example, attempt 3 without a task gets
					// a 40000 ms connect timeout and a 120000 ms socket timeout.
					int retryFactor = attempt < 2  ? 1 : (attempt == 2 ? 2 : 4);
					client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
							retryFactor * (task == null ? 10000 : task.getSpeed()));
					client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
							retryFactor * (task == null ? 30000 : task.getStatus()));
					Logger.startTimer("request");
					HttpResponse httpResponse = client.execute(httpRequest);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					Logger.info("http", "End request: " + apiResponse.url
							+ ", http status code:" + statusCode
							+ ", time took:" + Logger.elapsedTime("request"), true);
					// Cookies and headers are captured for every status, so both callers and the
					// error logs can see them.
					apiResponse.cookies = getCookies(client);
					apiResponse.headers = getResponseHeaders(httpResponse);
					apiResponse.statusCode = statusCode;
					if (statusCode == HttpStatus.SC_OK) {
						InputStream in = httpResponse.getEntity().getContent();
						// Header keys keep the server's case, so this exact-name lookup only
						// matches "Content-Encoding" as written.
						final String contentEncoding = apiResponse.headers.get("Content-Encoding");
						if ("gzip".equals(contentEncoding)) {
							in = new GZIPInputStream(in);
						}
						try {
							// tokenRequired picks how the body is kept: as UTF-8 text for JSON
							// parsing, or as raw bytes read through the transfer context. Only the
							// text form can be used later by parseJson.
							if (tokenRequired) {
								apiResponse.text = ViewUtils.readText(in, "utf-8", true);
								Logger.debug("http", "Response string is: ");
								Logger.debug("http", apiResponse.toString());
							} else {
								apiResponse.rawBody = ViewUtils.readBytes(in, true, trCxt);
							}
							break;
						} catch (IOException e) {
							exception = e;
						}
					} else {
						Logger.debug("httpf", "请求收到http错误码 " + statusCode + ", " + apiResponse.url);
						Logger.debug("http", apiResponse.headers.toString());
						Logger.debug("http", apiResponse.cookies.toString());
						// Codes of 400 and above, except 514, throw an HttpRetryException, which
						// the IOException catch below turns into a retry. Other non-200 codes
						// reach the break and return the response without a body.
						handleHttpErrorCodes(apiResponse, statusCode);
						break;
					}
				} catch (IOException e) {
					exception = e;
				}
				// From here on, attempt counts failed attempts: it is 1 after the first failure.
				attempt++;

				int retryTime = -1;
				if (errorHandler != null) {
					// The handler returns the wait in ms before the next try, or -1 to stop
					// retrying.
					retryTime = errorHandler.handleError(exception, attempt, apiResponse.url);
				}
				final int MAX_RETRY = 5;
				if (retryTime == -1) {
					Logger.debug("httpf", "第 " + attempt + " 次请求失败，"
							+ " 耗时 " + Logger.elapsedTime("request") + " ms"
							+ " 不再重试" + "\n  " + apiResponse.url, exception, true);
					// With no handler, host caching enabled and at most five failures, the next
					// try comes after 5000 ms. Otherwise the last IOException is thrown undeclared
					// and requestWithToken wraps it; the sixth failure, for example, gives 6 > 5
					// and throws.
					if (attempt <= MAX_RETRY && errorHandler == null && CoreManager.getInstance().isHostCacheEnabled()) {
						retryTime = 5000;
					} else {
						throw ApiClient.<RuntimeException>sneakyThrow(exception);
					}
				}

				if (CoreManager.getInstance().isHostCacheEnabled()) {
					hostSelector.recordHostUsed(host.host);
				}

				int waitTime = retryTime;
				// MAX_RETRY + 4 is 9, so this message is logged only for the first eight failures.
				if (attempt < MAX_RETRY + 4) {
					Logger.debug("httpf", "第 " + attempt + " 次请求失败，"
							+ " 耗时 " + Logger.elapsedTime("request") + " ms"
							+ " 等待 " + retryTime + " ms 后重试" + "\n  " + apiResponse.url, exception, true);
				}

				boolean cancelled = false;
				int waited = 0;
				AppLifecycle deviceInfo = (trCxt == null) ? null : trCxt.getDeviceInfo();
				// Sleeps in 1 s slices so cancellation is checked about once a second. For
				// example, a 2500 ms wait sleeps 1000, then 1000, then 500 ms.
				do {
					if (deviceInfo != null && deviceInfo.isCancelled()) {
						cancelled = true;
						break;
					}
					if (waitTime > 1000) {
						ViewUtils.sleepMillis(1000);
						waitTime -= 1000;
						waited += 1000;
					} else {
						ViewUtils.sleepMillis(waitTime);
						waitTime = 0;
					}

					// retry at once when the task's elapsed time is under 10 s and over 3 s have been waited
					if (task != null && task.getElapsedTime() < 10000) {
						// waited grows only in whole seconds. A 5000 ms wait therefore reaches
						// waited 4000 after four slices and retries 1 s early.
						if (waited > 3000) {
							Logger.debug("httpf", "网络已变化，立即重试 " + apiResponse.url, true);
							break;
						}
					}
				} while (waitTime > 0);
				if (cancelled) {
					Logger.debug("httpf", "放弃重试，主动停止: " + apiResponse.url, true);
					// Cancellation ends the loop and returns the response as the last attempt left
					// it.
					break;
				}
			}
			return apiResponse;
		} finally {
			// Runs on success, on a throw and on cancellation, releasing this call's client.
			client.getConnectionManager().shutdown();
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Codes below 400, and 514, pass through. Every other code from 400 up becomes an
	 * HttpRetryException carrying the status and headers.
	 */
	private static void handleHttpErrorCodes(ApiResponse response, int statusCode) throws HttpRetryException {
		if (statusCode >= 400) {
			if (statusCode != 514) {
				throw new HttpRetryException("HTTP error code " + response.statusCode + " " + response.headers.toString(), response.statusCode);
			}
		}
	}

	/**
	 * Returns the "data" object of the body. With allZero false, a non-200 status, empty text or
	 * nonzero errno gives null instead of an exception.
	 */
	protected static JSONObject toJson(ApiResponse response, boolean allZero) {
		return parseJson(response, allZero, true, true);
	}

	/**
	 * With getData false, only the errno of a non-empty body is checked and null is returned.
	 */
	protected static JSONObject toJsonChecked(ApiResponse response, boolean allZero, boolean getData) {
		return parseJson(response, allZero, getData, true);
	}

	/**
	 * A strict check only: a non-200 status or nonzero errno throws, while an empty body is
	 * accepted.
	 */
	protected static void checkResult(ApiResponse response) {
		parseJson(response, true, true, false);
	}

	/**
	 * A non-200 status throws when allZero is set, else returns null. With getData false, only a
	 * non-empty body's errno is checked. With getData true, empty text throws when allZero is set;
	 * otherwise the body is parsed, errno is checked, and "data" is returned when errno is 0 and
	 * parse is true. Malformed JSON or a missing key becomes an ApiException, and rawBody
	 * responses have no text, so they count as empty.
	 */
	protected static JSONObject parseJson(ApiResponse response, boolean allZero, boolean getData, boolean parse) {
		JSONObject result = null;
		if (response.statusCode != HttpStatus.SC_OK) {
			if (allZero) {
				throw new ApiException("Http status error: status "
						+ response.statusCode, response);
			}
		} else {
			String text = response.text;
			boolean isEmpty = TextUtils.isEmpty(text);
			if (!getData) {
				if (!isEmpty) {
					try {
						checkErrno(new JSONObject(text), response, allZero);
					} catch (JSONException e) {
						throw new ApiException(e);
					}
				}
			} else if (isEmpty) {
				if (allZero) {
					throw new ApiException(
							"Can not parse empty string as json", response);
				}
			} else {
				try {
					JSONObject root = new JSONObject(text);
					boolean isChecked = checkErrno(root, response, allZero);
					if (!isChecked && parse) {
						result = root.getJSONObject("data");
					}
				} catch (JSONException e) {
					throw new ApiException(e);
				}
			}
		}
		return result;
	}

	/**
	 * Stores errno and, when it is nonzero, errmsg. A nonzero errno throws when allZero is true
	 * and returns true otherwise. A body lacking "errno", or lacking "errmsg" on error, throws
	 * JSONException.
	 */
	private static final boolean checkErrno(JSONObject root, ApiResponse response, boolean allZero) throws JSONException {
		boolean error = false;
		response.errno = root.getInt("errno");
		DebugMonitor.inject(response.text, response);
		if (response.errno != 0) {
			response.errmsg = root.getString("errmsg");
			if (allZero) {
				throw new ApiException("Server returned error number: " + response.errno + ", error message: "
						+ response.errmsg, response);
			} else {
				error = true;
			}
		}
		return error;
	}

	/**
	 * The seven base pairs are signed before sign, ofmt, pid and isign are added, so those four
	 * never enter the signature input.
	 */
	private static ArrayList<NameValuePair> buildParams(String method, User user) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params = appendParams(null,
				"method", method,
				"qid", user.userCenterUser.qid,
				"devtype", DeviceInfo.osName,
				"v", AppConfig.deviceKey,
				"devid", AppConfig.deviceId,
				"devname", AppConfig.deviceMac,
				"rtick", String.valueOf(user.userPrefs.getTick(true)));
		String sign = sign(params,
				DeviceInfo.signKeyB);
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("ofmt", "json"));
		params.add(new BasicNameValuePair("pid", AppConfig.entryPoint));
		params.add(new BasicNameValuePair("isign", AppConfig.signUrl(sign)));
		return params;
	}

	/**
	 * When the server repeats a header, only its last value is kept.
	 */
	private static HashMap<String, String> getResponseHeaders(HttpResponse httpResponse) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Header[] hs = httpResponse.getAllHeaders();
		if (hs != null && hs.length > 0) {
			for (Header h : hs) {
				headers.put(h.getName(), h.getValue());
			}
		}
		return headers;
	}

	/**
	 * Reads the cookies left in the client's store after the call, which requires the client to be
	 * a DefaultHttpClient. If two cookies share a name, the last one is kept.
	 */
	private static HashMap<String, String> getCookies(HttpClient httpClient) {
		HashMap<String, String> cookies = new HashMap<String, String>();
		CookieStore cookieStore = ((DefaultHttpClient) httpClient)
				.getCookieStore();
		if (cookieStore != null) {
			List<Cookie> list = cookieStore.getCookies();
			if (list != null) {
				for (Cookie cookie : list) {
					cookies.put(cookie.getName(), cookie.getValue());
				}
			}
		}
		return cookies;
	}

	/**
	 * The varargs form a flat key, value list; an odd count fails with an index error on the last
	 * key. A null list is replaced by a new one, so callers must use the returned list.
	 */
	public static ArrayList<NameValuePair> appendParams(ArrayList<NameValuePair> params, String... kankans) {
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
		if (kankans == null || kankans.length == 0) {
			return params;
		}
		for (int i = 0; i < kankans.length; i += 2) {
			params.add(new BasicNameValuePair(kankans[i], kankans[i + 1]));
		}
		return params;
	}

	/**
	 * Writes "name=value;" for each pair with no spaces, e.g. "t=abc;token=a%2Bb;". Values for
	 * keys t or q, in any case, are sent as-is; all others are URL-encoded as UTF-8, where a space
	 * becomes "+".
	 */
	private static String buildCookieHeader(String[] cookies) {
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < cookies.length; i += 2) {
			String cookieKey = cookies[i];
			String cookieValue = cookies[i + 1];

			String ck = cookieKey.toLowerCase(Locale.US);
			if (ck.equals("t") || ck.equals("q")) {
				sb.append(cookieKey).append("=").append(cookieValue)
					.append(";");
			} else {
				try {
					sb.append(cookieKey).append("=")
						.append(URLEncoder.encode(cookieValue, "UTF-8"))
						.append(";");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Each pair becomes "name=value". The strings are sorted, joined with no separator, followed
	 * by signkey and then hashed, so the input order of params does not matter. For example, v=2
	 * and method=x give "method=xv=2" plus the key.
	 */
	public static String sign(List<NameValuePair> params, String signkey) {
		List<String> strings = new ArrayList<String>();
		for (NameValuePair pair : params) {
			strings.add(pair.toString());
		}
		Collections.sort(strings);
		StringBuilder sb = new StringBuilder();
		for (String str : strings) {
			sb.append(str);
		}
		sb.append(signkey);
		String str = sb.toString();
		return DeviceIdHasher.hash(str);
	}

	/**
	 * Fetch JSON object from url
	 * @param requestUrl
	 * @return JSONObject
	 */
	public static JSONObject fetchJson(String requestUrl) {
		// Uses its own client with 30 s connect and 60 s socket timeouts, with no signing, cookies
		// or retries. Lines are joined without newlines and decoded with the platform default
		// charset. Any failure, including a non-JSON body, returns null.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		StringBuilder text = new StringBuilder();

		HttpGet get = new HttpGet(requestUrl);
		JSONObject json = null;
		try {
			HttpResponse response = client.execute(get);
			BufferedReader buffer = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent()));
			String line = buffer.readLine();
			while (line != null) {
				text.append(line);
				line = buffer.readLine();
			}
			json = new JSONObject(text.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return json;
	}

	/**
	 * Builds the signed URL for the session's user without sending it; the token and the two extra
	 * params are added after signing. Returns an empty string if the URI cannot be built.
	 */
	public static String getLoginJumpUrl() {
		User user = CoreManager.getInstance().getSession().user;
		ArrayList<NameValuePair> paramList = buildParams("User.loginJump", user);
		paramList.add(new BasicNameValuePair("token", user.yunpanUser.token));
		paramList.add(new BasicNameValuePair("dest_addr", "msfile"));
		paramList.add(new BasicNameValuePair("check_ip", "0"));
		String encodedUrl = "";
		try {
			URI uri = URIUtils.createURI(SCHEME, user.userConfig.hostInfo.http,
					-1, "/intf.php", URLEncodedUtils.format(paramList, "UTF-8"),
					null);
			encodedUrl = uri.toURL().toString();
		} catch (Exception e) {
			Logger.debug("xxx", "exception", e);
		}
		return encodedUrl;
	}

	/**
	 * gid is added only when it is non-null, and host comes from the caller rather than the user's
	 * config. Any URI failure returns an empty string.
	 */
	public static String getImageUrl(String method, String host, String gid, String nid,
			int width, int height, User user) {
		ArrayList<NameValuePair> paramList = buildParams(method, user);
		if (gid != null) {
			paramList.add(new BasicNameValuePair("gid", gid));
		}
		paramList.add(new BasicNameValuePair("nid", nid));
		paramList.add(new BasicNameValuePair("width", String.valueOf(width)));
		paramList.add(new BasicNameValuePair("height", String.valueOf(height)));
		paramList.add(new BasicNameValuePair("dummy", "0"));
		String encodedUrl = "";
		try {
			URI uri = URIUtils.createURI(SCHEME, host,
					-1, "/intf.php", URLEncodedUtils.format(paramList, "UTF-8"), null);
			encodedUrl = uri.toURL().toString();
		} catch (Exception e) {
		}
		return encodedUrl;
	}

	/**
	 * size is sent as width_height, e.g. 200 and 150 give "200_150". The host comes from the
	 * user's config, and a failure returns "".
	 */
	public static String getThumbUrl(String method, String nid, int width, int height, User user) {
		ArrayList<NameValuePair> paramList = buildParams(method, user);
		paramList.add(new BasicNameValuePair("nid", nid));
		paramList.add(new BasicNameValuePair("size", String.valueOf(width) + "_" + String.valueOf(height)));
		paramList.add(new BasicNameValuePair("dummy", "0"));
		String encodedUrl = "";
		try {
			URI uri = URIUtils.createURI(SCHEME, user.userConfig.hostInfo.http, -1, "/intf.php",
					URLEncodedUtils.format(paramList, "UTF-8"), null);
			encodedUrl = uri.toURL().toString();
		} catch (Exception e) {
		}
		return encodedUrl;
	}

	/**
	 * A size of 2 selects AppConfig.LARGE_SIZE and any other value SMALL_SIZE. Nodes with a group
	 * id get null, because only nid-based thumbnail URLs are built here.
	 */
	public static String getThumbnailUrl(FileNode node, int size, User user) {
		int width = 0;
		int height = 0;
		if (size == 2) {
			width = AppConfig.LARGE_SIZE[0];
			height = AppConfig.LARGE_SIZE[1];
		} else {
			width = AppConfig.SMALL_SIZE[0];
			height = AppConfig.SMALL_SIZE[1];
		}
		String thumbnailUrl = null;
		if (!node.hasGroupId()) {
			thumbnailUrl = ApiClient.getThumbUrl("File.getThumbByNid", node.nid, width, height, user);
		}
		return thumbnailUrl;
	}

	/**
	 * Walks the whole cause chain, so a connection failure wrapped in ApiException still counts. A
	 * null argument gives false.
	 */
	public static boolean isConnectionError(Throwable e) {
		Throwable ex = e;
		while (ex != null) {
			if (ex instanceof HttpHostConnectException ||
					ex instanceof ConnectException ||
					ex instanceof UnknownHostException) {
				return true;
			}
			ex = ex.getCause();
		}
		return false;
	}

}
