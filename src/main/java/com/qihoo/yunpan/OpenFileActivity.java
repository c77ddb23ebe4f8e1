/*
 * Shows a local file, whose path arrives in the launching intent, inside a WebView with JavaScript
 * and zoom turned on. Before loading, it reads the first three bytes of the file. The WebView's
 * default text encoding is GBK unless hasBom finds a byte-order mark, in which case it switches to
 * UTF-8. Page progress is passed to the window's progress indicator, and each URL the page
 * navigates to is loaded back into the same WebView.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class OpenFileActivity extends YunActivity {
    /**
     * Intent extra key under which callers pass the path of the file to open.
     */
    public final static String EXTRA_FILE_PATH =  "filePath";
    private WebView webView;
    private String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.open_file_way_layout);
        webView = (WebView) findViewById(R.id.open_file_webview);

        WebSettings webSettings = webView.getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // GBK is the fallback and is replaced below only when the file starts with a byte-order
        // mark.
        webSettings.setDefaultTextEncodingName("gbk");

        Intent intent = getIntent();
        filePath = intent.getStringExtra(EXTRA_FILE_PATH);
        InputStream fileStream = null;
        // If the file is missing or unreadable, the exception is only logged. GBK stays in place
        // and the load below still runs.
        try {
            fileStream = new FileInputStream(new File(filePath));
            // Three bytes cover the longest mark hasBom checks (UTF-8, EF BB BF). The UTF-16 marks
            // need only the first two bytes.
            byte[] bytes = new byte[3];
            fileStream.read(bytes);
            if(hasBom(bytes)){
                webSettings.setDefaultTextEncodingName("utf-8");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // The stream is closed whether or not the read succeeded, and a failure to close is
            // ignored.
            if(fileStream!=null){
                try {
                    fileStream.close();
                } catch (IOException e) {
                }
            }
        }

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, final int progress) {
                OpenFileActivity.this.setProgress(progress);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 设置打开网页在当前界面,true表示在当前界面，false表示在外面的浏览器
                view.loadUrl(url);
                // Returning true after loading the URL into the same view keeps navigation inside
                // this activity instead of handing it to an external browser.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);

        String openUrl = "file:///" +filePath;
        webView.loadUrl(openUrl);
    }

    /**
     * 判断开头的字节是否为 UTF-8 或 UTF-16 的 BOM
     * @param bs 文件开头的三个字节
     * @return 有 BOM 时返回 true
     */
    private static boolean hasBom(byte[] bs) {
        // Each mark is compared byte by byte. Input EF BB BF matches UTF-8, and FF FE or FE FF
        // matches UTF-16 whatever the third byte is. The array must hold at least three elements,
        // or indexing throws.
        boolean b = false;
        byte[] ucs2BeBOM = new byte[] { (byte) 0xFE, (byte) 0xFF };
        byte[] ucs2LeBOM = new byte[] { (byte) 0xFF, (byte) 0xFE };
        byte[] utf_8BOM = new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
        if (bs[0] == utf_8BOM[0] && bs[1] == utf_8BOM[1] && bs[2] == utf_8BOM[2]
                || (bs[0] == ucs2BeBOM[0] && bs[1] == ucs2BeBOM[1])
                || (bs[0] == ucs2LeBOM[0] && bs[1] == ucs2LeBOM[1]))
            b = true;
        return b;
    }
}
