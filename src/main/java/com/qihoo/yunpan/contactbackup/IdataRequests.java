/*
 * Builds GET URLs for the operations of a backup server: token, device list, version lists,
 * version detail, insert and delete. Each public builder makes an ordered list of name/value
 * pairs: method name, type, device id, version fields, a Base64 model value and extras for that
 * operation. encryptParams joins the list into a query string, DES-encrypts it into one para value
 * and adds src. toUrlString then puts the scheme and host in front. buildHeaderMap is separate and
 * builds cookie headers from two stored credentials.
 */
package com.qihoo.yunpan.contactbackup;

import android.text.TextUtils;

import com.qihoo.yunpan.model.folder.BackupRequest;
import com.qihoo.yunpan.model.folder.CloudItem;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.util.Base64Codec;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class IdataRequests {

	/**
	 * Read once, when the class loads, from the yunpan.server system property, so changing the
	 * property later has no effect on built URLs.
	 */
	private static final String HOST = System.getProperty("yunpan.server", "api.backup.example");
	
	private static final String SCHEME = "http";

	public static final String METHOD_KEY = "method";
	public static final String TYPE_KEY = "type";
	public static final String MID_KEY = "Mid";
	public static final String UI_VER_KEY = "UiVer";
	public static final String MY_VER_KEY = "MyVer";
	public static final String PDT_ID_KEY = "PdtId";
	public static final String MODEL_KEY = "Model";
	public static final String LIMIT_KEY = "Limit";

	public static final String PARA_KEY = "para";
	public static final String SRC_KEY = "src";

	/**
	 * This key encrypts the para value of every request, so the server must decrypt with the same
	 * key. DES uses only its first 8 bytes.
	 */
	private static final String DES_KEY = "DES_KEY_PLACEHOLDER";

	public static final String TYPE_VALUE = "1";
	public static final String UI_VER_VALUE = "100";
	public static final String PDT_ID_VALUE = "3";
	public static final String SRC_VALUE = "yunpan";

	public static final String CHARSET = "utf-8";

	private static final String GET_TOKEN_METHOD = "getToken"; // 获取token
	private static final String GET_DEVICE_LIST_METHOD = "getDeviceList"; // 获取设备列表
	private static final String GET_VERSION_LIST_METHOD = "getVersionList"; // 获取版本列表(按设备)
	private static final String GET_VERSION_LIST_FROM_ALL_METHOD = "getVersionListFromAll";// 获取备份版本列表(全局)
	private static final String INSERT_METHOD = "insert"; // 插入备份版本
	private static final String DELETE_METHOD = "delete"; // 删除版本
	private static final String GET_VERSION_BY_ID_METHOD = "getVersionById"; // 获取版本详情

	public static String buildTokenUrl() {

		String url = "";

		// An exception thrown while the pairs are gathered or encrypted is printed and leaves url
		// as "". Callers of this builder and of the builders below must treat an empty result as
		// failure.
		try {
			List<NameValuePair> paras = tokenParams();

			url = toUrlString(encryptParams(paras));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	public static String buildDeviceListUrl() {

		String url = "";

		try {
			// Unlike the other requests, the device-list pairs carry no type field.
			List<NameValuePair> paras = deviceListParams();
			url = toUrlString(encryptParams(paras));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * 
	 * @param limit
	 *            获取备份版本记录数
	 * @return url
	 */
	public static String buildVersionListFromAllUrl(int limit) {

		String url = "";

		try {
			// limit is sent as its decimal string with no range check, so 10 becomes Limit=10, and
			// 0 or negative values pass through unchanged.
			List<NameValuePair> paras = versionListFromAllParams(limit);

			url = toUrlString(encryptParams(paras));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * 获取某一备份源下的备份版本列表
	 * 
	 * @return url
	 */
	public static String buildVersionListUrl(CloudItem i) {

		String url = "";

		try {
			// The Model field of this request carries the Base64 of the item's path, not the
			// device model.
			List<NameValuePair> paras = versionListParams(i);

			url = toUrlString(encryptParams(paras));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	public static String buildVersionByIdUrl(BackupRequest br, String token) {// 获取版本详情

		String url = "";

		try {
			// The token is included in the encrypted pairs only when it is non-empty.
			List<NameValuePair> paras = versionByIdParams(br, token);

			url = toUrlString(encryptParams(paras));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	public static String buildInsertUrl(String comment, String token) { // 添加备份版本

		String url = "";

		try {
			// Comments and Token are sent only when they are non-empty.
			List<NameValuePair> paras = insertParams(comment, token);

			url = toUrlString(encryptParams(paras));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	public static String buildDeleteUrl(BackupRequest request, String token) { // 删除备份版本

		String url = "";

		try {
			// vid comes from the request and Token from the argument, each only when non-empty.
			List<NameValuePair> paras = deleteParams(request, token);

			url = toUrlString(encryptParams(paras));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	// 加密para然后封装参数列表
	private static List<NameValuePair> encryptParams(List<NameValuePair> paras) {

		List<NameValuePair> result = new ArrayList<NameValuePair>();

		// A null or empty list skips encryption, so the result holds only src. Otherwise every
		// pair goes into one plaintext query, and the server receives only its ciphertext.
		if ((paras != null) && (!paras.isEmpty())) {
			int size = paras.size();
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < size; ++i) {
				NameValuePair pair = paras.get(i);
				// String.valueOf turns a null name into "null", and string concatenation does the
				// same for a null value.
				String name = String.valueOf(pair.getName());
				sb.append(name + "=" + pair.getValue());
				// The separator goes only between pairs, so [method=getToken, type=1] becomes
				// "method=getToken&type=1" with no trailing ampersand.
				if (i < (size - 1)) {
					sb.append("&");
				}
			}

			// 加密传输
			String cipherText;
			DesEncryptor encryptor = new DesEncryptor();
			// If encryption fails, encrypt returns "", and the request still goes out with an
			// empty para value.
			cipherText = encryptor.encrypt(sb.toString(), DES_KEY);
			BasicNameValuePair p = new BasicNameValuePair(PARA_KEY, cipherText);
			result.add(p);
		}
		// src is always added last and in plaintext, even when para is absent.
		BasicNameValuePair p1 = new BasicNameValuePair(SRC_KEY, SRC_VALUE);
		result.add(p1);
		return result;
	}

	// 格式化url
	private static String toUrlString(List<NameValuePair> params) {

		StringBuffer sb = new StringBuffer(SCHEME + "://" + HOST + "/?");

		if ((params != null) && (!params.isEmpty())) {
			int size = params.size();
			for (int i = 0; i < size; ++i) {
				NameValuePair pair = params.get(i);
				sb.append(pair.getName() + "=" + pair.getValue());
				if (i < (size - 1)) {
					sb.append("&");
				}
			}
		}

		return sb.toString();
	}

	// 获取token
	private static List<NameValuePair> tokenParams() {

		// The add order here is the field order in the plaintext that gets encrypted.
		List<NameValuePair> paras = new ArrayList<NameValuePair>();
		paras.add(new BasicNameValuePair(METHOD_KEY, GET_TOKEN_METHOD));
		paras.add(new BasicNameValuePair(TYPE_KEY, TYPE_VALUE));
		paras.add(new BasicNameValuePair(MID_KEY, AppConfig.getDeviceId2()));
		paras.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		paras.add(new BasicNameValuePair(MY_VER_KEY, AppPrefs.getVersionName()));
		paras.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));

		// The device model's bytes are Base64-encoded with flag 2, the same call DesEncryptor uses
		// on its ciphertext.
		paras.add(new BasicNameValuePair(MODEL_KEY, Base64Codec
				.encodeToString(SystemUtils.getDeviceModel().getBytes(),
						2)));

		return paras;
	}

	private static List<NameValuePair> deviceListParams() {

		List<NameValuePair> paras = new ArrayList<NameValuePair>();
		paras.add(new BasicNameValuePair(METHOD_KEY, GET_DEVICE_LIST_METHOD));
		paras.add(new BasicNameValuePair(MID_KEY, AppConfig.getDeviceId2()));
		paras.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		paras.add(new BasicNameValuePair(MY_VER_KEY, AppPrefs.getVersionName()));
		paras.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));

		paras.add(new BasicNameValuePair(MODEL_KEY, Base64Codec
				.encodeToString(SystemUtils.getDeviceModel().getBytes(),
						2)));

		return paras;
	}

	/**
	 * This has the same fields as the token request, plus a caller-chosen Limit at the end.
	 */
	private static List<NameValuePair> versionListFromAllParams(int limit) {
		List<NameValuePair> paras = new ArrayList<NameValuePair>();

		paras.add(new BasicNameValuePair(METHOD_KEY,
				GET_VERSION_LIST_FROM_ALL_METHOD));
		paras.add(new BasicNameValuePair(TYPE_KEY, TYPE_VALUE));
		paras.add(new BasicNameValuePair(MID_KEY, AppConfig.getDeviceId2()));
		paras.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		paras.add(new BasicNameValuePair(MY_VER_KEY, AppPrefs.getVersionName()));
		paras.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));

		paras.add(new BasicNameValuePair(MODEL_KEY, Base64Codec
				.encodeToString(SystemUtils.getDeviceModel().getBytes(),
						2)));
		paras.add(new BasicNameValuePair(LIMIT_KEY, String.valueOf(limit)));

		return paras;
	}

	private static List<NameValuePair> versionListParams(CloudItem i) {
		List<NameValuePair> paras = new ArrayList<NameValuePair>();

		paras.add(new BasicNameValuePair(METHOD_KEY, GET_VERSION_LIST_METHOD));
		paras.add(new BasicNameValuePair(TYPE_KEY, TYPE_VALUE));
		paras.add(new BasicNameValuePair(MID_KEY, AppConfig.getDeviceId2()));
		paras.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		paras.add(new BasicNameValuePair(MY_VER_KEY, AppPrefs.getVersionName()));
		paras.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));

		// When the item or its path is null, the Model field is left out entirely rather than sent
		// empty.
		if ((i != null) && (i.path != null)) {
			paras.add(new BasicNameValuePair(MODEL_KEY, Base64Codec
					.encodeToString(i.path.getBytes(), 2)));
		}

		// The per-device version list always asks for at most 20 records, and unlike the global
		// list it takes no caller limit.
		paras.add(new BasicNameValuePair(LIMIT_KEY, "20"));

		return paras;
	}

	private static List<NameValuePair> insertParams(String comment, String token) {
		List<NameValuePair> paras = new ArrayList<NameValuePair>();

		paras.add(new BasicNameValuePair(METHOD_KEY, INSERT_METHOD));
		paras.add(new BasicNameValuePair(TYPE_KEY, TYPE_VALUE));
		paras.add(new BasicNameValuePair(MID_KEY, AppConfig.getDeviceId2()));
		paras.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		paras.add(new BasicNameValuePair(MY_VER_KEY, AppPrefs.getVersionName()));
		paras.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));

		paras.add(new BasicNameValuePair(MODEL_KEY, Base64Codec
				.encodeToString(SystemUtils.getDeviceModel().getBytes(),
						2)));

		// TextUtils.isEmpty treats null and "" alike, so either value drops the field.
		if (!TextUtils.isEmpty(comment)) {
			paras.add(new BasicNameValuePair("Comments", comment));
		}
		if (!TextUtils.isEmpty(token)) {
			paras.add(new BasicNameValuePair("Token", token));
		}

		return paras;
	}

	private static List<NameValuePair> versionByIdParams(BackupRequest br,
			String token) {
		List<NameValuePair> paras = new ArrayList<NameValuePair>();

		paras.add(new BasicNameValuePair(METHOD_KEY, GET_VERSION_BY_ID_METHOD));
		paras.add(new BasicNameValuePair(TYPE_KEY, TYPE_VALUE));
		paras.add(new BasicNameValuePair(MID_KEY, AppConfig.getDeviceId2()));
		paras.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		paras.add(new BasicNameValuePair(MY_VER_KEY, AppPrefs.getVersionName()));
		paras.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));

		// The model is taken from the request, not from the device, and is left out when it is
		// null.
		if ((br != null) && (br.model != null)) {
			paras.add(new BasicNameValuePair(MODEL_KEY, Base64Codec
					.encodeToString(br.model.getBytes(), 2)));
		}

		// vid is added whenever it is non-null, even if it is empty. The delete request below
		// drops an empty vid.
		if ((br != null) && (br.vid != null)) {
			paras.add(new BasicNameValuePair("vid", br.vid));
		}
		if (!TextUtils.isEmpty(token)) {
			paras.add(new BasicNameValuePair("Token", token));
		}

		return paras;
	}

	private static List<NameValuePair> deleteParams(BackupRequest br,
			String token) {
		List<NameValuePair> paras = new ArrayList<NameValuePair>();

		paras.add(new BasicNameValuePair(METHOD_KEY, DELETE_METHOD));
		paras.add(new BasicNameValuePair(TYPE_KEY, TYPE_VALUE));
		paras.add(new BasicNameValuePair(MID_KEY, AppConfig.getDeviceId2()));
		paras.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		paras.add(new BasicNameValuePair(MY_VER_KEY, AppPrefs.getVersionName()));
		paras.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));

		paras.add(new BasicNameValuePair(MODEL_KEY, Base64Codec
				.encodeToString(SystemUtils.getDeviceModel().getBytes(),
						2)));
		// A null request or an empty vid sends the delete with no vid at all.
		if ((br != null) && (!TextUtils.isEmpty(br.vid))) {
			paras.add(new BasicNameValuePair("vid", br.vid));
		}

		if (!TextUtils.isEmpty(token)) {
			paras.add(new BasicNameValuePair("Token", token));
		}
		
		return paras;
	}

	public static Map<String, String> buildHeaderMap(){
		// The empty headers map is passed to addCookieHeader, and the map it returns replaces this
		// one.
		Map<String, String> headers = new HashMap<String, String>();
		
		Map<String, String> cookies = new HashMap<String, String>();
		
		// The stored credentials go in as cookies named Q and T.
		cookies.put("Q", AppConfig.getQCredential());
		cookies.put("T", AppConfig.getTCredential());
		
		HttpHelper helper = new HttpHelper();
		headers = helper.addCookieHeader(headers, cookies);
		
		return headers;
	}
}
