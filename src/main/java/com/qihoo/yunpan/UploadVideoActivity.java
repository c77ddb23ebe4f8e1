/*
 * Lists the device's video albums in a grid so the user can pick some and upload them to a chosen
 * cloud-disk folder. onCreate wires the views and shows the loading state. It then posts message
 * 111 to UploadVideoHandler and starts LoadAlbumsThread with this activity and the upload DAO. The
 * selection lives in the shared map app.photoAlbums, keyed by each album's local path _data; the
 * adapter, the click listeners and the methods here all read or change it. startUpload turns that
 * selection into an ordered upload map and hands it to BackupVideosRunnable on a new thread.
 */
package com.qihoo.yunpan;

import android.content.Intent;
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

import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.fragment.AllFileFrag;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.AlbumPathUtil;
import com.qihoo.yunpan.util.PathUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity 上传视频
 * 
 */
public class UploadVideoActivity extends YunActivity {

	/**
	 * Sent as the "from" extra when the cloud folder picker is opened.
	 */
	public static String sourceTag = "VideoBackupActivity";
	/**
	 * Static handle that onCreate sets to the newest instance of this screen.
	 */
	public static UploadVideoActivity instance = null;

	TextView titleText; // 标题
	MediaBackupDao dao; // 备份信息
	String cloudDir; // 上传目录
	/**
	 * Album lists for the three tabs: currentTab 0 uses allAlbums, 1 uses noBackupAlbums and 2
	 * uses alreadyAlbums. Only allAlbums is given to the adapter when it is built.
	 */
	List<PhotoAlbum> allAlbums = new ArrayList<PhotoAlbum>();
	List<PhotoAlbum> noBackupAlbums = new ArrayList<PhotoAlbum>();
	List<PhotoAlbum> alreadyAlbums = new ArrayList<PhotoAlbum>();
	GridView gridView; // Grid的列表
	VideoAlbumAdapter adapter; // Grid的适配器
	/**
	 * 0 means the right button offers select-all and 1 means it offers cancel-all; only
	 * updateSelectAllButton sets it.
	 */
	int rightButtonMode = 0; // 是否已全选
	TextView noFileText;
	/**
	 * Tab index 0, 1 or 2; with any other value selectAll leaves the selection empty.
	 */
	int currentTab = 0; // 当前标签页
	Button rightButton; // 上传按钮
	private Button selectButton;// 已选中按钮 带选中数
	private TextView uploadPathText;// 上传到的目录
	private TextView cloudPathText;// 云盘目录
	PopupWindow popupWindow;
	private RelativeLayout popupCloudItem;
	private RelativeLayout popupLocalItem;
	private RelativeLayout popupCancelItem;
	private TextView popupCloudText;
	private TextView popupLocalText;
	private TextView popupCancelText;

	private LinearLayout progressLayout;// 读取文件的布局
	private LinearLayout emptyLayout;// 备份为空的布局
	private AnimationDrawable loadingAnimation;// 读取动画
	// 云盘目录nid
	String cloudNid = "0";
	/**
	 * Receives message 111 from onCreate when album loading begins.
	 */
	Handler handler = new UploadVideoHandler(this);

	// 按钮处理
	DebouncedClickListener clickListener = new UploadVideoClickListener(this);

	/**
	 * 更新button上面的已选择按钮
	 * 
	 * @param selectedCount
	 *            选中数
	 */
	final void updateSelectedCount(int selectedCount) {
		// A positive count enables the button and puts the count into its label, so 3 formats
		// btn_select_ok_msg with 3. Zero or a negative count disables it and shows the plain
		// upload-folder label.
		if (selectedCount > 0) {
			selectButton.setText(getString(R.string.btn_select_ok_msg,
					selectedCount));
			selectButton.setBackgroundResource(R.drawable.keyboard_bg_normal);
			selectButton.setTextColor(getResources().getColor(
					R.color.keyboard_btn_txt_color));
			selectButton.setEnabled(true);
		} else {
			selectButton.setText(R.string.upload_cloud_dir);
			selectButton.setBackgroundResource(R.drawable.keyboard_bg_disabled);
			selectButton.setTextColor(getResources().getColor(
					R.color.keyboard_btn_txt_disable_color));
			selectButton.setEnabled(false);
		}
	}

