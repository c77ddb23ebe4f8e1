/*
 * Lets the user walk local storage folder by folder and tick files, keeping the ticks in
 * app.localFiles keyed by bare file name, then hands them to an upload job on a new thread.
 * loadFileList reads a folder, leaves out hidden entries and the 360yunpan folder, puts folders
 * ahead of files, and records fileCount and dirCount. refreshFileList, updateSelectAllButton and
 * getActivity all rely on those two counts. Entering a folder, going up, or leaving from the root
 * clears the selection, so ticks made in one folder are dropped on moving to another. The cloud
 * target starts from AllFileFrag's current folder and can be changed through
 * SelectCloudDirActivity, whose reply comes back under request code 604.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.fragment.AllFileFrag;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lets the user browse local storage from the root path and pick files into
 * app.localFiles, which is shared across screens, then upload them under cloudDir.
 * Only files can be selected; tapping a directory opens it.
 */
public class UploadFileActivity extends YunActivity {

	/**
	 * 可以见到的所有文件
	 */
	private ArrayList<File> fileList;

	/**
	 * Shared by every listing; refreshFileList swaps its data with setFiles rather than building a
	 * new adapter.
	 */
	private UploadFileAdapter fileAdapter;

	/**
	 * Shows currentPath; refreshFileList rewrites it on each folder change.
	 */
	private TextView pathText;

	/**
	 * Header toggle whose label switches between select all and unselect all;
	 * updateSelectAllButton hides it when the folder holds no files.
	 */
	private Button uploadButton;

	/**
	 * Bottom button that starts the upload; refreshUploadButton enables it only while
	 * app.localFiles is non-empty and labels it with the count.
	 */
	private Button selectButton;
	/**
	 * uploadToText shows the full cloud target path and dirText only its last folder name;
	 * setCloudDir writes both.
	 */
	private TextView uploadToText;
	private TextView dirText;

	private ListView listView;

	/**
	 * Shown instead of listView when the listing comes back empty.
	 */
	private TextView emptyText;

	/**
	 * 当前路径
	 */
	String currentPath = "";

	/**
	 * 存储卡的根目录
	 */
	String rootPath = "";

	/**
	 * 选择资源的指示器,0,表示：全部选择；1,表示:取消全部
	 */
	int allSelected = 0;

	/**
	 * Number of plain files in the last folder listed by loadFileList; updateSelectAllButton
	 * compares the selection size with it.
	 */
	private int fileCount = 0;

	/**
	 * Number of folders in that listing; since folders come first, it is also the list position of
	 * the first file.
	 */
	private int dirCount = 0;

	Handler handler = new UploadFileHandler(this);

	/**
	 * One listener instance handles the back, select-all, upload and target-folder clicks, all
	 * wired in onCreate.
	 */
	DebouncedClickListener clickListener = new UploadFileClickListener(this);

	/**
	 * setCloudDir drops the last character to get the folder name and startUpload appends file
	 * names directly, so non-root values are expected to end in a separator; cloudNid travels with
	 * it to the folder picker.
	 */
	String cloudDir = "";
	String cloudNid = "0";

	Intent selectIntent;

	/**
	 * Points at the most recently created screen; set in onCreate.
	 */
	public static UploadFileActivity instance = null;

	/**
	 * Sent as the from extra when opening the folder picker.
	 */
	public static String fromTag2 = "UploadDocumentActivity";

