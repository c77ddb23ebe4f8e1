/*
 * Opens a URI handed over by a send, view or edit intent in a web view, with buttons for back,
 * forward and reload. onCreate binds the views before loadSharedUri, since loading is skipped
 * while the web view is null; account and settings loading run in between. The back key first
 * hides a soft keyboard marked visible, then steps back in the web history, and only otherwise
 * falls through to default handling.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.qihoo.yunpan.util.AccountLoader;
import com.qihoo.yunpan.util.UserExperience;
import com.qihoo.yunpan.view.ShareLinkWebView;

import java.util.ArrayList;

/**
 * 显示分享链接
 *
 */
public class ShowShareLinkActivity extends YunActivity implements View.OnClickListener{
	private ShareLinkWebView shareWebView = null;
	private Button backButton = null;
	private Button forwardButton = null;
	private Button reloadButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_link_layout);
		
		initViews();

		// 检查帐号信息，自动登录帐号
		AccountLoader.loadAccountInfo();
		UserExperience cloudHelper = new UserExperience(this);
		cloudHelper.loadSettings();
		
		loadSharedUri();
	}

	private void loadSharedUri() {
		// 在资源发送方得到URI
		Intent intent = getIntent();
		String action = intent.getAction();
		Uri uri = null;
		// For several streams the loop keeps only the last URI; a missing or empty list leaves uri
		// null and nothing is loaded.
		if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
			// 多个资源时取最后一个
			ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if (uris != null) {
				for (Uri uri2 : uris) {
					uri = uri2;
				}
			}
		} else if (Intent.ACTION_SEND.equals(action)) {
			uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
		} else if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_EDIT.equals(action)) {
			uri = intent.getData();
		}
		
		// Any other action, or an intent without a URI, leaves the page unloaded.
		if (shareWebView != null && uri != null) {
			shareWebView.loadUrl(uri.toString());	
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(shareWebView!=null){
			// Released together with the activity.
			shareWebView.destroy();
		}
	}
	
	private void initViews(){
		shareWebView = (ShareLinkWebView)findViewById(R.id.webview);
		
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		
		forwardButton = (Button) findViewById(R.id.forwardButton);
		forwardButton.setOnClickListener(this);
		
		reloadButton = (Button) findViewById(R.id.reloadButton);
		reloadButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until the web view has been bound.
		if (v != null && shareWebView != null) {
			switch (v.getId()) {
			case R.id.backButton:
				shareWebView.goBack();
				break;
			case R.id.forwardButton:
				shareWebView.goForward();
				break;
			case R.id.reloadButton:
				shareWebView.reload();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键：先隐藏软键盘，再回退网页，否则交给系统处理
		boolean needReturn = true;
		if (shareWebView != null && keyCode == KeyEvent.KEYCODE_BACK) {
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			// While the keyboard is marked visible, back only hides it and the key counts as
			// consumed.
			if (lp.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
			} else if (shareWebView.canGoBack()) {
				shareWebView.goBack();
			} else {
				// On the first page, back gets the default behaviour.
				needReturn = super.onKeyDown(keyCode, event);
			}
		}
		else {
			needReturn = super.onKeyDown(keyCode, event);
		}

        return needReturn;
	}
}