	/**
	 * 显示动画加载
	 * 
	 * @param state
	 */
	final void showPageState(ListState state) {
		// Only the List state enables rightButton; Progress and Empty leave it as it was. The
		// isRunning checks make repeated calls harmless, and a null state changes nothing.
		if (state == ListState.List) {
			gridView.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			rightButton.setEnabled(true);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (state == ListState.Progress) {
			gridView.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			if (loadingAnimation != null && !loadingAnimation.isRunning()) {
				loadingAnimation.start();
			}
		} else if (state == ListState.Empty) {
			gridView.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		}
	}

	/**
	 * 更新上传文件目录
	 * 
	 * @param dir
	 * @param nid
	 */
	private void updateCloudDir(String dir, String nid) {
		// A null or empty dir is ignored, so the previous cloudDir and cloudNid stay; nid itself
		// is not checked before it is stored.
		if (!TextUtils.isEmpty(dir)) {
			this.cloudDir = dir;
			this.cloudNid = nid;
			// The root "/" is shown under the my-cloud-disk name instead of as a path.
			if (cloudDir.equals("/")) {
				cloudPathText.setText(R.string.cloud_my_cloud_disk);
				uploadPathText.setText(" 上传至："
						+ getString(R.string.cloud_my_cloud_disk));
			} else {
				if (cloudDir.length() > 0) {
					// The last character is dropped because dir is expected to end with a
					// separator. For "/Videos/Trip/", getFileName receives "/Videos/Trip", while
					// the tip text shows the full "/Videos/Trip/".
					cloudPathText.setText(PathUtils.getFileName(cloudDir.substring(0,
							cloudDir.length() - 1)));
					uploadPathText.setText(" 上传至：" + cloudDir);
				}
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Repeats the view lookups, listener wiring and popup setup that onCreate performs. It
		// does not show the loading state or start album loading.
		titleText = (TextView) findViewById(R.id.header_title);
		titleText.setText(R.string.upload_video);
		findViewById(R.id.left_btn).setOnClickListener(clickListener);
		findViewById(R.id.selectLayout).setOnClickListener(clickListener);

		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton
				.setBackgroundResource(R.drawable.upload_keyboard_button_bg);
		rightButton.setOnClickListener(clickListener);

		selectButton = (Button) findViewById(R.id.photo_upload_button);
		selectButton.setEnabled(false);
		selectButton.setOnClickListener(clickListener);
		uploadPathText = (TextView) findViewById(R.id.upload_tips_textView);
		cloudPathText = (TextView) findViewById(R.id.cloud_path_textView);
		findViewById(R.id.selectUploadPathLayout).setOnClickListener(clickListener);
		// The starting upload folder comes from AllFileFrag's static current path and folder id.
		// If that path is empty, cloudDir stays null.
		updateCloudDir(AllFileFrag.currentPath, AllFileFrag.currentFolderId);

		ImageView imgView = (ImageView) findViewById(R.id.loading_imgView);
		// The cast only works while the loading image's background is an AnimationDrawable.
		loadingAnimation = (AnimationDrawable) imgView.getBackground();

		progressLayout = (LinearLayout) findViewById(R.id.loading_view);
		noFileText = (TextView) findViewById(R.id.empty_hint);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_lay);

		// 备份GridView
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setNumColumns(YunpanApp.pageDivisor);
		gridView.setColumnWidth(YunpanApp.itemsPerPage);
		gridView.setOnItemClickListener(new UploadVideoItemClickListener(this));
		adapter = new VideoAlbumAdapter(this, this, allAlbums);
		gridView.setAdapter(adapter);

		// The popup routes its three rows (btnAll, btnNoBackup, btnAlready) to the shared
		// clickListener. With a background drawable set, being focusable and outside-touchable
		// lets a touch outside dismiss it.
		View rootView = LayoutInflater.from(activity).inflate(
				R.layout.photoalbum_group_popup_window, null);
		popupCloudText = (TextView) rootView.findViewById(R.id.cloud_group);
		popupCloudText.setText(getString(R.string.upload_video));
		popupCloudItem = (RelativeLayout) rootView
				.findViewById(R.id.btnAll);
		popupCloudItem.setOnClickListener(clickListener);
		popupLocalText = (TextView) rootView.findViewById(R.id.local_group);
		popupLocalText.setText(R.string.title_local);
		popupLocalItem = (RelativeLayout) rootView
				.findViewById(R.id.btnNoBackup);
		popupLocalItem.setOnClickListener(clickListener);
		popupCancelText = (TextView) rootView.findViewById(R.id.cancel_group);
		popupCancelText.setText(R.string.share_cancelbtn_text);
		popupCancelItem = (RelativeLayout) rootView
				.findViewById(R.id.btnAlready);
		popupCancelItem.setOnClickListener(clickListener);
		popupWindow = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.photoalbum_popu_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	/**
	 * 清空选择并关闭
	 */
	final void clearAndFinish() {
		// The shared selection is cleared before finishing so the next screen that uses
		// app.photoAlbums starts empty.
		app.photoAlbums.clear();
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Back is handled on key-up; returning true keeps the default handling from also
			// running.
			clearAndFinish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 更新底部上传按钮显示
	 */
	final void updateSelectAllButton() {
		// Both branches leave the button visible. For example, on tab 1 with 4 unbacked albums and
		// 4 selected, the label becomes cancel-all with mode 1. Any other count falls through to
		// select-all with mode 0.
		int size = app.photoAlbums.size();
		if (size <= 0) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			// "All selected" only compares counts with the current tab's list, not the items
			// themselves. rightButtonMode 1 makes the button offer cancel-all.
			if ((currentTab == 0 && size == allAlbums.size())
					|| (currentTab == 1 && size == noBackupAlbums.size())
					|| (currentTab == 2 && size == alreadyAlbums.size())) {
				rightButton.setText(R.string.back_cancel_all);
				rightButtonMode = 1;
				return;
			}
		}
		rightButton.setText(R.string.back_select_all);
		rightButtonMode = 0;
	}

	/**
	 * 开始上传操作
	 */
	final void startUpload() {
		// A LinkedHashMap keeps the iteration order of app.photoAlbums and, like it, is keyed by
		// local path.
		LinkedHashMap<String, PhotoAlbum> uploadArray = new LinkedHashMap<String, PhotoAlbum>();
		for (PhotoAlbum albm : app.photoAlbums.values()) {
			// Each selected album object is updated in place with its remote path. The path is
			// cloudDir followed by a built file name, so cloudDir must end with a separator.
			albm._data_remote = cloudDir
					+ AlbumPathUtil.buildFileName(albm._display_name,
							albm.date_modified, "");
			uploadArray.put(albm._data, albm);
		}
		// The upload runs off the UI thread on a fresh map, so later selection changes do not add
		// or remove entries from it.
		new Thread(new BackupVideosRunnable(this, uploadArray)).start();
	}

	/**
	 * 选择上传到云盘的目录
	 */
	final void selectUploadPath() {
		Intent intent = new Intent(this, SelectCloudDirActivity.class);
		intent.putExtra("select_cloud_dir", cloudDir);
		intent.putExtra("select_cloud_nid", cloudNid);
		intent.putExtra("from", sourceTag);
		// Passes the current folder and nid so the picker can start there; request code 604 is
		// matched in onActivityResult.
		startActivityForResult(intent, 604);
	}

	/**
	 * 全选当前标签页的文件
	 */
	public final void selectAll() {
		// Clearing first makes the selection exactly the current tab's list. Albums sharing one
		// _data collapse into a single entry, so the count can fall below the list size;
		// updateSelectAllButton would then still offer select-all.
		app.photoAlbums.clear();
		List<PhotoAlbum> currentSet = null;
		if (currentTab == 0) {
			currentSet = allAlbums;
		} else if (currentTab == 1) {
			currentSet = noBackupAlbums;
		} else if (currentTab == 2) {
			currentSet = alreadyAlbums;
		}
		if (currentSet != null) {
			for (PhotoAlbum albm : currentSet) {
				app.photoAlbums.put(albm._data, albm);
			}
		}
		updateSelectedCount(app.photoAlbums.size());
		// Redraws the grid so the item check states match the new selection.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 清空选择
	 */
	public final void clearSelection() {
		app.photoAlbums.clear();
		updateSelectedCount(app.photoAlbums.size());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the folder picker is used; data is read without a null check. An
		// empty returned folder is dropped by updateCloudDir.
		if (requestCode == 604
				&& resultCode == RESULT_OK) {
			updateCloudDir(data.getStringExtra("select_cloud_dir"),
					data.getStringExtra("select_cloud_nid"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_video_activity);
		instance = this;
		titleText = (TextView) findViewById(R.id.header_title);
		titleText.setText(R.string.upload_video);
		findViewById(R.id.left_btn).setOnClickListener(clickListener);
		findViewById(R.id.selectLayout).setOnClickListener(clickListener);

		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton
				.setBackgroundResource(R.drawable.upload_keyboard_button_bg);
		rightButton.setOnClickListener(clickListener);

		selectButton = (Button) findViewById(R.id.photo_upload_button);
		selectButton.setEnabled(false);
		selectButton.setOnClickListener(clickListener);
		uploadPathText = (TextView) findViewById(R.id.upload_tips_textView);
		cloudPathText = (TextView) findViewById(R.id.cloud_path_textView);
		findViewById(R.id.selectUploadPathLayout).setOnClickListener(clickListener);
		updateCloudDir(AllFileFrag.currentPath, AllFileFrag.currentFolderId);

		ImageView imgView = (ImageView) findViewById(R.id.loading_imgView);
		loadingAnimation = (AnimationDrawable) imgView.getBackground();

		progressLayout = (LinearLayout) findViewById(R.id.loading_view);
		noFileText = (TextView) findViewById(R.id.empty_hint);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_lay);

		// 备份GridView
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setNumColumns(YunpanApp.pageDivisor);
		gridView.setColumnWidth(YunpanApp.itemsPerPage);
		gridView.setOnItemClickListener(new UploadVideoItemClickListener(this));
		adapter = new VideoAlbumAdapter(this, this, allAlbums);
		gridView.setAdapter(adapter);

		View rootView = LayoutInflater.from(activity).inflate(
				R.layout.photoalbum_group_popup_window, null);
		popupCloudText = (TextView) rootView.findViewById(R.id.cloud_group);
		popupCloudText.setText(getString(R.string.upload_video));
		popupCloudItem = (RelativeLayout) rootView
				.findViewById(R.id.btnAll);
		popupCloudItem.setOnClickListener(clickListener);
		popupLocalText = (TextView) rootView.findViewById(R.id.local_group);
		popupLocalText.setText(R.string.title_local);
		popupLocalItem = (RelativeLayout) rootView
				.findViewById(R.id.btnNoBackup);
		popupLocalItem.setOnClickListener(clickListener);
		popupCancelText = (TextView) rootView.findViewById(R.id.cancel_group);
		popupCancelText.setText(R.string.share_cancelbtn_text);
		popupCancelItem = (RelativeLayout) rootView
				.findViewById(R.id.btnAlready);
		popupCancelItem.setOnClickListener(clickListener);
		popupWindow = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.photoalbum_popu_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// The loading view is shown and the handler is signalled before loading starts. dao is
		// assigned before LoadAlbumsThread is started.
		showPageState(ListState.Progress);
		handler.sendEmptyMessage(111);
		dao = app.getUploadDao();
		new LoadAlbumsThread(this).start();

	}

	@Override
	protected void onPause() {
		// Shuts down the app's executor before the base onPause updates the lock state.
		app.shutdownExecutor();
		super.onPause();
	}

}