	/**
	 * 根据文件路径获取文件内容
	 * 
	 * @param filePath
	 */
	private ArrayList<File> loadFileList(String filePath) {
		// Three outcomes: an empty list when storage is not mounted or the path is not a folder,
		// null when the folder cannot be listed, otherwise folders followed by files; callers
		// treat null as an unreadable path.
		ArrayList<File> retList = new ArrayList<File>();
		if (ToastUtils.isSdcardMounted()) {
			File file = new File(filePath);
			if (!file.isDirectory()) {
				return retList;
			}
			// listFiles returns null on an I/O error or denied access, and that is passed on as
			// null rather than empty so callers can show file_empty_path.
			File[] files = file.listFiles();
			if (files == null) {
				return null;
			}
			ArrayList<File> otherFiles = new ArrayList<File>();
			ArrayList<File> dirFiles = new ArrayList<File>();
			for (File file2 : files) {
				// Names are lower-cased only for these checks, so a folder named 360YunPan is
				// skipped too, while the File keeps its real name.
				String fileName = file2.getName().toLowerCase();
				if (fileName.startsWith(".")) {// 跳过特殊文件
					continue;
				}
				if ("360yunpan".equals(fileName)) {
					continue;
				}
				if (file2.isDirectory()) {
					dirFiles.add(file2);
				} else {
					otherFiles.add(file2);
				}
			}
			// The counts change only on a full listing, so an early return leaves the previous
			// folder's counts in place.
			fileCount = otherFiles.size();
			dirCount = dirFiles.size();
			// Folders and files are sorted separately with different comparators and folders go
			// first; the scroll to dirCount in getActivity depends on this order.
			Collections.sort(dirFiles, new FileNameComparator(this));

			retList.addAll(dirFiles);
			Collections.sort(otherFiles, new FileNameSortComparator(this));

			retList.addAll(otherFiles);
		}
		return retList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// 604 matches the request code used by openCloudDirSelector; a cancelled pick leaves the
		// current target unchanged.
		if (requestCode == 604 && resultCode == RESULT_OK) {
			// Reads back the same extra keys that openCloudDirSelector sent.
			String dir = data.getStringExtra("select_cloud_dir");
			String nid = data.getStringExtra("select_cloud_nid");
			setCloudDir(dir, nid);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_file_tab);
		instance = this;

		// rootPath keeps the starting folder; onKeyUp and refreshFileList compare currentPath with
		// it to know when the user is at the top.
		currentPath = ToastUtils.getRootPath();
		rootPath = currentPath;
		pathText = (TextView) findViewById(R.id.file_header_path);
		pathText.setText(currentPath);

		Button backBtn = (Button) findViewById(R.id.left_btn);
		backBtn.setBackgroundResource(R.drawable.btn_left_return_selector);
		backBtn.setOnClickListener(clickListener);

		uploadButton = (Button) findViewById(R.id.right_btn);
		uploadButton.setText(R.string.upload_select_all);
		uploadButton.setBackgroundResource(R.drawable.btn_right_selectall_selector);
		uploadButton.setOnClickListener(clickListener);

		// 选择要上传的文件(夹)
		selectButton = (Button) findViewById(R.id.photo_upload_button);
		// Disabled until something is selected; refreshUploadButton re-enables it.
		selectButton.setEnabled(false);
		selectButton.setOnClickListener(clickListener);
		uploadToText = (TextView) findViewById(R.id.file_to_text);
		dirText = (TextView) findViewById(R.id.file_to_dir);
		// 修改上传目录
		findViewById(R.id.selectUploadPathLayout).setOnClickListener(clickListener);
		// If AllFileFrag has no current folder, setCloudDir ignores it and cloudDir stays empty
		// with nid 0.
		setCloudDir(AllFileFrag.currentPath, AllFileFrag.currentFolderId);

		emptyText = (TextView) findViewById(R.id.file_empty);
		listView = (ListView) findViewById(R.id.file_list);
		listView.setOnItemClickListener(new UploadFileItemClickListener(this));

		// fileList is still null here; refreshFileList below supplies the real list through
		// setFiles.
		fileAdapter = new UploadFileAdapter(this, fileList, this);
		listView.setAdapter(fileAdapter);

		refreshFileList();

	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// Repeats the view setup of onCreate except for the initial refreshFileList.
		currentPath = ToastUtils.getRootPath();
		rootPath = currentPath;
		pathText = (TextView) findViewById(R.id.file_header_path);
		pathText.setText(currentPath);

		Button backBtn = (Button) findViewById(R.id.left_btn);
		backBtn.setBackgroundResource(R.drawable.btn_left_return_selector);
		backBtn.setOnClickListener(clickListener);

		uploadButton = (Button) findViewById(R.id.right_btn);
		uploadButton.setText(R.string.upload_select_all);
		uploadButton.setBackgroundResource(R.drawable.btn_right_selectall_selector);
		uploadButton.setOnClickListener(clickListener);

		selectButton = (Button) findViewById(R.id.photo_upload_button);
		selectButton.setEnabled(false);
		selectButton.setOnClickListener(clickListener);
		uploadToText = (TextView) findViewById(R.id.file_to_text);
		dirText = (TextView) findViewById(R.id.file_to_dir);
		findViewById(R.id.selectUploadPathLayout).setOnClickListener(clickListener);
		setCloudDir(AllFileFrag.currentPath, AllFileFrag.currentFolderId);

		emptyText = (TextView) findViewById(R.id.file_empty);
		listView = (ListView) findViewById(R.id.file_list);
		listView.setOnItemClickListener(new UploadFileItemClickListener(this));

		fileAdapter = new UploadFileAdapter(this, fileList, this);
		listView.setAdapter(fileAdapter);
	}

