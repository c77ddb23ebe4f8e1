/*
 * Shows progress for fetching one group file described by intent extras, and reacts to transfer
 * callbacks keyed by the string filePath + fileName. onCreate copies the extras into fields and a
 * GroupFile, binds the views, then calls startDownload, which registers this activity as a
 * transfer callback and passes the transfer to the app. onDownloadStart updates the bar and text;
 * at the value 200 it opens the local file or reports where it was saved, then finishes.
 * onDownloadComplete switches to the failure layout with a message chosen from the error code, and
 * onDestroy removes both the transfer and the callback using the same key.
 */
package com.qihoo.yunpan.group;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.BitmapLoader;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo.yunpan.service.DownloadListener;

import java.io.File;
import java.util.ArrayList;

public class CloudGFileDownloadActivity extends YunActivity implements
DownloadListener {

	/**
	 * fileName and filePath are always used joined, as filePath + fileName, to form the transfer
	 * key.
	 */
	String fileName = null;
	String filePath = null;
	/**
	 * Read from the intent, then replaced at completion with the path FileUtils resolves for
	 * groupFile.
	 */
	private String localFileName = null;
	private int icon;

	/**
	 * 调用者指定的保存路径，可能以[save]为起始字符串。为null时使用默认路径保存。
	 */
	private String savePath = null;

	/**
	 * Byte count as a decimal string; onCreate parses it strictly, while formatProgressText
	 * tolerates a bad value.
	 */
	private String size = null;
	/**
	 * -1 when the intent has no version extra.
	 */
	private int version;
	private String nid = null;
	private String gcid = null;
	private String gid = null;

	/**
	 * 操作事件监听器。
	 */
	DebouncedClickListener listener = new DownloadClickListener(this);

	/** 下载进度条 */
	private ProgressBar progressBar;

	/**
	 * 进度文本框。
	 */
	private TextView progressText;

	/**
	 * 格式化进度文本，根据传输文件大小和进度显示一段合适的文本。
	 */
	private static String formatProgressText(String strSize, int speed) {
		// A size that does not parse, or is below 1, yields an empty string so only the label
		// shows. Example: size "2048", speed 50 gives formatSize(1024) over formatSize(2048).
		long size = -1;

		try {
			size = Long.parseLong(strSize);
		} catch (Exception e) {
			size = -1;
		}

		if (size < 1) return "";

		// Progress reaches 200 on completion, so clamping keeps the shown amount from exceeding
		// the full size.
		if (speed > 100) speed = 100;

		return " ( " + FileUtils.formatSize(size * speed / 100) + " / " + FileUtils.formatSize(size) + " ) ";
	}

	/** 下载中布局 */
	LinearLayout downloadingLayout;
	private TextView errorText;
	Button retryButton;

	/** 下载失败布局 */
	LinearLayout failedLayout;
	private GroupFile groupFile;

	/**
	 * Binds the same views as onCreate and reads fileName, icon and size, so those fields must be
	 * set before it runs.
	 */
	private void getActivity() {

		((TextView) findViewById(R.id.txtTitle)).setText(fileName);

		// 隐藏搜索按钮
		View searchBtn = findViewById(R.id.btnSearch);
		searchBtn.setVisibility(View.GONE);

		// 返回按钮
		Button backBtn = ((Button) findViewById(R.id.btnBack));
		backBtn.setBackgroundResource(R.drawable.title_item_back);
		backBtn.setOnClickListener(listener);

		ImageView iconV = (ImageView) findViewById(R.id.imgIcon);
		if (icon != -1) {
			iconV.setBackgroundResource(icon);
		}

		((TextView) findViewById(R.id.txtFileName)).setText(fileName);

		progressBar = (ProgressBar) findViewById(R.id.cloudDownloadingBar);
		progressBar.setProgress(0);

		progressText = (TextView) findViewById(R.id.txtProgress);
		progressText.setText(getString(R.string.downloading)
		        + formatProgressText(size, 0));

		downloadingLayout = (LinearLayout) findViewById(R.id.DownloadLayout);

		errorText = ((TextView) findViewById(R.id.txtErrorInfo));
		retryButton = ((Button) findViewById(R.id.btnRetry));
		retryButton.setOnClickListener(listener);

		failedLayout = (LinearLayout) findViewById(R.id.failedDownloadLayout);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_file_downloading_);

		// With no connection the activity closes before reading extras, binding views or starting
		// a transfer.
		if (!NetworkUtil.isConnected()) {
			finish();
			return;
		}

		localFileName = getIntent().getStringExtra("localFileName");

		fileName = getIntent().getStringExtra("fileName");
		filePath = getIntent().getStringExtra("filePath");
		savePath = getIntent().getStringExtra("savePath");
		size = getIntent().getStringExtra("size");
		// -1 means no icon extra, and the layout's default image is kept.
		icon = getIntent().getIntExtra("icon", -1);
		version = getIntent().getIntExtra("version", -1);
		nid = getIntent().getStringExtra("nid");
		gcid = getIntent().getStringExtra("gcid");
		gid = getIntent().getStringExtra("gid");

		groupFile = new GroupFile();
		// This name matches the token that onDownloadStart (progress), onDownloadComplete (error)
		// and onDestroy compare against. Changing either side breaks the matching.
		groupFile.setName(filePath + fileName);
		// When present, size must be a decimal number here; a non-numeric value throws
		// NumberFormatException.
		if (size != null) groupFile.count_size = Long.parseLong(size);

		// The default download path is set whether or not savePath was given.
		groupFile.selected_down_path = AppConfig.DEFAULT_DOWNLOAD_PATH;
		groupFile.file_hash = getIntent().getStringExtra("hash");
		groupFile.version = version;
		groupFile.nid = nid;
		groupFile.gcid = gcid;
		groupFile.gid = gid;

		((TextView) findViewById(R.id.txtTitle)).setText(fileName);

		// 隐藏搜索按钮
		View searchBtn = findViewById(R.id.btnSearch);
		searchBtn.setVisibility(View.GONE);

		// 返回按钮
		Button backBtn = ((Button) findViewById(R.id.btnBack));
		backBtn.setBackgroundResource(R.drawable.title_item_back);
		backBtn.setOnClickListener(listener);

		ImageView iconV = (ImageView) findViewById(R.id.imgIcon);
		if (icon != -1) {
			iconV.setBackgroundResource(icon);
		}

		((TextView) findViewById(R.id.txtFileName)).setText(fileName);

		progressBar = (ProgressBar) findViewById(R.id.cloudDownloadingBar);
		progressBar.setProgress(0);

		progressText = (TextView) findViewById(R.id.txtProgress);
		progressText.setText(getString(R.string.downloading)
		        + formatProgressText(size, 0));

		downloadingLayout = (LinearLayout) findViewById(R.id.DownloadLayout);

		errorText = ((TextView) findViewById(R.id.txtErrorInfo));
		retryButton = ((Button) findViewById(R.id.btnRetry));
		retryButton.setOnClickListener(listener);

		failedLayout = (LinearLayout) findViewById(R.id.failedDownloadLayout);

		startDownload();

	}

	/**
	 * With a savePath, a leading "[save]" (six characters) is removed and free space for
	 * count_size is checked before starting; if space is short, the failure layout shows the
	 * disk-full text instead. Without a savePath the transfer starts with no space check and no
	 * layout change.
	 */
	final void startDownload() {
		if (savePath != null) {
			// 去掉[save]前缀得到保存路径
			String path = savePath.startsWith("[save]") ? savePath.substring(6) : savePath;
			if (FileUtils.hasEnoughSpace(new File(path), groupFile.count_size)) {
				downloadingLayout.setVisibility(View.VISIBLE);
				failedLayout.setVisibility(View.GONE);
				app.addTransferCallback(this);
				app.uploadFileEncrypted(filePath + fileName, groupFile.nid, groupFile.getLocalPath(), groupFile.gcid, groupFile.gid);
			} else {
				downloadingLayout.setVisibility(View.GONE);
				failedLayout.setVisibility(View.VISIBLE);
				errorText.setText(R.string.message_disk_full_and_retry);
			}
		} else {
			app.addTransferCallback(this);
			app.uploadFileEncrypted(filePath + fileName, groupFile.nid, groupFile.getLocalPath(), groupFile.gcid, groupFile.gid);
		}
	}

	@Override
	public final void onDownloadProgress(String token, int status) {
	}

	@Override
	public final void onDownloadError(String action, String token) {
	}

	/**
	 * progress -1 means a network failure, 200 means finished, and any other value is drawn on the
	 * bar.
	 */
	@Override
	public final void onDownloadStart(String action, String token, int progress) {
		String consoleMsg = "progress=" + progress;
		if (token == null) {
			return;
		}

		// Callbacks for other transfers share this listener and are ignored here.
		if (!token.equals(filePath + fileName)) {
			return;
		}
		if (progress == -1) {
			downloadingLayout.setVisibility(View.GONE);
			failedLayout.setVisibility(View.VISIBLE);
			progressText.setText(R.string.downloading_failed_net_error);
			return;
		}

		downloadingLayout.setVisibility(View.VISIBLE);
		failedLayout.setVisibility(View.GONE);

		progressBar.setProgress(progress);

		String txt = formatProgressText(size, progress);
		progressText.setText(getString(R.string.downloading)
		        + txt);

		// 已经完成
		if (progress == 200) {

			// The finished file's real location comes from FileUtils, not from the intent's
			// localFileName.
			localFileName = FileUtils.getLocalPath(groupFile);

			final File file = new File(localFileName);

			if (file.exists()) {

				ArrayList<GroupFile> selectedFiles = new ArrayList<GroupFile>();
				// If the file decodes as a bitmap, preview is set to "0_" plus its absolute path,
				// and thumb gets the same value only when it is null or empty.
				if (groupFile.preview == null || groupFile.thumb == null) {
					String filePath = file.getAbsolutePath();
					if (BitmapLoader.load(filePath, 0) != null) {
						groupFile.preview = "0_" + filePath;
						if (groupFile.thumb == null || groupFile.thumb.equals("")) {
							groupFile.thumb = "0_" + filePath;
						}
					}
				}
				selectedFiles.add(groupFile);

				// With no savePath the file is opened directly; otherwise a toast shows the saved
				// path.
				if (savePath == null) {
					FileUtils.openGroupFile(groupFile, this);
				} else {
					// 外部指定下载到自定义路径， 则显示消息框提示
					ToastUtils.show(this,
					        getString(R.string.file_saved_to, localFileName));
				}

				// Finishes in both branches, which triggers the cleanup in onDestroy.
				finish();

			} else {

				// 下载完成但本地文件不存在
				downloadingLayout.setVisibility(View.GONE);
				failedLayout.setVisibility(View.VISIBLE);
				progressText.setText(R.string.downloading_failed);

			}

		}
	}

	@Override
	public final void onDownloadComplete(String action, String token, String errcode) {
		if (token == null) {
			return;
		}

		if (!token.equals(filePath + fileName)) {
			return;
		}

		downloadingLayout.setVisibility(View.GONE);
		failedLayout.setVisibility(View.VISIBLE);
		retryButton.setEnabled(true);

		if (errcode.equals("2007")) {

			if (ToastUtils.isOffline()) {
				errorText.setText(R.string.no_available_network);
			} else {
				errorText.setText(R.string.server_busy);
			}

		} else {
			errorText.setText(ErrorMessages.getMessageForCode(errcode));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same filePath + fileName key as the callbacks, so the transfer is found and
		// removed.
		app.removeTransfer(filePath + fileName);
		app.removeTransferCallback(this);
	}

}
