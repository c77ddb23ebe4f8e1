/*
 * Runs the update check and download flow for one activity. Static entry points build a helper,
 * check connectivity and the stored schedule, then start a check on the shared AppUpdater with the
 * helper as its listener. The check callbacks post messages to an UpdateHandler, and the show
 * methods build the dialogs through DialogFactory. Two static flags, checking and downloading, are
 * shared by all helpers: checking keeps a second check from starting, and downloading blocks
 * automatic checks and sends user checks to DownloadActivity. Before a download, old package files
 * are deleted from the external update directory.
 */
package com.qihoo.yunpan.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Message;

import com.qihoo.appupdate.AppUpdater;
import com.qihoo.appupdate.DownloadStartListener;
import com.qihoo.appupdate.UpdateCheckListener;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.util.DialogFactory;

import java.io.File;
import java.net.URL;

public final class UpdateHelper implements DownloadStartListener, UpdateCheckListener {

	/**
	 * Debug tag.
	 */
	private static final String TAG = "UpdateHelper";

	/**
	 * Debug option.
	 */
	private static final boolean DEBUG = false;

	/**
	 * Verbose logging.
	 */
	private static final boolean VERBOSE = false;

	/**
	 * Message codes that the check callbacks send to the UpdateHandler.
	 */
	private static final int MSG_SHOW_CHECKING = 1;

	private static final int MSG_CHECK_FAILED = 2;

	private static final int MSG_NO_UPDATE = 3;

	private static final int MSG_UPDATE_FOUND = 4;

	/**
	 * Flag of whether an update check is running.
	 */
	static boolean checking = false;

	/**
	 * Flag of whether downloading updates.
	 */
	private static boolean downloading = false;

	/**
	 * Progress dialog for checking.
	 */
	private Dialog checkingDialog;

	/**
	 * Error dialog when checking failed.
	 */
	Dialog checkFailedDialog;

	/**
	 * Message dialog when no update is found.
	 */
	Dialog noUpdateDialog;

	/**
	 * Dialog offering an optional update.
	 */
	Dialog normalUpdateDialog;

	/**
	 * Dialog indicating mandatory update
	 */
	Dialog forceUpdateDialog;

	/**
	 * Dialog shown when no network is available.
	 */
	Dialog notNetworkDialog;

	/**
	 * Whether the current update check was started by the user, who then
	 * sees the checking progress and its result.
	 */
	private boolean userInitiated;

	/**
	 * Shared by every helper and set on all dialogs built here except the forced-update one, which
	 * gets its own key listener.
	 */
	static DialogInterface.OnKeyListener backKeyBlocker = new MenuKeyListener();

	UpdateConfig config;

	DialogFactory dialogFactory;

	private Context context;

	/**
	 * Nothing happens here; startUpdateCheck has already set the checking flag and dialog before
	 * the check begins.
	 */
	@Override
	public final void onCheckStarted() {
	}

	/**
	 * A newer version was found. It is forced when the installed code is below
	 * minSupportedVersion (MSG_UPDATE_FOUND); otherwise
	 * MSG_NO_UPDATE is sent, which the handler shows as the optional update. For example,
	 * installed 5 with minimum 7 is forced, installed 7 with minimum 7 is optional.
	 */
	@Override
	public final void onNewVersion(int versionCode, String versionName,
			String url, int minSupportedVersion) {
		// The checking state ends before the handler is told which dialog to show.
		dismissCheckingDialog();
		checking = false;
		UpdateMessage um = new UpdateMessage();
		um.label = versionName;
		um.detail = url;
		Message message = new Message();
		message.obj = um;
		PackageManager manager = context.getPackageManager();
		int currentVersionCode;
		try {
			currentVersionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package cannot be found, version 1 is assumed, so any minimum above 1 still
			// forces the update.
			currentVersionCode = 1;
		}
		String str = "update available, version code:" + versionCode
				+ ", version name:" + versionName + ", minVersionCode:"
				+ minSupportedVersion + ",currentVersionCode:"
				+ currentVersionCode;
		if (currentVersionCode < minSupportedVersion) {
			message.what = MSG_UPDATE_FOUND;
			handler.sendMessage(message);
			// Stores the force flag so shouldCheck keeps triggering checks on later launches until
			// a check fails or the update is no longer forced.
			config.setForceUpdate(true);
		} else {
			// Clearing the flag means shouldCheck again waits for the stored next-check time.
			config.setForceUpdate(false);
			message.what = MSG_NO_UPDATE;
			handler.sendMessage(message);
		}
	}