	private void setCloudDir(String dir, String nid) {
		// A null or empty dir is ignored, keeping the previous target and nid.
		if (!TextUtils.isEmpty(dir)) {
			cloudDir = dir;
			cloudNid = nid;

			// Root shows the root label in both views; otherwise the trailing separator is dropped
			// before taking the name, e.g. /docs/work/ passes /docs/work to getFileName while
			// uploadToText shows /docs/work/ in full.
			if (cloudDir.equals("/")) {
				dirText.setText(R.string.root_text);
				uploadToText.setText(" 上传至：" + getString(R.string.root_text));
			} else if (cloudDir.length() > 0) {

				dirText.setText(PathUtils.getFileName(cloudDir.substring(0, cloudDir.length() - 1)));
				uploadToText.setText(" 上传至：" + cloudDir);
			}
		}
	}

	final void openCloudDirSelector() {

		// Passes the current target and nid to the picker; the choice arrives in onActivityResult.
		selectIntent = new Intent(this, SelectCloudDirActivity.class);
		selectIntent.putExtra("select_cloud_dir", cloudDir);
		selectIntent.putExtra("select_cloud_nid", cloudNid);
		selectIntent.putExtra("from", fromTag2);

		startActivityForResult(selectIntent, 604);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back below the root steps up one folder; at the root it clears the shared selection
		// before closing. Returning true consumes the key either way, and other keys fall through.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!currentPath.equals(rootPath)) {
				UploadFileActivity.this.goUp();
			} else {
				// 清除所有选择
				app.localFiles.clear();
				finish();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-syncs both buttons with the shared app.localFiles map each time the screen comes back
		// to the front.
		updateSelectAllButton();
	}

