/*
 * Hosts the two-page transfer screen in a ViewPager, with two tab headers and a header action
 * button whose click target follows the visible page. onCreate reuses fragments restored under
 * FragmentPagerAdapter's "android:switcher:<pagerId>:<position>" tags, so a recreated activity
 * does not add duplicates. It then builds the adapter and page listener, and opens page 1 when
 * started with the UPLOADLIST action. Back on page 0 leaves the screen, first reopening the main
 * screen when the app asks for it. Back on page 1 only leaves select mode when it is active.
 */
package com.qihoo.yunpan.group.trans;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.listener.DebouncedClickListener;

import java.util.ArrayList;

/**
 * 传输列表
 * 
 */
public class GTransferActivity extends YunActivity {

	RelativeLayout downloadTabLayout;
	RelativeLayout uploadTabLayout;

	TextView downloadTabText;
	TextView uploadTabText;
	protected ImageView backIcon;
	protected Button actionButton;
	protected TextView headerTitle;
	private ArrayList<Fragment> fragments;

	/**
	 * Public because the page listener reads both fragments to switch the action button and
	 * trigger loads.
	 */
	public GDownloadFrag downloadFrag;
	public GDownloadedFrag downloadedFrag;
	

	ViewPager viewPager;

	/**
	 * Handles the back button and both tab headers.
	 */
	DebouncedClickListener clickListener = new TabClickListener(this);

	/**
	 * Runs the same fragment lookup and pager setup as the second half of onCreate.
	 */
	private void setupPager() {
		Fragment restoredDownload = fragmentManager.findFragmentByTag("android:switcher:" + R.id.cloud_group_pagers + ":0");
		Fragment restoredDownloaded = fragmentManager.findFragmentByTag("android:switcher:" + R.id.cloud_group_pagers + ":1");
		downloadFrag = restoredDownload instanceof GDownloadFrag ? (GDownloadFrag) restoredDownload : new GDownloadFrag();
		downloadedFrag = restoredDownloaded instanceof GDownloadedFrag ? (GDownloadedFrag) restoredDownloaded : new GDownloadedFrag();
		actionButton.setOnClickListener(downloadFrag.mClickListener);
		viewPager = (ViewPager) findViewById(R.id.cloud_group_pagers);
		viewPager.setOffscreenPageLimit(1);
		fragments = new ArrayList<Fragment>();
		fragments.add(downloadFrag);
		fragments.add(downloadedFrag);

		viewPager.setAdapter(new GTransferActivity$MyPagerAdapter(this, fragmentManager, fragments));
		viewPager.setOnPageChangeListener(new GTransferActivity$MyOnPageChangeListener(this));

		if (getIntent() != null && "com.qihoo.yunpan.intent.action.UPLOADLIST".equals(getIntent().getAction()))
			viewPager.setCurrentItem(1);
		else
			viewPager.setCurrentItem(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!AppConfig.isUnlocked()){
			checkLockScreen();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.yunpan_cloud_group_activity_transfer);

	    Button backButton = (Button)findViewById(R.id.cloud_group_back_button);
		backButton.setBackgroundResource(R.drawable.yunpan_cloud_group_menu_back_selector);
		backButton.setOnClickListener(clickListener);
		TextView headerTitle = (TextView) findViewById(R.id.cloud_group_ui_headbar_title);
		headerTitle.setText(2131296527);
		actionButton = (Button) findViewById(R.id.cloud_group_action_button);
		actionButton.setBackgroundResource(R.drawable.yunpan_cloud_action_button_selector);

		downloadTabText = (TextView) findViewById(R.id.cloud_group_trans_download_tab_text);
		downloadTabLayout = (RelativeLayout) findViewById(R.id.cloud_group_trans_download_tab);
		downloadTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.yunpan_cloud_group_tab_enable));
		downloadTabLayout.setOnClickListener(clickListener);

		uploadTabText = (TextView) findViewById(R.id.cloud_group_trans_uploaded_tab_text);// 上传
		uploadTabLayout = (RelativeLayout) findViewById(R.id.cloud_group_trans_uploaded_tab);
		uploadTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.yunpan_cloud_group_tab_disable));
		uploadTabLayout.setOnClickListener(clickListener);

		// Matches FragmentPagerAdapter's default tag, "android:switcher:" plus the pager id plus
		// the item position. A fragment restored by the system is therefore reused instead of a
		// new instance being added beside it.
		Fragment restoredDownload = fragmentManager.findFragmentByTag("android:switcher:" + R.id.cloud_group_pagers + ":0");
		Fragment restoredDownloaded = fragmentManager.findFragmentByTag("android:switcher:" + R.id.cloud_group_pagers + ":1");
		downloadFrag = restoredDownload instanceof GDownloadFrag ? (GDownloadFrag) restoredDownload : new GDownloadFrag();
		downloadedFrag = restoredDownloaded instanceof GDownloadedFrag ? (GDownloadedFrag) restoredDownloaded : new GDownloadedFrag();
		// The action button starts on the download fragment, matching page 0; the page listener
		// rewires it when the page changes.
		actionButton.setOnClickListener(downloadFrag.mClickListener);
		viewPager = (ViewPager) findViewById(R.id.cloud_group_pagers);
		// With two pages, a limit of 1 keeps both fragments alive while either is visible.
		viewPager.setOffscreenPageLimit(1);
		fragments = new ArrayList<Fragment>();
		fragments.add(downloadFrag);
		fragments.add(downloadedFrag);

		viewPager.setAdapter(new GTransferActivity$MyPagerAdapter(this, fragmentManager, fragments));
		viewPager.setOnPageChangeListener(new GTransferActivity$MyOnPageChangeListener(this));

		// Selecting page 1 here goes through the page listener set just above, which switches the
		// tab colors and the action button to the downloaded fragment.
		if (getIntent() != null && "com.qihoo.yunpan.intent.action.UPLOADLIST".equals(getIntent().getAction()))
			viewPager.setCurrentItem(1);
		else
			viewPager.setCurrentItem(0);
	}

	/**
	 * Starts MainActivity only when app.shouldReturnToMain() says so, but finishes this activity
	 * in every case.
	 */
	final void returnToMain() {

		if (app.shouldReturnToMain()) {
			startActivity(new Intent(this, MainActivity.class));
		}

		finish();
	}

	/**
	 * Back is handled on key up. On page 0 it always leaves; on page 1 it is consumed only while
	 * the list is in select mode. Otherwise, for example on page 1 with nothing being selected, it
	 * falls through to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (viewPager.getCurrentItem() == 0) {
				returnToMain();
				return true;
			} else if (viewPager.getCurrentItem() == 1 && downloadedFrag.isSelectMode()) {
				downloadedFrag.exitSelectMode();
				return true;
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