	@Override
	public final void onDownloadStarted() {
		// Set once the download has begun; only resetDownloading clears it.
		downloading = true;
	}

	@Override
	public final void onCheckFailed() {
		checking = false;
		// Automatic checks fail silently; only a check started by the user gets a message.
		if (userInitiated) {
			handler.sendEmptyMessage(MSG_CHECK_FAILED);
		}
		// Clearing the force flag lets the one-day postponement set before the check take effect
		// again.
		config.setForceUpdate(false);
	}

	@Override
	public final void onNoNewVersion() {
		checking = false;
		config.setForceUpdate(false);
		// Only a check started by the user posts a message when no newer version exists.
		if (userInitiated) {
			handler.sendEmptyMessage(MSG_SHOW_CHECKING);
		}
	}

	/**
	 * Built once per helper with this helper passed in; the field initializer runs before the
	 * constructor body.
	 */
	private UpdateHandler handler = new UpdateHandler(this);

	Activity activity;

	AppUpdater updater;

	/**
	 * Private, so helpers are made only through the static entry points, one per call. The
	 * activity also serves as the context.
	 */
	private UpdateHelper(Activity activity) {
		this.activity = activity;
		this.context = activity;
		this.updater = AppUpdater.getInstance(this.activity);
		this.config = new UpdateConfig(this.activity);
		this.dialogFactory = new DialogFactory();
	}

	/**
	 * Automatic check: nothing happens during a download, when offline, or before the stored
	 * next-check time unless a forced update is pending. The next check is postponed by a day
	 * before this one starts, so the schedule moves even if this check fails.
	 */
	public static void checkForUpdate(Activity activity) {
		UpdateHelper helper = new UpdateHelper(activity);
		boolean available = helper.isNetworkAvailable();
		boolean shouldCheck = helper.config.shouldCheck();
		if (!downloading && available && shouldCheck) {
			helper.config.postponeCheak();
			helper.userInitiated = false;
			helper.startUpdateCheck();
		}
	}

