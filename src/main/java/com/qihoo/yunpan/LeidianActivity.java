/*
 * Hosts a LeidianWebView with back, forward and reload buttons and a progress handler, plus a
 * download indicator driven by a stored download count. recordDownloaded bumps the count under
 * AppConfig.LEIDIAN_DOWNLOAD_COUNT and broadcasts LEIDIAN_DOWNLOADED, and this activity listens
 * for that broadcast with a LeidianReceiver registered in onCreate and removed in onDestroy.
 * refreshLoadingAnim shows the indicator while the count is positive. The right title button opens
 * DownloadManagerActivity and consumes the count by removing the key, which hides the indicator
 * again.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;
import com.qihoo.yunpan.view.LeidianWebView;

public class LeidianActivity extends YunActivity implements OnClickListener {
    public static final String TAG = "LeidianActivity";
    /**
     * Raises the stored count by one; a missing key reads as 0, so the first call stores 1. commit
     * writes synchronously, so the value is saved before the broadcast goes out. If no preferences
     * are available, the broadcast is still sent, and a null ctx does nothing at all.
     */
    public static void recordDownloaded(Context ctx) {
        if (ctx == null) return;
        SharedPreferences sp = PrefsHelper.getPreferences();
        if (sp != null) {
            int dlCount = sp.getInt(AppConfig.LEIDIAN_DOWNLOAD_COUNT, 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(AppConfig.LEIDIAN_DOWNLOAD_COUNT, dlCount + 1);
            editor.commit();
        }
        ctx.sendBroadcast(new Intent("com.qihoo.yunpan.LEIDIAN_DOWNLOADED"));
    }

    ProgressBar progressBar = null;
    private LeidianWebView webView = null;
    /**
     * Built with this activity when the field is initialized, and handed to the web view in
     * onCreate so page progress can reach the activity.
     */
    private Handler webHandler = new LeidianProgressHandler(this);
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    /**
     * Null while nothing is registered; the register and unregister helpers check it so each
     * registers or unregisters at most once.
     */
    LeidianReceiver downloadReceiver = null;

    /**
     * Shows the indicator when the stored count is above zero and returns whether it did. With
     * update true, a running animation is stopped and then started again; with false, only the
     * visibility is set. A count of 0, or a missing app or preferences, returns false and leaves
     * the image as it is, so hiding happens only in onClick. loadingImage must already be set by
     * onCreate.
     */
    final boolean refreshLoadingAnim(boolean update) {
        boolean visible = false;
        if (app != null) {
            SharedPreferences sp = app.getPreferences();
            if (sp != null) {
                int dlCount = sp.getInt(AppConfig.LEIDIAN_DOWNLOAD_COUNT, 0);
                if (dlCount > 0) {
                    visible = true;
                    loadingImage.setVisibility(View.VISIBLE);
                    if (update) {
                        if (loadingAnimation != null && loadingAnimation.isRunning()) {
                            loadingAnimation.stop();
                        }
                        if (loadingAnimation != null) {
                            loadingAnimation.start();
                        }
                    }
                }
            }
        }
        return visible;
    }

    /**
     * Finds and wires the same views as onCreate and needs setContentView first; it does not
     * register the download receiver.
     */
    private void getActivity(){
        findViewById(R.id.yun_title_backBtn).setOnClickListener(this);
        findViewById(R.id.yun_title_rightBtn).setOnClickListener(this);
        findViewById(R.id.l_back_Btn).setOnClickListener(this);
        findViewById(R.id.l_forward_Btn).setOnClickListener(this);
        findViewById(R.id.l_reload_Btn).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.l_progress_bar);
        webView = (LeidianWebView) findViewById(R.id.l_web_view);
        webView.setHandler(webHandler);
        loadingImage = (ImageView) findViewById(R.id.l_download_loading_image);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
    }

    /**
     * Calls refreshLoadingAnim with update true, so a positive count restarts the animation, and
     * returns its visibility result.
     */
    static boolean access$700(LeidianActivity activity) {
        return activity.refreshLoadingAnim(true);
    }

    /**
     * Registration goes through the activity field: a null activity or an existing receiver skips
     * it. Exceptions are printed and not rethrown.
     */
    private void registerDownloadReceiver() {
        try {
            if (activity != null && downloadReceiver == null) {
                downloadReceiver = new LeidianReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.qihoo.yunpan.LEIDIAN_DOWNLOADED");
                activity.registerReceiver(downloadReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field after unregistering lets a later register call create a fresh receiver;
     * if unregisterReceiver throws, the field keeps its value.
     */
    private void unregisterDownloadReceiver() {
        try {
            if (activity != null && downloadReceiver != null) {
                activity.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not listed in the switch are ignored.
        switch (view.getId()) {
            case R.id.yun_title_backBtn:
                finish();
                break;

            case R.id.yun_title_rightBtn:
                // The "from" extra tells the download manager which screen opened it.
                Intent i = new Intent(activity, DownloadManagerActivity.class);
                i.putExtra("from", "LeidianActivity");
                startActivity(i);
                activity.overridePendingTransition(R.anim.activity_slider_show, R.anim.activity_slider_hide);

                // Opening the download manager consumes the pending count: the indicator is
                // hidden, its animation stopped and the key removed, so the next
                // refreshLoadingAnim reads 0 and returns false.
                loadingImage.setVisibility(View.GONE);
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
                if (app != null) {
                    SharedPreferences sp = app.getPreferences();
                    if (sp != null) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.remove(AppConfig.LEIDIAN_DOWNLOAD_COUNT);
                        editor.commit();
                    }
                }

                // Reports a statistic under the second entry of StatKeys.keys.
                StatsReporter.report(StatKeys.keys[1].longValue(), 562949953421320L);
                break;

            case R.id.l_back_Btn:
                webView.goBack();
                break;

            case R.id.l_forward_Btn:
                webView.goForward();
                break;

            case R.id.l_reload_Btn:
                webView.reload();
                // Reload is reported under the same key as the download-manager tap, with its own
                // value.
                StatsReporter.report(StatKeys.keys[1].longValue(), 562949953421328L);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leidian);

        findViewById(R.id.yun_title_backBtn).setOnClickListener(this);
        findViewById(R.id.yun_title_rightBtn).setOnClickListener(this);
        findViewById(R.id.l_back_Btn).setOnClickListener(this);
        findViewById(R.id.l_forward_Btn).setOnClickListener(this);
        findViewById(R.id.l_reload_Btn).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.l_progress_bar);
        webView = (LeidianWebView) findViewById(R.id.l_web_view);
        webView.setHandler(webHandler);
        loadingImage = (ImageView) findViewById(R.id.l_download_loading_image);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        // Registered at the end of onCreate, once the views the indicator uses exist.
        registerDownloadReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed before the web view is destroyed.
        unregisterDownloadReceiver();
        if (this.webView != null) this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key order: hide a visible soft keyboard first, then step back in web history, and
        // only when neither applies fall through to the default handling.
        if (this.webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            Window wd = getWindow();
            LayoutParams lp = wd.getAttributes();
            if (lp.softInputMode == LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                // The mode is also written into the cached LayoutParams, so the next back press
                // sees HIDDEN and moves on to web history.
                wd.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                lp.softInputMode = LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            } else if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes without restarting: visibility follows the stored count and the animation is
        // left as it is.
        refreshLoadingAnim(false);
    }
}
