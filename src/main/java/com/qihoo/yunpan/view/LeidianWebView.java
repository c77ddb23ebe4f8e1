/*
 * A WebView that sets itself up the same way from each constructor. It clears its cache, enables
 * JavaScript and DOM storage, switches off caching, sets a fixed user agent, installs its own page
 * and chrome clients, exposes a JavaScript bridge and loads a fixed ebook page. A callback Handler
 * can be supplied afterwards through setHandler. The static helpers give the local folder path
 * where downloaded resources are stored.
 */
package com.qihoo.yunpan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.LeiDianJavascriptInterface;
import com.qihoo.yunpan.util.ToastUtils;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class LeidianWebView extends android.webkit.WebView {
	
	/**
	 * 资源存放的文件夹名
	 */
	public static final String RESOURCE_FOLDER = "我的资源";
	
	/**
	 * 资源路径的匹配串
	 */
	public static final String RESOURCE_PATH_SEGMENT = "/" + RESOURCE_FOLDER + "/";
	
	/**
	 * 回调Handler
	 */
	Handler handler = null;
	public Context context = null;
	
	private final String ebookUrl = "http://m.ebookportal.example/ebook?yunpan=1";
	
	public LeidianWebView(Context context) {
		super(context);
		initWebView(context);
	}
	
	public LeidianWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView(context);
	}
	
	public LeidianWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView(context);
	}
	
	/**
	 * 初始化web view
	 * @param context
	 */
	private void initWebView(final Context context){
		this.context = context;
		
		// The argument true clears disk files as well as memory, so each new view starts without
		// stored pages.
		this.clearCache(true);
		WebSettings requestViewSettings = this.getSettings();
		requestViewSettings.setDomStorageEnabled(true);
		requestViewSettings.setJavaScriptEnabled(true);
		requestViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// No offline cache: the same as the old setAppCacheEnabled(false) (that call is gone from the API).
		requestViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// This replaces the default agent string, so the server sees only "android.yunpan".
		requestViewSettings.setUserAgentString("android.yunpan");				
		this.setWebViewClient(new LeidianWebViewClient(this));   
		this.setWebChromeClient(new LeidianWebChromeClient(this));     
		// Page scripts call the bridge object under the name "LeiDianForYunpan".
		this.addJavascriptInterface(new LeiDianJavascriptInterface(context), "LeiDianForYunpan");

		// 加载网址
		this.loadUrl(ebookUrl);
	}
	
	/**
	 * 设置回调Handler
	 * @param handler
	 */
	public final void setHandler(Handler handler){
		this.handler = handler;
	}

	/**
	 * 获取资源存放的目录
	 * @return
	 */
	public static String getResourceDirectory(){
		// The path is the root path, then the resource folder, a separator, the configured folder
		// name and a trailing separator, so a file name can be appended directly.
		String mounthPath = ToastUtils.getRootPath() + RESOURCE_FOLDER + File.separator + AppConfig.getFolderName() + File.separator;
		return mounthPath;
	}
	
	public static final String TEMP_SUFFIX = ".qhtemp";
	
}
