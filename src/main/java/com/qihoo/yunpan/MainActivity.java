/*
 * Hosts the main screen: a SlidingMenu whose left, right and center panes are filled by three
 * fragments, plus a static menu button. onCreate builds the panes, starts the launch, update and
 * lock work, and records the client version. onResume may open the auto-backup screen and makes
 * sure the work directory exists. A back press goes first to the scrolled menu, then to the
 * current tab's fragment, and only when unhandled to a press-twice-to-exit check whose window
 * exitHandler closes after 3000 ms.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.fragment.CenterFrag;
import com.qihoo.yunpan.fragment.LeftMenuFrag;
import com.qihoo.yunpan.fragment.MoreFrag;
import com.qihoo.yunpan.launch.LaunchHelper;
import com.qihoo.yunpan.update.UpdateHelper;
import com.qihoo.yunpan.util.AppLockManager;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo.yunpan.view.SlidingMenu;

import java.io.File;

public class MainActivity extends YunActivity{

	private LeftMenuFrag leftMenuFragment;
	private MoreFrag moreFragment;
	public CenterFrag centerFragment;
	
	private SlidingMenu slidingMenu;
	/**
	 * True between the first back press and delayed message 1, which clears it.
	 */
	boolean exitPending = false;
	public boolean isCenterAttached;

	public static RelativeLayout menuButton;
	Handler exitHandler = new Handler(){
		// Only what == 1 is handled; it ends the exit window opened by handleExitPress.
		@Override
		public void handleMessage(Message msg){
			switch (msg.what)
			{
				case 1:
				{
					exitPending = false;
					break;
				}
			}
		}
	};
	
	private void openUploadListIfRequested(Intent intent){
		// The upload list opens only for the exact UPLOADLIST action; any other intent is ignored.
		if(intent !=null && intent.getAction()!=null&& "com.qihoo.yunpan.intent.action.UPLOADLIST".equals(intent.getAction())){
			startActivity( new Intent("com.qihoo.yunpan.intent.action.UPLOADLIST"));
		}
	}
	public static void refreshMenuButtonVisibility(){
		// Does nothing before onCreate assigns menuButton. A visible footer always hides the
		// button; otherwise it shows only when a user is logged in and showMenuButton is set.
		if(menuButton!=null){
			if(CenterFrag.hasFooterVisible()){
				menuButton.setVisibility(View.GONE);
			}else{
				if(AppConfig.isLoggedIn() && AppConfig.showMenuButton){
					menuButton.setVisibility(View.VISIBLE);
				}else{
					menuButton.setVisibility(View.GONE);
				}
			}
		}
	}

	void openLeftMenu(){
		slidingMenu.showLeft();
	}
	
	private float getMenuOffset(){
		return slidingMenu.getContentScrollX();
	}
	
	/** 第一次按返回键提示，3秒内再按则退出 */
	private void handleExitPress(){
		// A second press inside the window saves the current tab under lastTabKey when prefs
		// exist, then runs TimedOperationTask. A first press shows a toast and posts message 1 for
		// 3000 ms later. For example, presses at 0 s and 2 s exit, while presses at 0 s and 4 s
		// just show the toast twice.
		if(exitPending){
			if(app.getUserPreferences()!=null){
				SharedPreferences.Editor editor = app.getUserPreferences().edit();
				editor.putInt(AppConfig.lastTabKey, CenterFrag.currentTab);
				editor.commit();
			}
			new TimedOperationTask(this).execute();
		}else{
			exitPending = true;
			Toast.makeText(this, R.string.exit_tip, Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(1, 3000);
		}
	}
	/** The background refresh of the signed-in account's stored record. */
	public final void refreshAccount() {
		new AccountRefreshTask(this).execute();
	}

	public final void getActivity()
	{
		slidingMenu.showRight();
	}

	public final boolean isMenuOpen()
	{
		return slidingMenu.isRightOpened();
	}
	
	@Override
	public final boolean isSelectMode()
	{
		// Refreshes the file list only when tab 1 is current. Any exception is printed, and true
		// is returned in every case.
		try
		{
			if (CenterFrag.getCurrentTab() == 1)
			{
				centerFragment.refreshFiles();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.b_main);
		slidingMenu = (SlidingMenu)findViewById(R.id.slidingMenu);
    	slidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.b_slide_frag_leftmenu, null));
    	slidingMenu.setRightView(getLayoutInflater().inflate(R.layout.b_slide_frag_more, null));
    	slidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.b_slide_extra, null));
    	slidingMenu.setContentView(getLayoutInflater().inflate(R.layout.b_center_frag, null));

    	// menuButton is static, so the lookup and both listeners run again on every create.
    	menuButton = (RelativeLayout) findViewById(R.id.menuBtn);
    	menuButton.setOnClickListener(new MenuButtonClickListener(this));
    	findViewById(R.id.center_btn).setOnClickListener(new CenterButtonClickListener(this));

		// One transaction replaces all three frames, so the fragments attach together when it
		// commits.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		leftMenuFragment = new LeftMenuFrag();
		fragmentTransaction.replace(R.id.frag_leftmenu, leftMenuFragment);
		moreFragment = new MoreFrag();
		fragmentTransaction.replace(R.id.frag_more, moreFragment);
		centerFragment = new CenterFrag();
		fragmentTransaction.replace(R.id.frag_center, centerFragment);
		fragmentTransaction.commit();

		new LaunchHelper(MainActivity.this).launch();
		SplashyActivity.startState = 0;
		// A stored status of 0 is replaced by the current client version. A lower stored value is
		// updated only when no user is logged in. For example, with 3 stored and 5 current, a
		// logged-out start stores 5 and a logged-in start keeps 3.
		int clientStatus = getClientStatus();
		if (clientStatus == 0)
		{
			saveClientStatus(PrefsHelper.getClientVersion());
		} else if (clientStatus != 0
				&& clientStatus < PrefsHelper.getClientVersion() && !AppConfig.isLoggedIn())
		{
			saveClientStatus(PrefsHelper.getClientVersion());
		}

    	String status = Environment.getExternalStorageState();
    	// Unmounted external storage only shows a toast; startup continues.
    	if (!status.equals(Environment.MEDIA_MOUNTED))
		{
			ToastUtils.showToast(this, R.string.download_sdcard_busy_dlg_msg);
		}
        UpdateHelper.checkForUpdate(this);
        AppLockManager.lockEnabled.set(true);
        new StartupThread(this).start();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// consumeFirstRunFlag is the left operand, so it runs on every resume before the login and
		// third-party check.
		if (consumeFirstRunFlag() && !(AppConfig.isLoggedIn() && AppConfig.fromThirdParty))
		{
			Intent intent = new Intent(this,AutoBackupOpenActivity.class);
			intent.putExtra("from", GuideActivity.TAG);
			startActivity(intent);
		}
		if(app!=null){
			refreshMenuButtonVisibility();
		}
		try
		{
			// A failed mkdirs or any exception shows the storage error, and the screen stays open.
			File file = new File(AppConfig.workDir);
			if (!file.exists()){
				if (!file.mkdirs()){
					ToastUtils.showStorageError(MainActivity.this);
				}
			}
		}catch (Exception e){
			ToastUtils.showStorageError(MainActivity.this);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		// The upload list is started before the base class handles the new intent.
		openUploadListIfRequested(intent);
		super.onNewIntent(intent);	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch(keyCode){
		case KeyEvent.KEYCODE_HOME:
			// The foreground state is updated before the default handling of HOME.
			AppLockManager.updateForegroundState(this);
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_MENU:
			slidingMenu.showRight();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		boolean handled = false;
		// Back always returns true, so the system never closes the activity directly. With the
		// content scrolled past 0, back calls showRight and stops. Tab 0 asks the group fragment
		// and tab 1 the all-file fragment; any other tab or a missing fragment counts as
		// unhandled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(centerFragment!=null){
				if (slidingMenu.getContentScrollX() > 0)
				{
					slidingMenu.showRight();
					return true;
				}
				if(CenterFrag.getCurrentTab() == 0){
					if(centerFragment.groupFragment!=null){
						handled = centerFragment.groupFragment.handleKeyEvent(keyCode, event);
					}else{
						handled = false;
					}
				}else if(CenterFrag.getCurrentTab()==1){
					if(centerFragment.allFileFragment!=null){
						handled = centerFragment.allFileFragment.handleKeyEvent(keyCode, event);
					}else{
						handled = false;
					}
				}
			}else{
				handled = false;
			}
			if(!handled){
				handleExitPress();
			}
			return true;
		}else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
	}
}