	/**
	 * 刷新文件列表
	 */
	private void refreshFileList() {
		pathText.setText(currentPath);

		// A null result for an unreadable folder becomes an empty list, so the empty view shows.
		fileList = loadFileList(currentPath);
		if (fileList == null) {
			fileList = new ArrayList<File>();
		}
		if (fileList.isEmpty()) {
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			// 本地目录下，只出现内置SDCard和外置SDCard
			if (currentPath.equals(rootPath) && !rootPath.equals(ToastUtils.getSdcardPath())) {
				// At the top level, unless the root is the SD card path itself, only entries whose
				// lower-cased name contains sd (which covers sdcard) and that list at least one
				// child are kept. For example, entries sdcard, extsd and obb become sdcard and
				// extsd, provided both are readable and non-empty.
				ArrayList<File> noEmptyList = new ArrayList<File>();
				for (File file2 : fileList) {
					if (file2.getName().toLowerCase().contains("sdcard")
							|| file2.getName().toLowerCase().contains("sd")) {
						// list() returns null for plain files and unreadable folders, so those are
						// dropped as well.
						if (file2.list() != null && file2.list().length != 0) {
							noEmptyList.add(file2);
						}
					}
				}
				fileList = noEmptyList;
			}

			listView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);

			// Sets the new data and attaches the adapter again, which puts the list back at its
			// top.
			fileAdapter.setFiles(fileList);
			listView.setAdapter(fileAdapter);

		}
	}

	/**
	 * 清除所有选择的文件
	 */
	public final void deselectAll() {
		// Clearing the shared map and redrawing the rows unticks every item; the toggle label is
		// not changed here.
		app.localFiles.clear();
		refreshUploadButton(app.localFiles.size());
		fileAdapter.notifyDataSetChanged();
	}

	/**
	 * 选择当前目录的所有图片和文件
	 */
	public final void getActivity() {

		// Replaces any earlier selection with every plain file in the current listing, keyed by
		// name as in itemClick; folders are skipped.
		app.localFiles.clear();
		for (File file : fileList) {
			if (file.isFile()) {
				app.localFiles.put(file.getName(), file);
			}

		}
		refreshUploadButton(app.localFiles.size());

		// The list then scrolls to position dirCount; with 3 folders and 5 files, position 3 is
		// the first file, so the newly ticked files come into view.
		fileAdapter.notifyDataSetChanged();
		// 滚动到目录和文件交界处
		listView.setSelection(dirCount);
	}

	/**
	 * 开始上传
	 */
	final void startUpload() {
		// data,data_remote
		ArrayList<PhotoAlbum> albumImgList = new ArrayList<PhotoAlbum>();

		ArrayList<String> cloudContacts = new ArrayList<String>();

		for (File f : app.localFiles.values()) {
			// The remote path is cloudDir plus the bare name, e.g. cloudDir /docs/ and local
			// /sdcard/a.txt give _data /sdcard/a.txt and _data_remote /docs/a.txt.
			String toFileName = cloudDir + f.getName();
			cloudContacts.add(toFileName);
			PhotoAlbum info = new PhotoAlbum();
			info._data = f.getAbsolutePath();
			info._data_remote = toFileName;
			albumImgList.add(info);
		}

		// The job runs off the UI thread, so this method returns at once.
		Thread fileTSThread = new Thread(new UploadFileSaveRunnable(this, albumImgList));
		fileTSThread.start();
	}

	/**
	 * 返回上一级目录
	 */
	public final void goUp() {

		// The selection is dropped first, so it is gone even if the parent cannot be listed.
		app.localFiles.clear();
		String parentFile = PathUtils.getParentPath(currentPath);

		// Because the parent is listed before anything else changes, a failed read leaves
		// currentPath and the view as they were; refreshFileList then lists the folder again.
		ArrayList<File> parentList = loadFileList(parentFile);
		if (parentList == null) {
			ToastUtils.showToast(this, R.string.file_empty_path);
		} else {
			fileList = parentList;
			currentPath = parentFile;
			refreshFileList();
			updateSelectAllButton();
		}
	}

	/**
	 * 文件列表中的文件/文件夹点击处理: 文件夹:进行此文件夹 文件:选中或取消
	 * 
	 * @param view
	 */
	public void itemClick(View view) {

		// The row's holder carries its File; rows without one are ignored.
		UploadFileViewHolder holder = (UploadFileViewHolder) view.getTag();

		if (holder == null) {
			return;
		}

		File file = holder.file;
		if (file.isFile()) {
			// 文件:选中或取消,文件夹:进行此文件夹
			if (holder.checkBox.isChecked()) {
				holder.checkBox.toggle();
				app.localFiles.remove(holder.file.getName());
			} else {
				// Empty files cannot be picked, and the toast explains why no tick appeared.
				if (file.length() == 0) {
					ToastUtils.showToast(UploadFileActivity.this, R.string.upload_exclude_zero_file);
					return;
				}
				// Keys are bare names, so a file whose name is already a key is refused rather
				// than overwriting the earlier entry.
				if (app.localFiles.get(file.getName()) != null) {
					ToastUtils.showToast(UploadFileActivity.this, R.string.file_has_been_selected);
					return;
				} else {
					holder.checkBox.toggle();
					app.localFiles.put(holder.file.getName(), holder.file);
				}
			}
		} else {
			// Folders entered here keep a trailing separator in currentPath.
			String fileStr = file.getAbsolutePath() + File.separator;
			ArrayList<File> dirList = loadFileList(fileStr);
			if (dirList == null) {
				ToastUtils.showToast(UploadFileActivity.this, R.string.file_empty_path);
				return;
			}
			// 清除文件选择
			app.localFiles.clear();
			fileList = dirList;
			currentPath = fileStr;
			refreshFileList();
		}

		// 在刷新了选择状态后，更改全选的状态
		updateSelectAllButton();
	}

	/**
	 * 根据选择的文件(夹)数量末尾的上传按钮状态
	 * 
	 * @param count
	 */
	private void refreshUploadButton(int count) {
		// The enabled state follows the map itself, while count only fills the label, e.g. 2 gives
		// upload_selected formatted with 2.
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

	final void updateSelectAllButton() {

		// 根据文件(夹)数量设置选择按钮状态
		if (fileCount <= 0) {
			// fileCount counts files only, so a folder holding only sub-folders hides the toggle.
			uploadButton.setVisibility(View.GONE);
		} else {
			uploadButton.setVisibility(View.VISIBLE);
		}
		int count = app.localFiles.size();
		// all selected,替换按钮文字：全部选择,取消全选
		if (count == fileCount) {
			// Example: 4 files with 4 selected shows unselect all and sets allSelected to 1, while
			// 3 of 4 shows select all and sets 0.
			uploadButton.setText(R.string.upload_unselect_all);
			allSelected = 1;
		} else {
			uploadButton.setText(R.string.upload_select_all);
			allSelected = 0;
		}
		refreshUploadButton(count);
	}

}
