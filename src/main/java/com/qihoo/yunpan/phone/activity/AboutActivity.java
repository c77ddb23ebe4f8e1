/*
 * Shows the about screen with the app version and a button that opens the license page. The nested
 * ProtocolActivity renders the bundled license.htm asset in a WebView with JavaScript and zoom
 * controls off. Each screen closes through its left_zone view: the about screen calls finish
 * directly, and the license screen uses an ActivityFinishListener.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;

public class AboutActivity extends ActivityBase implements OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Emptying the bundle before super.onCreate means the superclass finds none of its saved
        // state, so the screen is always rebuilt from the layout; ActivityBase.onCreate clears it
        // again.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.setting_about);
        findViewById(R.id.left_zone).setOnClickListener(this);
        findViewById(R.id.btnAgreement).setOnClickListener(this);
        // The long-click listener is attached only in debug builds; release builds register just
        // the click listener.
        if (AppConfig.debugFlag) {
            findViewById(R.id.btnAgreement).setOnLongClickListener(new AboutLongClickListener(this));
        }

        // The text shown is AppConfig.versionName followed by a fixed build label, passed as the
        // argument to the setting_version_name format string.
        String version = AppConfig.versionName + " (Build 1390)";
        ((TextView) findViewById(R.id.versionText)).setText(getString(R.string.setting_version_name,
                version));

    }

    @Override
    public void onClick(View v) {
        // Both handled ids were registered with this listener in initViews.
        switch (v.getId()) {
            case R.id.btnAgreement:
                Intent in = new Intent(this, ProtocolActivity.class);
                startActivity(in);
                break;
            case R.id.left_zone:
                finish();
                break;
            default:
                break;
        }
    }

    public static class ProtocolActivity extends ActivityBase {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.protocol);
            setupWebView();
        }

        /**
         * Called from onCreate after setContentView, because the lookups below need the protocol
         * layout in place.
         */
        public void setupWebView() {
            WebView webView = (WebView) findViewById(R.id.protocol);
            webView.loadUrl("file:///android_asset/license.htm");
            webView.getSettings().setJavaScriptEnabled(false);

            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(false);
            // SINGLE_COLUMN fits the license text to the view width, and with built-in zoom off
            // the user cannot zoom the page.
            webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
            findViewById(R.id.left_zone).setOnClickListener(new ActivityFinishListener(this));
            ((TextView) findViewById(R.id.title)).setText(R.string.setting_protocol);
        }

    }
}
