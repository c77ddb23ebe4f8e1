/*
 * Hosts the transfer screen: a header with back and action buttons, two tab headers, and a
 * ViewPager showing a DownloadFrag and an UploadFrag. onCreate binds the views, builds the
 * fragments and adapter, and installs the page listener that restyles the tabs and reroutes the
 * action button. It then picks the starting page from the task count and the launch action. The
 * back key goes through goBack, and every resume repeats the lock-screen check while logged out.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.transfer.DownloadFrag;
import com.qihoo.yunpan.transfer.UploadFrag;

import java.util.ArrayList;

public class TransferActivity extends YunActivity {

	//下载列表和上传列表。
	public DownloadFrag downloadFrag;
	public UploadFrag uploadFrag;
	protected TextView tabHeaderText;
	protected Button actionButton;
	protected ImageView backIcon;
	TextView downloadTabText;
	RelativeLayout downloadTab;
	TextView uploadTabText;
	RelativeLayout uploadTab;
	ViewPager pager;
	private ArrayList<Fragment> fragments;
	/**
	 * One shared listener handles the back button and both tab headers.
	 */
	DebouncedClickListener tabClickListener = new TransferClickListener(this);

	//返回到主界面。
	final void goBack(){
		// finish always runs; MainActivity is started first only when app.shouldReturnToMain() is
		// true.
		if(app.shouldReturnToMain()){
			final Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
		}
		finish();
	}

	/**
	 * Builds the same fragments, adapter and start page as onCreate. actionButton must already be
	 * bound, since its listener is set immediately.
	 */
	private void getActivity() {
		downloadFrag = new DownloadFrag();
		uploadFrag = new UploadFrag();

		//操作按钮的点击事件默认交给下载列表。
		actionButton.setOnClickListener(downloadFrag.clickListener);

		//显示多个Fragment
		pager = (ViewPager) findViewById(R.id.viewpager);
		// With only two pages, a limit of 1 keeps both fragments alive whichever page is showing.
		pager.setOffscreenPageLimit(1);
		fragments = new ArrayList<Fragment>();
		fragments.add(downloadFrag);
		fragments.add(uploadFrag);

		TransferActivity$MyPagerAdapter myPageAdapter = new TransferActivity$MyPagerAdapter(
				this, fragmentManager, fragments);
		pager.setAdapter(myPageAdapter);
		pager.setOnPageChangeListener(new TransferActivity$MyOnPageChangeListener(this));

		int uploading = app.getTaskCount();

		if ((uploading > 0 && getIntent() == null)
				||((uploading > 0)
						&& !"com.qihoo.yunpan.intent.action.UPLOADLIST".equals(getIntent().getAction()))
				) {
			pager.setCurrentItem(0);
		} else {
			pager.setCurrentItem(1);
		}
	}

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.page_customization);

		//返回按钮
		Button backButton = (Button) findViewById(R.id.left_btn);
		backButton.setBackgroundResource(R.drawable.top_back_btn);
		backButton.setOnClickListener(tabClickListener);

		((TextView) findViewById(R.id.top_center_textview)).setText(R.string.filemanager);

		//操作按钮，点击事件由当前页的Fragment处理。
		actionButton = (Button) findViewById(R.id.right_btn);

		actionButton = (Button) findViewById(R.id.right_btn);
		actionButton.setBackgroundResource(R.drawable.common_login_back_ac);

		downloadTabText = (TextView) findViewById(R.id.uploadtabtext1);
		//下载列表按钮
		downloadTab = (RelativeLayout) findViewById(R.id.layout1);
		// Initial styling marks the download tab as selected, matching page 0's look in the page
		// listener.
		downloadTab.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.qh_tab_buttonbar_mid_pressed));
		downloadTab.setOnClickListener(tabClickListener);

		uploadTabText = (TextView) findViewById(R.id.uploadtabtext2);
		//上传列表按钮
		uploadTab = (RelativeLayout) findViewById(R.id.layout2);
		uploadTab.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.qh_tab_buttonbar_left_pressed));
		uploadTab.setOnClickListener(tabClickListener);

		//操作按钮的点击事件默认交给下载列表。
		downloadFrag = new DownloadFrag();
		uploadFrag = new UploadFrag();
		// Until a page change fires, action clicks go to the download list.
		actionButton.setOnClickListener(downloadFrag.clickListener);

		//显示多个Fragment
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOffscreenPageLimit(1);

		fragments = new ArrayList<Fragment>();
		fragments.add(downloadFrag);
		fragments.add(uploadFrag);
		TransferActivity$MyPagerAdapter myPageAdapter = new TransferActivity$MyPagerAdapter(
				this, fragmentManager, fragments);
		pager.setAdapter(myPageAdapter);


		pager.setOnPageChangeListener(new TransferActivity$MyOnPageChangeListener(this));

		int uploading = app.getTaskCount();

		// Page 0 opens only when app.getTaskCount() is positive and the action is not the
		// UPLOADLIST action. For example, a count of 3 with UPLOADLIST opens page 1, and a count
		// of 0 always opens page 1.
		if ((uploading > 0 && getIntent() == null)
				||((uploading > 0)
						&& !"com.qihoo.yunpan.intent.action.UPLOADLIST".equals(getIntent().getAction()))
				) {
			pager.setCurrentItem(0);
		} else {
			pager.setCurrentItem(1);
		}
	}

	//按返回键时返回到主界面。
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Checked on every resume, so coming back to this screen while logged out runs the lock
		// check again.
		if (!AppConfig.isLoggedIn()) {
			checkLockScreen();
		}
	}
}
