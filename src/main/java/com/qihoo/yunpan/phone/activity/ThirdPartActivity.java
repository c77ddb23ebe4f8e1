/*
 * Receives content shared or opened from other apps, decides which of it can be uploaded to the
 * cloud drive, shows a preview, and lets the user choose a target folder and start the upload.
 * onCreate starts login when no user is stored, then clears both path lists and runs handleIntent,
 * initViews and updateView in that order. handleIntent fills files and errorFiles through addFile,
 * or stores sharedText. updateView then reads those fields into the widgets that initViews looked
 * up. uploadPath starts at root, is replaced by the folder picked in SelectCloudDirActivity, and
 * is read by createUploadTask.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.task.BackgroundTask;
import com.qihoo.yunpan.core.util.BitmapUtils;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.MainProxyActivity;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;
import com.qihoo.yunpan.util.UriPathResolver;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class ThirdPartActivity extends ActivityBase implements
		View.OnClickListener {

	public static String TAG = "ThirdPartActivity";

	/**
	 * Request code for the login screen started from onCreate. onActivityResult closes this screen
	 * when that request returns any result code other than 1003.
	 */
	private final static int loginRequestCode = 10;

	private TextView uploadButton;
	private TextView uploadPathText;
	private View uploadPathContainer;
	private ImageView previewImage;
	private ImageView fileIcon;
	private TextView fileNameText;
	private TextView multiFilesTip;
	private TextView errorFilesText;

	private String sharedText;

	/**
	 * Cloud folder the upload goes to. initViews shows it first as root, and onActivityResult
	 * replaces it after request 604 succeeds.
	 */
	String uploadPath = "/";

	/**
	 * Local paths that passed isValidFile. errorFiles keeps the raw path strings that failed,
	 * including the empty string left by a failed content-URI lookup.
	 */
	ArrayList<File> files = new ArrayList<File>();
	private ArrayList<String> errorFiles = new ArrayList<String>();

	private void initViews() {
		((TextView) findViewById(R.id.title_bar_tv))
				.setText(R.string.third_name);

		findViewById(R.id.left_btn).setOnClickListener(this);

		uploadButton = (TextView) findViewById(R.id.upload);
		uploadButton.setOnClickListener(this);

		uploadPathContainer = findViewById(R.id.upload_path_container);
		uploadPathContainer.setOnClickListener(this);

		uploadPathText = (TextView) findViewById(R.id.upload_path);
		Drawable drawable = getResources().getDrawable(R.drawable.cloud_dir_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Relies on uploadPath already holding its current value, which is root on the first call
		// from onCreate.
		String path = ViewUtils.getDisplayPath(this, uploadPath);
		uploadPathText.setText(path);
		uploadPathText
				.setCompoundDrawables(drawable, null, null, null);
		previewImage = (ImageView) findViewById(R.id.preview_img);
		fileIcon = (ImageView) findViewById(R.id.file_icon);
		fileNameText = (TextView) findViewById(R.id.file_name);
		multiFilesTip = (TextView) findViewById(R.id.mul_files_tip);
		errorFilesText = (TextView) findViewById(R.id.error_files_name);
	}

	/**
	 * 显示提示信息
	 */
	private void showMessage(String message) {
		// The upload button stays disabled after any message, so shared plain text and an empty
		// share can never be uploaded from this screen.
		uploadButton.setEnabled(false);
		multiFilesTip.setText(message);
		multiFilesTip.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新UI
	 */
	private void updateView() {
		// Shared text takes priority; handleIntent sets it only for a SEND intent with no stream,
		// so the file lists are then empty anyway.
		if (!TextUtils.isEmpty(sharedText)) {
			showMessage(getString(R.string.third_part_open_send_text));
		} else {
			if (files == null && errorFiles == null) {
				showMessage(getString(R.string.third_part_open_no_file));
				return;
			}

			final int validFileCount = files.size();
			final int invalidFileCount = errorFiles.size();
			int totalCount = validFileCount + invalidFileCount;

			if (totalCount <= 0) {
				showMessage(getString(R.string.third_part_open_no_file));
				return;
			}

			if (validFileCount > 0) {
				// The preview and name always use the last valid file. With three files, the last
				// one's name is shown with a tip that counts all three.
				String file = files.get(validFileCount - 1).getAbsolutePath();
				String suffix = FileTypeUtils.getExtension(file);

				if (validFileCount == 1) {
					// 分享一个文件
					if (FileTypeUtils.getCategory(file) == FileTypeUtils.CATEGORY_IMAGE) {
						// 图片
						int w = getResources().getDimensionPixelSize(
								R.dimen.third_part_img_preview_size);
						// Decodes at roughly the preview size. A null bitmap, such as from an
						// unreadable image, falls back to the type icon and file name, as for
						// other file types.
						Bitmap b = BitmapUtils.decodeFile(file, w, w);
						if (b == null) {
							fileIcon.setImageResource(FileTypeUtils.getIconResId(suffix));
							fileIcon.setVisibility(View.VISIBLE);
							fileNameText.setText(FileUtils.getFileName(file));
							fileNameText.setVisibility(View.VISIBLE);
						} else {
							previewImage.setImageBitmap(b);
							previewImage.setVisibility(View.VISIBLE);
						}
					} else {
						// 其他类型文件
						fileIcon.setImageResource(FileTypeUtils.getIconResId(suffix));
						fileIcon.setVisibility(View.VISIBLE);
						fileNameText.setText(FileUtils.getFileName(file));
						fileNameText.setVisibility(View.VISIBLE);
					}
				} else {
					// 分享多个文件
					fileIcon.setImageResource(R.drawable.third_part_open_files);
					fileIcon.setVisibility(View.VISIBLE);
					fileNameText.setText(FileUtils.getFileName(file));
					fileNameText.setVisibility(View.VISIBLE);
					multiFilesTip.setText(getString(
							R.string.third_part_open_mul_files_tip,
							validFileCount));
					multiFilesTip.setVisibility(View.VISIBLE);
				}
			}

			if (!errorFiles.isEmpty()) {
				// The icon is only replaced when no valid file already set it. One bad path shows
				// its type icon; several show the multi-file icon.
				if (validFileCount == 0) {
					// 没有可上传文件，根据错误文件显示默认文件图标
					String suffix = FileTypeUtils
						.getExtension(errorFiles.get(invalidFileCount - 1));
					if(invalidFileCount == 1){
						fileIcon.setImageResource(FileTypeUtils.getIconResId(suffix));
					}else{
						fileIcon.setImageResource(R.drawable.third_part_open_files);
					}
					fileIcon.setVisibility(View.VISIBLE);
				}

				errorFilesText.setVisibility(View.VISIBLE);
				if (invalidFileCount == 1) {
					// 一个文件违规
					errorFilesText.setText(FileUtils
						.getFileName(errorFiles.get(0))
							+ getString(R.string.third_part_error_file_one));
				} else {
					// 多个文件违规
					String illegalName = buildErrorFileNames();
					String errorstr = illegalName
							+ getString(R.string.third_part_error_file_more,
									invalidFileCount);
					errorFilesText.setText(errorstr);
				}
			}

		}
	}

	private void addFile(String path) {
		// Every path lands in exactly one list, so a file that is missing or inside the app's data
		// directory is reported by updateView instead of being dropped.
		if (isValidFile(path)) {
			files.add(new File(path));
		} else {
			errorFiles.add(path);
		}
	}

	/**
	 * 对intent处理 获取intent传递过来的文件或者文字
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		// Content URIs are resolved through UriPathResolver, and a failure yields "" and so an error
		// entry. Other schemes use the URI path as is. URIs that shouldSkipUri accepts go into
		// neither list.
		if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
			// parser url (extrastream is uri (content://....))
			ArrayList<Parcelable> extraStream = intent
				.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if (extraStream == null) {
				return;
			}
			for (Parcelable p : extraStream) {
				Uri u = (Uri) p;
				// URIs accepted by shouldSkipUri are dropped silently and are never counted in the
				// no-file message.
				if (!FileUtils.shouldSkipUri(u)) {
					String path;
					if ("content".equals(u.getScheme())) {
						try {
							path = UriPathResolver.getPathFromUri(
									this, u);
						} catch (Exception e) {
							e.printStackTrace();
							path = "";
						}
					} else {
						path = u.getPath();
					}
					addFile(path);
				}

			}
		} else if (Intent.ACTION_SEND.equals(action)) {
			// parser url (extrastream is uri (content://....))
			// SEND without a stream falls back to EXTRA_TEXT. If that is null too, updateView
			// reports no file.
			Uri u = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (u != null) {
				String path;
				if ("content".equals(u.getScheme())) {
					try {
						path = UriPathResolver.getPathFromUri(
								this, u);
					} catch (Exception e) {
						e.printStackTrace();
						path = "";
					}
				} else {
					path = u.getPath();
				}
				addFile(path);
			} else {
				sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
			}
		} else if (Intent.ACTION_VIEW.equals(action)
				|| Intent.ACTION_EDIT.equals(action)) {
			Uri u = intent.getData();
			if (u != null) {
				String path;
				if ("content".equals(u.getScheme())) {
					try {
						path = UriPathResolver.getPathFromUri(
								this, u);
					} catch (Exception e) {
						e.printStackTrace();
						path = "";
					}
				} else {
					path = u.getPath();
				}
				addFile(path);
			}
		}
	}

	/**
	 * 判断指定路径下的文件是否存在（应用私有数据目录下的文件除外）
	 * 
	 * @param path
	 *            文件绝对路径
	 * @return 存在true 不存在false
	 */
	private boolean isValidFile(String path) {
		if (path == null || path.equals("")) {
			return false;
		}
		File file = new File(path);
		// A path must exist and lie outside the app's own data directory. Any path for which
		// isInAppDataDir cannot work out a location counts as invalid.
		return file.exists() && !isInAppDataDir(file);
	}

	private boolean isInAppDataDir(File file) {
		try {
			// Canonical paths resolve symlinks and ".." segments before the comparison. Appending
			// the separator keeps a sibling such as /data/data/pkg2/x from matching the data
			// directory /data/data/pkg.
			String dataDir = new File(getApplicationInfo().dataDir)
					.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.equals(dataDir)
					|| target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			// If the location cannot be determined, the file is treated as inside the data
			// directory and is rejected.
			return true;
		}
	}

	/**
	 * 构建无法直接上传的文件列表
	 * 
	 * @return 文件名称，如abc.mp3，def.exe。
	 */
	private String buildErrorFileNames() {
		StringBuffer nameStr = new StringBuffer("");
		if (errorFiles == null || errorFiles.isEmpty()) {
			return nameStr.toString();
		}
		int count = errorFiles.size();
		for (int i = 0; i < count; i++) {
			String path = errorFiles.get(i);
			String str = "";
			// Null or empty entries add nothing but still go through the length check.
			if (path != null && !path.equals("")) {
				str = FileUtils.getFileName(path)
						+ "，";
			}
			// Length is measured in bytes of the default charset, not in characters. If the text
			// so far is 24 bytes and the next entry is 8 bytes, 32 is at least 30, so that entry
			// is still appended, followed by " ...", and the loop stops.
			if ((nameStr.toString()).getBytes().length + str.getBytes().length >= 30) {
				nameStr.append(str + " ...");
				break;
			} else {
				nameStr.append(str);
			}
		}
		return nameStr.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A login result code other than 1003 closes the screen. Request 604 is the folder picker
		// started from onClick, whose "fileName" extra becomes the new uploadPath.
		if (requestCode == loginRequestCode && resultCode != 1003) {
			this.finish();
		} else if (requestCode == 604) {
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("fileName");
				uploadPath = path;
				uploadPathText.setText(ViewUtils.getDisplayPath(this, path));
			}
		}
	}

	private void startUpload() {
		CoreManager m = CoreManager.getInstance();
		// The upload itself is started by ThirdPartUploadCallback, handed to TrafficWarning.
		new TrafficWarning(this, m, R.string.upload,
				R.string.continue_to_upload,
				new ThirdPartUploadCallback(this, m));
	}

	public BackgroundTask createUploadTask(String uploadPath2,
			CoreManager manager) {
		// The picked folder is passed in as the argument rather than read from the uploadPath
		// field.
		return new FileUploadTask(this, uploadPath2, uploadPath2, manager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.upload_path_container:
			Intent intent = new Intent(this,
					SelectCloudDirActivity.class);
			intent.setAction("com.qihoo.yunpan.phone.activity.ACTION_UPLOAD");
			// An explicit null node is passed to the folder picker.
			intent.putExtra("node", (Serializable) null);
			startActivityForResult(intent, 604);
			activityTransferNoAnimation(this);
			break;
		case R.id.upload:
			startUpload();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_part);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		User user = User.fromPreferences(sp);
		// Login is started for result, but setup continues below, so the screen is built behind
		// the login flow. onActivityResult closes it if login does not return 1003.
		if (user == null) {
			Intent loginIntent = new Intent();
			loginIntent.setAction("com.qihoo.yunpan.phone.MainProxyActivity.ACTION_PICK_LOGIN");
			MainProxyActivity.startForResult(this, loginIntent,
					loginRequestCode, false);
		}

		// Clearing the lists before handleIntent keeps counts from adding up if onCreate runs
		// again on this instance.
		this.errorFiles.clear();
		this.files.clear();
		handleIntent();
		// initViews must come before updateView, which writes to the widgets that initViews looks
		// up.
		initViews();
		// 更新UI
		updateView();
	}
}
