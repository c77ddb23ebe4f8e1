/*
 * Runs the side "more" panel: it binds the menu rows, shows the account, avatar, cloud capacity
 * and sync state, and turns upload and download events into status-bar notifications and
 * animations. Changing the avatar runs as a chain: showPhotoChoiceDialog leads to takePhoto
 * (request 501) or pickImageFromGallery (503); onActivityResult then saves the picked image
 * through saveHeadImage, crops it through cropImage (502) and passes the cropped file to
 * uploadAvatar, which works on a background thread. Transfer callers report each finished file to
 * onUploadProgress or onDownloadChanged, which bump shared counters; a zero code closes the batch,
 * picks a failure or success notification and resets the counters. Views are bound in initViews
 * from onActivityCreated, and database reads go through DbTaskStarter with handler and message
 * codes 136 and 137.
 */
package com.qihoo.yunpan.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.DbTaskStarter;
import com.qihoo.yunpan.http.model.UserInfo;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.ImageUtil;
import com.qihoo.yunpan.util.AppLockManager;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 更多操作页面
 */
public class MoreFrag extends BaseFragment {
	public static String TAG = "MoreFrag";
	/**
	 * Preference keys: updateCapacity writes the last known capacity under them and initViews
	 * reads it back, so the bar shows old values before the server answers.
	 */
	private final String usedSizeKey = "capacity_used_size";
	private final String totalSizeKey = "capacity_total_size";
	private TextView capacityText;
	private TextView accountText;
	private ProgressBar capacityBar;
	protected boolean loaded;
	// 用户信息
	private LinearLayout userInfoLayout = null;
	/**
	 * Clicks go to AvatarClickListener; onResume blanks the image for the weixin login case.
	 */
	ImageView avatarView;
	/**
	 * Each row gets the shared touchListener in initViews; hiddenRow starts hidden, and the
	 * feedback, update and exit rows are shown or hidden in onResume by login type.
	 */
	RelativeLayout syncRow = null, photoRow = null, uploadRow = null,
			cacheRow = null, feedbackRow = null, updateRow = null,
			hiddenRow = null, exitRow = null;
	ImageView syncIcon = null, photoIcon = null, uploadIcon = null,
			cacheIcon = null, feedbackIcon = null, updateIcon = null,
			hiddenIcon = null, exitIcon = null;
	TextView syncTitle = null, photoTitle = null, uploadTitle = null,
			cacheTitle = null, feedbackTitle = null, updateTitle = null,
			hiddenTitle = null, exitTitle = null;

	/**
	 * Kept as fields so each show method can skip building a second dialog while the previous one
	 * is still showing.
	 */
	Dialog confirmDialog, progressDialog, optionsDialog;

	Intent pickIntent = null;
	/**
	 * Static, so it survives across instances; it holds the image file through the camera, crop
	 * and upload steps and is deleted and set to null when a step is cancelled.
	 */
	static File captureFile;
	/**
	 * Raw value read from preferences; loadAvatar turns it into the image ID stored in
	 * currentAvatarId.
	 */
	String avatarId;
	private String currentAvatarId;// 当前头像缓存的ID
	float touchStart;
	private ImageView uploadAnimView;
	/**
	 * Frame animation taken from uploadAnimView's background; started while transfers run, stopped
	 * and set to null when an upload batch ends.
	 */
	private AnimationDrawable uploadAnimation;
	private TextView uploadCountText;
	private TextView syncStatusText;
	private ImageView syncLoadingView;
	// 上传、下载通知
	Notification uploadNotification, downloadNotification;
	/**
	 * Fetched from the activity by whichever notification method runs first.
	 */
	NotificationManager notificationManager;

	/**
	 * Receives the DbTaskStarter results started with codes 136 and 137, and code 105 when the
	 * chosen gallery image could not be saved.
	 */
	public Handler handler = new MoreFragHandler(this);

