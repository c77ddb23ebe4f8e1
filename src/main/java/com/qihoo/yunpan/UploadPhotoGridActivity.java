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

import com.qihoo.yunpan.adapter.PhotoGridAdapter;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.db.dao.BackupInfoStore;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.fragment.AllFileFrag;
import com.qihoo.yunpan.h.FileItem;
import com.qihoo.yunpan.h.MediaType;
import com.qihoo.yunpan.h.UploadItemFactory;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.AlbumPathUtil;
import com.qihoo.yunpan.util.CloudHelper;
import com.qihoo.yunpan.util.PathUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class UploadPhotoGridActivity extends YunActivity {
	public static String sourceActivity = "PhotoManualBackupActivity";
	public static UploadPhotoGridActivity instance = null;
	List<PhotoAlbum> allPhotos = new ArrayList<PhotoAlbum>();
	List<PhotoAlbum> secondPhotos = new ArrayList<PhotoAlbum>();
	List<PhotoAlbum> thirdPhotos = new ArrayList<PhotoAlbum>();
	List<FileItem> items = new ArrayList<FileItem>();

	
	BackupInfoStore albumDao;
	
	
	String bucketId;
	String cloudDirId = "0";
	String cloudDir;
	int selectedTab = 0;
	private LinearLayout loadingView;
	TextView emptyHint;
	private LinearLayout emptyStateView;
	private GridView photoGrid;
	private AnimationDrawable loadingAnimation;
	private Button selectButton;

	Button uploadButton;

	PhotoGridAdapter photoAdapter;
	Handler handler = new MessageHandler(this);
	DebouncedClickListener clickListener = new GridClickHandler(this);
	
	TextView titleView;
	private TextView uploadTargetLabel;
	private TextView cloudDirLabel;
	Dialog progressDialog;

	private RelativeLayout popupItemFirst;

	private RelativeLayout popupItemThird;
	PopupWindow popupWindow;
	private TextView popupTextFirst;
	private RelativeLayout popupItemSecond;
	private TextView popupTextSecond;

	private TextView popupTextThird;
	SharedPreferences preferences;
    int selectionState = 0;

	CloudHelper shareMenu;

	/**
	 * A positive count shows the number and enables the button. Zero restores the default label
	 * and disables it.
	 */
	private void updateSelectionCount(int count) {
		if (count > 0) {
			selectButton.setText(getString(R.string.has_selected_photo_num_t, count));
			selectButton.setBackgroundResource(R.drawable.photo_confirm_btn_bg);
			selectButton.setTextColor(getResources().getColor(R.color.dark_blue));
			selectButton.setEnabled(true);
		} else {
			selectButton.setText(R.string.select_all_lable);
			selectButton.setBackgroundResource(R.drawable.select_photos_bg);
			selectButton.setTextColor(getResources().getColor(R.color.title_seperator_line));
			selectButton.setEnabled(false);
		}
	}
	

	/**
	 * Progress disables uploading, List re-enables it, and Empty leaves the upload button as it
	 * was. The isRunning checks make repeated calls with the same state harmless.
	 */
	private void showViewState(ViewState3 state) {
		if (state == ViewState3.List) {
			this.photoGrid.setVisibility(View.VISIBLE);
			this.loadingView.setVisibility(View.GONE);
			this.emptyStateView.setVisibility(View.GONE);
			this.uploadButton.setEnabled(true);
			if ((loadingAnimation != null) && loadingAnimation.isRunning()) loadingAnimation.stop();
		} else if (state == ViewState3.Progress) {
			this.photoGrid.setVisibility(View.GONE);
			this.loadingView.setVisibility(View.VISIBLE);
			this.emptyStateView.setVisibility(View.GONE);
			this.uploadButton.setEnabled(false);
			if ((loadingAnimation != null) && !loadingAnimation.isRunning()) loadingAnimation.start();

		} else if (state == ViewState3.Empty) {
			this.photoGrid.setVisibility(View.GONE);
			this.loadingView.setVisibility(View.GONE);
			this.emptyStateView.setVisibility(View.VISIBLE);
			if ((loadingAnimation != null) && loadingAnimation.isRunning()) loadingAnimation.stop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 604 is the request code used by openCloudDirPicker. Only RESULT_OK results are applied,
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


		this.preferences = PrefsHelper.getPreferences();
		this.shareMenu = new CloudHelper(this);
		
		this.titleView = (TextView) findViewById(R.id.title_tv);
		this.titleView.setText(R.string.select_photo_upload_title);

		findViewById(R.id.menu_btn).setOnClickListener(clickListener);
		findViewById(R.id.back_btn).setOnClickListener(clickListener);

		this.uploadButton = (Button) findViewById(R.id.confirm_btn);
		this.uploadButton.setText(R.string.select_all_upload);
		this.uploadButton.setBackgroundResource(R.drawable.btn_selector);
		this.uploadButton.setOnClickListener(this.clickListener);
		this.selectButton = (Button) findViewById(R.id.confirm_select_photos_btn);
		this.selectButton.setEnabled(false);
		this.selectButton.setOnClickListener(this.clickListener);
		this.uploadTargetLabel = (TextView) findViewById(R.id.upload_target_photos_tv);
		this.cloudDirLabel = (TextView) findViewById(R.id.cloud_directory_photos_tv);

		findViewById(R.id.cloud_directory_photos_rl).setOnClickListener(clickListener);
		// Starts with the folder currently open in AllFileFrag as the upload target.
		this.setCloudDir(AllFileFrag.currentDir, AllFileFrag.currentNid);

		loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.loading_iv)).getBackground();
		loadingView = (LinearLayout) findViewById(R.id.progress_container);
		emptyHint = (TextView) findViewById(R.id.empty_hint);
		emptyStateView = (LinearLayout) findViewById(R.id.empty_tv);
		((ImageView) findViewById(R.id.empty_iv)).setImageResource(R.drawable.file_list_empty);
		photoGrid = (GridView) findViewById(R.id.photogridview);
		photoGrid.setNumColumns(YunpanApp.pageDivisor);
		photoGrid.setColumnWidth(YunpanApp.itemsPerPage);
		photoGrid.setOnItemClickListener(new GridItemClickHandler(this));
		photoAdapter = new PhotoGridAdapter(UploadPhotoGridActivity.this, items, photoGrid);
		photoGrid.setAdapter(photoAdapter);
		
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_windows, null);
		popupTextFirst = (TextView) contentView.findViewById(R.id.popup_text_first);
		popupTextFirst.setText(getString(R.string.select_photo_upload_title));
		popupItemFirst = (RelativeLayout) contentView.findViewById(R.id.popup_item_first);
		popupItemFirst.setOnClickListener(clickListener);
		popupTextSecond = (TextView) contentView.findViewById(R.id.popup_text_second);
		popupTextSecond.setText(R.string.select_video_upload_title);
		popupItemSecond = (RelativeLayout) contentView.findViewById(R.id.popup_item_second);
		popupItemSecond.setOnClickListener(clickListener);
		popupTextThird = (TextView) contentView.findViewById(R.id.popup_text_third);
		popupTextThird.setText(R.string.select_doc_upload_title);
		popupItemThird = (RelativeLayout) contentView.findViewById(R.id.popup_item_third);
		popupItemThird.setOnClickListener(clickListener);
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_window_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		this.bucketId = getIntent().getStringExtra("bucket_id");
		
		albumDao = app.getFileDao();
		(new LoadAlbumsThread(this)).start();
		showViewState(ViewState3.Progress);
		handler.sendEmptyMessage(111);
	}

	/**
	 * Clears the shared selection so the album list and the next grid start with nothing selected.
	 */
	final void returnToAlbumList() {
		app.photoAlbums.clear();
		startActivity(new Intent(this, UploadPhotoActivity.class));
		finish();
	}
	
	/**
	 * Compares the selection size with the current tab's list. If they are equal, the button
	 * offers "deselect all". An empty tab with nothing selected also counts as equal (0 == 0).
	 */
	private void refreshConfirmButton() {
		int photoCount = app.photoAlbums.size();
		
		if (((selectedTab == 0) && (photoCount == allPhotos.size()))
			|| ((selectedTab == 1) && (photoCount == secondPhotos.size())) 
			|| ((selectedTab == 2) && (photoCount == thirdPhotos.size()))) {
			uploadButton.setText(R.string.deselect_all_upload);
			selectionState = 1;
		} else {
			uploadButton.setText(R.string.select_all_upload);
			selectionState = 0;
		}
	}

	private void openCloudDirPicker() {
		Intent intent = new Intent(this, SelectCloudDirActivity.class);
		intent.putExtra("select_cloud_dir", this.cloudDir);
		intent.putExtra("select_cloud_nid", this.cloudDirId);
		intent.putExtra("from", sourceActivity);
		startActivityForResult(intent, 604);
	}

	/**
	 * An empty name is ignored and the previous target is kept. The id is stored as given, even if
	 * null. "/" is shown as the root label. Any other value loses its last character before the
	 * folder name is taken, e.g. "/photos/a/" becomes "/photos/a".
	 */
	private void setCloudDir(String newCloudDir, String newCloudDirId) {
		if (TextUtils.isEmpty(newCloudDir)) return;
		this.cloudDir = newCloudDir;
		this.cloudDirId = newCloudDirId;
		
		if (this.cloudDir.equals("/")) {
			this.cloudDirLabel.setText(R.string.myroot_text);
			this.uploadTargetLabel.setText(" 上传至：" + getString(R.string.myroot_text));
		} else {
			if (this.cloudDir.length() <= 0) return;
			String name = this.cloudDir.substring(0, this.cloudDir.length() - 1);
			name = PathUtils.getFolderName(name);
			this.cloudDirLabel.setText(name);
			this.uploadTargetLabel.setText(" 上传至：" + this.cloudDir);
		}
	}

	/**
	 * The remote path is cloudDir plus the built path, with no separator added, so cloudDir must
	 * end with "/". The map is keyed by local path in selection order. This writes _data_remote on
	 * the shared album objects before the upload thread starts.
	 */
	private void startUpload() {
		String device = YunpanApp.getDeviceSuffix();
		LinkedHashMap<String, PhotoAlbum> albums = new LinkedHashMap<String, PhotoAlbum>();
		for (PhotoAlbum album : app.photoAlbums.values()) {
			album._data_remote = cloudDir + AlbumPathUtil.buildRemotePath(album, device);
			albums.put(album._data, album);
		}
		
		(new Thread(new UploadTask3(this, albums))).start();
	}

	/**
	 * Refills the existing list in place, because the adapter was built over this same `items`
	 * instance.
	 */
	private void loadItems(List<PhotoAlbum> albums) {
		items.clear();
		UploadItemFactory factory = new UploadItemFactory();
		List<FileItem> newItems = factory.createItems(albums);
		items.addAll(newItems);
	}


	/**
	 * The static setting changes even when there are no user preferences. It is only persisted
	 * when they exist, and commit writes synchronously.
	 */
	private void saveUploadQuality(int quality) {
		AppConfig.uploadQuality = quality;
		if (app.getUserPreferences() != null) {
			SharedPreferences.Editor editor = app.getUserPreferences().edit();
			editor.putInt("config_upload_quality", quality);
			editor.commit();
		}
	}
	/**
	 * Rebuilds app.photoAlbums from selected image items only. Items with the same _data collapse
	 * into one entry, so the shown count is the map size.
	 */
	public final void getActivity() {
		app.photoAlbums.clear();
		PhotoAlbum photoAlbum;
		for (FileItem item : this.items) {
			if ((item.mediaType == MediaType.Image) && item.selected) {
				photoAlbum = item.photoAlbum;
				app.photoAlbums.put(photoAlbum._data, photoAlbum);
			}
		}
		
		updateSelectionCount(app.photoAlbums.size());
		photoAdapter.notifyDataSetChanged();
	}

	public final void clearSelection() {
		app.photoAlbums.clear();
		updateSelectionCount(app.photoAlbums.size());
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		app.suspend();
		super.onPause();
	}

	@Override
	protected void onStop() {
		app.shutdownExecutor();
		super.onStop();
	}


	/**
	 * Back always returns to the album list and clears the selection, instead of the default back
	 * handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			returnToAlbumList();
			result = true;
		} else result = super.onKeyUp(keyCode, event);
		
		return result;
	}


} // end Activity
