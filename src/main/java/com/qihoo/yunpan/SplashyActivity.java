/*
 * Shows the splash layout, decides from the stored account whether to open the main screen or the
 * account login screen, and schedules that move 2000 ms later on a main-thread Handler. Meanwhile
 * a background thread runs SplashInitRunnable, a home shortcut is created once (tracked by the
 * "ADD_SHORTCUT" preference), and a startup stat is reported. The pending move is removed in
 * onStop and re-posted with the full delay in onRestart, so navigation fires only while the
 * activity is started. onDestroy also releases the accounts client.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.config.ShortcutPrefs;
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;
import com.qihoo.yunpan.util.AccountLoader;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo.yunpan.util.UserExperience;
import com.qihoo360.accounts.AccountsCallback;
import com.qihoo360.accounts.RequestHelper;

/**
 * 功能说明：初始化程序操作
 * 
 */
public class SplashyActivity extends Activity {
	/**
	 * Codes for navigateNext: 0 opens the main screen and 1 opens the account screen.
	 */
	private static final int MSG_STATE_DEFAULT = 0x0;
	private static final int MSG_STATE_NAVIGATE_TO_LOGIN = 0x1;

	public static int startState;

	private RequestHelper mAccountsClient = null;

	YunpanApp app = null;

	boolean pendingFlag;
	private final AccountsCallback accountsCallback = new SplashLoginListener(
			this);

	Dialog dialog = null;

	private final Handler mSplashHandler = new Handler();
	private Runnable mSplashRunnable = null;

	/**
	 * 通过进入程序界面的入口方式判断进入主页面方式 说明：其中startUpNormally传递的为int型,=0为进入主界面
	 */
	void navigateNext(int startUpNormally) {
		// 得到屏幕的尺寸信息
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame equals the status bar height, which is stored
		// globally.
		AppConfig.statusBarHeight = frame.top;

		Intent intent = new Intent();
		if (startUpNormally == MSG_STATE_DEFAULT) {
			intent.setClass(SplashyActivity.this, MainActivity.class);
			startActivity(intent);
		} else if (startUpNormally == MSG_STATE_NAVIGATE_TO_LOGIN) {
			SharedPreferences prefs = this.getSharedPreferences(
					"account_info", MODE_PRIVATE);
			// The last name saved under "Account" in "account_info" pre-fills the login screen, or
			// an empty string when none was saved.
			String email = prefs.getString("Account", "");
			startAccountsActivity(this, email, true);
		}

		// Runs for every code, so an unknown value closes the splash screen without opening
		// anything.
		finish();
	}

	public static void startAccountsActivity(Context context, String name,
			boolean popupAccount) {
		// These auth values are the same ones used to build the RequestHelper in onCreate.
		Intent intent = new Intent(context, YunpanAccountsActivity.class);
		intent.putExtra("IS_POPUP_ACCOUT", popupAccount);
		intent.putExtra("add_type", 255);
		intent.putExtra("init_user", name);
		intent.putExtra("client_auth_from", AppConfig.authFrom);
		intent.putExtra("client_auth_sign_key", AppConfig.authSignKey);
		intent.putExtra("client_auth_crypt_key", AppConfig.authCryptKey);
		context.startActivity(intent);
	}

	/**
	 * 比较两签名库中是否有相同的签名
	 */
	private boolean isSignatureMatched() {
		// True only when some non-empty signature of the package equals the stored one, ignoring
		// case; a null or empty array gives false.
		boolean matched = false;
		// 取得包名对应的签名
		String[] sigs = ToastUtils.getSignatures(this, "com.qihoo.yunpan");
		// 与指定中的签名匹配
		if ((sigs != null) && (sigs.length > 0)) {
			for (String sig : sigs) {
				if (!TextUtils.isEmpty(sig) && sig.equalsIgnoreCase(PrefsHelper.getSignature())) {
					matched = true;
					break;
				}
			}
		}
		return matched;
	}

	// 记录状态栏高度
	private void updateStatusBarHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		AppConfig.statusBarHeight = frame.top;
	}

	/**
	 * 函数说明：初始化数据，设置延时定时器
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mAccountsClient = new RequestHelper(this, accountsCallback, getMainLooper(),
				AppConfig.authFrom, AppConfig.authSignKey, AppConfig.authCryptKey);
		// 装载布局
		setContentView(R.layout.spalsh_layout);
		// 取出登陆帐号信息,检测帐号是否登录
		app = (YunpanApp) YunpanApp.getInstance();
		
		int nextActivity = MSG_STATE_NAVIGATE_TO_LOGIN;
		// 自动登录帐号
		nextActivity = AccountLoader.loadAccountInfo() ? MSG_STATE_DEFAULT : MSG_STATE_NAVIGATE_TO_LOGIN;
		// 检查帐号信息
		new UserExperience(this).loadSettings();

		// 处理预置包的签名比较，结果不影响跳转
		isSignatureMatched();

		// 启动定时器
		mSplashRunnable = new SplashLayoutRunnable(this, nextActivity);
		// SplashLayoutRunnable calls navigateNext after 2000 ms unless the activity stops first.
		mSplashHandler.postDelayed(mSplashRunnable, 2000L);

		// 启动后台线程
		new Thread(new SplashInitRunnable(this))
				.start();

		ShortcutPrefs.shortcutAdded = app.getDefaultPreferences()
				.getBoolean("ADD_SHORTCUT", false);
		// The flag is written only after the shortcut is made, so creation happens at most once
		// while the preference survives; commit writes synchronously.
		if (!ShortcutPrefs.shortcutAdded) {
			app.createShortcut();
			SharedPreferences.Editor editor = app.getDefaultPreferences().edit();
			editor.putBoolean("ADD_SHORTCUT", true);
			editor.commit();
		}
		
		StatsReporter
				.report(
						StatKeys.keys[0]
						, 281474977759232L);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mSplashRunnable != null) {
			mSplashHandler.removeCallbacks(mSplashRunnable);
			// Removing first prevents two pending posts, and the wait restarts from the full 2000
			// ms.
			mSplashHandler.postDelayed(mSplashRunnable, 2000L);
		}
	}

	@Override
	protected void onStop() {
		if (mSplashRunnable != null) {
			mSplashHandler.removeCallbacks(mSplashRunnable);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mSplashRunnable != null) {
			mSplashHandler.removeCallbacks(mSplashRunnable);
		}
		if (mAccountsClient != null) {
			mAccountsClient.release();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming the release of the back key keeps it from closing the splash screen.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