	/**
	 * 保存头像文件
	 * 
	 * @param uri
	 *            用户选择的图片
	 * @return String 保存的文件路径
	 */
	private String saveHeadImage(Uri uri) {
		// A null uri yields null, the same as any failure, so onActivityResult answers it with
		// message 105.
		if (uri == null) {
			return null;
		}
		try {
			Bitmap bitmap = null;
			// For content uris, the media store row gives the image id and its orientation; the
			// MINI_KIND thumbnail is then rotated by that many degrees. Only the first row is
			// used, and an empty cursor leaves bitmap null.
			if (uri.toString().startsWith("content:")) {
				Cursor cursor = activity.getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media._ID,
								MediaStore.Images.Media.ORIENTATION }, null,
						null, null);
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							long idVal = cursor.getLong(0);
							int degrees = cursor.getInt(1);
							bitmap = MediaStore.Images.Thumbnails.getThumbnail(
									activity.getContentResolver(), idVal,
									MediaStore.Images.Thumbnails.MINI_KIND, null);
							bitmap = ImageUtil.rotateBitmap(bitmap, degrees);
						}
					} finally {
						// Closed in finally so the cursor is released even when loading or
						// rotating the thumbnail throws.
						cursor.close();
					}
				}
			} else if (uri.toString().startsWith("file:")) {
				bitmap = ImageUtil.decodeSampledRotated(uri.toString().substring(7));
			}
			if (bitmap != null) {
				// Every pick writes the same head.jpg in the app directory, replacing the previous
				// one.
				File newFile = new File(AppConfig.getAppDir() + "/head.jpg");
				// An old file is deleted and then recreated by the stream below; otherwise the
				// parent directories are made first so the stream can open.
				if (newFile.exists()) {
					newFile.delete();
				} else {
					if (!newFile.getParentFile().exists()) {
						newFile.getParentFile().mkdirs();
						newFile.createNewFile();
					} else {
						newFile.createNewFile();
					}
				}
				FileOutputStream out = new FileOutputStream(newFile);
				try {
					// Written as JPEG at quality 100; the stream is closed in finally even if
					// compress throws.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					out.close();
				}
				return newFile.getAbsolutePath();
			}
		} catch (Exception e) {
			// Any failure is only printed; the method then falls through to return null.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 更新云盘容量信息
	 * 
	 * @param usedSize
	 *            已使用
	 * @param totalSize
	 *            总容量
	 */
	void updateCapacity(long usedSize, long totalSize) {
		// Negative used sizes and non-positive totals are ignored; the total check also avoids
		// dividing by zero. The stored defaults are 0 and 0, so on first start the bar stays
		// untouched.
		if (usedSize < 0) {
			return;
		}
		if (totalSize <= 0) {
			return;
		}
		// The product is taken in long arithmetic so large byte counts do not overflow, and the
		// division truncates before rounding: 250 of 1000 gives 25, 999 of 1000 gives 99.
		// Math.round only converts the result, through float, to the int that setProgress takes.
		capacityBar.setProgress(Math.round(100L * usedSize / totalSize));
		capacityText.setText(getString(R.string.net_capacity_info,
				PathUtils.formatSize(usedSize),
				PathUtils.formatSize(totalSize)));

		// 记录容量到本地
		if (app.getPreferences() != null) {
			SharedPreferences.Editor editor = app.getPreferences().edit();
			editor.putLong(usedSizeKey, usedSize);
			editor.putLong(totalSizeKey, totalSize);
			editor.commit();
		}
	}

	/**
	 * 裁剪本地文件
	 */
	void cropImage(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Turned off before leaving for the external crop activity; onActivityResult turns it back
		// on for request 502.
		AppLockManager.lockEnabled.set(false);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // X方向上的比例
		intent.putExtra("aspectY", 1); // Y方向上的比例
		intent.putExtra("outputX", 200); // 裁剪区的宽
		intent.putExtra("outputY", 200); // 裁剪区的高
		// The 200 by 200, one-to-one crop comes back as a bitmap in the "data" extra, which
		// onActivityResult reads for request 502 and writes into captureFile.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 502);
	}

	/**
	 * 加载头像
	 */
	void loadAvatar(String avatarId) {
		// Empty ids, including the default read from preferences in initViews, load nothing.
		if (TextUtils.isEmpty(avatarId)) {
			return;
		}

		String imgID = UserInfo.getUserCenterImageID(avatarId);
		// currentAvatarId is set before the task finishes, so repeat calls for the same image,
		// even while it is still loading, return here.
		if (imgID.equals(currentAvatarId)) {
			// 已经加载了
			return;
		} else {
			currentAvatarId = imgID;
		}

		// 本地缓存文件路径
		String imgPath = AppConfig.cachePath + imgID;
		File fileTmp = new File(imgPath);

		new AvatarLoadTask(this, fileTmp, avatarId).execute();
	}

	/**
	 * 显示上传通知
	 */
	private void showUploadNotification(String ticker, String title,
			String text) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Intent uploadlist = new Intent(
				"com.qihoo.yunpan.intent.action.UPLOADLIST");
		// Tapping opens the upload list with CLEAR_TOP; FLAG_AUTO_CANCEL below removes the
		// notification on tap.
		uploadlist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Cancelling the same id first keeps at most one upload notification in the status bar.
		notificationManager.cancel(2131296351);
		uploadNotification = new Notification(2130837946, ticker,
				System.currentTimeMillis());
		uploadNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		uploadNotification.when = System.currentTimeMillis();
		uploadNotification.setLatestEventInfo(activity, title, text,
				PendingIntent.getActivity(activity, 2131296351, uploadlist,
						PendingIntent.FLAG_UPDATE_CURRENT));
		notificationManager.notify(2131296351, uploadNotification);

	}

	/**
	 * @param path
	 *            图片路径
	 */
	private void uploadAvatar(String path) {
		// 显示等待Loading界面
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = app.getDialogFactory().createProgressDialog(
					activity, R.string.load_for_upload_avatar);
			progressDialog.show();
			// AvatarUploadRunnable gets this fragment and the file path and runs off the main
			// thread.
			Thread uploadThread = new Thread(new AvatarUploadRunnable(this,
					path));
			uploadThread.start();
		}
	}

	/**
	 * 显示下载通知
	 */
	private void showDownloadNotification(String ticker, String title,
			String text) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Intent downloadList = new Intent(
				"com.qihoo.yunpan.intent.action.DOWNLOADLIST");
		// showDownloadSuccess passes the string 2131296713 as its title, so success notifications
		// open the finished-downloads screen instead of the in-progress list.
		if (title.equals(activity.getString(2131296713))) {
			downloadList = new Intent(
					"com.qihoo.yunpan.intent.action.DOWNLOADED");
		}

		downloadList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationManager.cancel(2131296352);
		downloadNotification = new Notification(2130837946, ticker,
				System.currentTimeMillis());
		downloadNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		downloadNotification.when = System.currentTimeMillis();
		downloadNotification.setLatestEventInfo(activity, title, text,
				PendingIntent.getActivity(activity, 2131296351,
						downloadList, PendingIntent.FLAG_UPDATE_CURRENT));

		// The cancel above always runs, so with no user id the old download notification is
		// removed and nothing replaces it.
		if (!TextUtils.isEmpty(AppConfig.getUserId())) {
			notificationManager.notify(2131296352, downloadNotification);
		}
	}

	/**
	 * 显示上传完成通知
	 */
	private void showUploadSuccess() {
		// With successes, the completion notice carries their count; otherwise the upload
		// notification is cancelled, but only when no failures were counted either.
		if (uploadSuccessCount > 0) {
			String contentTitle = activity
					.getString(R.string.upload_finish_alert);
			String contentText = String.format(
					activity.getString(R.string.upload_finish_alert2),
					uploadSuccessCount);
			showUploadNotification(contentTitle, contentTitle, contentText);
		} else {
			if (uploadFailureCount == 0 && notificationManager != null)
				notificationManager.cancel(2131296351);

		}
		// Only the success counter is reset here; uploadFailureCount is left as it is.
		uploadSuccessCount = 0;
		app.setActive(false);
		// Clears the badge background around the count text and hides the count.
		View parentView = (View) uploadCountText.getParent();
		parentView.setBackgroundDrawable(null);
		uploadCountText.setVisibility(View.GONE);
		if (uploadAnimation != null) {
			uploadAnimation.stop();
			uploadAnimation = null;
		}

		uploadAnimView.setVisibility(View.INVISIBLE);
		uploadAnimView.setBackgroundDrawable(null);

		// The shared loading animation in CenterFrag stops only once the app reports no upload
		// tasks left.
		if (app.getUploadTaskCount() == 0) {
			CenterFrag.stopLoadingAnimation();
			uploadAnimView.setVisibility(View.INVISIBLE);
			uploadAnimView.setBackgroundDrawable(null);
		}
	}

	/**
	 * 显示下载完成通知
	 */
	private void showDownloadSuccess() {
		// A success notice and toast need both a user id and at least one download; otherwise the
		// download notification is cancelled when no failures were counted.
		if (!TextUtils.isEmpty(AppConfig.getUserId())
				&& downloadSuccessCount > 0) {
			String contentTitle = activity.getString(2131296713);
			String contentText = String.format(
					activity.getString(R.string.upload_finish_alert2),
					downloadSuccessCount);
			showDownloadNotification(contentTitle, contentTitle,
					contentText);
			ToastUtils.show(activity, R.string.download_finish);
		} else {
			if (downloadFailureCount == 0 && notificationManager != null)
				notificationManager.cancel(2131296352);
		}
		downloadSuccessCount = 0;
		// The loading animation and icon are cleared only when no upload tasks are still running.
		if (app.getUploadTaskCount() == 0) {
			CenterFrag.stopLoadingAnimation();
			uploadAnimView.setVisibility(View.INVISIBLE);
			uploadAnimView.setBackgroundDrawable(null);
		}
	}

	/**
	 * 显示上传失败通知
	 */
	private void showUploadFailures() {
		// The pending-task count from the backup DAO wins; when it is zero or less, the counted
		// failures are used. Example: DAO 0 and 3 failures gives 3.
		int failCount = app.getBackupDao().countPendingTasks();
		if (failCount <= 0) {
			failCount = uploadFailureCount;
		}
		String contentTitle = String.format(
				activity.getString(R.string.upload_alert_failure),
				failCount);
		showUploadNotification(contentTitle, contentTitle,
				activity.getString(R.string.upload_alert_failure2));
		uploadSuccessCount = 0;
		uploadFailureCount = 0;
		app.setActive(false);
		View parentView = (View) uploadCountText.getParent();
		parentView.setBackgroundDrawable(null);
		uploadCountText.setVisibility(View.GONE);
		if (uploadAnimation != null) {
			uploadAnimation.stop();
			uploadAnimation = null;
		}
		// Unlike the success path, the view stays visible and shows the completed icon.
		uploadAnimView.setVisibility(View.VISIBLE);
		uploadAnimView
				.setBackgroundResource(R.drawable.btn_center_upload_complete);
	}

	/**
	 * 显示下载失败通知
	 */
	private void showDownloadFailures() {
		// Same fallback as the upload failure case: pending DAO tasks first, then
		// downloadFailureCount.
		int failCount = app.getBackupDao().countPendingTasks();
		if (failCount <= 0) {
			failCount = downloadFailureCount;
		}
		String contentTitle = String.format(
				activity.getString(R.string.download_alert_failure),
				failCount);
		showDownloadNotification(contentTitle, contentTitle,
				activity.getString(R.string.download_alert_failure2));
		ToastUtils.show(activity, String.format(
				activity.getString(R.string.download_finish_failure),
				failCount));
		downloadSuccessCount = 0;
		downloadFailureCount = 0;
		// Both counters are reset above, then the shared loading animation and icon are cleared.
		CenterFrag.stopLoadingAnimation();

		uploadAnimView.setVisibility(View.INVISIBLE);
		uploadAnimView.setBackgroundDrawable(null);
	}

	/**
	 * 通知栏显示上传个数
	 */
	private void notifyUploadCount(int count) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Ticker shows the pending count, body shows successes so far. FLAG_ONGOING_EVENT is
		// assigned, not OR-ed, so the notification cannot be swiped away.
		if (count > 0) {
			String tickerText = String.format(
					activity.getString(R.string.upload_alert), count);
			String contentTitle = activity.getString(2131296696);
			String contentText = String.format(
					activity.getString(2131296697), uploadSuccessCount);
			Intent uploadlist = new Intent(
					"com.qihoo.yunpan.intent.action.UPLOADLIST");
			uploadlist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notificationManager.cancel(2131296351);
			uploadNotification = new Notification(2130837946, tickerText,
					System.currentTimeMillis());
			uploadNotification.flags = Notification.FLAG_ONGOING_EVENT;
			uploadNotification.when = System.currentTimeMillis();
			uploadNotification.setLatestEventInfo(activity, contentTitle,
					contentText, PendingIntent.getActivity(activity,
							2131296351, uploadlist,
							PendingIntent.FLAG_UPDATE_CURRENT));
			notificationManager.notify(2131296351, uploadNotification);
		}

		CenterFrag.startLoadingAnimation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; initViews later looks up the children through findChildView.
		return inflater.inflate(R.layout.sidebar_more_layout, null);
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		syncIcon = (ImageView) findChildView(R.id.sync_icon);
		syncTitle = (TextView) findChildView(R.id.sync_title);
		syncStatusText = (TextView) findChildView(R.id.sync_title2);
		syncLoadingView = (ImageView) findChildView(R.id.btn_loading_animation);
		syncRow = (RelativeLayout) findChildView(R.id.sync_row);
		syncRow.setOnTouchListener(touchListener);
		photoIcon = (ImageView) findChildView(R.id.photo_icon);
		photoTitle = (TextView) findChildView(R.id.photo_title);
		photoRow = (RelativeLayout) findChildView(R.id.photo_row);
		photoRow.setOnTouchListener(touchListener);
		uploadIcon = (ImageView) findChildView(R.id.upload_icon);
		uploadTitle = (TextView) findChildView(R.id.upload_title);
		uploadAnimView = (ImageView) findChildView(R.id.animation_view);
		uploadCountText = (TextView) findChildView(R.id.upload_count);
		uploadRow = (RelativeLayout) findChildView(R.id.upload_row);
		uploadRow.setOnTouchListener(touchListener);
		cacheIcon = (ImageView) findChildView(R.id.cache_icon);
		cacheTitle = (TextView) findChildView(R.id.cache_title);
		cacheRow = (RelativeLayout) findChildView(R.id.cache_row);
		cacheRow.setOnTouchListener(touchListener);
		feedbackIcon = (ImageView) findChildView(R.id.feedback_icon);
		feedbackTitle = (TextView) findChildView(R.id.feedback_title);
		feedbackRow = (RelativeLayout) findChildView(R.id.feedback_row);
		feedbackRow.setOnTouchListener(touchListener);
		updateIcon = (ImageView) findChildView(R.id.update_icon);
		updateTitle = (TextView) findChildView(R.id.update_title);
		updateRow = (RelativeLayout) findChildView(R.id.update_row);
		updateRow.setOnTouchListener(touchListener);
		hiddenIcon = (ImageView) findChildView(R.id.hidden_icon);
		hiddenTitle = (TextView) findChildView(R.id.hidden_title);
		hiddenRow = (RelativeLayout) findChildView(R.id.hidden_row);
		hiddenRow.setOnTouchListener(touchListener);
		// This row is bound and given the touch listener but starts hidden.
		hiddenRow.setVisibility(View.GONE);
		exitIcon = (ImageView) findChildView(R.id.exit_icon);
		exitTitle = (TextView) findChildView(R.id.exit_title);
		exitRow = (RelativeLayout) findChildView(R.id.exit_row);
		exitRow.setOnTouchListener(touchListener);

		capacityBar = (ProgressBar) findChildView(R.id.capacity);
		capacityText = (TextView) findChildView(R.id.capacity_in);
		accountText = (TextView) findChildView(R.id.account);
		avatarView = (ImageView) findChildView(R.id.avatar);
		avatarView.setOnClickListener(new AvatarClickListener(this));
		userInfoLayout = (LinearLayout) findChildView(R.id.userinfo_row);
		userInfoLayout.setOnTouchListener(touchListener);

		// Restores the avatar and last capacity from preferences; with no preferences, both stay
		// empty until the server answers.
		if (app.getPreferences() != null) {
			avatarId = app.getPreferences().getString(
					AppConfig.userImageKey, "");
			loadAvatar(avatarId);
			updateCapacity(app.getPreferences().getLong(usedSizeKey, 0),
					app.getPreferences().getLong(totalSizeKey, 0));
		}

	}

	/**
	 * 显示退出对话框
	 */
	void showExitDialog() {
		if (confirmDialog == null || !confirmDialog.isShowing()) {
			app.getDialogFactory();
			// Title -1, account as the header text; confirm goes to MoreResetClickListener and
			// cancel to MoreDismissClickListener.
			confirmDialog = DialogUtils.createConfirmDialog(activity, -1,
					AppConfig.getAccount(),
					activity.getString(R.string.exit_alert2),
					R.string.exit_alert4, new MoreResetClickListener(this),
					R.string.cancel, new MoreDismissClickListener(this));
			confirmDialog.show();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hands this fragment to the application object before the views are bound; the view from
		// onCreateView exists by this point, so initViews can find its children.
		activity.app.setMoreFrag(this);
		// 初始化控件
		initViews();
	}

	/**
	 * 加载用户信息
	 */
	void loadUserInfo() {

		// Asks User.getUserDetail for the user info with a 100_100 avatar size; UserInfoCallback
		// gets this fragment to apply the answer.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_info", "1");
		paramsMap.put("user_img_size", "100_100");
		new UserInfoCallback(this, UserInfo.class, "User.getUserDetail",
				paramsMap, this.activity).execute();
	}

	/**
	 * 显示用户选择上传头像的对话框
	 */
	void showPhotoChoiceDialog() {
		if (optionsDialog == null || !optionsDialog.isShowing()) {
			// Two labelled choices padded to four entries; the icon array has the same length and
			// is left at zeros. MoreFragClickListener handles the choice.
			String[] itemArray = {
					activity.getString(R.string.upload_photo_1),
					activity.getString(R.string.upload_photo_2), "", "" };
			int[] iconArray = new int[itemArray.length];
			app.getDialogFactory();
			optionsDialog = DialogUtils.createListDialog(
					(MainActivity) activity,
					activity.getString(R.string.upload_photo_title),
					itemArray, iconArray, new MoreFragClickListener(this));
			optionsDialog.show();
		}
	}

	/**
	 * 重置上传控件状态
	 */
	public final void clearUploadView() {
		// Returns the sync spinner, the transfer animation view and the count text to their idle,
		// empty state.
		syncLoadingView.setVisibility(View.GONE);
		uploadAnimView.setVisibility(View.INVISIBLE);
		uploadAnimView.setImageDrawable(null);
		uploadAnimView.setBackgroundDrawable(null);
		uploadCountText.setVisibility(View.INVISIBLE);
		uploadCountText.setText("");
	}

	@Override
	public boolean handleKeyEvent(int requestCode, KeyEvent keyEvent) {
		// When this activity is not on top, the key is reported as consumed without further
		// handling.
		boolean retValue = app.isTopActivity(activity.getComponentName());
		if (!retValue) {
			return true;
		}
		// Back is left unconsumed here; other keys go to the base class.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.handleKeyEvent(requestCode, keyEvent);
	}

	/**
	 * 更新同步状态显示
	 * 
	 * @param status
	 *            同步状态，-2 时重新查询
	 */
	public final void updateSyncStatus(int status) {
		String s = "status=" + status;

		// Clears the old rotation and resets the text colour on every call, so an earlier warning
		// colour or spinner does not carry over.
		syncLoadingView.clearAnimation();
		syncStatusText.setTextColor(activity.getResources().getColor(
				R.color.text_sync_status));

		// Sync switched off shows status_3, or status_4 in the log_info colour when a warning is
		// set.
		if (!AppConfig.syncEnabled) {
			syncStatusText.setVisibility(View.VISIBLE);
			syncStatusText.setText(R.string.net_sync_status_3);
			if (AppConfig.syncWarning) {
				syncStatusText
						.setTextColor(activity.getResources().getColor(
								R.color.log_info));
				syncStatusText.setText(R.string.net_sync_status_4);
			}

			syncLoadingView.setVisibility(View.GONE);
		} else if (!app.isSyncActive()) {
			syncStatusText.setVisibility(View.VISIBLE);
			syncStatusText.setText("");
			syncLoadingView.setVisibility(View.GONE);
		} else if (-2 == status) {
			// -2 means the state is unknown: MoreStatusTask reads it and DbTaskStarter gets the
			// handler and code 136.
			DbTaskStarter.start(new MoreStatusTask(this), handler, 136);
		} else {

			syncStatusText.setVisibility(View.GONE);
			syncLoadingView.setVisibility(View.VISIBLE);
			// 0 is idle: blank text and no spinner.
			if (status == 0) {
				syncStatusText.setVisibility(View.VISIBLE);
				syncStatusText.setText("");
				syncLoadingView.clearAnimation();
				syncLoadingView.setVisibility(View.GONE);
			} else if (1 == status) {
				// 1 is running: a spinner only while the network is connected.
				if (!NetworkUtil.isConnected()) {
					syncLoadingView.setVisibility(View.GONE);
				} else {
					syncLoadingView.setBackgroundResource(R.drawable.toast_loading);
					// A linear turn to -1080 degrees around the centre in 1500 ms, repeated
					// forever: three full turns per cycle, so the loop has no visible jump.
					RotateAnimation mLoadingAnimation = new RotateAnimation(
							0f, -1080f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mLoadingAnimation.setInterpolator(new LinearInterpolator());
					mLoadingAnimation.setDuration(1500);
					mLoadingAnimation.setRepeatCount(Animation.INFINITE);
					syncLoadingView.startAnimation(mLoadingAnimation);
				}
			} else if (2 == status) {
				// 2 shows the static completed icon; other values leave the spinner view visible
				// with its current background.
				syncLoadingView
						.setBackgroundResource(R.drawable.btn_center_upload_complete);
			}
		}
	}

	/**
	 * 从图库中选择图片
	 */
	public final void pickImageFromGallery() {
		try {
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Turned off before the gallery opens; if starting it throws, for example when no app
			// handles the pick, it is turned back on and a toast is shown.
			AppLockManager.lockEnabled.set(false);
			startActivityForResult(intentFromGallery, 503);
		} catch (Exception e) {
			e.printStackTrace();
			AppLockManager.lockEnabled.set(true);
			ToastUtils.show(activity,
					R.string.network_error_wrong_error_code_toast_text);
		}
	}

	/**
	 * 拍照
	 */
	public final void takePhoto() {
		try {
			// A timestamped file under cachePath; EXTRA_OUTPUT makes the camera write the full
			// photo there, and its directories are created first.
			captureFile = new File(AppConfig.cachePath + "IMG_"
					+ System.currentTimeMillis() + ".jpg");
			if (!captureFile.getParentFile().exists()) {
				captureFile.getParentFile().mkdirs();
			}
			// Turned off before the camera opens and turned on again in onActivityResult for
			// request 501, or in the catch below.
			AppLockManager.lockEnabled.set(false);
			Intent intentCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);
			intentCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(captureFile));
			startActivityForResult(intentCapture, 501);
		} catch (Exception e) {
			e.printStackTrace();
			AppLockManager.lockEnabled.set(true);
			ToastUtils.show(activity,
					R.string.network_error_wrong_error_code_toast_text);
		}
	}

	@Override
	public void onActivityResult(int request, int result, Intent data) {
		Bundle bundle;
		Bitmap bmp;

		switch (request) {
		case 501:// 拍照
			if (result == Activity.RESULT_OK) {
				// After a photo, DelayedRefreshRunnable runs after 200 ms; a cancelled capture
				// deletes any partial file and clears captureFile.
				if (captureFile != null) {
					handler.postDelayed(new DelayedRefreshRunnable(this), 200L);
				}
			} else {
				if (captureFile != null && captureFile.exists()) {
					captureFile.delete();
				}
				captureFile = null;
			}
			// Turned back on for every result code.
			AppLockManager.lockEnabled.set(true);
			break;
		case 502:// 裁剪本地图片
			if (result == Activity.RESULT_OK) {
				if (data != null) {
					bundle = data.getExtras();
					if (bundle != null) {
						// The cropped bitmap from the "data" extra overwrites captureFile, the
						// file that was cropped, and that path is uploaded. Cancelling deletes the
						// file, which for a gallery pick is head.jpg.
						bmp = (Bitmap) bundle.getParcelable("data");
						if (ImageUtil.saveJpeg(bmp, captureFile)) {
							String path = captureFile.getPath();
							uploadAvatar(path);
						}
					}
				}
			} else {
				if (captureFile != null && captureFile.exists()) {
					captureFile.delete();
				}
				captureFile = null;
			}
			AppLockManager.lockEnabled.set(true);
			break;
		case 503:// 本地选图
			// Turned on before anything else, so even a cancelled or empty pick restores it.
			AppLockManager.lockEnabled.set(true);
			if (result == Activity.RESULT_OK) {
				if (data != null) {
					String path = saveHeadImage(data.getData());
					// A failed save sends 105 to the handler; a saved head.jpg becomes captureFile
					// and goes to cropImage, which returns here as request 502.
					if (path == null || path.equals("")) {
						handler.sendEmptyMessage(105);
					} else {
						captureFile = new File(path);
						cropImage(captureFile);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// -2 asks for a fresh database read, and 0 refreshes the upload count without posting a
		// notification.
		updateSyncStatus(-2);
		onUploadChanged(0);

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_info", "1");
		paramsMap.put("user_img_size", "100_100");
		// The same request as loadUserInfo, repeated on every resume.
		new UserInfoCallback(this, UserInfo.class, "User.getUserDetail",
				paramsMap, this.activity).execute();

		// Weixin logins hide the feedback, update and exit rows and show a placeholder avatar;
		// clearing currentAvatarId means the next loadAvatar call loads again.
		if (AppConfig.isWeixinLogin()) {
			feedbackRow.setVisibility(View.GONE);
			updateRow.setVisibility(View.GONE);
			exitRow.setVisibility(View.GONE);
			accountText.setText(R.string.weixin_tips);
			avatarView.setBackgroundResource(R.drawable.st_avatar_bg);
			avatarView.setImageBitmap(null);
			currentAvatarId = "";
		} else {
			feedbackRow.setVisibility(View.VISIBLE);
			updateRow.setVisibility(View.VISIBLE);
			exitRow.setVisibility(View.VISIBLE);
			accountText.setText(AppConfig.getAccount());
		}
	}

	/**
	 * Batch counters: onUploadProgress and onDownloadChanged add one per file, the notification
	 * text reads them, and a zero code resets them at the end of the batch.
	 */
	int uploadSuccessCount = 0;
	int uploadFailureCount = 0;
	int downloadSuccessCount = 0;
	int downloadFailureCount = 0;

	/**
	 * 上传变化
	 * 
	 * @param count
	 *            上传中的文件数
	 */
	public final void onUploadChanged(int count) {
		// A positive count posts an ongoing notification and starts the shared loading animation;
		// zero or less skips both.
		if (count > 0) {
			// 通知栏显示上传个数
			if (notificationManager == null) {
				notificationManager = (NotificationManager) activity
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			if (count > 0) {
				String tickerText = String.format(
						activity.getString(R.string.upload_alert), count);
				String contentTitle = activity.getString(2131296696);
				String contentText = String.format(
						activity.getString(2131296697), uploadSuccessCount);
				Intent uploadlist = new Intent(
						"com.qihoo.yunpan.intent.action.UPLOADLIST");
				uploadlist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				notificationManager.cancel(2131296351);
				uploadNotification = new Notification(2130837946,
						tickerText, System.currentTimeMillis());
				uploadNotification.flags = Notification.FLAG_ONGOING_EVENT;
				uploadNotification.when = System.currentTimeMillis();
				uploadNotification.setLatestEventInfo(activity, contentTitle,
						contentText, PendingIntent.getActivity(activity,
								2131296351, uploadlist,
								PendingIntent.FLAG_UPDATE_CURRENT));
				notificationManager.notify(2131296351, uploadNotification);
			}

			CenterFrag.startLoadingAnimation();
		}
		// uploadTitle is only set in initViews, so before the views are bound the count query is
		// skipped; otherwise MoreCountTask runs with code 137.
		if (uploadTitle != null)
			DbTaskStarter.start(new MoreCountTask(this), handler, 137);
	}

	/**
	 * 上传动画状态变化
	 * 
	 * @param state
	 *            -1 忽略，0 上传结束，其他为上传中
	 */
	public final void updateUploadAnimation(int state) {
		// -1 is ignored and 0 ends the upload through showUploadSuccess; any other value starts
		// the transfer animation.
		if (state != -1) {
			if (state == 0) {
				showUploadSuccess();
			} else {
				uploadAnimView.setVisibility(View.VISIBLE);
				uploadAnimView.setImageDrawable(null);
				uploadAnimView.setBackgroundResource(R.drawable.download_anim);
				// The cast works only while download_anim is a frame-animation drawable.
				uploadAnimation = (AnimationDrawable) uploadAnimView
						.getBackground();
				uploadAnimation.start();
				CenterFrag.startLoadingAnimation();
			}
		}
	}

	public final void onDownloadChanged(int error) {
		// Code 0 closes the batch, positive codes count a finished file and negative ones a
		// failure. Trace: +1, +1, -1, 0 leaves 2 successes and 1 failure, so the 0 shows the
		// failure notice with the DAO pending count, or 1, then resets both counters.
		if (error == 0) {
			if (downloadFailureCount > 0) {
				int failCount = app.getBackupDao().countPendingTasks();
				if (failCount <= 0) {
					failCount = downloadFailureCount;
				}
				String contentTitle = String.format(
						activity.getString(R.string.download_alert_failure),
						failCount);
				showDownloadNotification(contentTitle, contentTitle,
						activity.getString(R.string.download_alert_failure2));
				ToastUtils.show(activity, String.format(
						activity.getString(R.string.download_finish_failure),
						failCount));
				downloadSuccessCount = 0;
				downloadFailureCount = 0;
				CenterFrag.stopLoadingAnimation();

				uploadAnimView.setVisibility(View.INVISIBLE);
				uploadAnimView.setBackgroundDrawable(null);
			} else {
				if (!TextUtils.isEmpty(AppConfig.getUserId())
						&& downloadSuccessCount > 0) {
					String contentTitle = activity.getString(2131296713);
					String contentText = String.format(
							activity.getString(R.string.upload_finish_alert2),
							downloadSuccessCount);
					showDownloadNotification(contentTitle, contentTitle,
							contentText);
					ToastUtils.show(activity, R.string.download_finish);
				} else {
					if (downloadFailureCount == 0 && notificationManager != null)
						notificationManager.cancel(2131296352);
				}
				downloadSuccessCount = 0;
				if (app.getUploadTaskCount() == 0) {
					CenterFrag.stopLoadingAnimation();
					uploadAnimView.setVisibility(View.INVISIBLE);
					uploadAnimView.setBackgroundDrawable(null);
				}
			}
		} else if (error <= 0) {
			downloadFailureCount++;
		} else {
			downloadSuccessCount++;
			if (notificationManager == null) {
				notificationManager = (NotificationManager) activity
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// The notification object is reused so each success only refreshes its text and time
			// under the same id.
			if (downloadNotification == null) {
				downloadNotification = new Notification(2130837946,
						activity.getString(2131296711),
						System.currentTimeMillis());
			}
			String contentText = String.format(
					activity.getString(2131296712), downloadSuccessCount);
			Intent downloadList = new Intent(
					"com.qihoo.yunpan.intent.action.DOWNLOADLIST");
			downloadNotification.setLatestEventInfo(activity,
					activity.getString(2131296711), contentText,
					PendingIntent.getActivity(activity, 2131296351,
							downloadList, PendingIntent.FLAG_UPDATE_CURRENT));
			downloadNotification.when = System.currentTimeMillis();

			notificationManager.notify(2131296352, downloadNotification);
		}
	}

	/**
	 * 下载中状态变化
	 * 
	 * @param total
	 *            总文件数
	 */
	public final void showDownloadProgress(int total) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// A positive total posts an ongoing notification and a toast; the animation below starts
		// whatever total is passed.
		if (total > 0) {
			String tickerText = String.format(
					activity.getString(R.string.download_alert1), total);
			String contentTitle = activity.getString(2131296711);
			String contentText = String.format(
					activity.getString(2131296712), downloadSuccessCount);
			Intent downloadList = new Intent(
					"com.qihoo.yunpan.intent.action.DOWNLOADLIST");
			downloadList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notificationManager.cancel(2131296352);
			downloadNotification = new Notification(2130837946, tickerText,
					System.currentTimeMillis());
			downloadNotification.flags = Notification.FLAG_ONGOING_EVENT;
			downloadNotification.when = System.currentTimeMillis();
			downloadNotification.setLatestEventInfo(activity, contentTitle,
					contentText, PendingIntent.getActivity(activity,
							2131296351, downloadList,
							PendingIntent.FLAG_UPDATE_CURRENT));
			notificationManager.notify(2131296352, downloadNotification);
			ToastUtils.show(activity, R.string.download_changed);
		}

		uploadAnimView.setVisibility(View.VISIBLE);
		uploadAnimView.setImageDrawable(null);
		uploadAnimView.setBackgroundResource(R.drawable.download_anim);
		// Needs download_anim to be a frame animation; the shared loading animation in CenterFrag
		// starts with it.
		uploadAnimation = (AnimationDrawable) uploadAnimView.getBackground();
		uploadAnimation.start();
		CenterFrag.startLoadingAnimation();
	}

	public final void onUploadProgress(int error) {
		// Code 0 closes the batch: any counted failure wins over successes, otherwise
		// showUploadSuccess runs.
		if (error == 0) {
			if (uploadFailureCount > 0) {
				int failCount = app.getBackupDao().countPendingTasks();
				if (failCount <= 0) {
					failCount = uploadFailureCount;
				}
				String contentTitle = String.format(
						activity.getString(R.string.upload_alert_failure),
						failCount);
				showUploadNotification(contentTitle, contentTitle,
						activity.getString(R.string.upload_alert_failure2));
				uploadSuccessCount = 0;
				uploadFailureCount = 0;
				app.setActive(false);
				View parentView = (View) uploadCountText.getParent();
				parentView.setBackgroundDrawable(null);
				uploadCountText.setVisibility(View.GONE);
				if (uploadAnimation != null) {
					uploadAnimation.stop();
					uploadAnimation = null;
				}
				uploadAnimView.setVisibility(View.VISIBLE);
				uploadAnimView
						.setBackgroundResource(R.drawable.btn_center_upload_complete);
			} else {
				showUploadSuccess();
			}
		} else if (error <= 0) {
			// Only negative values reach this branch, since zero was handled above.
			uploadFailureCount++;
		} else {
			uploadSuccessCount++;

			// Every third success (3, 6, 9 and so on) runs MoreUnreadCountTask with code 137, so
			// the count refreshes in steps, not after every file.
			if ((uploadSuccessCount % 3) == 0) {
				DbTaskStarter.start(new MoreUnreadCountTask(this), handler,
						137);
			}

			if (notificationManager == null) {
				notificationManager = (NotificationManager) activity
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			// Created only on first use, then updated in place under the same id so the text
			// tracks uploadSuccessCount.
			if (uploadNotification == null) {
				uploadNotification = new Notification(2130837946,
						activity.getString(2131296696),
						System.currentTimeMillis());
			}
			String contentText = String.format(
					activity.getString(2131296697), uploadSuccessCount);
			Intent uploadlist = new Intent(
					"com.qihoo.yunpan.intent.action.UPLOADLIST");
			uploadNotification.setLatestEventInfo(activity,
					activity.getString(2131296696), contentText,
					PendingIntent.getActivity(activity, 2131296351,
							uploadlist, PendingIntent.FLAG_UPDATE_CURRENT));

			uploadNotification.when = System.currentTimeMillis();

			notificationManager.notify(2131296351, uploadNotification);
		}
	}

	// Touch 功能
	private final float touchSlop = 10;

	/**
	 * Field initializers run when the fragment is constructed, so both listeners exist before
	 * initViews attaches touchListener to every row and the user-info area.
	 */
	View.OnClickListener clickListener = new MoreFragClickListener(this);

	View.OnTouchListener touchListener = new MoreTouchListener(this);


    /** Shows the sync (auto backup) state: 1 running, 0 idle. */
    public final void setState(int state) {
        // Other values go straight through as well, so -2 also starts the database read and 2
        // shows the completed icon.
        updateSyncStatus(state);
    }
}
