/*
 * Runs a pull-to-refresh photo grid with two view modes held in viewMode: 0 shows the album list
 * kept in fileItems, and 1 shows the photos of album currentNid kept in groupFileItems. Loads
 * start from refreshFromServer, openFolder, loadFileList or loadPhotos. Each first posts message
 * 111 to mainHandler when asked to and when none is pending, then hands the work to a thread or
 * request built with this activity. loadData, loadOrRefresh and the refreshList forwarder redraw
 * through refreshGrid, and setViewState picks the one visible layout among grid, error, progress
 * and the two empty guides. Selection mode is entered by startSelection, enterBatchMode or
 * getActivity, tracked in selectedFiles (shared with the adapter), shown on the bars by
 * updateEditButtons and left through exitEditMode. onCreate must build the lists, image loader and
 * DAOs before initViews, because initViews creates the adapter from them.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.qihoo.yunpan.adapter.ImageViewHolder;
import com.qihoo.yunpan.adapter.PhotoGridAdapter;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.IYunpanHttpCallBack;
import com.qihoo.yunpan.filegroup.FileGroupItem;
import com.qihoo.yunpan.filegroup.FileGrouper;
import com.qihoo.yunpan.http.api.FileCategory;
import com.qihoo.yunpan.http.api.FileListLoader;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.SelectionUtils;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.AccountLoader;

import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupPhotoActivity extends YunActivity {
	public static final String TAG = "GroupPhotoActivity";
	public static boolean isActive = false;
	static String rootPath = "/";
	/**
	 * When true, the select-all check in album mode counts one album fewer than fileItems holds.
	 */
	public static boolean hasHeaderItem = false;
	PullToRefreshGridView pullToRefreshGridView;
	GridView gridView;
	PhotoGridAdapter photoAdapter;
	AsyncImageLoader fileUploader;
	CacheDao fileDao;
	CacheDao nodeDao;
	/**
	 * Albums shown in view mode 0; an empty list makes loadData either fetch or show the
	 * albums-empty guide.
	 */
	ArrayList<YunFile> fileItems;
	/**
	 * Photos of album currentNid, shown in view mode 1; loadOrRefresh treats an empty list the
	 * same way, using the photos guide.
	 */
	ArrayList<YunFile> groupFileItems;
	/**
	 * The single list instance handed to PhotoGridAdapter in initViews; refreshGrid clears and
	 * refills it in place, then passes it to setItems.
	 */
	List<FileGroupItem> gridItemList;
	FileList fileList;
	float density;
	TextView titleText;
	/**
	 * 1 when every selectable item of the current mode is selected and the button reads
	 * unselect-all, else 0; only updateEditButtons writes it.
	 */
	int selectAllState;
	Button selectAllButton;
	private Button selectAllCheckButton;
	private TextView selectedCountView;
	private LinearLayout albumsEmptyLayout;
	private RelativeLayout photosEmptyLayout;
	private ImageView emptyImage;
	private TextView emptyTitleView;
	private TextView emptyMessageView;
	private Button emptyActionButton;
	private TextView tipView;
	private LinearLayout progressLayout;
	private LinearLayout errorLayout;
	private ImageView progressIcon;
	private TextView progressLabel;
	private LinearLayout progressTab;
	private ImageView gridIcon;
	private TextView gridLabel;
	private LinearLayout gridTab;
	private RelativeLayout bottomBarLayout;
	RelativeLayout selectionBarLayout;
	Button batchButtonFirst;
	Button batchButtonSecond;
	LinearLayout batchBarLayout;
	LinearLayout batchActionLayout;
	ImageView copyIcon;
	ImageView moveIcon;
	ImageView deleteIcon;
	ImageView downloadIcon;
	TextView copyLabel;
	TextView moveLabel;
	TextView deleteLabel;
	TextView downloadLabel;
	PopupWindow morePopupWindow;
	LinearLayout popupLayout;
	Dialog progressDialog;
	Dialog loadingDialog;
	Dialog updateTipDialog;
	Dialog waitingDialog;
	Dialog deleteDialog;
	Pair<Boolean, Integer> pendingPair;
	private AnimationDrawable loadingAnimation;
	/**
	 * Selection keyed by file nid. The same map object is given to PhotoGridAdapter, so clearing
	 * or filling it here changes what the adapter sees after notifyDataSetChanged.
	 */
	HashMap<String, YunFile> selectedFiles;
	/**
	 * Album nid whose photos view mode 1 lists; it starts empty and is sent as is to loadPhotos
	 * and openFolder.
	 */
	String currentNid;
	FileCategory currentCategory;
	/**
	 * 0 for the album list and 1 for one album's photos; switchToFolderView sets 1 and
	 * goBackOrExit returns to 0. Any other value makes refreshGrid show an empty grid.
	 */
	int viewMode;
	private final int pageSize;
	private final int maxPhotos;
	int scrollPosition;
	public Handler mainHandler;
	private IYunpanHttpCallBack listCallback;
	View.OnClickListener clickListener;
	AdapterView.OnItemLongClickListener longClickListener;
	AdapterView.OnItemClickListener itemClickListener;
	com.handmark.pulltorefresh.library.OnPullDownRefreshListener refreshListener;
	String pendingFolderId;
	private final float thumbnailSpacing;
	View.OnTouchListener touchListener;

	/**
	 * Fields are set here rather than at declaration. The handler, the http callback and every
	 * listener are built with this activity before onCreate, so initViews can attach them straight
	 * away.
	 */
	public GroupPhotoActivity() {
		this.pageSize = 20;
		this.maxPhotos = 100;
		this.selectedFiles = new HashMap();
		this.currentNid = "";
		this.selectAllState = 0;
		this.currentCategory = FileCategory.album;
		this.viewMode = 0;
		this.scrollPosition = 0;
		this.mainHandler = new GroupPhotoHandler(this);
		this.listCallback = new FileHttpCallback(this);
		this.clickListener = new ToolbarClickListener(this);
		this.longClickListener = new ItemLongClickListener(this);
		this.itemClickListener = new ItemClickListener(this);
		this.refreshListener = new GroupPhotoRefreshListener(this);
		this.pendingFolderId = "";
		this.thumbnailSpacing = 10.0f;
		this.touchListener = new EditMenuTouchListener(this);
	}

	private static Animation createSlideAnimation(
			int fromNoneX, int toNoneX) {
		// Relative to the view itself: X stays put and Y moves by multiples of the
		// view's own height. (-1, 0) slides down into place from one full height above; (1, 0)
		// slides up from one height below.
		Animation guese = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, fromNoneX, Animation.RELATIVE_TO_SELF, toNoneX);
		// One short fixed duration, shared by every slide in and out of the selection and batch
		// bars.
		guese.setDuration((long) 140);
		return guese;
	}

	private void scrollToPosition(int page) {
		// Posted 10 ms later on the mainHandler instead of run now, so it happens after the current
		// call returns.
		this.mainHandler.postDelayed(new ScrollToRunnable(this, page), 10);
	}

	/**
	 * Enters selection mode from a pressed cell and preselects that cell's file. The file is
	 * skipped when the view carries no ImageViewHolder, the holder has no file, or the file's nid
	 * is "-1". Nothing happens while the grid is hidden or selection mode is already on. Unlike
	 * enterBatchMode and getActivity, this brings up batchActionLayout rather than batchBarLayout.
	 */
	final void startSelection(View v) {
		if (this.pullToRefreshGridView.getVisibility() != View.GONE) {
			if (!this.photoAdapter.isSelectMode()) {
				// Cleared first, so the new selection holds at most the pressed file.
				this.selectedFiles.clear();
				if (v != null && (v.getTag() instanceof ImageViewHolder)) {
					ImageViewHolder holder = (ImageViewHolder) v.getTag();
					if (!(holder == null || holder.item == null
							|| holder.item.file == null
							|| holder.item.file.nid.equals("-1"))) {
						this.selectedFiles.put(holder.item.file.nid, holder.item.file);
					}
				}
				// Pull-to-refresh stays off for the whole selection; exitEditMode switches it back
				// on.
				this.pullToRefreshGridView.setPullToRefreshEnabled(false);
				this.photoAdapter.setSelectMode(true);
				this.photoAdapter.notifyDataSetChanged();
				this.selectionBarLayout
						.startAnimation(createSlideAnimation(-1, 0));
				this.selectionBarLayout.setVisibility(View.VISIBLE);
				this.batchActionLayout.startAnimation(createSlideAnimation(
						1, 0));
				this.batchActionLayout.setVisibility(View.VISIBLE);
				// Must run after the bars are made visible, because updateEditButtons picks its
				// prompt text from which bar is showing.
				updateEditButtons();
			}
		}
	}

	/**
	 * Hides every content layout, shows the bottom bar and resets both tabs to their enabled look,
	 * then turns on only the layout for the given state. Progress greys out and disables both tabs
	 * and starts the spinner. Every other listed state stops a running spinner, and AlbumsEmpty
	 * also hides the bottom bar. A state not listed leaves all content layouts hidden.
	 */
	final void setViewState(ViewState state) {
		this.pullToRefreshGridView.setVisibility(View.GONE);
		this.errorLayout.setVisibility(View.GONE);
		this.progressLayout.setVisibility(View.GONE);
		this.albumsEmptyLayout.setVisibility(View.GONE);
		this.photosEmptyLayout.setVisibility(View.GONE);
		this.bottomBarLayout.setVisibility(View.VISIBLE);
		this.progressIcon.setImageResource(R.drawable.ic_public_groupalbum);
		this.progressLabel.setTextColor(getResources().getColor(R.color.color_titlebar_tag_selected));
		this.progressTab.setEnabled(true);
		this.gridIcon.setImageResource(R.drawable.ic_public_filebrowser);
		this.gridLabel.setTextColor(getResources().getColor(R.color.color_titlebar_tag_selected));
		this.gridTab.setEnabled(true);
		if (state == ViewState.Grid) {
			this.pullToRefreshGridView.setVisibility(View.VISIBLE);
			// loadingAnimation is null-checked in each branch because it is taken from the spinner
			// view's background in initViews.
			if (this.loadingAnimation != null
					&& this.loadingAnimation.isRunning()) {
				this.loadingAnimation.stop();
			}
		} else if (state == ViewState.Error) {
			this.errorLayout.setVisibility(View.VISIBLE);
			if (this.loadingAnimation != null
					&& this.loadingAnimation.isRunning()) {
				this.loadingAnimation.stop();
			}
		} else if (state == ViewState.Progress) {
			this.progressLayout.setVisibility(View.VISIBLE);
			this.progressIcon
					.setImageResource(R.drawable.ic_public_groupalbum_d);
			this.progressLabel.setTextColor(getResources().getColor(
					R.color.color_titlebar_tag_selected_disable));
			this.progressTab.setEnabled(false);
			this.gridIcon.setImageResource(R.drawable.ic_public_filebrowser_d);
			this.gridLabel.setTextColor(getResources().getColor(
					R.color.color_titlebar_tag_selected_disable));
			this.gridTab.setEnabled(false);
			if (this.loadingAnimation != null
					&& !this.loadingAnimation.isRunning()) {
				this.loadingAnimation.start();
			}
		} else if (state == ViewState.AlbumsEmpty) {
			this.albumsEmptyLayout.setVisibility(View.VISIBLE);
			this.bottomBarLayout.setVisibility(View.GONE);
			if (this.loadingAnimation != null
					&& this.loadingAnimation.isRunning()) {
				this.loadingAnimation.stop();
			}
		} else if (state == ViewState.PhotosEmpty) {
			this.photosEmptyLayout.setVisibility(View.VISIBLE);
			if (this.loadingAnimation != null
					&& this.loadingAnimation.isRunning()) {
				this.loadingAnimation.stop();
			}
		}
	}

	/**
	 * Requests the file list of the given category through FileListLoader, which reports to
	 * listCallback. Without a session token it does nothing at all: no request is made and no
	 * message is posted.
	 */
	final void loadFileList(FileCategory currentCategory, boolean showProgress) {
		if (AccountLoader.hasSessionToken()) {
			// A pending 111 is never duplicated, so repeated calls queue at most one.
			if (showProgress && !this.mainHandler.hasMessages(111)) {
				this.mainHandler.sendEmptyMessage(111);
			}
			FileListLoader request = new FileListLoader(this, currentCategory, 0, 0,
					this.listCallback);
			request.setSortKey(Mode.PULL_DOWN_TO_REFRESH.toString());
			request.execute2();
		}
	}

	/**
	 * A null folderId skips everything, including the loading dialog. Otherwise loadingDialog is
	 * shown before the loader starts, and filePath travels with GroupPhotoPickCallback.
	 */
	final void uploadFileTo(String folderId, int viewMode, File filePath) {
		if (folderId != null) {
			this.loadingDialog.show();
			this.fileUploader.loadDrawableAtPosition(folderId,
					viewMode, new GroupPhotoPickCallback(this, filePath));
		}
	}

	/**
	 * Hands the album list, photo list, loader id and result code to a SaveFilesThread, which is
	 * started here and not waited for.
	 */
	final void loadInBackground(String loaderId,
			ArrayList<YunFile> albumFiles, List<YunFile> photoFiles, int resultCode) {
		new SaveFilesThread(this, albumFiles, loaderId, photoFiles, resultCode).start();
	}

	/**
	 * Requests one folder's node list through GroupPhotoListCallback with fixed query values:
	 * thumbnails and previews on, size 205_205, sorted by name, files only, cover on, plus the q
	 * and t cookies from AppConfig. The remapped folder id and resultCode also go to the callback.
	 * Example: loadPhotos("-1", true, 0) posts 111 if none is pending and asks for nid "0".
	 */
	final void loadPhotos(String params, boolean showProgress, int resultCode) {
		if (showProgress && !this.mainHandler.hasMessages(111)) {
			this.mainHandler.sendEmptyMessage(111);
		}
		// The root folder id "-1" is requested as "0"
		if (params.equals("-1")) {
			params = "0";
		}
		Map<String, String> map = new HashMap();
		map.put("thumb", "1");
		map.put("nid", params);
		map.put("size", "205_205");
		map.put("skey", "name");
		map.put("preview", "1");
		map.put("nodetype", "file");
		map.put("cover", "1");
		map.put("q", AppConfig.getQCookie());
		map.put("t", AppConfig.getTCookie());
		new GroupPhotoListCallback(this, FileList.class, "MFile.getNodeList", map, this.activity, params, resultCode).execute(new Void[0]);
	}

	/**
	 * Starts a DeleteFilesThread for the given files and returns without waiting.
	 */
	final void startFileOperation(ArrayList<YunFile> selectedFiles) {
		new DeleteFilesThread(this, selectedFiles).start();
	}

	/**
	 * Rebuilds gridItemList from one source only, albumItems in mode 0 or photoItems in mode 1,
	 * grouped by FileGrouper. loadMode 0 scrolls back to scrollPosition, 1 jumps to the top, and
	 * any other value, such as -1, leaves the scroll where it is. The grid is always shown
	 * afterwards, even when the list came out empty.
	 */
	final void refreshGrid(ArrayList<YunFile> albumItems, ArrayList<YunFile> photoItems, int loadMode) {
		this.gridItemList.clear();
		if (this.viewMode == 0) {
			this.gridItemList.addAll(new FileGrouper().group(albumItems, true));
		} else if (this.viewMode == 1) {
			this.gridItemList.addAll(new FileGrouper().group(photoItems, true));
		}
		this.photoAdapter.setItems(this.gridItemList);
		this.photoAdapter.notifyDataSetChanged();
		if (loadMode == 0) {
			scrollToPosition(this.scrollPosition);
		} else if (loadMode == 1) {
			scrollToPosition(0);
		}
		setViewState(ViewState.Grid);
	}

	/**
	 * Builds and shows the delete confirmation for the selection; GroupPhotoDeleteListener
	 * receives the list made from the map and GroupPhotoDismissListener handles cancel.
	 */
	final void showDeleteConfirm(HashMap<String, YunFile> selectedFiles) {
		ArrayList<YunFile> list = SelectionUtils.toFileList(selectedFiles);
		String title;
		// Example: one selected file gives its display name as the title, while two or more give
		// the generic multi-delete text. An empty selection also takes the else branch and gets
		// that generic title.
		if (list.size() == 1) {
			title = PathUtils.getDisplayName(list.get(0).name);
		} else {
			title = getString(R.string.text_deletedmoredilag);
		}
		app.getNetworkHelper();
		Context appContext = this;
		Dialog dialog = DialogUtils.createConfirmDialog(appContext, -1, title, 
		getString(R.string.dialog_message_delete), R.string.dialog_btn_delete,
						new GroupPhotoDeleteListener(this, list), R.string.dialog_btn_cancel, new GroupPhotoDismissListener(this));
		// Stored in deleteDialog so the dialog stays reachable after this method returns.
		this.deleteDialog = dialog;
		this.deleteDialog.show();
	}

	/**
	 * Decides how album mode loads. With showLoading true and no cached albums, it fetches with
	 * progress and returns; with albums cached, it draws them at once and then refreshes without
	 * progress. With showLoading false, an empty list shows the albums-empty guide, and otherwise
	 * the cached albums are drawn. resultCode becomes refreshGrid's loadMode.
	 */
	final void loadData(boolean showLoading, int resultCode) {
		if (showLoading) {
			if (this.fileItems.isEmpty()) {
				loadFileList(this.currentCategory, true);
				return;
			}
			refreshGrid(this.fileItems, this.groupFileItems, resultCode);
			loadFileList(this.currentCategory, false);
		} else if (this.fileItems.isEmpty()) {
			setViewState(ViewState.AlbumsEmpty);
		} else {
			refreshGrid(this.fileItems, this.groupFileItems, resultCode);
		}
	}

	/**
	 * Makes the same decision for view mode 1, using groupFileItems, loadPhotos on currentNid and
	 * the photos-empty guide.
	 */
	final void loadOrRefresh(boolean showLoading, int resultCode) {
		if (showLoading) {
			if (this.groupFileItems.isEmpty()) {
				loadPhotos(this.currentNid, true, resultCode);
				return;
			}
			refreshGrid(this.fileItems, this.groupFileItems, resultCode);
			// The background reload passes -1 rather than resultCode.
			loadPhotos(this.currentNid, false, -1);
		} else if (this.groupFileItems.isEmpty()) {
			setViewState(ViewState.PhotosEmpty);
		} else {
			refreshGrid(this.fileItems, this.groupFileItems, resultCode);
		}
	}

	/**
	 * Looks up and wires every view, the popup and the dialogs. It must run after setContentView
	 * and after gridItemList, fileUploader and selectedFiles exist, because the adapter is built
	 * from them.
	 */
	private void initViews() {
		this.titleText = (TextView) findViewById(R.id.tv_lv_header_title);
		this.titleText.setText(R.string.title_groupalbum);
		findViewById(R.id.btn_header_setting).setVisibility(View.GONE);
		findViewById(R.id.btn_finish).setVisibility(View.GONE);
		Button backButton = (Button) findViewById(R.id.btn_left_back);
		backButton.setBackgroundResource(R.drawable.lv_btn_back_selector);
		backButton.setOnClickListener(this.clickListener);
		this.pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pullToRefreshGridView);
		this.pullToRefreshGridView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		this.pullToRefreshGridView.setShowViewWhileRefreshing(true);
		this.pullToRefreshGridView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		this.gridView = this.pullToRefreshGridView.getRefreshableView();
		// Column count and width come from YunpanApp's static values.
		this.gridView.setNumColumns(YunpanApp.pageDivisor);
		this.gridView.setColumnWidth(YunpanApp.itemsPerPage);
		this.photoAdapter = new PhotoGridAdapter(this, this.gridItemList, this.pullToRefreshGridView, this.fileUploader, this.selectedFiles);
		this.gridView.setAdapter(this.photoAdapter);
		this.gridView.setOnItemLongClickListener(this.longClickListener);
		this.gridView.setOnItemClickListener(this.itemClickListener);
		this.gridView.setOnScrollListener(this.photoAdapter.scrollListener);
		this.pullToRefreshGridView.setOnRefreshListener(this.refreshListener);
		// The spinner's background must be an AnimationDrawable or this cast fails; setViewState
		// starts and stops it.
		this.loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.iv_progress_spin)).getBackground();
		this.progressLayout = (LinearLayout) findViewById(R.id.ll_loading_progress);
		this.errorLayout = (LinearLayout) findViewById(R.id.ll_error_network);
		findViewById(R.id.tv_error_refresh).setOnClickListener(this.clickListener);
		this.emptyImage = (ImageView) findViewById(R.id.iv_guide_image);
		this.emptyTitleView = (TextView) findViewById(R.id.tv_guide_title);
		this.emptyMessageView = (TextView) findViewById(R.id.tv_guide_message);
		this.emptyActionButton = (Button) findViewById(R.id.btn_guide_action);
		this.emptyActionButton.setOnClickListener(this.clickListener);
		this.albumsEmptyLayout = (LinearLayout) findViewById(R.id.ll_guide_album);
		this.photosEmptyLayout = (RelativeLayout) findViewById(R.id.ll_guide_photo);
		this.tipView = (TextView) findViewById(R.id.tv_photo_desc);
		this.progressIcon = (ImageView) findViewById(R.id.iv_progress_tag);
		this.progressLabel = (TextView) findViewById(R.id.tv_progress_tag);
		this.progressTab = (LinearLayout) findViewById(R.id.ll_progress_tag);
		this.progressTab.setOnClickListener(this.clickListener);
		this.gridIcon = (ImageView) findViewById(R.id.iv_grid_tag);
		this.gridLabel = (TextView) findViewById(R.id.tv_grid_tag);
		this.gridTab = (LinearLayout) findViewById(R.id.ll_grid_tag);
		this.gridTab.setOnClickListener(this.clickListener);
		findViewById(R.id.rl_add_operation).setOnClickListener(this.clickListener);
		findViewById(R.id.ll_upload_operation).setVisibility(View.GONE);
		this.bottomBarLayout = (RelativeLayout) findViewById(R.id.rl_bottom_actionbar_root);
		this.batchButtonFirst = (Button) findViewById(R.id.btn_first);
		this.batchButtonFirst.setOnClickListener(this.clickListener);
		this.batchButtonSecond = (Button) findViewById(R.id.btn_second);
		this.batchButtonSecond.setOnClickListener(this.clickListener);
		this.batchBarLayout = (LinearLayout) findViewById(R.id.ll_first_operation);
		this.batchActionLayout = (LinearLayout) findViewById(R.id.ll_second_operation);
		findViewById(R.id.fl_copy_operation).setOnTouchListener(this.touchListener);
		findViewById(R.id.fl_delete_operation).setOnTouchListener(this.touchListener);
		findViewById(R.id.fl_move_operation).setOnTouchListener(this.touchListener);
		findViewById(R.id.fl_download_operation).setOnTouchListener(this.touchListener);
		this.copyIcon = (ImageView) findViewById(R.id.iv_copy_operation);
		this.moveIcon = (ImageView) findViewById(R.id.iv_move_operation);
		this.deleteIcon = (ImageView) findViewById(R.id.iv_delete_operation);
		this.downloadIcon = (ImageView) findViewById(R.id.iv_download_operation);
		this.copyLabel = (TextView) findViewById(R.id.tv_copy_operation);
		this.moveLabel = (TextView) findViewById(R.id.tv_move_operation);
		this.deleteLabel = (TextView) findViewById(R.id.tv_delete_operation);
		this.downloadLabel = (TextView) findViewById(R.id.tv_download_operation);
		// The menu views are also stored under the names the listeners use: copy doubles as share
		// and move as more, while download and delete keep their own.
		this.shareImageView = this.copyIcon;
		this.shareTextView = this.copyLabel;
		this.downloadImageView = this.downloadIcon;
		this.downloadTextView = this.downloadLabel;
		this.moreImageView = this.moveIcon;
		this.moreTextView = this.moveLabel;
		this.deleteImageView = this.deleteIcon;
		this.deleteTextView = this.deleteLabel;
		View popupView = LayoutInflater.from(this.activity)
				.inflate(R.layout.bottombar_selecttarget_dialog, null);
		this.popupLayout = (LinearLayout) popupView.findViewById(R.id.ll_upload_menu);
		this.renameLayout = this.popupLayout;
		this.popupLayout.setOnClickListener(this.clickListener);
		popupView.findViewById(R.id.ll_download_menu).setOnClickListener(this.clickListener);
		// -2 by -2 is wrap content in both directions. With a background drawable, outside touch
		// and focus set, a touch outside the popup or the back key closes it.
		this.morePopupWindow = new PopupWindow(popupView, -2, -2);
		this.morePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_bg_upload));
		this.morePopupWindow.setOutsideTouchable(true);
		this.morePopupWindow.setFocusable(true);
		this.progressDialog = app.getNetworkHelper()
				.createProgressDialog(this, R.string.text_coping_wait);
		this.waitingDialog = app.getNetworkHelper()
				.createWaitingDialog(this, R.string.waitting_operation);
		this.operationDialog = new DialogFactory().showUploadMenuDialog(this);
		this.selectionBarLayout = (RelativeLayout) findViewById(R.id.rl_select_action_bar);
		this.selectAllCheckButton = (Button) findViewById(R.id.cb_select_all);
		this.selectAllCheckButton.setOnClickListener(this.clickListener);
		this.selectAllButton = (Button) findViewById(R.id.btn_file_upload);
		this.selectAllButton.setText(R.string.text_select_all);
		this.selectAllButton.setOnClickListener(this.clickListener);
		this.selectedCountView = (TextView) findViewById(R.id.tv_select_tag);
		this.emptyImage.setBackgroundResource(R.drawable.empty_file);
		this.emptyTitleView.setText(R.string.text_guide_groupalbum_title);
		this.emptyMessageView.setText(R.string.text_guide_groupalbum_message);
		this.emptyActionButton.setText(R.string.text_guide_groupalbum_action);
		this.emptyActionButton.setVisibility(View.VISIBLE);
		app.getNetworkHelper();
		Context appContext = this;
		int iconId = -1;
		int titleId = R.string.title_lock_alert;
		// This alert is built but not shown here, and showDownloadTip later replaces the reference
		// in updateTipDialog.
		Dialog dialog = DialogUtils.createAlertDialog(appContext, iconId,
						titleId, getString(R.string.dialog_message_groupphoto_info), R.string.my_file_tip_iknow, new GroupPhotoTipDismissListener(this));
		this.updateTipDialog = dialog;
		// The photo tip is shown only once
		if (!app.getDefaultPreferences().getBoolean(AppConfig.KEY_GROUP_PHOTO_TIP_SHOWN, false)) {
			this.tipView.setVisibility(View.VISIBLE);
			// commit writes synchronously, so the flag is stored before the method goes on and the
			// tip stays hidden on later launches.
			SharedPreferences.Editor editor = app.getDefaultPreferences().edit();
			editor.putBoolean(AppConfig.KEY_GROUP_PHOTO_TIP_SHOWN, true);
			editor.commit();
		}
	}

	/**
	 * Builds and shows a confirm dialog with the quit message: ConfirmTransferListener handles
	 * confirm and GroupPhotoDeleteDismissListener handles cancel. It takes over updateTipDialog,
	 * so the alert built in initViews is no longer referenced.
	 */
	final void showDownloadTip() {
		app.getNetworkHelper();
		Activity appContext = this.activity;
		int iconId = -1;
		int titleId = R.string.title_lock_alert;
		Dialog dialog = DialogUtils.createConfirmDialog(appContext, iconId,
						getString(titleId), getString(R.string.dialog_message_groupphoto_quit), R.string.dialog_btn_known, new ConfirmTransferListener(this), R.string.dialog_btn_cancel, new GroupPhotoDeleteDismissListener(this));
		this.updateTipDialog = dialog;
		this.updateTipDialog.show();
	}

	/**
	 * Enters selection mode with nothing selected and shows batchBarLayout with only the second
	 * batch button, which reads copy-to while the selection is empty. getActivity does the same
	 * with the first button instead.
	 */
	final void enterBatchMode() {
		// This does nothing while the grid is hidden or already in edit mode.
		if (this.pullToRefreshGridView.getVisibility() != View.GONE) {
			if (!this.photoAdapter.isSelectMode()) {
				this.pullToRefreshGridView.setPullToRefreshEnabled(false);
				this.photoAdapter.setSelectMode(true);
				this.photoAdapter.notifyDataSetChanged();
				this.selectedFiles.clear();
				this.selectionBarLayout.startAnimation(createSlideAnimation(
						-1, 0));
				this.selectionBarLayout.setVisibility(View.VISIBLE);
				this.batchButtonFirst.setVisibility(View.GONE);
				this.batchButtonSecond.setVisibility(View.VISIBLE);
				this.batchBarLayout.startAnimation(createSlideAnimation(
						1, 0));
				this.batchBarLayout.setVisibility(View.VISIBLE);
				updateEditButtons();
			}
		}
	}

	/**
	 * Leaves selection mode: clears the shared selection, re-enables pull-to-refresh and redraws
	 * the grid. It does not check whether selection mode was on. The selection bar always slides
	 * away, but each bottom bar slides only if it is currently visible, so a hidden bar is never
	 * animated.
	 */
	final void exitEditMode() {
		this.selectedFiles.clear();
		this.pullToRefreshGridView.setPullToRefreshEnabled(true);
		this.photoAdapter.setSelectMode(false);
		this.photoAdapter.notifyDataSetChanged();
		this.selectionBarLayout.startAnimation(createSlideAnimation(0,
				-1));
		this.selectionBarLayout.setVisibility(View.GONE);
		if (this.batchBarLayout.getVisibility() == View.VISIBLE) {
			this.batchBarLayout.startAnimation(createSlideAnimation(0,
					1));
			this.batchBarLayout.setVisibility(View.GONE);
		}
		if (this.batchActionLayout.getVisibility() == View.VISIBLE) {
			this.batchActionLayout.startAnimation(createSlideAnimation(0,
					1));
			this.batchActionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Syncs the menu entries, both batch buttons, the count label and select-all with
	 * selectedFiles. When the selection is empty, every entry and button is disabled with its
	 * plain text, and the label prompt depends on the visible bar: batchActionLayout first, then
	 * the first button, then the second. Otherwise everything is enabled and the count is
	 * formatted in; for example, 3 selected fills text_move_to_wself, text_copy_to_wself and
	 * text_selected with 3.
	 */
	final void updateEditButtons() {
		int selectedCount = this.selectedFiles.size();
		if (this.selectedFiles.isEmpty()) {
			((View) this.copyIcon.getParent()).setEnabled(false);
			this.copyIcon
					.setBackgroundResource(R.drawable.ic_list_copy_disable);
			this.copyLabel.setTextColor(getResources().getColor(
					R.color.color_bottombar_popup_button_disable));
			((View) this.moveIcon.getParent()).setEnabled(false);
			this.moveIcon
					.setBackgroundResource(R.drawable.ic_list_move_disable);
			this.moveLabel.setTextColor(getResources().getColor(
					R.color.color_bottombar_popup_button_disable));
			((View) this.deleteIcon.getParent()).setEnabled(false);
			this.deleteIcon
					.setBackgroundResource(R.drawable.ic_list_delete_disable);
			this.deleteLabel.setTextColor(getResources().getColor(
					R.color.color_bottombar_popup_button_disable));
			((View) this.downloadIcon.getParent()).setEnabled(false);
			this.downloadIcon
					.setBackgroundResource(R.drawable.ic_list_download_disable);
			this.downloadLabel.setTextColor(getResources().getColor(
					R.color.color_bottombar_popup_button_disable));
			this.batchButtonFirst.setEnabled(false);
			this.batchButtonFirst.setBackgroundResource(R.drawable.bottombar_btn_bg_disable);
			this.batchButtonFirst.setText(R.string.text_move_to);
			this.batchButtonFirst.setTextColor(getResources().getColor(
					R.color.color_bottombar_button_disable));
			this.batchButtonSecond.setEnabled(false);
			this.batchButtonSecond.setBackgroundResource(R.drawable.bottombar_btn_bg_disable);
			this.batchButtonSecond.setText(R.string.text_copy_to);
			this.batchButtonSecond.setTextColor(getResources().getColor(
					R.color.color_bottombar_button_disable));
			if (this.batchActionLayout.getVisibility() == View.VISIBLE) {
				this.selectedCountView.setText(R.string.text_couldselect);
			} else if (this.batchButtonFirst.getVisibility() == View.VISIBLE) {
				this.selectedCountView.setText(R.string.text_couldmoveto);
			} else if (this.batchButtonSecond.getVisibility() == View.VISIBLE) {
				this.selectedCountView.setText(R.string.text_batchcopyto);
			}
		} else {
			((View) this.copyIcon.getParent()).setEnabled(true);
			this.copyLabel.setTextColor(getResources().getColor(
					R.color.color_bottombar_popup_button));
			this.copyIcon.setBackgroundResource(R.drawable.ic_list_copy);
			((View) this.moveIcon.getParent()).setEnabled(true);
			this.moveIcon.setBackgroundResource(R.drawable.ic_list_move);
			this.moveLabel.setTextColor(getResources().getColor(
					R.color.color_bottombar_popup_button));
			((View) this.deleteIcon.getParent()).setEnabled(true);
			this.deleteIcon.setBackgroundResource(R.drawable.ic_list_delete);
			this.deleteLabel.setTextColor(getResources().getColor(
					R.color.color_bottombar_popup_button));
			((View) this.downloadIcon.getParent()).setEnabled(true);
			this.downloadIcon
					.setBackgroundResource(R.drawable.ic_list_download);
			this.downloadLabel.setTextColor(getResources().getColor(
					R.color.color_bottombar_popup_button));
			this.batchButtonFirst.setEnabled(true);
			this.batchButtonFirst.setBackgroundResource(R.drawable.bottombar_btn_bg);
			this.batchButtonFirst.setText(getString(
					R.string.text_move_to_wself, new Object[] { Integer
							.valueOf(selectedCount) }));
			this.batchButtonFirst.setTextColor(getResources().getColor(
					R.color.color_bottombar_button));
			this.batchButtonSecond.setEnabled(true);
			this.batchButtonSecond.setBackgroundResource(R.drawable.bottombar_btn_bg);
			this.batchButtonSecond.setText(getString(
					R.string.text_copy_to_wself, new Object[] { Integer
							.valueOf(selectedCount) }));
			this.batchButtonSecond.setTextColor(getResources().getColor(
					R.color.color_bottombar_button));
			this.selectedCountView.setText(getString(
					R.string.text_selected, new Object[] { Integer
							.valueOf(selectedCount) }));
		}
		// Select-all compares the count with everything selectable in the current mode. Example:
		// in album mode with hasHeaderItem true and 5 albums, 4 selected gives unselect-all and
		// state 1, and 3 gives select-all and state 0. With an empty list, no header item and
		// nothing selected, 0 equals 0, so the state also becomes 1.
		if (this.viewMode == 0) {
			if (selectedCount == (hasHeaderItem ? this.fileItems
					.size() - 1 : this.fileItems.size())) {
				this.selectAllButton.setText(R.string.text_unselect_all);
				this.selectAllState = 1;
				// Returns early so the select-all text is not reset below. View modes other than 0
				// and 1 leave selectAllState unchanged.
				return;
			}
			this.selectAllButton.setText(R.string.text_select_all);
			this.selectAllState = 0;
		} else if (this.viewMode == 1) {
			if (selectedCount == this.groupFileItems.size()) {
				this.selectAllButton.setText(R.string.text_unselect_all);
				this.selectAllState = 1;
				return;
			}
			this.selectAllButton.setText(R.string.text_select_all);
			this.selectAllState = 0;
		}
	}

	/**
	 * Navigates back according to view mode. Mode 0 finishes the activity with the bottom slide
	 * transition. Mode 1 returns to the album list, restores the title and reloads albums with
	 * progress and loadMode 0. Any other mode does nothing.
	 */
	final void goBackOrExit() {
		if (this.viewMode == 0) {
			finish();
			overridePendingTransition(R.anim.buttom_in, R.anim.buttom_out);
		} else if (this.viewMode == 1) {
			this.viewMode = 0;
			this.titleText.setText(R.string.title_groupalbum);
			refreshFromServer(false, true, 0);
		}
	}

	/**
	 * Opens the rename screen for one file with request code 132; onActivityResult looks only at
	 * the result code, not at the request code.
	 */
	public final void startRename(Context context, YunFile fileItem) {
		Intent intent = new Intent(context,
				CloudFileRenameActivity.class);
		intent.putExtra("file", (Serializable) fileItem);
		startActivityForResult(intent, 132);
	}

	/**
	 * Loads one folder's images through a LoadImagesThread that is started here and not waited
	 * for; resultCode is passed on to it.
	 */
	public final void openFolder(String folderId, int resultCode) {
		// Unlike refreshFromServer, this always posts 111 unless one is already pending.
		if (!this.mainHandler.hasMessages(111)) {
			this.mainHandler.sendEmptyMessage(111);
		}
		new LoadImagesThread(this, folderId, resultCode).start();
	}

	/**
	 * Starts a LoadAlbumThread with albumsOnly and loadMode; message 111 is posted only when
	 * showProgress is true and none is pending.
	 */
	public final void refreshFromServer(boolean albumsOnly, boolean showProgress, int loadMode) {
		if (!this.mainHandler.hasMessages(111) && showProgress) {
			this.mainHandler.sendEmptyMessage(111);
		}
		new LoadAlbumThread(this, albumsOnly, loadMode).start();
	}

	/**
	 * Follows the same steps as enterBatchMode, except that the first batch button is shown and
	 * the second hidden. onResume calls it while picking content, so selection mode starts on its
	 * own there.
	 */
	protected final void getActivity() {
		if (this.pullToRefreshGridView.getVisibility() != View.GONE) {
			if (!this.photoAdapter.isSelectMode()) {
				this.pullToRefreshGridView.setPullToRefreshEnabled(false);
				this.photoAdapter.setSelectMode(true);
				this.photoAdapter.notifyDataSetChanged();
				this.selectedFiles.clear();
				this.selectionBarLayout.startAnimation(createSlideAnimation(
						-1, 0));
				this.selectionBarLayout.setVisibility(View.VISIBLE);
				this.batchButtonFirst.setVisibility(View.VISIBLE);
				this.batchButtonSecond.setVisibility(View.GONE);
				this.batchBarLayout.startAnimation(createSlideAnimation(
						1, 0));
				this.batchBarLayout.setVisibility(View.VISIBLE);
				updateEditButtons();
			}
		}
	}

	/**
	 * Leaves selection mode through exitEditMode and returns true every time.
	 */
	@Override
	public final boolean isSelectMode() {
		exitEditMode();
		return true;
	}

	/**
	 * Only result codes 131 and 133 act here, whatever the request code. Selection mode is left
	 * first, then the current mode reloads without progress: the album category in mode 0, and
	 * currentNid's photos otherwise.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == 131 || resultCode == 133) {
			if (this.photoAdapter.isSelectMode()) {
				exitEditMode();
				// Called after exitEditMode so the buttons and select-all text return to their
				// empty-selection state.
				updateEditButtons();
			}
			if (this.viewMode == 0) {
				loadFileList(this.currentCategory, false);
			} else {
				loadPhotos(this.currentNid, false, -1);
			}
		}
	}

	/**
	 * The lists, image loader, FileList and DAOs are created before initViews builds the adapter
	 * from them. Message 111 is posted unconditionally once the views exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_photo);
		this.fileItems = new ArrayList();
		this.groupFileItems = new ArrayList();
		this.gridItemList = new ArrayList();
		this.fileUploader = new AsyncImageLoader(app);
		this.fileList = new FileList();
		this.fileDao = app.getFileDao();
		// fileDao and nodeDao both come from getFileDao.
		this.nodeDao = app.getFileDao();
		initViews();
		this.mainHandler.sendEmptyMessage(111);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back is always consumed with true, but it acts only when this activity is on top: it either
	 * leaves selection mode or navigates through goBackOrExit. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (app.isTopActivity(getComponentName())) {
				// While picking content, back always goes to goBackOrExit instead of just leaving edit
				// mode.
				if (this.photoAdapter.isSelectMode()
						&& !isPickingContent()) {
					exitEditMode();
				} else {
					goBackOrExit();
				}
			}
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The lock-screen check runs unless AppConfig reports unlocked. While picking content, the
	 * account is loaded if no token exists, select-all is hidden, albums load with progress if
	 * none are cached, and getActivity starts selection mode. Otherwise mode 0 refreshes albums
	 * without progress using loadMode -1. Mode 1 reopens currentNid only when app.isActive() is
	 * true, then clears that flag so the reload happens once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!AppConfig.isUnlocked()) {
			checkLockScreen();
		}
		if (isPickingContent()) {
			if (!AccountLoader.hasSessionToken()) {
				AccountLoader.loadAccountInfo();
			}
			this.selectAllButton.setVisibility(View.GONE);
			if (this.fileItems == null || this.fileItems.isEmpty()) {
				loadFileList(this.currentCategory, true);
			}
			getActivity();
		} else if (this.viewMode == 0) {
			refreshFromServer(true, false, -1);
		} else if (this.viewMode == 1 && app.isActive()) {
			openFolder(this.currentNid, -1);
			app.setActive(false);
		}
	}

	/**
	 * Shuts down the app's executor before the superclass onStop runs.
	 */
	@Override
	protected void onStop() {
		app.shutdownExecutor();
		super.onStop();
	}

	// ---- Names the screen's listeners, tasks and threads call it by.

	/** Views of the selection menu (share, download, more, delete) and the rename entry of "more". */
	ImageView shareImageView;
	TextView shareTextView;
	ImageView downloadImageView;
	TextView downloadTextView;
	ImageView moreImageView;
	TextView moreTextView;
	ImageView deleteImageView;
	TextView deleteTextView;
	View renameLayout;
	/** Where the finger went down on a menu entry; a tap moves less than 10 px. */
	float scrollThreshold;
	/** Name of the first deleted file, shown in the "deleted" toast. */
	String searchKeyword;
	/** The upload menu. */
	Dialog operationDialog;

	static void setViewState(GroupPhotoActivity activity, ViewState state) {
		activity.setViewState(state);
	}

	/**
	 * Redraws with loadMode -1, so the current scroll position is kept.
	 */
	static void refreshList(GroupPhotoActivity activity, ArrayList<YunFile> albums, ArrayList<YunFile> photos) {
		activity.refreshGrid(albums, photos, -1);
	}

	static void loadFileList(GroupPhotoActivity activity, FileCategory category, boolean showProgress) {
		activity.loadFileList(category, showProgress);
	}

	/**
	 * Always passes resultCode -1.
	 */
	static void loadNodeList(GroupPhotoActivity activity, String nid, boolean showProgress) {
		activity.loadPhotos(nid, showProgress, -1);
	}

	static void downloadFiles(GroupPhotoActivity activity, String folderId, ArrayList<YunFile> files, List<YunFile> oldFiles, int what) {
		activity.loadInBackground(folderId, files, oldFiles, what);
	}

	static void processFiles(GroupPhotoActivity activity, ArrayList<YunFile> files) {
		activity.startFileOperation(files);
	}

	static void deleteSelectedFiles(GroupPhotoActivity activity, HashMap<String, YunFile> files) {
		activity.showDeleteConfirm(files);
	}

	/**
	 * Adds the activity's current viewMode to the folder id and file; a null preview makes
	 * uploadFileTo do nothing.
	 */
	static void downloadFile(GroupPhotoActivity activity, String preview, File file) {
		activity.uploadFileTo(preview, activity.viewMode, file);
	}

	static void showDownloadTip(GroupPhotoActivity activity) {
		activity.showDownloadTip();
	}

	static void showDownloadLimitTip(GroupPhotoActivity activity) {
		activity.showDownloadLimitTip();
	}

	/** At most 100 photos are downloaded at once. */
	final void showDownloadLimitTip() {
		SystemUtils.showToastRes(this, R.string.select_max_num);
	}

	/**
	 * Passes the pressed view on, so startSelection can preselect its file.
	 */
	static void enterEditMode(GroupPhotoActivity activity, View view) {
		activity.startSelection(view);
	}

	/** From the album list into one album's photos. */
	static void switchToFolderView(GroupPhotoActivity activity) {
		// Only the mode changes here; the title, currentNid and grid data are not touched.
		activity.viewMode = 1;
	}

	/** Picking one photo for another app (ACTION_GET_CONTENT): a tap selects just that photo. */
	final boolean isEditMode() {
		return isPickingContent();
	}

	final void startMoveActivity(Context context, String path, HashMap<String, YunFile> files) {
		// Hands the context, target path and selection map unchanged to moveFiles.
		moveFiles(context, path, files);
	}
}
