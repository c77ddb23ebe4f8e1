/*
 * Builds the settings screen: a header, rows that all share one debounced click listener, the
 * auto-backup switch, cache and space text, the version label, and a recommended-app row. onCreate
 * stores packageManager and calls getActivity. onResume then refreshes the version, the space text
 * and the lock-state label, and starts a background thread that loads the cache size. Many fields
 * are package-visible, so the handler, runnable and listener classes built with this activity can
 * reach the dialogs, toggleButton, cacheText, downloadUrl and the label ids. The storage-path
 * dialogs, the space check before copying, the backup toggle and the cache-clearing confirm are
 * package-visible methods.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;
import com.qihoo.yunpan.util.DeviceIdUtil;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.AppLockManager;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.PathUtils;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends YunActivity {

	Intent launchIntent;
	private RelativeLayout appLayout = null;
	/**
	 * storageDialog and clearCacheDialog are checked with isShowing before being rebuilt, so a
	 * second copy never opens on top of a visible one. waitDialog is simply replaced each time.
	 */
	Dialog waitDialog;
	Dialog tipDialog;
	Dialog clearCacheDialog;
	Dialog storageDialog;
	Dialog progressDialog;
	Dialog sizeDialog;
	/** 切换按钮 */
	Button toggleButton;
	/** 加锁状态 */
	private TextView stateText;
	/** 当前版本号 */
	private TextView versionText;
	/** 缓存大小 */
	TextView cacheText;
	/** 网盘空间 */
	private TextView infoText;
	// 切换推荐应用的时间点
	private final String cutoffDate = "2014-01-01 00:00:00";
	// 新闻客户端包名
	private final String newsPackage = "com.ss.android.article.news";
	// 新闻客户端下载地址
	private final String newsUrl = "http://news.example/news.apk";
	/**
	 * Overwritten in getActivity and loadNewsEntry with the URL that matches the package the row
	 * recommends.
	 */
	String downloadUrl = "http://downloads.example/chs/104394/latest";
	// 桌面应用的包名和下载链接
	private final String launcherPackage = "com.qihoo360.launcher";
	private final String launcherUrl = "http://downloads.example/chs/104394/latest";
	// 默认Label
	int labelResId = R.string.update_app_name2;
	int descResId = R.string.update_app_desc2;
	Handler handler = new SettingHandler(this);
	private PackageManager packageManager;

	/** 页面上各控件的点击处理 */
	DebouncedClickListener clickListener = new SettingClickListener(this);

	/**
	 * Shows a directory named "0" as "sdcard0". Any other name, including null, passes through
	 * unchanged; for example "/storage/emulated/0" has the name "0" and displays as "sdcard0".
	 */
	private static String toDiskName(String name) {
		if (name != null && "0".equals(name)) {
			return "sdcard0";
		} else {
			return name;
		}
	}

	/** 开启radioGroup 选择对话框 */
	void showFileDialog(final File destFile) {

		// A new dialog is built only when none exists or the previous one is no longer showing, so
		// repeated taps do not stack dialogs.
		if (storageDialog == null || !storageDialog.isShowing()) {
			storageDialog = new Dialog(SettingActivity.this,
					R.style.theme_dialog_alert);

			View dialogView = LayoutInflater.from(SettingActivity.this)
					.inflate(R.layout.cloud_file_dialog, null);

			RadioButton button1 = (RadioButton) dialogView
					.findViewById(R.id.radioButton1);
			button1.setText(getString(
					R.string.setting_entry_path,
					toDiskName(destFile.getName()),
					PathUtils.formatSize(PathUtils.getFreeSpace(destFile))));
			// button1 is checked in every case. checkId stays -1 unless AppConfig.storagePath
			// (which must be non-null) equals destFile's absolute path plus "/". For example,
			// "/mnt/sdcard" matches a storagePath of "/mnt/sdcard/". SavePathClickListener
			// receives that checkId.
			button1.setChecked(true);
			int checkId = -1;

			if (AppConfig.storagePath.equals(destFile.getAbsolutePath() + "/")) {
				button1.setChecked(true);
				checkId = button1.getId();
			}

			RadioGroup radioGroup = (RadioGroup) dialogView
					.findViewById(R.id.radioGroup);
			radioGroup
					.setOnCheckedChangeListener(new NoOpCheckedChangeListener(this));

			TextView okTextView = (TextView) dialogView
					.findViewById(R.id.ok_button);
			okTextView.setFocusable(true);
			okTextView.setOnClickListener(new SavePathClickListener(this,
					checkId, radioGroup, destFile));

			storageDialog.setContentView(dialogView);
			storageDialog.setCanceledOnTouchOutside(true);
			storageDialog.show();
		}
	}

	/** 开启radioGroup 选择对话框 */
	void showFilesDialog(final ArrayList<File> diskList) {

		// diskList needs at least two entries, because get(0) and get(1) throw
		// IndexOutOfBoundsException otherwise; entries after the second are not shown.
		if (storageDialog == null || !storageDialog.isShowing()) {
			// 开启radioGroup 选择对话框
			storageDialog = new Dialog(SettingActivity.this,
					R.style.theme_dialog_alert);

			View dialogView = LayoutInflater.from(SettingActivity.this)
					.inflate(R.layout.cloud_files_dialog, null);

			int checkId = -1;

			final TextView mTitle_tv = (TextView) dialogView
					.findViewById(R.id.title);
			final LinearLayout mDialog_center_ll = (LinearLayout) dialogView
					.findViewById(R.id.dialog_center);

			RadioButton button1 = (RadioButton) dialogView
					.findViewById(R.id.radioButton1);
			button1.setText(getString(
					R.string.setting_entry_path, toDiskName(diskList.get(0)
							.getName()),
					PathUtils.formatSize(PathUtils.getFreeSpace(diskList.get(0)))));

			// The entry matching the current storage path is checked and relabelled with
			// setting_entry_path2 plus setting_entry_path3, rendered through Html.fromHtml. If
			// neither entry matches, nothing is checked and checkId stays -1.
			if (AppConfig.storagePath.equals(diskList.get(0).getAbsolutePath()
					+ "/")) {
				button1.setChecked(true);
				checkId = button1.getId();
				button1.setText(Html.fromHtml(getString(
						R.string.setting_entry_path2,
						toDiskName(diskList.get(0).getName()),
						PathUtils.formatSize(PathUtils.getFreeSpace(diskList.get(0))),
						getString(R.string.setting_entry_path3))));
			}

			RadioButton button2 = (RadioButton) dialogView
					.findViewById(R.id.radioButton2);
			button2.setText(getString(
					R.string.setting_entry_path,
					toDiskName(diskList.get(1).getName()),
					PathUtils.formatSize(PathUtils.getFreeSpace(diskList.get(1)))));

			if (AppConfig.storagePath.equals(diskList.get(1).getAbsolutePath()
					+ "/")) {
				button2.setChecked(true);
				checkId = button2.getId();
				button2.setText(Html.fromHtml(getString(
						R.string.setting_entry_path2,
						toDiskName(diskList.get(1).getName()),
						PathUtils.formatSize(PathUtils.getFreeSpace(diskList.get(1))),
						getString(R.string.setting_entry_path3))));
			}

			RadioGroup radioGroup = (RadioGroup) dialogView
					.findViewById(R.id.radioGroup);
			// The change listener and the save listener start from the same checkId and the same
			// title and center views. The save listener also gets the full list and button2.
			radioGroup
					.setOnCheckedChangeListener(new ExtCardRadioListener(this, checkId, mDialog_center_ll, mTitle_tv));

			TextView okTextView = (TextView) dialogView
					.findViewById(R.id.ok_button);
			okTextView.setFocusable(true);
			okTextView.setOnClickListener(new SdCardSaveClickListener(this,
					checkId, radioGroup, mDialog_center_ll, mTitle_tv, diskList, button2));

			TextView cancelTextView = (TextView) dialogView
					.findViewById(R.id.cancel_button);
			cancelTextView.setFocusable(true);
			cancelTextView.setOnClickListener(new DismissDialogClickListener(this));

			storageDialog.setContentView(dialogView);
			storageDialog.setCanceledOnTouchOutside(true);
			storageDialog.show();
		}
	}

	/** 初始化控件 */
	private void getActivity() {
		// Runs once from onCreate after setContentView. The findViewById lookups below would
		// return null before the layout is set.
		Button btn = (Button) findViewById(R.id.middle_button);
		btn.setBackgroundResource(R.drawable.selector_btn_back);
		btn.setOnClickListener(clickListener);
		btn.setVisibility(View.VISIBLE);

		TextView titleTextView = (TextView) findViewById(R.id.middle_title);
		titleTextView
				.setText(R.string.tab_name_setting);

		Button rightBtn = (Button) findViewById(R.id.right_button);
		rightBtn.setVisibility(View.GONE);
		versionText = (TextView) findViewById(R.id.getversion);
		cacheText = (TextView) findViewById(R.id.hasCache_text);
		infoText = (TextView) findViewById(R.id.userSpace_text);
		findViewById(R.id.feedbackLayout).setOnClickListener(
				clickListener);
		findViewById(R.id.linkLayout).setOnClickListener(clickListener);
		findViewById(R.id.user_guideLayout).setOnClickListener(
				clickListener);
		findViewById(R.id.membercenter_item_clear).setOnClickListener(
				clickListener);
		findViewById(R.id.membercenter_item_gesturepsd).setOnClickListener(
				clickListener);
		findViewById(R.id.upload_sizeLayout).setOnClickListener(
				clickListener);
		findViewById(R.id.membercenter_item_update).setOnClickListener(
				clickListener);
		findViewById(R.id.downloadLayout).setOnClickListener(
				clickListener);

		toggleButton = (Button) findViewById(R.id.setting_gridview_switch);
		// The switch image shows AppConfig.autoBackupEnabled as it is when the screen is built;
		// toggleAutoBackup keeps it in step afterwards.
		if (AppConfig.autoBackupEnabled) {
			toggleButton.setBackgroundResource(R.drawable.switch_open);
		} else {
			toggleButton.setBackgroundResource(R.drawable.switch_close);
		}
		toggleButton.setOnClickListener(clickListener);

		stateText = (TextView) findViewById(R.id.membercenter_item_gesturepsd_text);
		
		// The saved upload quality defaults to 0 when the key is absent. If preferences are null,
		// uploadCounter keeps its previous value.
		if(app.getPreferences() != null){
			AppConfig.uploadCounter = app.getPreferences().getInt("config_upload_quality",
					0);
		}
		
		appLayout = (RelativeLayout) findViewById(R.id.membercenter_item_newsapp);
		appLayout.setOnClickListener(clickListener);
		// DeviceIdUtil.parseDate turns cutoffDate into a millisecond timestamp. Before that moment
		// the row recommends newsPackage; from then on it recommends launcherPackage, and it sets
		// the matching URL, title, icon and label ids.
		long cutoff = DeviceIdUtil.parseDate(cutoffDate);
		TextView appNameTextView = (TextView) findViewById(R.id.membercenter_item_newsapp_title);
		ImageView appIconImageView = (ImageView) findViewById(R.id.membercenter_item_newsapp_icon);
		if (System.currentTimeMillis() < cutoff) {
			// The tag holds the recommended package name; the install check below reads it back.
			appLayout.setTag(newsPackage);
			downloadUrl = newsUrl;
			appNameTextView.setText(R.string.update_app_name1);
			appIconImageView.setBackgroundResource(R.drawable.item_new_news_icon);

			labelResId = R.string.update_app_name1;
			descResId = R.string.update_app_desc1;
		} else {
			appLayout.setTag(launcherPackage);
			downloadUrl = launcherUrl;
			appNameTextView.setText(R.string.update_app_name2);
			appIconImageView.setBackgroundResource(R.drawable.item_new_launcher_icon);

			labelResId = R.string.update_app_name2;
			descResId = R.string.update_app_desc2;
		}

		// The "new" badge shows only when the recommended package is not installed.
		if (PathUtils.isAppInstalled(this, (String) appLayout.getTag())) {
			findViewById(R.id.membercenter_item_newsapp_new).setVisibility(
					View.GONE);
		} else {
			findViewById(R.id.membercenter_item_newsapp_new).setVisibility(
					View.VISIBLE);
		}
	}

	/** 按时间点加载推荐应用入口 */
	private void loadNewsEntry() {
		appLayout = (RelativeLayout) findViewById(R.id.membercenter_item_newsapp);
		appLayout.setOnClickListener(clickListener);
		long cutoff = DeviceIdUtil.parseDate(cutoffDate);
		TextView appNameTextView = (TextView) findViewById(R.id.membercenter_item_newsapp_title);
		ImageView appIconImageView = (ImageView) findViewById(R.id.membercenter_item_newsapp_icon);
		if (System.currentTimeMillis() < cutoff) {
			appLayout.setTag(newsPackage);
			downloadUrl = newsUrl;
			appNameTextView.setText(R.string.update_app_name1);
			appIconImageView
					.setBackgroundResource(R.drawable.item_new_news_icon);

			labelResId = R.string.update_app_name1;
			descResId = R.string.update_app_desc1;
		} else {
			appLayout.setTag(launcherPackage);
			downloadUrl = launcherUrl;
			appNameTextView.setText(R.string.update_app_name2);
			appIconImageView
					.setBackgroundResource(R.drawable.item_new_launcher_icon);

			labelResId = R.string.update_app_name2;
			descResId = R.string.update_app_desc2;
		}

		if (PathUtils.isAppInstalled(this, (String) appLayout
				.getTag())) {
			findViewById(R.id.membercenter_item_newsapp_new).setVisibility(
					View.GONE);
		} else {
			findViewById(R.id.membercenter_item_newsapp_new).setVisibility(
					View.VISIBLE);
		}
	}

	/** 检查空间是否满足备份条件 */
	void checkSpaceThenCopy(final String pathString) {
		// 添加空间判断
		if (app.getStorageInfo().getUsedSize() + 30 * 1024 * 1024 > PathUtils
				.getFreeSpace(new File(pathString))) {
			waitDialog = DialogUtils.createAlertDialog(this,
					-1, R.string.alert,
					getString(R.string.capacity_not_enough), R.string.ok,
					new DismissOtherDialogClickListener(this));

			waitDialog.show();
		} else {
			new SdPathSaveTask(this, pathString).execute();
		}
	}

	/**
	 * 取得程序的信息
	 * 
	 * @return
	 */
	private PackageInfo getPackageInfo(String pkgName) {
		// Returns null when the package name is not found; the exception is only printed.
		PackageInfo pi = null;
		try {
			pi = packageManager.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * 取得程序版本号
	 */
	private void showVersion() {
		// Prefixes the version name with "v", so "3.2" shows as "v3.2", then starts the background
		// cache-size load.
		versionText.setText(("v" + getPackageInfo(activity.getPackageName()).versionName));
		startBackgroundLoad();
	}

	/**
	 * Flips the flag first so the saved value and the switch image both match the new state. When
	 * preferences are null, nothing is saved and only the in-memory flag changes. Enabling reports
	 * a stat and, unless offline, starts SettingLoadRunnable on a new thread; disabling sends
	 * service command 0.
	 */
	void toggleAutoBackup() {
		AppConfig.autoBackupEnabled = !AppConfig.autoBackupEnabled;

		if (app.getPreferences() != null) {
			SharedPreferences.Editor e = app.getPreferences().edit();
			e.putBoolean(AppConfig.KEY_AUTO_BACKUP,
					AppConfig.autoBackupEnabled);
			e.commit();
		}

		if (AppConfig.autoBackupEnabled) {

			StatsReporter.report(StatKeys.KEYS[2], 1125899907366912L);
			toggleButton.setBackgroundResource(R.drawable.switch_open);
			if (!NetworkUtil.isOffline()) {
				// 打开开关，重置后台备份
				new Thread(new SettingLoadRunnable(this)).start();
			}
		} else {

			toggleButton.setBackgroundResource(R.drawable.switch_close);
			app.sendServiceCommand(0);
		}
	}

	/**
	 * 后台备份状态切换
	 */
	private void applyToggleState() {
		if (AppConfig.autoBackupEnabled) {

			StatsReporter.report(StatKeys.KEYS[2], 1125899907366912L);
			toggleButton.setBackgroundResource(R.drawable.switch_open);
			if (!NetworkUtil.isOffline()) {
				// 打开开关，重置后台备份
				new Thread(new SettingLoadRunnable(this)).start();
			}
		} else {

			toggleButton.setBackgroundResource(R.drawable.switch_close);
			app.sendServiceCommand(0);
		}
	}

	/** 后台执行检查读取相关文件工作 */
	final void startBackgroundLoad() {

		// Each call starts a fresh thread running CacheSizeRunnable, and onResume calls this on
		// every resume.
		new Thread(new CacheSizeRunnable(this)).start();
	}

	// 固定的退出操作；
	void clearLocalCache() {
		// Uses the same guard as the storage dialogs. OK runs ClearCacheClickListener and cancel
		// runs SettingDismissListener.
		if (clearCacheDialog == null || !clearCacheDialog.isShowing()) {
			clearCacheDialog = DialogUtils.createConfirmDialog(activity,
					-1, getString(R.string.clear),
					getString(R.string.setting_clear_cache_tips),
					R.string.ok,
					new ClearCacheClickListener(this), R.string.cancel, new SettingDismissListener(this));

			clearCacheDialog.show();
		}
	}

	// 获得版本的名字；
	private String getVersionName() {
		// Does the same lookup as showVersion and returns the bare version name without the "v"
		// prefix.
		return getPackageInfo(activity.getPackageName()).versionName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SOFT_INPUT_ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setContentView(R.layout.setting_activity);
		// Has to be set before onResume, which calls getPackageInfo and so uses packageManager.
		packageManager = getPackageManager();
		getActivity();// 获取控件;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on each resume together with the cache size, space text and lock label, so
		// changes made on other screens appear when the user returns.
		versionText.setText("v"
				+ getPackageInfo(activity.getPackageName()).versionName);

		startBackgroundLoad();
		infoText.setText(app.getSpaceText());
		if (AppLockManager.isLockEnabled()) {
			stateText.setText(R.string.setting_gesturepsd_on);
		} else {
			stateText.setText(R.string.setting_gesturepsd_off);
		}
	}
}
