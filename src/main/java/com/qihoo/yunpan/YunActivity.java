/*
 * Base for the app's screens. onCreate registers each screen with YunpanApp and records the
 * application, the "from" extra and the screen metrics. finish unregisters the screen, and
 * onResume and onPause report to AppLockManager. Static helpers read and write SharedPreferences
 * from PrefsHelper, swallowing exceptions and returning defaults. Subclasses can override empty
 * network and battery callbacks and the selection and share hooks. The startActivity wrappers
 * catch ActivityNotFoundException.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.KeyEventHandler;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.AppLockManager;
import com.qihoo.yunpan.util.AccountLoader;
import com.qihoo.yunpan.util.ScreenInfo;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 描述：基础activity抽象类
 * 
 */
public abstract class YunActivity extends FragmentActivity implements
		IYunReceive, KeyEventHandler {
	public YunpanApp app;
	public Activity activity;
	public boolean flagUnused;
	public FragmentManager fragmentManager;
	public String fromTag = "";// 消息来自哪里

	/**
	 * Stay -1 until loadSettings runs from onCreate.
	 */
	public int screenWidth = -1, screenHeight = -1;

	/** 屏幕密度 */
	public float screenDensity = -1;

	/**
	 * 获取Activity
	 * 
	 * @return activity对象
	 */
	private Activity getActivity() {
		return activity;
	}

	/**
	 * 设置客户端状态标志
	 * 
	 * @param status
	 */
	public static void saveClientStatus(int status) {
		// Any exception is printed and not thrown; if no client preferences object is returned,
		// nothing is stored.
		try {
			SharedPreferences pres = PrefsHelper.getClientPreferences();
			if (pres != null) {
				SharedPreferences.Editor editor = pres.edit();
				editor.putInt("CLIENT_STATUS", status);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the preferences are missing, the key is absent or any exception occurs.
	 */
	public static boolean readBoolPref(String key) {
		boolean value = false;
		try {
			SharedPreferences preferences = PrefsHelper.getSettingsPreferences();
			if (preferences != null) {
				value = preferences.getBoolean(key, false);
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Returns true only when commit reports that the value was written.
	 */
	public static boolean writeBoolPref(String key, boolean flag) {
		boolean result = false;
		try {
			SharedPreferences preferences = PrefsHelper.getSettingsPreferences();
			if (preferences != null) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(key, flag);
				if (editor.commit()) {
					result = true;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 消除第一次运行标记，并返回原来是否第一次运行标记
	 * 
	 * @return true：第一次运行，false：非第一次；
	 */
	public static boolean consumeFirstRunFlag() {
		// A missing key counts as true, so the first call returns true and stores false, and later
		// calls return false. It also returns false when the preferences are unavailable.
		boolean result = false;
		try {
			SharedPreferences preferences = PrefsHelper.getSettingsPreferences();
			if (preferences != null) {
				boolean flag = preferences.getBoolean(
						AppConfig.KEY_FIRST_RUN, true);
				if (flag) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean(AppConfig.KEY_FIRST_RUN,
							!flag);
					editor.commit();
				}
				result = flag;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 获取客户端状态标志
	 * 
	 * @return status
	 */
	public static int getClientStatus() {
		// Defaults to 0 when the preferences or the key are missing, or on any exception.
		int result = 0;
		try {
			SharedPreferences pres = PrefsHelper.getClientPreferences();
			if (pres != null) {
				result = pres.getInt("CLIENT_STATUS", 0);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 移动文件/文件夹调用
	 * 
	 * @param context
	 * @param path
	 * @param hashMap
	 */
	public final void moveFiles(Context context, String path,
			HashMap<String, YunFile> hashMap) {
		// Nothing happens for a null or empty map.
		if (hashMap == null || hashMap.isEmpty())
			return;
		ArrayList<String> fileNames = new ArrayList<String>();
		ArrayList<String> folderNames = new ArrayList<String>();
		ArrayList<String> fileTypes = new ArrayList<String>();
		Iterator<YunFile> iterator = hashMap.values().iterator();
		// Every entry's nid goes into fileNames, with a parallel "true"/"false" flag in fileTypes;
		// folders also go into folderNames. For a file n1 and a folder n2, this gives fileNames
		// [n1, n2], fileTypes ["true", "false"] and folderNames [n2], in HashMap iteration order.
		while (true) {
			if (iterator == null || !iterator.hasNext())
				break;
			YunFile yunFile = iterator.next();
			String nid = yunFile.nid;
			if (yunFile.isFile()) {
				fileTypes.add("true");
			} else {
				fileTypes.add("false");
				folderNames.add(nid);
			}
			fileNames.add(nid);
		}

		if (fileNames.isEmpty()) {
			ToastUtils.showToast(context, R.string.mv_file_path_null);
		} else {
			Intent intent = new Intent(context,
					CloudFileMoveActivity.class);
			intent.putStringArrayListExtra("folderNames", folderNames);
			intent.putStringArrayListExtra("fileNames", fileNames);
			intent.putStringArrayListExtra("fileType", fileTypes);
			intent.putExtra("path", path);
			// Results come back under request code 130.
			startActivityForResult(intent, 130);
		}
	}

	/**
	 * The cloud paths chosen on this screen, handed to the friend-mail share (none by default).
	 */
	public ArrayList<String> getSelectedPaths() {
		return null;
	}

	/**
	 * Called when a share link has been handed on; a screen that selects files leaves its
	 * selection here.
	 */
	public void onShareFinished() {
	}

	/**
	 * 是否选择模式
	 * 
	 * @return boolean
	 */
	public boolean isSelectMode() {
		return false;
	}

	@Override
	public final void finish() {
		// Being final, no subclass can skip removing itself from the app's activity list.
		// AutoBackupActivity also detaches itself from app.logic first.
		app.removeActivity(this);
		if (this instanceof AutoBackupActivity) {
			if (app.logic != null) {
				app.logic.setActivity(null);
			}
		}
		super.finish();
	}

	/**
	 * 加载屏幕参数
	 */
	public final void loadSettings() {
		ScreenInfo info = SystemUtils.getScreenInfo();
		screenDensity = info.density;
		screenWidth = info.width;
		screenHeight = info.height;
	}

	/**
	 * 是否接收来自其他应用数据
	 * 
	 * @return boolean
	 */
	public final boolean isPickingContent() {
		Intent it = getIntent();
		// True when this screen was launched with ACTION_GET_CONTENT.
		return (it != null && Intent.ACTION_GET_CONTENT.equals(it.getAction()));
	}

	/**
	 * 返回系统桌面
	 */
	public final void goHome() {
		// Opens the launcher home screen in a new task, then finishes this screen.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		finish();
	}

	/**
	 * 检测未通过时跳转到启动界面
	 */
	protected final void checkLockScreen() {
		// Without a session token, the account screen opens with the saved account name, or ""
		// when none is stored. A pending get-content request is flagged so it can be resumed after
		// login.
		if (!AccountLoader.hasSessionToken()) {
			String userName = getSharedPreferences("account_info",
					Context.MODE_PRIVATE).getString("Account", "");
			SplashyActivity.startAccountsActivity(this, userName, false);
			if (isPickingContent()) {
				AppConfig.pendingGetContent = true;
			}
		}
	}

	/**
	 * 获取来自哪里
	 * 
	 * @return
	 */
	public final String getFrom() {
		return fromTag;
	}

	@Override
	public void onBatteryLow(Context context, Intent intent) {
	}

	@Override
	public void onBatteryOkay(Context context, Intent intent) {
	}

	@Override
	public void onBatteryPlugged(Context context, Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (YunpanApp) getApplication();
		app.addActivity(this);
		activity = this;
		fragmentManager = getSupportFragmentManager();
		loadSettings();
		// Replaces the "" default with null when the intent has no "from" extra.
		fromTag = getIntent().getStringExtra("from");
	}

	@Override
	public void onMobileNet(Context context, Intent intent) {
	}

	@Override
	public void onNoneNet(Context context, Intent intent) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Foreground state is updated after the framework's onPause.
		AppLockManager.updateForegroundState(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The password input screen is excluded so its own resume does not trigger the lock check
		// again.
		if (!(this instanceof LockActivity$ScreenLockInputPassActivity)) {
			AppLockManager.onActivityResume(this);
		}
	}

	@Override
	public void onWifiNet(Context context, Intent intent) {
	}

	@Override
	public void startActivity(Intent intent) {
		// A missing target activity is printed instead of crashing; startActivityForResult below
		// swallows the same exception silently.
		try {
			super.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {

		}

	}
}
