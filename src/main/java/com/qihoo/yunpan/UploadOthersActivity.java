/*
 * Lists one category of local files, chosen by the FILE_TYPE extra, and lets the user tick them
 * into the shared app.localFiles map, keyed here by absolute path, before handing them to an
 * upload job on a new thread. onCreate sets the title, starts a FileScanTask for audio, documents
 * or APKs with handler passed in, and starts the loading animation. A missing or unrecognised type
 * sets no title and starts no scan. The list is flat, so back always clears the selection and
 * closes the screen. The cloud target starts from AllFileFrag's current folder and can be changed
 * through SelectCloudDirActivity under request code 604.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.fragment.AllFileFrag;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.service.FileScanTask;
import com.qihoo.yunpan.util.FileCategory;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class UploadOthersActivity extends YunActivity {

	/**
	 * 可以见到的所有文件
	 */
	ArrayList<File> fileList;

	TextView headerText;

	ListView fileListView;

	UploadOthersAdapter fileAdapter;

	LinearLayout progressContainer;

	/**
	 * Background of the loading image, started in onCreate once the scan has been launched.
	 */
	private AnimationDrawable loadingAnimation;

	LinearLayout contentLayout;

	/**
	 * Points at the most recently created screen; set in onCreate.
	 */
	public static UploadOthersActivity instance = null;

	/**
	 * Intent extra key carrying one of the TYPE_ values below; matching uses the exact string.
	 */
	public static final String EXTRA_FILE_TYPE = "FILE_TYPE";

	public static final String TYPE_MUSIC = "TYPE_MUSIC";

	/**
	 * Callers should pass this constant rather than a typed literal, since the check uses equals
	 * on its exact value.
	 */
	public static final String TYPE_STORY = "TYPE_STROY";

	public static final String TYPE_SOFTWARE = "TYPE_SOFTWARE";

	private Button uploadButton;

	private Button selectButton;

	/**
	 * 选择资源的指示器,0,表示：全部选择；1,表示:取消全部
	 */
	int selectState = 0;

	Handler handler = new UploadOthersHandler(this);

	DebouncedClickListener clickListener = new UploadOthersClickListener(this);

	/**
	 * setCloudDir drops the last character to name the folder and startUpload appends file names
	 * directly, so non-root values are expected to end in a separator.
	 */
	String cloudDir = "";
	String cloudNid = "0";

	/**
	 * Becomes null when the extra is absent, which is why each type check tests for null first.
	 */
	private String fileType = "";

	Intent cloudIntent;

	/**
	 * Sent as the from extra when opening the folder picker.
	 */
	public static String fromTag3 = "UploadOthersActivity";

	private TextView titleText;

	private TextView pathText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_others_tab);

		instance = this;

		Intent intent = getIntent();
		fileType = intent.getStringExtra(EXTRA_FILE_TYPE);

		TextView topTitle = (TextView) (findViewById(R.id.file_header_path));
		if (fileType != null && fileType.equals(TYPE_MUSIC)) {

			topTitle.setText(R.string.music_files);
		} else if (fileType != null && fileType.equals(TYPE_STORY)) {

			topTitle.setText(R.string.story_files);
		} else if (fileType != null && fileType.equals(TYPE_SOFTWARE)) {

			topTitle.setText(R.string.software_files);
		}

		headerText = (TextView) (findViewById(R.id.others_header_text));

		Button backBtn = (Button) findViewById(R.id.file_header_back);
		backBtn.setBackgroundResource(R.drawable.btn_left_return_selector);
		backBtn.setOnClickListener(clickListener);

		uploadButton = (Button) findViewById(R.id.button_upload);
		uploadButton.setText(R.string.upload_select_all);
		uploadButton.setBackgroundResource(R.drawable.btn_right_selectall_selector);
		uploadButton.setOnClickListener(clickListener);

		// 选择要上传的文件(夹)
		selectButton = (Button) findViewById(R.id.file_upload_select);
		selectButton.setEnabled(false);
		selectButton.setOnClickListener(clickListener);
		titleText = (TextView) findViewById(R.id.file_to_text);
		pathText = (TextView) findViewById(R.id.file_to_dir);

		// 设置上传目录
		findViewById(R.id.edit_cloud_dir).setOnClickListener(clickListener);
		// Ignored when AllFileFrag has no current folder, leaving cloudDir empty and nid 0.
		setCloudDir(AllFileFrag.currentPath, AllFileFrag.currentFolderId);
		fileListView = (ListView) findViewById(R.id.file_list);
		fileListView.setOnItemClickListener(new OthersItemClickListener(this));

		fileAdapter = new UploadOthersAdapter(this, fileList, this);
		fileListView.setAdapter(fileAdapter);

		// The refresh control shares clickListener with the back, select-all, upload and
		// target-folder clicks.
		findViewById(R.id.others_upload_refresh).setOnClickListener(clickListener);

		progressContainer = (LinearLayout) findViewById(R.id.others_progress_container);

		ImageView loading = (ImageView) findViewById(R.id.loading);
		// The layout must give this image an AnimationDrawable background, or the cast throws
		// ClassCastException.
		loadingAnimation = (AnimationDrawable) loading.getBackground();

		contentLayout = (LinearLayout) findViewById(R.id.others_content_layout);

		// 根据文件类型开始扫描对应的文件
		if (fileType != null && fileType.equals(TYPE_MUSIC)) {
			// Audio scans pass null as the folder, while documents and APKs scan
			// ToastUtils.getScanDir(); handler goes to the task in each case, and the empty string
			// is the argument execute forwards.
			new FileScanTask(FileCategory.Audio, null, handler).execute("");
		} else if (fileType != null && fileType.equals(TYPE_STORY)) {
			new FileScanTask(FileCategory.Document, ToastUtils.getScanDir(), handler)
					.execute("");
		} else if (fileType != null && fileType.equals(TYPE_SOFTWARE)) {
			new FileScanTask(FileCategory.Apk, ToastUtils.getScanDir(), handler).execute("");
		}

		// The animation starts after the scan is launched, and one that is already running is not
		// restarted.
		contentLayout.setVisibility(View.VISIBLE);
		if (loadingAnimation != null && !loadingAnimation.isRunning()) {
			loadingAnimation.start();
		}

	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// Repeats the view setup of onCreate without reading the extra or starting a scan, so
		// fileType must already be set.
		TextView topTitle = (TextView) (findViewById(R.id.file_header_path));
		if (fileType != null && fileType.equals(TYPE_MUSIC)) {
			topTitle.setText(R.string.music_files);
		} else if (fileType != null && fileType.equals(TYPE_STORY)) {
			topTitle.setText(R.string.story_files);
		} else if (fileType != null && fileType.equals(TYPE_SOFTWARE)) {
			topTitle.setText(R.string.software_files);
		}

		headerText = (TextView) (findViewById(R.id.others_header_text));

		Button backBtn = (Button) findViewById(R.id.file_header_back);
		backBtn.setBackgroundResource(R.drawable.btn_left_return_selector);
		backBtn.setOnClickListener(clickListener);

		uploadButton = (Button) findViewById(R.id.button_upload);
		uploadButton.setText(R.string.upload_select_all);
		uploadButton.setBackgroundResource(R.drawable.btn_right_selectall_selector);
		uploadButton.setOnClickListener(clickListener);

		selectButton = (Button) findViewById(R.id.file_upload_select);
		selectButton.setEnabled(false);
		selectButton.setOnClickListener(clickListener);
		titleText = (TextView) findViewById(R.id.file_to_text);
		pathText = (TextView) findViewById(R.id.file_to_dir);

		findViewById(R.id.edit_cloud_dir).setOnClickListener(clickListener);
		setCloudDir(AllFileFrag.currentPath, AllFileFrag.currentFolderId);
		fileListView = (ListView) findViewById(R.id.file_list);
		fileListView.setOnItemClickListener(new OthersItemClickListener(this));

		fileAdapter = new UploadOthersAdapter(this, fileList, this);
		fileListView.setAdapter(fileAdapter);

		findViewById(R.id.others_upload_refresh).setOnClickListener(clickListener);

		progressContainer = (LinearLayout) findViewById(R.id.others_progress_container);

		ImageView loading = (ImageView) findViewById(R.id.loading);
		loadingAnimation = (AnimationDrawable) loading.getBackground();

		contentLayout = (LinearLayout) findViewById(R.id.others_content_layout);
	}

	private void setCloudDir(String dir, String nid) {
		// A null or empty dir keeps the earlier target. Root shows the root label; otherwise the
		// trailing separator is trimmed for the short name, e.g. /music/ passes /music to
		// getFileName.
		if (!TextUtils.isEmpty(dir)) {
			cloudDir = dir;
			cloudNid = nid;

			if (cloudDir.equals("/")) {
				pathText.setText(R.string.root_text);
				titleText.setText(" 上传至：" + getString(R.string.root_text));
			} else if (cloudDir.length() > 0) {
				pathText.setText(PathUtils.getFileName(cloudDir.substring(0, cloudDir.length() - 1)));
				titleText.setText(" 上传至：" + cloudDir);
			}
		}
	}

	final void openCloudDirSelector() {

		// Sends the current target and nid; the choice comes back to onActivityResult under 604.
		cloudIntent = new Intent(this, SelectCloudDirActivity.class);
		cloudIntent.putExtra("select_cloud_dir", cloudDir);
		cloudIntent.putExtra("select_cloud_nid", cloudNid);
		cloudIntent.putExtra("from", fromTag3);

		startActivityForResult(cloudIntent, 604);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the target unchanged.
		if (requestCode == 604 && resultCode == RESULT_OK) {
			String dir = data.getStringExtra("select_cloud_dir");
			String nid = data.getStringExtra("select_cloud_nid");
			setCloudDir(dir, nid);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back always clears the shared selection and closes, since this list has no folders to go
		// up through, and returns true to consume the key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			app.localFiles.clear();
			finish();
			return true;
		}
		return false;
	}

	/**
	 * 清除所有选择的文件
	 */
	public final void clearSelection() {
		// Empties the shared map, disables the upload button and redraws the rows; the select-all
		// label is not changed here.
		app.localFiles.clear();
		refreshUploadButton(app.localFiles.size());
		fileAdapter.notifyDataSetChanged();
	}

	/**
	 * 选择当前目录的所有图片和文件
	 */
	public final void getActivity() {

		// Replaces the selection with every file in fileList keyed by absolute path, so same-named
		// files from different folders can both be held.
		app.localFiles.clear();
		for (File file : fileList) {
			if (file.isFile()) {
				app.localFiles.put(file.getAbsolutePath(), file);
			}

		}
		refreshUploadButton(app.localFiles.size());
		fileAdapter.notifyDataSetChanged();
	}

	final void updateSelectionState() {
		// All-selected means a non-empty list whose size equals the selection. For example, 6
		// files with 6 ticked shows unselect all and sets selectState to 1, and an empty list
		// always gives select all and 0; unlike UploadFileActivity, the toggle is never hidden
		// here.
		int count = app.localFiles.size();
		// all selected,替换按钮文字：全部选择,取消全选
		if (fileList != null && (!fileList.isEmpty()) && count == fileList.size()) {
			uploadButton.setText(R.string.upload_unselect_all);
			selectState = 1;
		} else {
			uploadButton.setText(R.string.upload_select_all);
			selectState = 0;
		}
		refreshUploadButton(count);
	}

	public void itemClick(View view) {

		// Rows without a holder tag are ignored.
		OthersViewHolder holder = (OthersViewHolder) view.getTag();

		if (holder == null) {
			return;
		}

		// Unticking removes the absolute-path key; ticking refuses empty files and paths already
		// held.
		File file = holder.file;
		// 选中或取消
		if (holder.checkBox.isChecked()) {
			holder.checkBox.toggle();
			app.localFiles.remove(holder.file.getAbsolutePath());
		} else {
			if (file.length() == 0) {
				ToastUtils.showToast(UploadOthersActivity.this,
						R.string.upload_exclude_zero_file);
				return;
			}
			if (app.localFiles.get(file.getAbsolutePath()) != null) {
				ToastUtils.showToast(UploadOthersActivity.this,
						R.string.file_has_been_selected);
				return;
			} else {
				holder.checkBox.toggle();
				app.localFiles.put(holder.file.getAbsolutePath(), holder.file);
			}
		}

		// 在刷新了选择状态后，更改全选的状态
		updateSelectionState();
	}

	/**
	 * 根据选择的文件(夹)数量末尾的上传按钮状态
	 * 
	 * @param count
	 */
	private void refreshUploadButton(int count) {
		// The enabled state follows the map itself, while count only fills the upload_selected
		// label.
		if (app.localFiles.isEmpty()) {
			selectButton.setText(R.string.none_selected);
			selectButton.setBackgroundResource(R.drawable.btn_uploadgray);
			selectButton.setTextColor(getResources().getColor(R.color.black_25));
			selectButton.setEnabled(false);
		} else {
			selectButton.setText(getString(R.string.upload_selected, count));
			selectButton.setBackgroundResource(R.drawable.btn_uploadselected_selector);
			selectButton.setTextColor(getResources().getColor(R.color.white));
			selectButton.setEnabled(true);
		}
	}

	/**
	 * 开始上传
	 */
	final void startUpload() {
		// data,data_remote
		ArrayList<PhotoAlbum> albumImgList = new ArrayList<PhotoAlbum>();

		ArrayList<String> cloudContacts = new ArrayList<String>();

		for (File f : app.localFiles.values()) {
			// The remote path is cloudDir plus the bare name, e.g. /music/ and /sdcard/a.mp3 give
			// /music/a.mp3; the local folder does not reach the cloud path.
			String toFileName = cloudDir + f.getName();
			cloudContacts.add(toFileName);
			PhotoAlbum info = new PhotoAlbum();
			info._data = f.getAbsolutePath();
			info._data_remote = toFileName;
			albumImgList.add(info);
		}

		// Runs the job on a new thread, so this method returns at once.
		Thread fileTSThread = new Thread(new UploadOthersTask(this, albumImgList));
		fileTSThread.start();
	}
}
