/*
 * Hosts a SafeBoxWebView together with back, forward and refresh buttons, an exit button and an
 * entry to the download manager. The web view receives a SafeBoxChromeClient and the activity's
 * SafeBoxHandler. When a result arrives with request code 0, onActivityResult passes the chosen
 * file Uri back to the page through filePathCallback. The back key first hides a visible soft
 * keyboard, then steps back through web history, and finally asks the user to confirm exit. The
 * web view is released in onDestroy.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.service.DownloadRequest;
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.view.SafeBoxWebView;

public class SafeBoxActivity extends YunActivity implements View.OnClickListener {
    public final static String TAG = "SafeBoxActivity";

    Dialog exitDialog;
    Dialog infoDialog;
    Dialog tipDialog;
    TextView percentText;
    ProgressBar progressBar;

    private SafeBoxWebView webView = null;

    private final int mode = 0;

    /**
     * Created during construction on the thread that builds the activity, and handed to the web
     * view in initViews.
     */
    private Handler handler = new SafeBoxHandler(this);

    private Dialog createDownloadDialog(final DownloadRequest req) {
        final Dialog dialog = new Dialog(this, R.style.urlDownloadDialog);
        View view = LayoutInflater.from(SafeBoxActivity.this).inflate(R.layout.dialog_url_download, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.downloading);
        ((TextView) view.findViewById(R.id.tv_filename)).setText(PathUtils.getFileName(req.path));
        // The percent text and bar of the dialog most recently built are kept in these fields.
        percentText = (TextView) view.findViewById(R.id.tv_download_percent);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_download);
        TextView hide = (TextView) view.findViewById(R.id.tv_hide);
        hide.setFocusable(true);
        // DownloadHideListener receives both the dialog and the request it belongs to.
        hide.setOnClickListener(new DownloadHideListener(this, dialog, req));
        dialog.setContentView(view);
        // A non-cancelable dialog ignores the back key and touches outside it.
        dialog.setCancelable(false);
        return dialog;
    }

    private void initViews() {
        findViewById(R.id.title_opt).setOnClickListener(this);
        findViewById(R.id.extra_function_panel).setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_forward).setOnClickListener(this);
        findViewById(R.id.btn_refresh).setOnClickListener(this);

        webView = (SafeBoxWebView) findViewById(R.id.wv_safebox_web);
        webView.setWebChromeClient(new SafeBoxChromeClient(this, this));
        webView.setHandler(this.handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 0 with a pending callback is handled. A cancelled pick or a missing
        // intent delivers null, and the callback is cleared so it cannot receive a second value.
        if (requestCode == 0 && filePathCallback != null) {
            Uri cover = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                cover = intent.getData();
            }
            filePathCallback.onReceiveValue(cover);
            filePathCallback = null;
        }
    }

    /**
     * 网页选择文件的回调
     */
    ValueCallback<Uri> filePathCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.safebox);
        this.initViews();

        // Loads after initViews so the chrome client and handler are already attached.
        this.webView.loadStartPage();

    }

    private void showExitConfirm() {
        exitDialog = DialogUtils.createDialog(SafeBoxActivity.this, -1,
                getString(R.string.exit_confirm_title),
                getString(R.string.exit_confirm), R.string.button_exit,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // exitDialog is read from the field at click time, when it holds this
                        // dialog.
                        SafeBoxActivity.this.finish();
                        exitDialog.dismiss();
                    }
                }, R.string.button_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog.dismiss();
                    }
                });
        exitDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until initViews has set the web view.
        if (v == null || this.webView == null)
            return;

        switch (v.getId()) {
            case R.id.title_opt:
                this.showExitConfirm();
                break;
            case R.id.extra_function_panel:
                Intent downloadChooseIntent = new Intent(SafeBoxActivity.this, DownloadManagerActivity.class);
                downloadChooseIntent.putExtra("from", SafeBoxActivity.TAG);
                SafeBoxActivity.this.startActivity(downloadChooseIntent);
                activity.overridePendingTransition(R.anim.activity_open_enter,
                        R.anim.activity_open_exit);
                // This action and refresh each report their own event code under CATEGORY_IDS[1].
                StatsReporter.report(StatKeys.CATEGORY_IDS[1].longValue(), 562949953421376L);
                break;
            case R.id.btn_back:
                this.webView.goBack();
                break;
            case R.id.btn_forward:
                this.webView.goForward();
                break;
            case R.id.btn_refresh:
                this.webView.reload();
                StatsReporter.report(StatKeys.CATEGORY_IDS[1].longValue(), 562949953421440L);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Every back press while the web view exists is consumed here, so super never receives it.
        if (this.webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // 软键盘显示时先收起键盘
            if (lp.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                // The mode is stored both on the window and in lp, so the next back press skips
                // this branch.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            } else if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                this.showExitConfirm();
            }
            consumed = true;
        }
        if (!consumed) {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The web view is released before super.onDestroy tears down the activity.
            webView.release();
        }
        super.onDestroy();
    }
}
