/*
 * Lets the user pick photos from one album and upload them to a chosen cloud folder. onCreate
 * wires the views and a filter popup, then starts AlbumLoadThread with the progress state shown.
 * Photos are grouped by month into albumItems, the list the grid adapter was built over. The
 * current selection lives in app.photoAlbums, keyed by each album's _data path; the select-all and
 * upload buttons are refreshed from that map's size. The target folder starts from AllFileFrag's
 * current path and can be changed through SelectCloudDirActivity (request 604). startUpload stamps
 * remote paths on the selected albums and hands them to UploadBackupRunnable on a new thread.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.adapter.UploadPhotoGridAdapter;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.fragment.AllFileFrag;
import com.qihoo.yunpan.filegroup.FileGroupItem;
import com.qihoo.yunpan.filegroup.GroupType;
import com.qihoo.yunpan.filegroup.PhotoAlbumGrouper;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.AlbumPathUtil;
import com.qihoo.yunpan.util.UserExperience;
import com.qihoo.yunpan.util.PathUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class UploadPhotoGridActivity extends YunActivity {
	/**
	 * Sent as the "from" extra when opening SelectCloudDirActivity.
	 */
	public static String sourceActivity = "PhotoManualBackupActivity";
	public static UploadPhotoGridActivity instance = null;
	/**
	 * The three lists back filter values 0, 1 and 2 in updateSelectAllButton.
	 */
	List<PhotoAlbum> allAlbums = new ArrayList<PhotoAlbum>();
	List<PhotoAlbum> notUploadedAlbums = new ArrayList<PhotoAlbum>();
	List<PhotoAlbum> uploadedAlbums = new ArrayList<PhotoAlbum>();
	List<FileGroupItem> albumItems = new ArrayList<FileGroupItem>();

	
	MediaBackupDao photoAlbumDao;
	
	
	String bucketId;
	/**
	 * Stays "0" until setCloudDir receives a non-empty folder. That call stores the id as given,
	 * even if null.
	 */
	String cloudDirId = "0";
	String cloudDir;
	/**
	 * 0, 1 or 2; chooses which list the selection count is compared against.
	 */
	int albumFilter = 0;
	private LinearLayout loadingView;
	TextView noFileText;
	private LinearLayout emptyStateView;
	private GridView photoGrid;
	private AnimationDrawable loadingAnimation;
	private Button uploadButton;

	Button selectAllButton;

	UploadPhotoGridAdapter photoAdapter;
	Handler handler = new UploadPhotoGridHandler(this);
	DebouncedClickListener clickListener = new UploadPhotoGridClickListener(this);
	
	TextView titleText;
	private TextView uploadTargetLabel;
	private TextView cloudDirLabel;
	Dialog progressDialog;

	private RelativeLayout popupItemFirst;

	private RelativeLayout popupItemThird;
	PopupWindow backupMenuPopup;
	private TextView popupTextFirst;
	private RelativeLayout popupItemSecond;
	private TextView popupTextSecond;

	private TextView popupTextThird;
	SharedPreferences prefs;
    /**
     * 1 after updateSelectAllButton finds every photo in the current filter selected, otherwise 0.
     */
    int uploadState = 0;

	UserExperience uploadHelper;

	/**
	 * A positive count shows it on the upload button and enables it. Zero or less disables the
	 * button and restores its idle look.
	 */
	final void updateSelectedCount(int count) {
		if (count > 0) {
			uploadButton.setText(getString(R.string.has_selected_photo_num_t, count));
			uploadButton.setBackgroundResource(R.drawable.photo_confirm_btn_bg);
			uploadButton.setTextColor(getResources().getColor(R.color.dark_blue));
			uploadButton.setEnabled(true);
		} else {
			uploadButton.setText(R.string.select_all_lable);
			uploadButton.setBackgroundResource(R.drawable.select_photos_bg);
			uploadButton.setTextColor(getResources().getColor(R.color.title_seperator_line));
			uploadButton.setEnabled(false);
		}
	}
	

	/**
	 * Shows exactly one of grid, loading view or empty view, and runs the loading animation only
	 * in Progress. Empty leaves selectAllButton as it was.
	 */
	final void showPageState(UploadPageState state) {
		if (state == UploadPageState.List) {
			this.photoGrid.setVisibility(View.VISIBLE);
			this.loadingView.setVisibility(View.GONE);
			this.emptyStateView.setVisibility(View.GONE);
			this.selectAllButton.setEnabled(true);
			if ((loadingAnimation != null) && loadingAnimation.isRunning()) loadingAnimation.stop();
		} else if (state == UploadPageState.Progress) {
			this.photoGrid.setVisibility(View.GONE);
			this.loadingView.setVisibility(View.VISIBLE);
			this.emptyStateView.setVisibility(View.GONE);
			this.selectAllButton.setEnabled(false);
			if ((loadingAnimation != null) && !loadingAnimation.isRunning()) loadingAnimation.start();

		} else if (state == UploadPageState.Empty) {
			this.photoGrid.setVisibility(View.GONE);
			this.loadingView.setVisibility(View.GONE);
			this.emptyStateView.setVisibility(View.VISIBLE);
			if ((loadingAnimation != null) && loadingAnimation.isRunning()) loadingAnimation.stop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 604 is the request code used by selectUploadPath. Only RESULT_OK results are applied,
		// and data must then carry the extras.
		if ((requestCode == 604) && (resultCode == RESULT_OK)) {
			String selectedCloudDir = data.getStringExtra("select_cloud_dir");
			String selectedCloudDirId = data.getStringExtra("select_cloud_nid");
			setCloudDir(selectedCloudDir, selectedCloudDirId);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_backup_photo_gridview2);
		instance = this;


		this.prefs = PrefsHelper.getPreferences();
		this.uploadHelper = new UserExperience(this);
		
		this.titleText = (TextView) findViewById(R.id.title_tv);
		this.titleText.setText(R.string.select_photo_upload_title);

		findViewById(R.id.selectLayout).setOnClickListener(clickListener);
		findViewById(R.id.left_btn).setOnClickListener(clickListener);

		this.selectAllButton = (Button) findViewById(R.id.right_btn);
		this.selectAllButton.setText(R.string.select_all_upload);
		this.selectAllButton.setBackgroundResource(R.drawable.btn_selector);
		this.selectAllButton.setOnClickListener(this.clickListener);
		this.uploadButton = (Button) findViewById(R.id.photo_upload_button);
		this.uploadButton.setEnabled(false);
		this.uploadButton.setOnClickListener(this.clickListener);
		this.uploadTargetLabel = (TextView) findViewById(R.id.upload_target_photos_tv);
		this.cloudDirLabel = (TextView) findViewById(R.id.cloud_directory_photos_tv);

		findViewById(R.id.selectUploadPathLayout).setOnClickListener(clickListener);
		// Must come after both labels are found, since setCloudDir writes to them.
		this.setCloudDir(AllFileFrag.currentPath, AllFileFrag.currentFolderId);

		loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.loading_iv)).getBackground();
		loadingView = (LinearLayout) findViewById(R.id.progress_container);
		noFileText = (TextView) findViewById(R.id.empty_hint);
		emptyStateView = (LinearLayout) findViewById(R.id.empty_tv);
		((ImageView) findViewById(R.id.empty_iv)).setImageResource(R.drawable.file_list_empty);
		photoGrid = (GridView) findViewById(R.id.photogridview);
		// Column count and width come from YunpanApp statics and are fixed for the activity's
		// life.
		photoGrid.setNumColumns(YunpanApp.pageDivisor);
		photoGrid.setColumnWidth(YunpanApp.itemsPerPage);
		photoGrid.setOnItemClickListener(new UploadPhotoGridItemListener(this));
		// The adapter holds albumItems itself, so later refills must mutate that list rather than
		// replace it.
		photoAdapter = new UploadPhotoGridAdapter(UploadPhotoGridActivity.this, albumItems, photoGrid);
		photoGrid.setAdapter(photoAdapter);
		
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_windows, null);
		popupTextFirst = (TextView) contentView.findViewById(R.id.popup_text_first);
		popupTextFirst.setText(getString(R.string.select_photo_upload_title));
		popupItemFirst = (RelativeLayout) contentView.findViewById(R.id.btnAll);
		popupItemFirst.setOnClickListener(clickListener);
		popupTextSecond = (TextView) contentView.findViewById(R.id.popup_text_second);
		popupTextSecond.setText(R.string.select_video_upload_title);
		popupItemSecond = (RelativeLayout) contentView.findViewById(R.id.btnNoBackup);
		popupItemSecond.setOnClickListener(clickListener);
		popupTextThird = (TextView) contentView.findViewById(R.id.popup_text_third);
		popupTextThird.setText(R.string.select_doc_upload_title);
		popupItemThird = (RelativeLayout) contentView.findViewById(R.id.btnAlready);
		popupItemThird.setOnClickListener(clickListener);
		// Wrap-content popup. Outside touches and focus let it be dismissed by tapping elsewhere
		// or pressing back.
		backupMenuPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backupMenuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_window_bg));
		backupMenuPopup.setOutsideTouchable(true);
		backupMenuPopup.setFocusable(true);

		this.bucketId = getIntent().getStringExtra("bucket_id");
		
		photoAlbumDao = app.getUploadDao();
		(new AlbumLoadThread(this)).start();
		// The progress view shows while AlbumLoadThread runs; message 111 goes to
		// UploadPhotoGridHandler right after.
		showPageState(UploadPageState.Progress);
		handler.sendEmptyMessage(111);
	}

	final void backToUploadPhoto() {
		// Drops the whole selection before leaving, so the next visit starts empty.
		app.photoAlbums.clear();
		startActivity(new Intent(this, UploadPhotoActivity.class));
		finish();
	}
	
	final void updateSelectAllButton() {
		int photoCount = app.photoAlbums.size();
		
		// Only counts are compared, not membership. For example, with albumFilter 1, three
		// not-uploaded photos and three selected, the button reads deselect-all and uploadState
		// becomes 1.
		if (((albumFilter == 0) && (photoCount == allAlbums.size()))
			|| ((albumFilter == 1) && (photoCount == notUploadedAlbums.size())) 
			|| ((albumFilter == 2) && (photoCount == uploadedAlbums.size()))) {
			selectAllButton.setText(R.string.deselect_all_upload);
			uploadState = 1;
		} else {
			selectAllButton.setText(R.string.select_all_upload);
			uploadState = 0;
		}
	}

	final void selectUploadPath() {
		Intent intent = new Intent(this, SelectCloudDirActivity.class);
		intent.putExtra("select_cloud_dir", this.cloudDir);
		intent.putExtra("select_cloud_nid", this.cloudDirId);
		intent.putExtra("from", sourceActivity);
		startActivityForResult(intent, 604);
	}

	private void setCloudDir(String newCloudDir, String newCloudDirId) {
		// Empty or null input keeps the previous folder and labels.
		if (TextUtils.isEmpty(newCloudDir)) return;
		this.cloudDir = newCloudDir;
		this.cloudDirId = newCloudDirId;
		
		if (this.cloudDir.equals("/")) {
			this.cloudDirLabel.setText(R.string.myroot_text);
			this.uploadTargetLabel.setText(" 上传至：" + getString(R.string.myroot_text));
		} else {
			if (this.cloudDir.length() <= 0) return;
			// Drops the last character before taking the folder name. For example, cloudDir
			// "/a/b/" passes "/a/b" to PathUtils.getFolderName, while the target label shows the
			// full "/a/b/".
			String name = this.cloudDir.substring(0, this.cloudDir.length() - 1);
			name = PathUtils.getFolderName(name);
			this.cloudDirLabel.setText(name);
			this.uploadTargetLabel.setText(" 上传至：" + this.cloudDir);
		}
	}

	final void startUpload() {
		// Each album's _data_remote is overwritten on the shared objects in app.photoAlbums before
		// the copy is handed off.
		String device = YunpanApp.getDeviceSuffix();
		LinkedHashMap<String, PhotoAlbum> albums = new LinkedHashMap<String, PhotoAlbum>();
		for (PhotoAlbum album : app.photoAlbums.values()) {
			album._data_remote = cloudDir + AlbumPathUtil.buildRemotePath(album, device);
			// Keyed by local path; LinkedHashMap keeps the selection's iteration order for the
			// upload thread.
			albums.put(album._data, album);
		}
		
		(new Thread(new UploadBackupRunnable(this, albums))).start();
	}

	/**
	 * Refills the existing list in place, because the adapter was built over this same `albumItems`
	 * instance.
	 */
	final void setPhotoList(List<PhotoAlbum> albums) {
		albumItems.clear();
		List<FileGroupItem> newItems = new PhotoAlbumGrouper().groupByMonth(albums);
		albumItems.addAll(newItems);
	}


	/**
	 * The static setting changes even when there are no user prefs. It is only persisted
	 * when they exist, and commit writes synchronously.
	 */
	final void setUploadOption(int quality) {
		AppConfig.uploadCounter = quality;
		if (app.getUserPreferences() != null) {
			SharedPreferences.Editor editor = app.getUserPreferences().edit();
			editor.putInt("config_upload_quality", quality);
			editor.commit();
		}
	}
	/**
	 * Rebuilds app.photoAlbums from selected image albumItems only. Items with the same _data collapse
	 * into one entry, so the shown count is the map size.
	 */
	public final void selectAll() {
		app.photoAlbums.clear();
		PhotoAlbum photoAlbum;
		for (FileGroupItem item : this.albumItems) {
			if ((item.type == GroupType.Image) && item.selectable) {
				photoAlbum = item.album;
				app.photoAlbums.put(photoAlbum._data, photoAlbum);
			}
		}
		
		updateSelectedCount(app.photoAlbums.size());
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Empties the shared selection, resets the upload button to its disabled state and redraws the
	 * grid.
	 */
	public final void clearSelection() {
		app.photoAlbums.clear();
		updateSelectedCount(app.photoAlbums.size());
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		app.shutdownExecutor();
		super.onPause();
	}

	@Override
	protected void onStop() {
		app.shutdownExecutor();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if no newer instance has replaced it.
		if (instance == this) instance = null;
		super.onDestroy();
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is handled on key release and always consumed, returning to the album list.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backToUploadPhoto();
			result = true;
		} else result = super.onKeyUp(keyCode, event);
		
		return result;
	}


} // end Activity