	/**
	 * Check started by the user, which can first point the updater at a new URL. A null or empty
	 * url keeps the current one, and a malformed url is printed and ignored. During a download it
	 * opens DownloadActivity instead; when offline it shows a no-network dialog.
	 */
	public static void checkUpdate(Activity activity, String url) {
		UpdateHelper helper = new UpdateHelper(activity);
		if (null != url && !url.equals("")) {
			try {
				AppUpdater managerDroid = AppUpdater.getInstance(activity);
				URL url2 = new URL(url);
				managerDroid.setUpdateUrl(url2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (downloading) {
			Intent intent = new Intent(helper.context, DownloadActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			helper.context.startActivity(intent);
		} else {
			boolean available = helper.isNetworkAvailable();
			if (!available) {
				helper.notNetworkDialog = helper.dialogFactory
						.showSingleButtonDialog(
								helper.activity,
								R.drawable.icon_dialog_info,
								R.string.update_title_tip,
								helper.activity
										.getString(R.string.p2_none_network_check_setttings),
								R.string.ok_, new NoNetworkDismissListener(helper));
				helper.notNetworkDialog.setOnKeyListener(backKeyBlocker);
				helper.notNetworkDialog.setOwnerActivity(helper.activity);
				helper.notNetworkDialog.show();
			} else {
				helper.config.postponeCheak();
				helper.userInitiated = true;
				helper.startUpdateCheck();
			}
		}
	}

	/**
	 * Called from the cancel button and when a download finishes with any result except 2, so that
	 * later checks can run again.
	 */
	public static void resetDownloading() {
		downloading = false;
	}

	private static void resetChecking() {
		checking = false;
	}

	/**
	 * Applies the same conditions and steps as checkForUpdate, on this helper.
	 */
	private void checkOnLaunch() {
		boolean fromDownload = downloading;
		boolean available = isNetworkAvailable();
		boolean shouldCheck = config.shouldCheck();
		if (!fromDownload && available && shouldCheck) {
			config.postponeCheak();
			userInitiated = false;
			startUpdateCheck();
		}
	}

	/**
	 * Applies the same steps as checkUpdate, without the URL change, on this helper.
	 */
	private void checkForUpdateNow() {
		if (downloading) {
			Intent intent = new Intent(context, DownloadActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			boolean available = isNetworkAvailable();
			if (!available) {
				notNetworkDialog = dialogFactory
						.showSingleButtonDialog(
								activity,
								R.drawable.icon_dialog_info,
								R.string.update_title_tip,
								activity.getString(R.string.p2_none_network_check_setttings),
								R.string.ok_, new NoNetworkDismissListener(this));
				notNetworkDialog.setOnKeyListener(backKeyBlocker);
				notNetworkDialog.setOwnerActivity(activity);
				notNetworkDialog.show();
			} else {
				config.postponeCheak();
				userInitiated = true;
				startUpdateCheck();
			}
		}
	}

	/**
	 * Returns true only when an active network exists and is connected. A null NetworkInfo or any
	 * exception from the lookup counts as offline.
	 */
	private boolean isNetworkAvailable() {
		boolean result = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Progress dialog for a check started by the user; the reference is kept so the callbacks can
	 * close it.
	 */
	private void showCheckingDialog() {
		Dialog dialog = dialogFactory.showProgressDialog(activity,
				R.string.update_msg_checking_updates);
		dialog.setOwnerActivity(activity);
		dialog.setOnKeyListener(backKeyBlocker);
		dialog.show();
		checkingDialog = dialog;
	}

	/**
	 * Does nothing when no checking dialog was shown, as for automatic checks.
	 */
	final void dismissCheckingDialog() {
		if (checkingDialog != null) {
			checkingDialog.dismiss();
		}
	}

	/**
	 * The static flag stops a second check on any helper until a callback or dialog method clears
	 * it. It is set before the updater is called, so it is already true when the callbacks arrive.
	 */
	final void startUpdateCheck() {
		if (!checking) {
			checking = true;
			if (userInitiated) {
				showCheckingDialog();
			}
			updater.check(this);
		}
	}

	/**
	 * Removes earlier package files first. If the updater needs no download, it installs straight
	 * away; otherwise it downloads with a new progress listener and this helper as the start
	 * listener.
	 */
	void startDownloadAfterCleanup() {
		String path = new StringBuilder()
				.append(Environment.getExternalStorageDirectory()
						.getAbsolutePath()).append("/.qihoo-app-update")
				.toString();
		File file = new File(path);
		if (file.exists()) {
			File[] files = file.listFiles();
			// listFiles returns null when the path cannot be listed as a directory.
			if (files != null) {
				for (File f : files) {
					// Only files whose names start with the app's package name are removed, so
					// other files in the directory remain.
					if (f.getName().startsWith(UpdateConfig.PACKAGE_NAME)) {
						f.delete();
					}
				}
			}
		}
		if (!updater.needsDownload()) {
			updater.doInstall(context.getApplicationContext());
		} else {
			updater.setProgressListener(new DownloadProgressListenerImpl());
			updater.download(this);
		}
	}

	/**
	 * Offers retry or cancel after a failed check. If the activity is gone or finishing, no dialog
	 * is shown and only the checking flag is cleared.
	 */
	void showCheckFailedDialog() {
		dismissCheckingDialog();
		if (activity == null || activity.isFinishing()) {
			checking = false;
		} else {
			checkFailedDialog = dialogFactory.showDoubleButtonDialog(activity,
					-1, activity
							.getString(R.string.update_title_checking_failure),
					activity
							.getString(R.string.p1_server_busy_try_again),
					R.string.retry, new UpdateNowClickListener(this),
					R.string.cancel, new CloseClickListener(this));
			checkFailedDialog.setCancelable(true);
			checkFailedDialog.setOwnerActivity(activity);
			checkFailedDialog.setOnKeyListener(backKeyBlocker);
			checkFailedDialog.show();
		}
	}

	/**
	 * Tells the user that no update exists, with the same guard against a gone or finishing
	 * activity as showCheckFailedDialog.
	 */
	void showNoUpdateDialog() {
		dismissCheckingDialog();
		if (activity == null || activity == null || activity.isFinishing()) {
			checking = false;
		} else {
			noUpdateDialog = dialogFactory.showSingleButtonDialog(activity,
					R.drawable.icon_dialog_info,
					R.string.update_title_update_tip,
					activity.getString(R.string.update_msg_no_updates),
					R.string.ok_, new SecondaryClickListener(this));
			noUpdateDialog.setOwnerActivity(activity);
			noUpdateDialog.setOnKeyListener(backKeyBlocker);
			noUpdateDialog.show();
		}
	}

	/**
	 * Performs the same cleanup as the start of startDownloadAfterCleanup, without starting a
	 * download.
	 */
	static void deleteCachedApks() {
		String dir = new StringBuilder()
				.append(Environment.getExternalStorageDirectory()
						.getAbsolutePath()).append("/.qihoo-app-update")
				.toString();
		File file = new File(dir);
		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().startsWith(UpdateConfig.PACKAGE_NAME)) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Forced-update dialog with a single update-now button. The detail string fills the message
	 * format, and the dialog gets its own dismiss and key listeners instead of backKeyBlocker.
	 */
	void showForceUpdateDialog(String detail) {
		if (activity == null || activity.isFinishing()) {
			checking = false;
		} else {
			String message = activity.getString(
					R.string.update_msg_force_update, detail);
			forceUpdateDialog = dialogFactory.showSingleButtonDialog(activity,
					R.drawable.icon_dialog_info,
					R.string.update_title_update_tip, message,
					R.string.update_update_now, new LaterClickListener(this));
			forceUpdateDialog.setOwnerActivity(activity);
			forceUpdateDialog.setOnDismissListener(new UpdateDismissListener(
					this));
			forceUpdateDialog.setOnKeyListener(new UpdateBackKeyListener(this));
			forceUpdateDialog.show();
		}
	}

	/**
	 * Optional-update dialog whose body is the message, a blank line, the titled label, then the
	 * detail, with each part ending in a newline. Its buttons are update now and skip.
	 */
	void showNormalUpdateDialog(String label, String detail) {
		if (activity == null || activity.isFinishing()) {
			checking = false;
		} else {
			String message = activity.getString(
					R.string.update_msg_normal_update, label);
			String title = activity.getString(
					R.string.update_msg_normal_update_title, label);

			normalUpdateDialog = dialogFactory.showDoubleButtonDialog(activity,
					R.drawable.icon_dialog_info,
					activity.getString(R.string.update_title_update_tip),
					new StringBuilder().append(message).append("\n\n")
							.append(title).append("\n").append(detail)
							.append("\n").toString(),
					R.string.update_update_now, new RetryClickListener(this),
					R.string.update_update_skip, new SkipClickListener(this));
			normalUpdateDialog.setOnKeyListener(backKeyBlocker);
			normalUpdateDialog.setOwnerActivity(activity);
			normalUpdateDialog.setOnDismissListener(new DismissListener(this));
			normalUpdateDialog.show();
		}
	}

}
