/*
 * Receives files handed over by other apps through send, send-multiple, view or edit intents and
 * lets the user upload them to a chosen cloud directory. onCreate clears both path lists and has
 * parseIntent sort each resolved path. A path goes into app.selectedPaths when it names a
 * non-empty existing file, and into filePaths otherwise. It then binds the views and shows a
 * preview: a thumbnail or icon for usable files, a names line for unusable ones, or a disabled
 * screen with a message for shared text or no paths. The directory button round-trips through
 * SelectCloudDirActivity with request code 604, and the upload button starts ThirdPartUploadTask
 * only while app.selectedPaths holds entries.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.util.BitmapLoader;
import com.qihoo.yunpan.util.AppLockManager;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.AccountLoader;
import com.qihoo.yunpan.util.UserExperience;
import com.qihoo.yunpan.util.UriPathResolver;

import java.io.File;
import java.util.ArrayList;

public class ThirdPartActivity extends YunActivity implements View.OnClickListener {

	public static String TAG = "ThirdPartActivity";
	public static boolean sRunning = false;
	private Button selectDirButton;
	private Button uploadButton;
	private ImageView thumbnailView;
	private ImageView iconView;
	private TextView nameView;
	private TextView summaryText;
	private TextView namesText;
	/**
	 * Target directory path and id start at "/" and "0". Both are sent to the directory picker and
	 * replaced by its result.
	 */
	String cloudDirPath = "/";
	private String cloudDirId = "0";
	/**
	 * Paths from the intent that failed isValidFile, including "" when resolution threw. They are
	 * shown by name only and are never handed to the upload task.
	 */
	private ArrayList<String> filePaths = new ArrayList<String>();
	/**
	 * Set only when an ACTION_SEND carries no stream. Any non-empty value blocks the whole screen
	 * with the text error.
	 */
	private String sharedText;
	/**
	 * When true, onPause moves the app-lock last-active time ahead of the current time.
	 */
	boolean shouldPostpone = false;
	Dialog loadingDialog;

	//禁用按钮并显示提示信息
	private void showMessage(String summary) {
		// Used for every case where nothing can be uploaded. Both action buttons end disabled, and
		// the upload button takes the grey disabled look.
		selectDirButton.setEnabled(false);

		uploadButton.setBackgroundResource(R.drawable.uploadbutton_bg_disable);
		uploadButton.setEnabled(false);
		uploadButton.setTextColor(getResources().getColor(R.color.assist_3));

		summaryText.setText(summary);
		summaryText.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds the header and content views and routes their clicks to onClick. It must run after
	 * parseIntent, because the upload button's look is chosen here from app.selectedPaths.
	 */
	private void getActivity() {

		((TextView) this.findViewById(R.id.top_center_textview))
				.setText(R.string.main_dialog_title);

		Button uploadtab3 = (Button) findViewById(R.id.uploadtab3);
		uploadtab3.setVisibility(View.GONE);

		Button tab_back = (Button) findViewById(R.id.back_button);
		tab_back.setBackgroundResource(R.drawable.top_back_btn);
		tab_back.setOnClickListener(this);

		selectDirButton = (Button) findViewById(R.id.selectDirBtn);
		selectDirButton.setText(R.string.main_select_dir);
		selectDirButton.setOnClickListener(this);

		uploadButton = (Button) findViewById(R.id.uploadBtn);
		if (app.selectedPaths == null || app.selectedPaths.isEmpty()) {
			uploadButton.setBackgroundResource(R.drawable.uploadbutton_bg_disable);
			uploadButton.setEnabled(false);
			uploadButton.setTextColor(getResources().getColor(R.color.assist_3));
		} else {
			// This branch only restyles the button; there is no setEnabled(true) call, so the
			// enabled state stays as the layout left it.
			uploadButton.setBackgroundResource(R.drawable.uploadbutton_bg);
			uploadButton.setTextColor(getResources().getColor(R.color.true_white));
		}
		uploadButton.setOnClickListener(this);

		thumbnailView = (ImageView) findViewById(R.id.thumbnailImage);
		iconView = (ImageView) findViewById(R.id.fileIcon);
		nameView = (TextView) findViewById(R.id.fileName);
		summaryText = (TextView) findViewById(R.id.fileSummary);
		namesText = (TextView) findViewById(R.id.namesSummary);
	}

	//设置图标和文字
	private void updatePreview() {

		//分享的是文本。
		if (!TextUtils.isEmpty(sharedText)) {
			// Shared text takes priority over any file paths, and the preview stops here.
			showMessage(getString(R.string.err_cannot_share_text));
			return;
		}

		if (app.selectedPaths == null && filePaths == null) {
			showMessage(getString(R.string.err_cannot_share_file));
			return;
		}

		// The checks run in the same order as the inline block in onCreate: text, then no paths at
		// all, then valid files, then unusable ones.
		int pathCount = app.selectedPaths.size();
		int filePathCount = filePaths.size();

		if (pathCount + filePathCount <= 0) {
			showMessage(getString(R.string.err_cannot_share_file));
			return;
		}

		//共享的文件绝对路径
		if (pathCount > 0) {
			// With several valid files, the last one is the one whose name is shown.
			String filePath = app.selectedPaths.get(pathCount - 1);
			String ext = PathUtils.getExtension(filePath);

			//只有一个文件且是图片时用图片作图标。
			if (pathCount == 1) {
				// A single image gets a decoded thumbnail. If decoding returns null, it falls back
				// to the extension icon and name like any other single file.
				if (PathUtils.containsExtension(PathUtils.imageExtensions, ext)) {
					Bitmap bitmap = BitmapLoader.loadBitmap(filePath);
					if (bitmap != null) {
						thumbnailView.setImageBitmap(bitmap);
						thumbnailView.setVisibility(View.VISIBLE);
					} else {
						iconView.setImageResource(PathUtils.getFileIcon(ext));
						iconView.setVisibility(View.VISIBLE);

						nameView.setText(PathUtils.getDisplayName(filePath));
						nameView.setVisibility(View.VISIBLE);
					}
				} else {
					iconView.setImageResource(PathUtils.getFileIcon(ext));
					iconView.setVisibility(View.VISIBLE);

					nameView.setText(PathUtils.getDisplayName(filePath));
					nameView.setVisibility(View.VISIBLE);
				}
			}

			// Several valid files share the generic files icon plus a count summary. For example,
			// three paths give summary_multiple_files formatted with 3.
			if (pathCount > 1) {
				iconView.setImageResource(R.drawable.files);
				iconView.setVisibility(View.VISIBLE);

				nameView.setText(PathUtils.getDisplayName(filePath));
				nameView.setVisibility(View.VISIBLE);

				String summary = getString(R.string.summary_multiple_files,
						pathCount);
				summaryText.setText(summary);
				summaryText.setVisibility(View.VISIBLE);

			}
		}

		//无效的文件路径
		if (!filePaths.isEmpty()) {

			// Unusable paths set the icon only when no valid file already did. For example, one
			// valid and two unusable paths keep the valid file's icon and only add the names line.
			if (pathCount == 0) {
				String ext = PathUtils.getExtension(filePaths
						.get(filePathCount - 1));
				if (filePathCount == 1) {
					iconView.setImageResource(PathUtils.getFileIcon(ext));
					iconView.setVisibility(View.VISIBLE);
				} else {
					iconView.setImageResource(R.drawable.files);
					iconView.setVisibility(View.VISIBLE);
				}
			}

			namesText.setVisibility(View.VISIBLE);
			if (filePathCount == 1) {
				namesText.setText(PathUtils.getDisplayName(filePaths.get(0))
						+ getString(R.string.selected));
			} else {
				namesText.setText(buildNamesSummary()
						+ getString(R.string.summary_selected,
								filePathCount));
			}

		}
	}

	/**
	 * Accepts a path only if it is non-empty, exists and has a length above zero. Zero-byte files
	 * and unresolved paths therefore end up in filePaths.
	 */
	private static boolean isValidFile(String path) {
		if ((path == null) || path.equals("")) {
			return false;
		}
		File file = new File(path);
		if (file.exists() && file.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Handles only ACTION_SEND_MULTIPLE, ACTION_SEND, ACTION_VIEW and ACTION_EDIT. Any other
	 * action adds nothing, which later leads to the cannot-share-file message.
	 */
	private void parseIntent() {

		// 解析分享过来的文件
		Intent intent = getIntent();
		String action = intent.getAction();

		//分享多个文件
		if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
			ArrayList<Uri> uris = intent
					.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			// A missing stream list adds nothing to either list.
			if (uris == null) {
				return;
			}
			for (Uri uri : uris) {

				// Excluded URIs are dropped entirely and appear in neither list.
				if (PathUtils.isExcludedUri(uri)) {
					continue;
				}

				String path = "";
				try {
					// content URIs go through UriPathResolver, and other schemes use the raw URI
					// path. A thrown exception is printed and leaves path as "", which isValidFile
					// then rejects.
					if ("content".equals(uri.getScheme())) {
						path = UriPathResolver.getPathFromUri(this, uri);
					} else {
						path = uri.getPath();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (isValidFile(path)) {
					app.selectedPaths.add(path);
				} else {
					filePaths.add(path);
				}
			}
			return;
		}

		//分享单个文件
		if (Intent.ACTION_SEND.equals(action)) {

			// 获取分享的文件uri
			Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (uri != null) {

				String path = "";
				try {
					if ("content".equals(uri.getScheme())) {
						path = UriPathResolver.getPathFromUri(this, uri);
					} else {
						path = uri.getPath();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (isValidFile(path)) {
					app.selectedPaths.add(path);
				} else {
					filePaths.add(path);
				}
			} else {
				// A send without a stream is treated as text sharing, which the preview refuses.
				sharedText = intent
						.getStringExtra(Intent.EXTRA_TEXT);
			}
			return;
		}

		if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_EDIT.equals(action)) {
			// View and edit take the file from the intent's data URI rather than EXTRA_STREAM.
			Uri uri = intent.getData();
			if (uri != null) {
				String path = "";
				try {
					if ("content".equals(uri.getScheme())) {
						path = UriPathResolver.getPathFromUri(this, uri);
					} else {
						path = uri.getPath();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (isValidFile(path)) {
					app.selectedPaths.add(path);
				} else {
					filePaths.add(path);
				}
			}
			return;
		}
	}

	/**
	 * Joins display names with a full-width comma until the running byte length in the default
	 * charset (UTF-8 on Android) would reach 30. The entry that crosses the limit is still
	 * appended, followed by " ...". For example, with 10-byte ASCII names, each entry is 13 bytes:
	 * 13, then 26, then 26+13=39 ≥ 30. The third name is therefore appended with " ..." and the
	 * loop stops.
	 */
	private String buildNamesSummary() {
		StringBuffer buffer = new StringBuffer("");

		if (filePaths == null || filePaths.isEmpty()) {
			return buffer.toString();
		}

		String tempSuffix = "，";

		int maxCount = 30;
		int count = filePaths.size();
		int i = 0;
		// The do-while needs at least one element, which the empty check above guarantees.
		do {
			String name = filePaths.get(i);
			String temp = "";
			// Null or empty paths add nothing to the text but still advance the loop.
			if (name != null && !name.equals("")) {
				temp = PathUtils.getDisplayName(name) + tempSuffix;
			}

			if (buffer.toString().getBytes().length + temp.getBytes().length >= maxCount) {
				buffer.append(temp + " ...");
				break;
			} else {
				buffer.append(temp);
			}

			i++;
		} while (i < count);

		return buffer.toString();
	}

	// 选择云盘目录后返回。
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 604 matches the request code used in onClick. A cancelled result keeps the previous
		// directory.
		if (requestCode == 604
				&& resultCode == RESULT_OK) {
			cloudDirPath = data.getStringExtra("select_cloud_dir");
			cloudDirId = data.getStringExtra("select_cloud_nid");
			String dirName = PathUtils.getDirName(cloudDirPath);
			// An empty directory name falls back to the default button label.
			selectDirButton.setText(TextUtils.isEmpty(dirName) ? getString(R.string.main_select_dir) : dirName);
		}
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();

		switch (viewId) {
		case R.id.back_button:
			// Ends the pick by clearing the picking flag and the shared selection before
			// finishing, the same reset as the back key in onKeyUp.
			AppConfig.pickingContent = false;
			app.selectedPaths.clear();
			finish();
			break;

		case R.id.selectDirBtn:
			Intent intent = new Intent(ThirdPartActivity.this,
					SelectCloudDirActivity.class);
			intent.putExtra("select_cloud_dir", cloudDirPath);
			intent.putExtra("select_cloud_nid", cloudDirId);
			intent.putExtra("from", TAG);
			startActivityForResult(intent, 604);
			break;

		case R.id.uploadBtn:
			// Only valid files are uploaded; unusable paths never reach the task.
			if (!app.selectedPaths.isEmpty()) {
				new ThirdPartUploadTask(this).execute("");
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.third_upload_tab);

		///如果没有登录，设置锁屏。
		if (!AppConfig.isLoggedIn()) {
			checkLockScreen();
		}

		// Both lists are cleared before parsing so entries from earlier use do not mix into this
		// launch.
		filePaths.clear();
		app.selectedPaths.clear();

		//解析文件uri
		parseIntent();

		// Views are bound after parsing because the upload button's state is read from
		// app.selectedPaths.
		this.getActivity();

		//如果显示文件的图标，名称和文件总个数的。
		if (!TextUtils.isEmpty(sharedText)) {
			showMessage(getString(R.string.err_cannot_share_text));
		} else if (app.selectedPaths == null && filePaths == null) {
			showMessage(getString(R.string.err_cannot_share_file));
		} else {
			// Same preview logic as updatePreview, run inline.
			int pathCount = app.selectedPaths.size();
			int filePathCount = filePaths.size();

			if (pathCount + filePathCount <= 0) {
				showMessage(getString(R.string.err_cannot_share_file));
			} else {
				//共享的文件绝对路径，即app.selectedPaths不为空
				if (pathCount > 0) {
					String filePath = app.selectedPaths.get(pathCount - 1);
					String ext = PathUtils.getExtension(filePath);

					//只有一个文件且是图片时用图片作图标。
					if (pathCount == 1) {
						if (PathUtils.containsExtension(PathUtils.imageExtensions,
								ext)) {
							Bitmap bitmap = BitmapLoader.loadBitmap(filePath);
							if (bitmap != null) {
								thumbnailView.setImageBitmap(bitmap);
								thumbnailView.setVisibility(View.VISIBLE);
							} else {
								iconView.setImageResource(PathUtils.getFileIcon(ext));
								iconView.setVisibility(View.VISIBLE);

								nameView.setText(PathUtils.getDisplayName(filePath));
								nameView.setVisibility(View.VISIBLE);
							}
						} else {
							iconView.setImageResource(PathUtils.getFileIcon(ext));
							iconView.setVisibility(View.VISIBLE);

							nameView.setText(PathUtils.getDisplayName(filePath));
							nameView.setVisibility(View.VISIBLE);
						}
					}

					if (pathCount > 1) {
						iconView.setImageResource(R.drawable.files);
						iconView.setVisibility(View.VISIBLE);

						nameView.setText(PathUtils.getDisplayName(filePath));
						nameView.setVisibility(View.VISIBLE);

						String summary = getString(R.string.summary_multiple_files,
								pathCount);
						summaryText.setText(summary);
						summaryText.setVisibility(View.VISIBLE);

					}
				}

				//无效的文件路径
				if (!filePaths.isEmpty()) {

					if (pathCount == 0) {
						String ext = PathUtils.getExtension(filePaths
								.get(filePathCount - 1));
						if (filePathCount == 1) {
							iconView.setImageResource(PathUtils.getFileIcon(ext));
							iconView.setVisibility(View.VISIBLE);
						} else {
							iconView.setImageResource(R.drawable.files);
							iconView.setVisibility(View.VISIBLE);
						}
					}

					namesText.setVisibility(View.VISIBLE);
					if (filePathCount == 1) {
						namesText.setText(PathUtils.getDisplayName(filePaths.get(0))
								+ getString(R.string.selected));
					} else {
						namesText.setText(buildNamesSummary()
								+ getString(R.string.summary_selected,
										filePathCount));
					}

				}
			}
		}

		AccountLoader.loadAccountInfo();
		// Marks an external pick as in progress. The back button and the back key clear it again.
		AppConfig.pickingContent = true;

		new UserExperience(this).loadSettings();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pausing at time t records t + 3000 ms as the last active time.
		if (shouldPostpone) {
			AppLockManager.setLastActiveTime(System.currentTimeMillis()
					+ 3000L);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only a completed, uncancelled back press clears the selection. The key still goes to
			// super so the default back handling runs.
			if (event.isTracking() && !event.isCanceled()) {
				AppConfig.pickingContent = false;
				app.selectedPaths.clear();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

}
