/*
 * A WebView that sets itself up on construction, writes the app's three stored credentials as
 * cookies for one fixed domain before each non-empty URL load, and erases all cookies when
 * destroyed. Every constructor goes through init, which saves the context and installs a web
 * client, a chrome client and a download listener, each given this view. loadUrl feeds
 * syncCookies, which replaces everything the shared CookieManager held; destroy empties that same
 * store before the WebView is torn down. openInBrowser hands a URL to an outside activity using
 * the saved context.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qihoo.yunpan.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class ShareLinkWebView extends WebView {

	Context context = null;
	

	public ShareLinkWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	public ShareLinkWebView(Context context) {
		super(context);
		this.init(context);
	}

	public ShareLinkWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}
	

	/**
	 * Saves the context for openInBrowser, syncCookies and destroy, then drops cached content
	 * before any page can load.
	 */
	private void init(Context context) {
		this.context = context;
		
		// Passing true also deletes the cache files on disk, not only the in-memory cache.
		this.clearCache(true);

		this.setWebViewClient(new ShareLinkWebViewClient(this));
		
		this.setWebChromeClient(new ShareLinkWebChromeClient(this));
		
		WebSettings settings = this.getSettings();
		// 设置支持js
		settings.setJavaScriptEnabled(true);
		settings.setPluginsEnabled(true);

		// 设置user-agent
		settings.setUserAgentString("android.yunpan");
		
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		settings.setAppCacheEnabled(false);
		settings.setAppCacheMaxSize(8* 1024 * 1024);
		// DOM storage lets pages use localStorage and sessionStorage.
		settings.setDomStorageEnabled(true);
		
		this.setDownloadListener(new ShareLinkDownloadListener(this));
	}

    /**
     * 直接使用默认浏览器打开url
     * @param url
     */
    void openInBrowser(String url){
    	// A null or empty URL, or a missing context, does nothing.
    	if(!TextUtils.isEmpty(url) && this.context != null){
			Intent intent = new Intent();       
	        intent.setAction("android.intent.action.VIEW");    
	        intent.addCategory(Intent.CATEGORY_BROWSABLE);
	        Uri content_url = Uri.parse(url);   
	        intent.setData(content_url);  
	        context.startActivity(intent); 			
    	}
    }
    
    /**
     * 把cookies设置到CookieManager
     * @param theDomain
     * @param cookiesMap key-value对
     */
    @SuppressWarnings("deprecation")
    private void syncCookies(String theDomain,
    		Map<String, String> cookiesMap) {
    	// The call does nothing unless there is a context, a non-empty domain and at least one
    	// entry.
    	if (this.context != null && !TextUtils.isEmpty(theDomain) && cookiesMap != null && cookiesMap.size() > 0) {
            try {
                CookieSyncManager.createInstance(this.context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);        //设置接收Cookie
                // removeAllCookie wipes every stored cookie, not only this domain's, so cookies
                // from earlier loads do not carry over.
                cookieManager.removeAllCookie();
                
                for (Map.Entry<String, String> cookie : cookiesMap.entrySet()) {
                    if (cookie != null) {
                    	String name = cookie.getKey();
                    	String value = cookie.getValue();
                    	// Entries with an empty name or value are skipped; for example the pair
                    	// (T, abc) becomes the cookie string T=abc.
                    	if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)){
                    		StringBuilder cookieString = new StringBuilder();
                    		cookieString.append(name);
                    		cookieString.append("=");
                    		cookieString.append(value);
                            cookieManager.setCookie(theDomain, cookieString.toString());
                    	}
                    }
                }
                
                // sync pushes the in-memory cookies to persistent storage.
                CookieSyncManager.getInstance().sync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void destroy(){       	
    	//删除cookies
    	try {
            // createInstance needs the context that init saved in every constructor.
            CookieSyncManager.createInstance(this.context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);        
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    	super.destroy();
    }
    
    @Override
    public void loadUrl(String url){
    	// A null or empty URL is ignored and nothing is loaded.
    	if(!TextUtils.isEmpty(url)){
    		//设置cookies
    		String q = AppConfig.getQCredential();
    		String t = AppConfig.getTCredential();
    		String token = AppConfig.getToken();
            // Cookies are rewritten only when all three credentials are non-empty; otherwise the
            // page loads with whatever cookies an earlier call left.
            if (!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t) && !TextUtils.isEmpty(token)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(AppConfig.KEY_Q, q);
                map.put(AppConfig.KEY_T, t);
                map.put(AppConfig.TOKEN_KEY, token);
                // The leading dot makes the cookies match subdomains of this domain as well.
                this.syncCookies(".cloudstorage.example", map);
            }
            
    		super.loadUrl(url);       
    	}
    }
}
