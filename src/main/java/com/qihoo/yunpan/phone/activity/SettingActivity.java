/*
 * Settings screen offering cache clearing, storage selection, lock setup, feedback, version check
 * and about. onCreate registers with the message center for two version-check codes and with the
 * cache manager, then requests the cache size. actionPerformed receives those results to update
 * the size label, close the progress dialog, and prompt or warn about upgrades. onResume refreshes
 * the lock label, and onDestroy removes both listeners while the manager is alive.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.VersionInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.LockUtil;
import com.qihoo.yunpan.core.util.TransferController;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.helper.dialog.SdcardSelectDialog;

public class SettingActivity extends ActivityBase implements View.OnClickListener, ActionListener {
	private TextView cacheSizeText;
	private TextView lockText;
	CoreManager manager;

	public static void start(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

	CancelToken configFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// start without restoring the saved state
		if (savedInstanceState != null) {
			savedInstanceState.clear();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		manager = CoreManager.getInstance();
		initViews();
		// Created here so the version button in onClick can use upgradeHelper without a null
		// check.
		upgradeHelper = getUpgradeHelper();
		// Both codes are handled in actionPerformed: 203161601 with a version result, 203161602 on
		// failure.
		manager.getMessageCenter().addListener(SettingActivity.this, 203161601, 203161602);

		manager.getCacheManager().addListener(SettingActivity.this);
		// actionPerformed writes objects[0] into the size label under code 65863681.
		manager.getCacheManager().loadCacheSize();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LockUtil.isLockEnabled(manager)) {
			lockText.setText(R.string.set_password_is);
		} else {
			lockText.setText(R.string.set_password_no);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Listeners are removed only while the core manager is still alive.
		if (manager != null && !manager.isReleased()) {
			manager.getMessageCenter().removeListener(SettingActivity.this);
			manager.getCacheManager().removeListener(this);
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.title)).setText(R.string.action_settings);
		findViewById(R.id.left_zone).setOnClickListener(this);

		findViewById(R.id.btnClearCache).setOnClickListener(this);
		findViewById(R.id.btnFeedBack).setOnClickListener(this);
		findViewById(R.id.btnLock).setOnClickListener(this);
		findViewById(R.id.btnVersion).setOnClickListener(this);
		findViewById(R.id.btnAbout).setOnClickListener(this);
		findViewById(R.id.sdselect).setOnClickListener(this);

		cacheSizeText = (TextView) findViewById(R.id.textCacheSize);
		lockText = (TextView) findViewById(R.id.textLock);

		TextView version = (TextView) findViewById(R.id.textVersion);
		version.setText(AppConfig.versionName);
	}

	private TransferController upgradeHelper;

	/**
	 * Lazily creates one controller and reuses it afterwards.
	 */
	private TransferController getUpgradeHelper() {
		if (upgradeHelper == null) {
			upgradeHelper = new TransferController(SettingActivity.this);
		}
		return upgradeHelper;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClearCache:
			showClearCacheDialog();
			break;
		case R.id.sdselect:
			SdcardSelectDialog dialog = new SdcardSelectDialog(this, R.style.menuUploadDialog);
			dialog.show();
			break;
		case R.id.btnLock:
			// An enabled lock opens the lock screen; otherwise the guide for setting one up is
			// shown.
			if (LockUtil.isLockEnabled(manager)) {
				LockActivity.launch(this);
			} else {
				LockActivity$LockGuideActivity.launch(this);
			}
			break;
		case R.id.btnFeedBack:
			FeedBackActivity.start(this);
			break;
		case R.id.btnVersion:
			// Only one check runs at a time; a second tap while busy just shows a toast.
			if (!upgradeHelper.isBusy()) {
				upgradeHelper.check(manager, true, 1);
			}else {
				ViewUtils.showToast(this, R.string.upgrade_processing);
			}
			break;
		case R.id.btnAbout:
			AboutActivity.start(this);
			break;
		case R.id.left_zone:
			finish();
			break;
		}
	}

	Dialog clearCacheDialog;

	private void showClearCacheDialog() {

		// Confirmation dialog for clearing the local cache; the confirm and cancel listeners both
		// receive this activity.
		clearCacheDialog = new DialogHelper().showDoubleVerticalDialog(this, -1, getString(R.string.confirm_title), getString(R.string.setting_clear_local_cache_tip), R.string.setting_clear, new SettingFragmentListener(this), R.string.cancel, new SettingDismissListener(this), true, null, 0);
		clearCacheDialog.show();
	}

	DialogInterface.OnClickListener progressListener = new SettingDialogConfirmListener(this);

	@Override
	public Object actionPerformed(int action, Object... objects) {
		// Every action, handled or not, returns true.
		switch (action) {
		case 65863681:
			// String.valueOf accepts any payload type and gives "null" for a null value.
			String cacheSize = String.valueOf(objects[0]);
			cacheSizeText.setText(cacheSize);
			break;
		case 65863682:
			setProgressDialogVisibility(false, progressListener);
			// After clearing, the label is reset directly instead of reloading the cache size.
			cacheSizeText.setText("0KB");
			ViewUtils.showToast(this, R.string.setting_clear_success);
			break;
		case 203161601:
			setProgressDialogVisibility(false, progressListener);
			upgradeHelper.dismiss();
			VersionInfo versionInfo = (VersionInfo) objects[0];
			// objects[1] must be a Boolean and objects[2] an Integer; the upgrade prompt is shown
			// only when the result type is 1.
			boolean needUpdate = (Boolean) objects[1];
			int resultType = (Integer) objects[2];
			if (resultType == 1) {
				upgradeHelper.prompt(SettingActivity.this, versionInfo, needUpdate, true);
			}
			break;
		case 203161602:
			// On failure the upgrade helper is dismissed and a network warning shown.
			upgradeHelper.dismiss();
			ViewUtils.showToast(this, R.string.network_disabled);
			break;
		}
		return true;
	}
}
