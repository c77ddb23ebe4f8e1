/*
 * Downloads a single cloud file while showing progress, then either opens it or reports where it
 * was saved. onCreate finishes at once without a network; otherwise it builds a YunFile from the
 * intent extras and starts a transfer identified by filePath + fileName. Progress and error
 * callbacks act only on that identifier. A progress of -1 shows the retry panel, and 200 is
 * treated as completion, which checks the local file, opens it or shows a toast, and optionally
 * records a file trend. onDestroy removes both the transfer and this callback under the same
 * identifier.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.BitmapLoader;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.ImageUtil;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo.yunpan.service.DownloadListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载文件页
 * 
 */
public class CloudFileDownloadActivity extends YunActivity implements
		DownloadListener {

	private TextView progressText;
	private ProgressBar progressBar;

	String filePath;
	String fileName;
	private String size;
	private int icon;

	LinearLayout progressLayout;
	private TextView errorText;
	Button retryButton;
	LinearLayout errorLayout;

	private String localFileName;
	private String savePath;
	private String nodeId;
	private int version;

	private boolean isHistory = false;

	private YunFile yunFile;

	DebouncedClickListener clickListener = new FileDownloadClickListener(this);

	private void getActivity() {
		((TextView) findViewById(R.id.title)).setText(fileName);
		findViewById(R.id.selectall_view).setVisibility(View.GONE);
		Button btn = (Button) findViewById(R.id.fileaction);
		btn.setBackgroundResource(R.drawable.back);
		btn.setOnClickListener(clickListener);

		ImageView imageView = (ImageView) findViewById(R.id.image);
		if (icon != -1) {
			imageView.setBackgroundResource(icon);
		}

		TextView descrip = (TextView) findViewById(R.id.file_info);
		descrip.setText(fileName);

		progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
		progressBar.setProgress(0);
		progressText = (TextView) findViewById(R.id.download_progress_text);
		String sizeStr = formatProgress(size, 0);
		progressText.setText(getString(R.string.downloading_hint) + sizeStr);

		progressLayout = (LinearLayout) findViewById(R.id.download_layout);

		errorText = (TextView) findViewById(R.id.text);
		retryButton = (Button) findViewById(R.id.retry);
		retryButton.setOnClickListener(clickListener);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
	}

	/**
	 * Produces the " ( done / total ) " suffix, where done = min(progress, 100) × size / 100. For
	 * size "2048" at 50 this is the formatted 1024 over the formatted 2048. The completion value
	 * 200 is capped at 100, so it shows the full size. It returns "" when size is null, not a
	 * number, or below 1.
	 */
	private static String formatProgress(String size, int progress) {
		long expectSize = -1;
		try {
			expectSize = Long.parseLong(size);
		} catch (Exception e) {
		}
		String sizeStr = "";
		if (expectSize >= 1) {
			String expectSizeStr = " / "
					+ PathUtils.formatSize(expectSize)
					+ " ";
			String nowSizeStr = PathUtils.formatSize((progress > 100 ? 100 : progress)
					* expectSize / 100);
			sizeStr = " ( " + nowSizeStr + expectSizeStr + ") ";
		}
		return sizeStr;
	}

	/**
	 * With no savePath the transfer writes to localFileName as received. Otherwise it first checks
	 * the free space in the target directory, then writes to savePath + fileName with any "[save]"
	 * marker kept in the destination. When space is short it shows the error panel instead.
	 */
	final void startDownload() {
		if (savePath == null) {
			app.addTransferTask(this, filePath + fileName,
					yunFile.nid, localFileName);
		} else {
			// the free space check uses the directory without the "[save]" marker
			String dirPath = savePath.startsWith("[save]") ? savePath.substring(6) : savePath;
			File file = new File(dirPath);
			// count_size stays 0 when no "size" extra was given, so the space check then asks for
			// nothing.
			if (PathUtils.hasEnoughSpace(file, yunFile.count_size)) {
				progressLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				app.addTransferTask(this, filePath + fileName,
						yunFile.nid, savePath + fileName);
			} else {
				progressLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText(R.string.message_disk_full_and_retry);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_download_layout);

		// finish() does not return from onCreate; the else branch is what keeps the rest of the
		// setup from running.
		if (!NetworkUtil.isNetworkAvailable()) {
			finish();
		} else {

			localFileName = getIntent().getStringExtra("localFileName");
			fileName = getIntent().getStringExtra("fileName");
			filePath = getIntent().getStringExtra("filePath");
			savePath = getIntent().getStringExtra("savePath");
			size = getIntent().getStringExtra("size");
			icon = getIntent().getIntExtra("icon", -1);
			version = getIntent().getIntExtra("version", -1);
			nodeId = getIntent().getStringExtra("nid");
			yunFile = new YunFile();
			yunFile.name = filePath + fileName;
			if (size != null) {
				// Unlike formatProgress, a present but non-numeric size is not caught here and
				// throws NumberFormatException.
				yunFile.count_size = Long.parseLong(size);
			}
			yunFile.file_hash = getIntent().getStringExtra("hash");
			yunFile.version = version;
			yunFile.nid = nodeId;
			try {
				String isHistoryInfo = getIntent().getStringExtra("isHistory");
				if (isHistoryInfo != null && !isHistoryInfo.equals("")) {
					// Boolean.valueOf gives true only for "true" in any letter case; every other
					// text leaves isHistory false.
					isHistory = Boolean.valueOf(isHistoryInfo);
				}
			} catch (Exception e) {
			}

			((TextView) findViewById(R.id.title)).setText(fileName);
			findViewById(R.id.selectall_view).setVisibility(View.GONE);
			Button btn = (Button) findViewById(R.id.fileaction);
			btn.setBackgroundResource(R.drawable.back);
			btn.setOnClickListener(clickListener);

			ImageView imageView = (ImageView) findViewById(R.id.image);
			if (icon != -1) {
				imageView.setBackgroundResource(icon);
			}

			TextView descrip = (TextView) findViewById(R.id.file_info);
			descrip.setText(fileName);

			progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
			progressBar.setProgress(0);
			progressText = (TextView) findViewById(R.id.download_progress_text);
			String sizeStr = formatProgress(size, 0);
			progressText.setText(getString(R.string.downloading_hint) + sizeStr);

			progressLayout = (LinearLayout) findViewById(R.id.download_layout);

			errorText = (TextView) findViewById(R.id.text);
			retryButton = (Button) findViewById(R.id.retry);
			retryButton.setOnClickListener(clickListener);
			errorLayout = (LinearLayout) findViewById(R.id.error_layout);

			startDownload();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same filePath + fileName identifier that startDownload registered the transfer
		// under.
		app.removeTransfer(filePath + fileName);
		app.removeTransferCallback(this);
	}

	@Override
	public final void onDownloadComplete(String tag, String error, String message) {

	}

	@Override
	public final void onDownloadProgress(String id, int progress) {
		String msg = "progress=" + progress;
		// Events for other transfers are ignored, so several downloads can report through the same
		// callbacks.
		if (id != null && id.equals(filePath + fileName)) {
			if (progress == -1) {
				progressLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				errorText
						.setText(R.string.message_download_fail_and_retry);
			} else {
				progressLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				progressBar.setProgress(progress);
				String sizeStr = formatProgress(size, progress);
				progressText.setText(getString(R.string.downloading_hint)
						+ sizeStr);
				// The file path is rebuilt here rather than taken from the extras, because the
				// transfer's destination depends on savePath.
				if (progress == 200) {
					// 下载完成
					// The completed file is looked up in the chosen folder for a "[save]" savePath,
					// else at the local path derived from yunFile.
					localFileName = savePath != null && savePath.startsWith("[save]")
							? savePath.substring(6) + fileName : PathUtils.getLocalPath(yunFile);
					File fileToAdd = new File(localFileName);
					if (fileToAdd.exists()) {
						ArrayList<YunFile> addedList = new ArrayList<YunFile>();
						// Preview and thumb are set only when BitmapLoader can load the file, both
						// as "0_" + absolute path. An existing non-empty thumb is kept.
						if (yunFile.preview == null || yunFile.thumb == null) {
							// 生成小图
							String fullPath = fileToAdd.getAbsolutePath();
							if (BitmapLoader.load(fullPath, 0) != null) {
								yunFile.preview = "0_" + fullPath;
								if (yunFile.thumb == null
										|| yunFile.thumb.equals("")) {
									yunFile.thumb = "0_" + fullPath;
								}
							}
						}

						addedList.add(yunFile);
						// A plain download is opened straight away, while a download to a chosen
						// folder only shows a toast with its path.
						if (savePath == null) {

							PathUtils
									.openFile(yunFile, CloudFileDownloadActivity.this);
						} else {
							ToastUtils.showToast(this, getString(R.string.save_file_to_disk_success, localFileName));
						}
						if (isHistory) {
							app.getFileInfoDao().recordFileTrend(yunFile);
						}
						finish();
					} else {
						// Completion was reported but nothing exists at the expected path, so the
						// user is offered a retry instead.
						progressLayout.setVisibility(View.GONE);
						errorLayout.setVisibility(View.VISIBLE);
						errorText.setText(R.string.file_not_found);
					}
				}
			}
		}
	}

	@Override
	public final void onDownloadStart(String tag, String name, int size) {

	}

	@Override
	public final void onDownloadError(String id, String call) {
		if (id != null && id.equals(filePath + fileName)) {
			progressLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			retryButton.setEnabled(true);
			// Code "2007" means a full disk when an SD card is present and a full library
			// otherwise; every other code is turned into a message by ErrorMessages. The call code
			// must not be null here.
			if (call.equals("2007")) {
				if (ToastUtils.hasSdCard()) {
					errorText
							.setText(R.string.message_disk_full_and_retry);
				} else {
					errorText.setText(R.string.library_is_full);
				}
			} else {
				errorText.setText(ErrorMessages.getMessageForCode(call));
			}
		}
	}

}
