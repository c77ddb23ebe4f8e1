/*
 * Hosts the safe box web page in a JavaScript-enabled WebView. It wires back, forward and refresh
 * buttons and a link to the download list. The page calls Bridge.postMessage from WebView's
 * thread. The call is posted to the main-thread handler, and onPageMessage parses it. A valid
 * download message starts a thread that fetches the URL into the download folder. The same handler
 * gets that thread's messages and shows the failure or completion toasts.
 */
package com.qihoo.yunpan.safebox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.AuthApi;
import com.qihoo.yunpan.core.config.AppConstants;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.safebox.webimpl.SafeBoxActionBase;

import java.io.File;

/**
 * The safe box: its web page, opened through the server's login jump, in a web view with back,
 * forward and refresh. The page hands a file to download to the app as a message
 * ({"action":"download","version":"1.0","data":{"name":...,"url":...}}); the file goes to the
 * download folder that SbDownloadManagerActivity lists.
 */
public class SafeBoxActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Also used as the name of each download thread.
     */
    public static final String TAG = "SafeBoxActivity";
    /** The name the page calls the app by: SafeBox.postMessage(json). */
    public static final String JS_NAME = "SafeBox";

    WebView webView;

    /**
     * Bound to the main looper, so download threads and bridge calls can both post here and their
     * work runs on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Cast before checking what, so every message sent here must carry a
            // DownloadFileStatus or null.
            DownloadFileStatus status = (DownloadFileStatus) msg.obj;
            if (msg.what == YunpanDownloadFileByUrlTask.DOWNLOAD_EXCEPTION_MESSAGE) {
                ViewUtils.showToast(SafeBoxActivity.this, R.string.download_failed);
            } else if (msg.what == YunpanDownloadFileByUrlTask.DOWNLOAD_PROGRESS_MESSAGE && status.progress == 100) {
                ViewUtils.showToast(SafeBoxActivity.this, R.string.download_succeed);
            }
        }
    };

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, SafeBoxActivity.class));
        activityStartAnimation(context);
    }

    /**
     * Same as startSelf.
     */
    public static void startActivity(Context context) {
        startSelf(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sb_safebox);
        findViewById(R.id.left_zone).setOnClickListener(this);
        findViewById(R.id.extra_function_panel).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_forward).setOnClickListener(this);
        findViewById(R.id.btn_refresh).setOnClickListener(this);

        webView = (WebView) findViewById(R.id.wv_safebox_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links loading in this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Bridge(), JS_NAME);
        // Loaded after the bridge is added, so the page can call it.
        webView.loadUrl(AuthApi.getBaseUrl());
    }

    /** What the page calls; runs the message on the main thread. */
    final class Bridge {
        /**
         * Runs on a WebView thread, not the main one, so the work is posted to handler.
         */
        @JavascriptInterface
        public void postMessage(final String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onPageMessage(json);
                }
            });
        }
    }

    /** A download message starts the download of the named file; other messages are ignored. */
    final void onPageMessage(String json) {
        // Parsed twice: first only the common header, to check action and version, then the full
        // download shape.
        SafeBoxActionBase action = JSONParser.getInstance().parse(SafeBoxActionBase.class, json);
        if (action == null || !SafeBoxDownLoadInfo_V1.ACTION.equals(action.action)
                || !SafeBoxDownLoadInfo_V1.VERSION.equals(action.version)) {
            return;
        }
        SafeBoxDownLoadInfo_V1 info = JSONParser.getInstance().parse(SafeBoxDownLoadInfo_V1.class, json);
        if (info == null || info.data == null) {
            return;
        }
        // Only the last path segment is kept, e.g. "a/b/c.txt" gives "c.txt", so the file is
        // written straight into the download folder.
        String name = info.data.name == null ? null : new File(info.data.name).getName();
        // Empty, "." and ".." are refused because they name the folder itself or its parent, not a
        // file.
        if (name == null || name.length() == 0 || ".".equals(name) || "..".equals(name)) {
            return;
        }
        String savePath = AppConstants.getDownloadDir() + File.separator + name;
        ViewUtils.showToast(this, R.string.downloading);
        // The fetch runs on its own thread and reports back only through handler.
        new Thread(new YunpanDownloadFileByUrlTask(info.data.url, savePath, handler), TAG).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_zone:
                finish();
                break;
            case R.id.extra_function_panel:
                startActivity(new Intent(this, SbDownloadManagerActivity.class));
                break;
            case R.id.btn_back:
                webView.goBack();
                break;
            case R.id.btn_forward:
                webView.goForward();
                break;
            case R.id.btn_refresh:
                webView.reload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the activity only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Freed before super.onDestroy so the page stops running with the activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
