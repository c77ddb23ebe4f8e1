/*
 * Builds the GET URI for a group interface call. It adds common parameters from HttpHelperUtils
 * and a signature over them, then network type, format, fixed listing options, dir_version and, if
 * non-empty, gid and nid. Fields are not changed after construction, so one instance can build
 * URIs for many interface names.
 */
package com.qihoo.yunpan.group.http;

import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.http.request.HttpHelperUtils;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.util.NetworkUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户群组相关
 */
public final class GroupUrlBuilder implements UriBuilder {

	private static final String LOG_TAG = "GroupHttpHelper";
	private static String charset;
	static {
		charset = AppConfig.CHARSET_NAME;
	}

	/**
	 * Defaults of "" and 0 mean the shorter constructors leave nid out of the query and send
	 * dir_version 0.
	 */
	private String host = "";
	private String gid = "";
	private String nid = "";
	private int dirVersion = 0;

	public GroupUrlBuilder(String host, String gid) {
		this.host = host;
		this.gid = gid;
	}

	public GroupUrlBuilder(String host, String gid, String nid) {
		this.host = host;
		this.gid = gid;
		this.nid = nid;
	}

	public GroupUrlBuilder(String host, String gid, String nid, int dirVersion) {
		this.host = host;
		this.gid = gid;
		this.nid = nid;
		this.dirVersion = dirVersion;
	}

	@Override
	public final String sign(Map<String, String> params) {
		HttpHelperUtils httpHelperUtils = new HttpHelperUtils();
		return httpHelperUtils.buildQueryString(params);
	}

	@Override
	public final URI buildUri(String interfaceName) {
		// Checked first because the host template below calls replace with host, which throws on
		// null.
		if (host == null)
			return null;

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpHelperUtils.addCommonParams(interfaceName, params);

		// The signature covers only the parameters added so far, and anything added below goes
		// unsigned. A parameter that must be signed therefore belongs above this line.
		String sign = HttpHelperUtils.sign(params, AppConfig.APP_SECRET);
		params.add(new BasicNameValuePair(AppConfig.PARAM_SIGN, sign));

		String type = NetworkUtil.getNetworkTypeName();
		params.add(new BasicNameValuePair(AppConfig.PARAM_NET_TYPE, type));

		params.add(new BasicNameValuePair(AppConfig.PARAM_OFMT,
				AppConfig.FORMAT_JSON));
		params.add(new BasicNameValuePair(AppConfig.PARAM_THUMB, "1"));
		params.add(new BasicNameValuePair(AppConfig.PARAM_PREVIEW, "1"));

		String pid = AppPrefs.readLicenseCode();
		params.add(new BasicNameValuePair("pid", pid));

		params.add(new BasicNameValuePair("item", "AN|FA"));
		params.add(new BasicNameValuePair("is_fpath", "1"));// 是否返回path
		params.add(new BasicNameValuePair("skey", "name"));// 排序项
		params.add(new BasicNameValuePair("size", "205_205"));// 缩略图尺寸

		params.add(new BasicNameValuePair("dir_version", String
				.valueOf(this.dirVersion)));

		if (!TextUtils.isEmpty(gid)) {
			params.add(new BasicNameValuePair("gid", gid));

		}
		if (!TextUtils.isEmpty(nid)) {
			params.add(new BasicNameValuePair("nid", nid));

		}

		try {
			// A set yunpan.server property replaces the whole host; otherwise host "3" yields
			// "host3.files.example".
			String url = System.getProperty("yunpan.server", "host{$n}.files.example".replace("{$n}", host));//修改域名
			
			URI uri = URIUtils.createURI(AppConfig.HTTP_SCHEME, url, -1,
					AppConfig.INTERFACE_PHP_PATH, URLEncodedUtils.format(
							params, charset), null);

			return uri;
		} catch (Exception e) {
			// Any failure is logged and null is returned, just as for a null host.
			LogUtils.error(LOG_TAG, e.toString());
		}
		return null;
	}
}
