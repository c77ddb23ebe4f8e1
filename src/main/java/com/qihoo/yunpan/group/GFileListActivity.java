package com.qihoo.yunpan.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SelectCloudDirActivity;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;
import com.qihoo.yunpan.db.group.dao.GroupInfoDao;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.filegroup.GroupFileSortKey;
import com.qihoo.yunpan.filegroup.GroupFileSorter;
import com.qihoo.yunpan.group.adapter.GroupFileListAdapter;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.group.file.GroupFileUtils;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.DumpDir;
import com.qihoo.yunpan.group.http.model.DumpFile;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.NodeList;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.view.menu.ActionMenu;
import com.qihoo.yunpan.view.menu.ActionMenuItem;
import com.qihoo.yunpan.view.menu.ActionMenuListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 群文件列表界面
 */
public class GFileListActivity extends YunActivity {
	/**
	 * 日志标记
	 */
	public static final String TAG = "GFileListActivity";
	
	/**
	 * 当前路径
	 */
	public static String currentPath = "/";
	/* 当前目录下已经选择的文件 */
	public static HashMap<String, GroupFile> selectedFiles = new LinkedHashMap<String, GroupFile>();
	
	/**
	 * Static, so the chosen sort outlives any one instance of this screen. refreshList reads it
	 * together with the matching direction flag, and any value other than 0 or 1 leaves the list
	 * in the order it was given.
	 */
	static int sortMode = -1; // -1：未排序； 0 : 名字； 1：时间；
	/**
	 * There is one direction flag per sort key, so each key keeps its own direction independently
	 * of the other.
	 */
	static boolean sortNameAscending = true, sortTimeAscending = true; // 排序顺序
	/**
	 * 群相册初始nid为0
	 */
	String groupId = "", groupCloudId = "", groupName = "", currentNid = "0";
	/**
	 * Folder version for the node being shown. enterDirectory copies it from the folder that was
	 * opened, and loadDirectory sends it with the node-list request.
	 */
	int currentDirVersion = 0;
	
	/**
	 * 组织信息标识，本人cqid，是否属于管理员
	 */
	String cqid = "";
	/**
	 * Set only in onCreate. showSelectionCountDialog and showCopyMoveDialog pass it, with cqid, to
	 * FileUtils.canManageFile to filter a selection before acting on it.
	 */
	boolean isAdmin = false;
	
	/**
	 * 控件
	 */
	TextView titleText; // 标题文本
	/**
	 * Footer labels inflated with the list footer and filled by updateFileCounts. Each label is
	 * hidden when its count is zero.
	 */
	private TextView folderCountText;
	private TextView fileCountText;
	/**
	 * listView, errorView, progressView and emptyView are the four content states. setViewState
	 * hides all of them and then shows the one for the requested LoadState.
	 */
	private TextView emptyView;
	private LinearLayout errorView;
	/**
	 * Background of the loading image. setViewState starts it only for the progress state and
	 * stops it for the others.
	 */
	private AnimationDrawable loadingAnimation;
	private LinearLayout progressView;
	/**
	 * The pull-to-refresh wrapper around listView. Pulling is turned off while in select mode and
	 * turned back on in getActivity.
	 */
	PullToRefreshListView pullRefreshList;
	/**
	 * cancelBar, pasteBar and moveBar are alternative bottom bars. showMoveBar shows pasteBar and
	 * hides the other two, getActivity slides out whichever is visible, and updateActionButtons
	 * picks its empty-selection hint from the one that is visible.
	 */
	LinearLayout cancelBar;
	ListView listView;
	private Button downloadButton;
	LinearLayout pasteBar;
	private TextView favoriteHintText;
	private TextView favoritePathText;
	/**
	 * Save target folder and its node id. Both are written only by updateFavoriteHint, start as
	 * "/" and "0", are handed to SelectCloudDirActivity, and selectCloudDir is sent with the save
	 * requests.
	 */
	private String selectCloudDir = "";
	private String selectCloudNid = "";
	LinearLayout moveBar;
	private Button moveButton;
	Button selectAllButton;
	private RelativeLayout selectionBar;
	/**
	 * Not hidden outright. showMoveBar gives it bottomBarShownParams and getActivity gives it
	 * bottomBarHiddenParams.
	 */
	RelativeLayout bottomBar;
	private TextView selectionInfoText;
	
	/**
	 * 文件个数的格式字符串
	 */
	private String folderCountFormat;
	/**
	 * Loaded in onCreate. updateFileCounts passes each format a single integer through
	 * String.format.
	 */
	private String fileCountFormat;
	
	/**
	 * 菜单
	 */
	private ActionMenu actionMenu;
	/**
	 * Both popups are built in onCreate as focusable and outside-touchable, each with a background
	 * drawable set.
	 */
	PopupWindow fileMenuPopup;
	PopupWindow secondPopupWindow;
	
	/**
	 * 文件列表
	 */
	GroupFileListAdapter fileAdapter;
	private AsyncImageLoader imageCache;
	/**
	 * The list on screen. refreshList replaces it with the sorted result and shares it with the
	 * application object and the adapter. toggleSelectAll, showMoveBar and updateActionButtons
	 * call methods on it directly, so it must not be null; onCreate sets it to an empty list.
	 */
	ArrayList<GroupFile> currentFiles;
	/**
	 * loadDirectory stores this before sending the request, so it is already set when
	 * dirListCallback runs.
	 */
	boolean loadMore;
	
	/**
	 * Keys are parent paths in currentPath form, ending in a separator or "/" at the root; values
	 * are the pid of the folder opened from that path. enterDirectory fills the map, and
	 * handleBack reads it to find the node id of the folder it goes up to.
	 */
	public HashMap<String, String> parentIdMap; // 路径对应的pid
	
	/**
	 * 对话框
	 */
	Dialog loadingDialog;
	/**
	 * Shared by the delete confirmations, the no-permission alert and showPromptDialog, so each
	 * new dialog replaces the previous reference.
	 */
	Dialog deleteDialog;
	Dialog shareDialog;
	Dialog infoDialog;
	Dialog updateDialog;
	Dialog downloadConfirmDialog;
	
	/**
	 * 选中的文件
	 */
	int allSelectedState = 0; // 0，未全选；1，全选了
	/**
	 * Recounted from zero whenever a selection is rebuilt in toggleSelectAll or showSelectionBar.
	 * downloadSelected and deleteSelected ask for confirmation when it is above zero.
	 */
	int selectedFolderCount = 0; // 当前选中的文件夹个数
	
	GroupInfoDao fileDao;
	GroupFileDao groupDao;
	/**
	 * Created in onCreate. refreshList uses it only when sortMode is 0 or 1.
	 */
	private GroupFileSorter fileSorter;
	
	/**
	 * 直接删除的文件的最大值
	 */
	private final int maxFilesPerRequest = 100; // 超过则弹出确认对话框
	
	/**
	 * Four toolbar slots. updateActionButtons enables or disables the parent view of each icon and
	 * swaps the icon and label colour to match.
	 */
	ImageView toolbarIconLeft, toolbarIconSecond, toolbarIconThird,
			toolbarIconFourth;
	TextView toolbarLabelLeft, toolbarLabelSecond, toolbarLabelThird,
			toolbarLabelFourth;
	TextView fileMenuTitleText;
	ImageView nameSortArrow, timeSortArrow;
	float floatField;
	ImageView fileMenuIconLeft, fileMenuIconRight;
	LinearLayout popupNewFolderItem;
	/**
	 * Two height variants for bottomBar, both anchored to the bottom of the parent. Their heights
	 * come from dimension resources read during setup.
	 */
	RelativeLayout.LayoutParams bottomBarShownParams, bottomBarHiddenParams;
	float unusedScale;
	LoadState viewState = LoadState.List;
	/**
	 * Stays null until onCreate creates and registers it, and the null check in onDestroy relies
	 * on that.
	 */
	private GFileListActivity$QuitReceiver quitReceiver = null;
	/**
	 * Maps a node id to a "position_top" string; for example "12_-35" means row 12 with its top 35
	 * pixels above the list top. Entries are written when leaving a folder and split on the
	 * underscore when restored.
	 */
	HashMap<String, String> scrollPositions = new HashMap<String, String>();
	
	/**
	 * Threads and callbacks reach the views through this handler. A loading-page request is what
	 * 111 with no payload, and a scroll restore is what 302 with a Pair payload.
	 */
	public Handler uiHandler = new GFileListHandler(this);
	
	/**
	 * These listeners are built while the fields are initialised, before onCreate runs, so every
	 * view field is still null at that point.
	 */
	DebouncedClickListener clickListener = new FileListClickListener(this);
	DebouncedItemClickListener itemClickListener = new GFileItemClickListener(this);
	AdapterView.OnItemLongClickListener itemLongClickListener = new GFileItemLongClickListener(this);
	
	ActionMenuListener selectionListener = new GFileMenuListener(this);
	com.handmark.pulltorefresh.library.OnPullDownRefreshListener refreshListener = new GFileRefreshListener(
			this);
	AbsListView.OnScrollListener scrollListener = new GFileScrollListener(
			this);
	
	/**
	 * 异步回调
	 */
	private ResponseCallback<NodeList> dirListCallback = new GFileListCallback(this);
	/**
	 * requestDumpSelected uses dumpDirCallback when only folders are selected and switches to
	 * dumpFileCallback as soon as the selection holds any file.
	 */
	ResponseCallback<DumpDir> dumpDirCallback = new GFileListSaveCallback(this);
	ResponseCallback<DumpFile> dumpFileCallback = new GFileSaveCallback(this);
	
	/**
	 * 触摸
	 */
	private final float dragThreshold = 10;
	
	/**
	 * 触摸事件
	 */
	private View.OnTouchListener touchListener = new EditMenuTouchListener(this);
	
	/**
	 * 查询，检查下载任务
	 */
	void checkDownloadTasks() {
		// Null and empty both count as "no tasks". The result is posted to uiHandler as a start or
		// stop of the button animation rather than applied directly, so this can run off the main
		// thread.
		List<DownloadTaskInfo> listGroupTask = app.getGroupTaskDao().getDownloadTasks();
		
		if (null != listGroupTask && !listGroupTask.isEmpty()) {
			uiHandler.post(new StartButtonAnimation(this));
		}
		else {
			uiHandler.post(new StopButtonAnimation(this));
		}
	}
	
	/**
	 * @Title: initViews @Description: 初始化控件
	 */
	private void initViews() {
		// Performs the same view setup as onCreate, apart from the more button, the sort buttons
		// and the sort arrows, and it does not queue the initial loading message.
		imageCache = new AsyncImageLoader(this.getApplication());
		
		final Button bar_back = (Button) findViewById(R.id.main_titile_bar_btn_left);
		bar_back.setBackgroundResource(2130837696);
		bar_back.setOnClickListener(clickListener);
		
		titleText = (TextView) findViewById(R.id.main_title_txt);
		titleText.setText(groupName);
		
		findViewById(R.id.cloudbackup_main_header_stats).setVisibility(
				View.GONE);
		
		final Button main_bar_btn_middle_btn = (Button) findViewById(R.id.main_bar_btn_middle);
		main_bar_btn_middle_btn.setVisibility(View.VISIBLE);
		main_bar_btn_middle_btn.setBackgroundResource(2130837640);
		main_bar_btn_middle_btn.setOnClickListener(clickListener);
		app.setButton(main_bar_btn_middle_btn);
		
		final Button main_bar_btn_edit = (Button) findViewById(R.id.main_bar_btn_edit);
		main_bar_btn_edit.setBackgroundResource(2130837700);
		main_bar_btn_edit.setOnClickListener(clickListener);
		// The first argument of each item is its id; the ids are 0 to 3, but the items are added
		// in the order 1, 3, 0, 2.
		ActionMenuItem mkdir = new ActionMenuItem(1, getString(2131296682),
				getResources().getDrawable(2130837792));
		ActionMenuItem move = new ActionMenuItem(3, getString(2131296444),
				getResources().getDrawable(2130837795));
		ActionMenuItem down = new ActionMenuItem(0, getString(2131297024),
				getResources().getDrawable(2130838259));
		ActionMenuItem share = new ActionMenuItem(2, getString(2131296407),
				getResources().getDrawable(2130837798));
		
		actionMenu = new ActionMenu(this, 4);
		actionMenu.addItem(mkdir);
		actionMenu.addItem(move);
		actionMenu.addItem(down);
		actionMenu.addItem(share);
		actionMenu.setListener(selectionListener);
		actionMenu.setOnDismissListener(new MenuDismissListener(this));
		
		LinearLayout listFooter = (LinearLayout) LayoutInflater.from(this)
				.inflate(2130903065, null);
		folderCountText = (TextView) listFooter
				.findViewById(R.id.select_count);
		fileCountText = (TextView) listFooter
				.findViewById(R.id.select_count_second);
		
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.main_path_pull_to_refresh_list);
		listView = pullRefreshList.getRefreshableView();
		// The footer is added before setAdapter, which older ListView versions require, and marked
		// not selectable so taps on the count row are not delivered as item clicks.
		listView.addFooterView(listFooter, null, false);
		
		// The adapter receives the same list and selection map objects that this activity holds,
		// not separate ones.
		fileAdapter = new GroupFileListAdapter(this,
				currentFiles, listView, this.imageCache, selectedFiles,
				actionMenu);
		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnScrollListener(scrollListener);
		pullRefreshList.setOnRefreshListener(refreshListener);
		
		ImageView loadingImage = (ImageView) findViewById(R.id.file_loadingview_slide_black_logo);
		// The layout must give this image an AnimationDrawable background, or the cast fails.
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		
		progressView = (LinearLayout) findViewById(R.id.cloudbackup_empty_loading_view);
		findViewById(R.id.cloudbacup_reloding_btn).setOnClickListener(clickListener);
		errorView = (LinearLayout) findViewById(R.id.cloudbackup_offline_view);
		emptyView = (TextView) findViewById(R.id.cloud_backup_list_empty_txt);
		findViewById(R.id.ui_refresh_btn).setOnClickListener(clickListener);
		
		selectionInfoText = (TextView) findViewById(R.id.multi_select_info);
		selectAllButton = (Button) findViewById(R.id.multi_select_button);
		selectAllButton.setText(2131296679);
		selectAllButton.setOnClickListener(clickListener);
		
		selectionBar = (RelativeLayout) findViewById(R.id.app_file_edit_select_header);
		bottomBar = (RelativeLayout) findViewById(R.id.file_edit_bottom_menu_bar);
		
		bottomBarShownParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources()
						.getDimension(2131230742));
		bottomBarShownParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBarHiddenParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources()
						.getDimension(2131230741));
		bottomBarHiddenParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The bar starts at its hidden height.
		bottomBar.setLayoutParams(bottomBarHiddenParams);
		
		findViewById(R.id.multi_select_cancel_button).setOnClickListener(
				clickListener);
		
		TextView manager_bar_txt = (TextView) findViewById(R.id.multi_select_btn_date_text);
		manager_bar_txt.setText(2131297024);
		ImageView multi_select_btn_date_image = (ImageView) findViewById(R.id.multi_select_btn_date_image);
		multi_select_btn_date_image.setImageResource(2130838033);
		
		findViewById(R.id.multi_select_btn_date).setOnClickListener(
				clickListener);
		findViewById(R.id.multi_select_btn_move).setOnClickListener(
				clickListener);
		findViewById(R.id.multi_select_btn_shortcut).setOnClickListener(
				clickListener);
		
		favoriteHintText = (TextView) findViewById(R.id.favorite_dir_hint);
		favoritePathText = (TextView) findViewById(R.id.multi_select_item_date_text);
		findViewById(R.id.multi_select_item_date).setOnClickListener(clickListener);
		
		downloadButton = (Button) findViewById(R.id.selection_confirm_append);
		downloadButton.setText(2131297024);
		downloadButton.setOnClickListener(clickListener);
		
		pasteBar = (LinearLayout) findViewById(R.id.second_select_date);
		// Seeds the save target with the cloud root and node id "0". favoriteHintText and
		// favoritePathText are looked up before this call because the method writes to them.
		updateFavoriteHint("/", "0");
		
		moveButton = (Button) findViewById(R.id.second_select_btn_move);
		moveButton.setOnClickListener(clickListener);
		
		cancelBar = (LinearLayout) findViewById(R.id.second_select_cancel);
		moveBar = (LinearLayout) findViewById(R.id.second_select_shortcut);
		
		findViewById(R.id.second_select_btn_date_image).setOnTouchListener(
				touchListener);
		findViewById(2131427611).setOnTouchListener(touchListener);
		findViewById(R.id.second_select_btn_shortcut_image).setOnTouchListener(
				touchListener);
		findViewById(2131427738).setOnTouchListener(touchListener);
		
		toolbarIconLeft = (ImageView) findViewById(R.id.area_left_delete_icon);
		toolbarIconSecond = (ImageView) findViewById(R.id.area_second_delete_icon);
		toolbarIconThird = (ImageView) findViewById(R.id.area_third_delete_icon);
		toolbarIconFourth = (ImageView) findViewById(R.id.area_fourth_delete_icon);
		
		toolbarLabelSecond = (TextView) findViewById(R.id.multi_select_btn_date_to_text);
		toolbarLabelSecond.setText(2131297024);
		toolbarLabelLeft = (TextView) findViewById(R.id.area_left_delete_text);
		toolbarLabelThird = (TextView) findViewById(R.id.area_third_delete_text);
		toolbarLabelFourth = (TextView) findViewById(R.id.area_fourth_delete_text);
		
		View fileMenuView = LayoutInflater.from(this).inflate(
				2130903143, null);
		fileMenuIconLeft = (ImageView) fileMenuView
				.findViewById(R.id.main_list_item_appended_popup_menu_moreiconleft);
		fileMenuIconRight = (ImageView) fileMenuView
				.findViewById(R.id.main_list_item_appended_popup_menu_moreiconright);
		fileMenuTitleText = (TextView) fileMenuView
				.findViewById(R.id.main_list_item_appended_popup_menu_title);
		fileMenuView.findViewById(R.id.main_list_item_appended_popup_menu_lay)
				.setOnClickListener(clickListener);
		fileMenuView.findViewById(
				R.id.main_list_item_appended_popup_menu_titleLayout)
				.setOnClickListener(clickListener);
		fileMenuView.findViewById(R.id.main_list_item_appended_popup_menu_move)
				.setOnClickListener(clickListener);
		fileMenuView
				.findViewById(R.id.main_list_item_appended_popup_menu_layinfo)
				.setOnClickListener(clickListener);
		fileMenuView.findViewById(R.id.second_select_btn_move)
				.setVisibility(View.GONE);
		fileMenuView.findViewById(2131427748).setVisibility(View.GONE);
		
		fileMenuPopup = new PopupWindow(fileMenuView,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		fileMenuPopup.setBackgroundDrawable(getResources().getDrawable(
				2130838067));
		fileMenuPopup.setOutsideTouchable(true);
		fileMenuPopup.setFocusable(true);
		
		View popupWindowView = LayoutInflater.from(this).inflate(
				2130903140, null);
		popupNewFolderItem = (LinearLayout) popupWindowView
				.findViewById(R.id.group_heaer_popup_layout_newfolder);
		popupNewFolderItem.setOnClickListener(clickListener);
		popupWindowView.findViewById(R.id.group_header_my_files)
				.setOnClickListener(clickListener);
		
		secondPopupWindow = new PopupWindow(popupWindowView,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		secondPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				2130838068));
		secondPopupWindow.setOutsideTouchable(true);
		secondPopupWindow.setFocusable(true);
		
		// Built up front so it exists before any request is made. requestDumpSelected replaces it
		// with a fresh dialog each time it runs.
		loadingDialog = app.getNetworkHelper().createProgressDialog(activity,
				2131296690);
	}
	
	/**
	 * @Title: openSelectCloudDir @Description: 打开选择网盘目录界面
	 */
	void openSelectCloudDir() {
		// Passes the current save target so the picker opens on it. The picked folder comes back
		// in onActivityResult under request code 604 and goes through updateFavoriteHint.
		Intent intent = new Intent(GFileListActivity.this,
				SelectCloudDirActivity.class);
		
		intent.putExtra("gcid", groupCloudId);
		intent.putExtra("gid", groupId);
		
		intent.putExtra("select_cloud_dir", selectCloudDir);
		intent.putExtra("select_cloud_nid", selectCloudNid);
		intent.putExtra("from", TAG);
		startActivityForResult(intent, 604);
	}
	
	/**
	 * @Title: toggleSelectAll @Description: 全选或全不选
	 */
	void toggleSelectAll() {
		// 重置
		selectedFolderCount = 0;
		
		// 当前未全选
		if (allSelectedState == 0) {
			// Keyed by nid, so a file that is already selected is simply overwritten. Folders are
			// counted again from the zero set above.
			for (GroupFile groupFile : currentFiles) {
				// 以nid为key，以GroupFile为value，将全部文件加入已选择的列表
				selectedFiles.put(groupFile.nid, groupFile);
				if (groupFile.isFolder()) {
					selectedFolderCount++;
				}
			}
			fileAdapter.notifyDataSetChanged();
			selectAllButton.setText(2131296680);
			allSelectedState = 1;
			
			// updateActionButtons recomputes allSelectedState by comparing the selection size with
			// the list size, so the value assigned just above only holds when those sizes match.
			updateActionButtons();
		}
		// 当前全选了
		else if (allSelectedState == 1) {
			// Clears the whole map, including any entry that is not in currentFiles.
			selectedFiles.clear();
			fileAdapter.notifyDataSetChanged();
			selectAllButton.setText(2131296679);
			allSelectedState = 0;
			
			updateActionButtons();
		}
	}
	
	/**
	 * @Title: requestDumpSelected @Description: 转存已选择文件
	 */
	void requestDumpSelected() {
		// 选中的文件夹
		ArrayList<String> fidList = new ArrayList<String>();
		// 选中的文件
		ArrayList<String> ffidList = new ArrayList<String>();
		
		// The loop works on a copy of the map's values rather than on the live map.
		List<GroupFile> updatedList = new ArrayList<GroupFile>();
		updatedList.addAll(selectedFiles.values());
		
		// 分别添加到文件夹还是文件列表
		for (GroupFile groupFile : updatedList) {
			if (groupFile.isFolder()) {
				fidList.add(groupFile.nid);
			} else {
				ffidList.add(groupFile.nid);
			}
		}
		
		// 设置回调
		ResponseCallback cb = dumpDirCallback;
		
		// 如果选中了文件，则使用文件的回调
		if (!ffidList.isEmpty()) {
			cb = dumpFileCallback;
		}
		
		// 显示加载进度
		loadingDialog = app.getNetworkHelper().createProgressDialog(activity,
				2131296690);
		// The dialog is shown before the request is sent, and the chosen callback is responsible
		// for what happens after it.
		loadingDialog.show();
		// Folder nids and file nids are sent as separate lists, with selectCloudDir as the target.
		// For example, two folders and one file give a fidList of 2, an ffidList of 1, and
		// dumpFileCallback.
		GroupHttpHelper.transferFiles((YunActivity) activity, cb, groupCloudId, groupId,
				fidList, ffidList, selectCloudDir);
		
		// Leaves select mode right after sending, without waiting for the response. The id lists
		// are already built, so clearing the map does not change the request.
		getActivity();
	}
	
	/**
	 * Downloads the selected files. Folders are confirmed first in downloadConfirmDialog, whose OK
	 * button (DownloadConfirmClickListener) starts the download.
	 */
	final void downloadSelected() {
		// The list is built here, before any dialog appears, and that same list is handed to both
		// the confirm listener and the download task.
		ArrayList<GroupFile> files = GroupFileUtils.valuesOf(selectedFiles);
		// Any folder in the selection asks for confirmation first. With only plain files, the
		// download task starts at once for currentPath and select mode ends.
		if (selectedFolderCount > 0) {
			downloadConfirmDialog = DialogUtils.createConfirmDialog(this, -1,
					this.getString(2131296624), this.getString(2131297024), 2131296352,
					new DownloadConfirmClickListener(this, files), 2131296372,
					new DownloadDialogDismissListener(this));
			downloadConfirmDialog.show();
		} else {
			new GroupFileDownloadTask(this, currentPath, files).execute("");
			getActivity();
		}
	}

	/**
	 * @Title: deleteSelected @Description: 删除已选择文件
	 */
	void deleteSelected() {
		ArrayList<GroupFile> deletedFiles = GroupFileUtils.valuesOf(selectedFiles);
		
		// Confirms when there are more than 100 files or any folder. For example, 101 files or a
		// single folder asks first, while 100 plain files are deleted straight away.
		if (deletedFiles.size() > maxFilesPerRequest
				|| selectedFolderCount > 0) {
			showDeleteConfirm(deletedFiles); // 弹出对话框
		} else {
			// Calls the confirm listener's onClick directly with a null view, so small selections
			// take the same path as the dialog's OK button.
			new CollectNamesClickListener(this, deletedFiles).onClick(null);
			getActivity();
		}
	}
	
	/**
	 * Sends the recycle request for the given files. DeleteFilesCallback removes them from the
	 * list and the local cache once the server confirms.
	 */
	final void saveFiles(ArrayList<GroupFile> files, ArrayList<String> fileNames) {
		// The callback receives both the GroupFile objects and the name list, and the name list is
		// what goes to the server.
		GroupHttpHelper.recycleFiles(this, new DeleteFilesCallback(this, files, fileNames),
				groupCloudId, groupId, fileNames);
	}

	/**
	 * @Title: showDeleteConfirm @Description: 显示删除确认
	 */
	private void showDeleteConfirm(final ArrayList<GroupFile> deletedFiles) {
		app.getNetworkHelper();
		String msg = this.getString(2131296947);
		
		// OK uses CollectNamesClickListener, the same listener deleteSelected calls directly;
		// cancel goes to SecondDialogDismissListener.
		deleteDialog = DialogUtils.createConfirmDialog(this, -1,
				this.getString(2131296624), msg, 2131296352,
				// 确定
				new CollectNamesClickListener(this, deletedFiles), 2131296372,
				// 取消
				new SecondDialogDismissListener(this));
		
		// 展示
		deleteDialog.show();
	}
	
	/**
	 * @Title: startBatchTask @Description: 开启批量删除线程
	 */
	void startBatchTask(ArrayList<GroupFile> giveUpTaskList) {
		// Starts a new GroupFileDeleteThread on each call, with the given list.
		new GroupFileDeleteThread(this, giveUpTaskList).start();
	}
	
	/**
	 * @Title: restoreScrollForDir @Description: 恢复目录的滚动位置
	 */
	private void restoreScrollForDir(String parentPath) {
		// Parses the saved string, so "12_-35" becomes row 12 and offset -35, and hands both to
		// restoreScrollPosition.
		if (scrollPositions.containsKey(parentPath)) {
			String scrollPos = scrollPositions.get(parentPath);
			String[] arr = scrollPos.toString().split("_");
			restoreScrollPosition(Integer.valueOf(arr[0]),
					Integer.valueOf(arr[1]));
		}
		else if (currentNid == parentPath) {
			restoreScrollPosition(0, 0);
		}
	}
	
	/**
	 * @Title: restoreScrollForPath @Description: 恢复路径的滚动位置
	 */
	private void restoreScrollForPath(String path) {
		// Same lookup and parsing as restoreScrollForDir, keyed by the given path.
		if (scrollPositions.containsKey(path)) {
			String scrollPos = scrollPositions.get(path);
			String[] arr = scrollPos.toString().split("_");
			//用于滚动视图
			restoreScrollPosition(Integer.valueOf(arr[0]),
					Integer.valueOf(arr[1]));
		}
		else if (currentNid == path) {
			//用于滚动视图
			restoreScrollPosition(0, 0);
		}
	}
	
	/**
	 * @Title: saveScrollPosition @Description: 保存滚动位置
	 */
	private void saveScrollPosition(String nid, int position, int top) {
		// Uses the same format the restore code splits; for example, position 3 and top -20 are
		// stored as "3_-20".
		scrollPositions.put(nid, position + "_" + top);
	}
	
	/**
	 * @Title: createSlideAnimation
	 * @Description: 创建纵向滑动动画
	 */
	static Animation createSlideAnimation(int fromXDelta, int toXDelta) {
		// The two arguments are the Y deltas, as fractions of the view's own height. (1, 0) slides
		// in from one height below, (-1, 0) slides in from one height above, and (0, 1) and (0,
		// -1) slide out downward and upward.
		Animation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, fromXDelta,
				TranslateAnimation.RELATIVE_TO_SELF, toXDelta);
		// Every slide in this screen lasts 300 ms.
		anim.setDuration(300);
		return anim;
	}
	
	/**
	 * @Title: setViewState
	 * @Description: 切换列表、错误、加载、空视图
	 */
	void setViewState(LoadState state) {
		// Hides all four first, so afterwards at most the requested one is visible. A state not
		// matched below leaves all four hidden.
		listView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		// Refreshes the toolbars on every state change, which reads both selectedFiles and
		// currentFiles.
		updateActionButtons();
		
		if (state == LoadState.List) {
			listView.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (state == LoadState.Error) {
			errorView.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (state == LoadState.Progress) {
			progressView.setVisibility(View.VISIBLE);
			// Starts the frame animation only if it is not already running. Every other branch
			// stops it, so it runs only while progress is shown.
			if (loadingAnimation != null && !loadingAnimation.isRunning()) {
				loadingAnimation.start();
			}
		} else if (state == LoadState.Empty) {
			emptyView.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		}
	}
	
	/**
	 * @Title: showInfoDialog
	 * @Description: 显示信息对话框
	 */
	Dialog showInfoDialog(String message) {
		app.getNetworkHelper();
		// Only builds the dialog and stores it in infoDialog; the caller shows it, as
		// showCopyMoveDialog does with the returned value.
		infoDialog = DialogUtils.createAlertDialog(this, -1,
				2131296624, message, 2131296379,
				new DismissPopupClickListener(this));
		return infoDialog;
	}
	
	/**
	 * @Title: showPromptDialog
	 * @Description: 显示提示对话框
	 */
	private Dialog showPromptDialog(String message) {
		app.getNetworkHelper();
		// Stores the dialog in deleteDialog, replacing any confirmation kept there, and leaves
		// showing it to the caller.
		deleteDialog = DialogUtils.createAlertDialog(this, -1,
				2131296624, message, 2131296379,
				new SecondDialogDismissListener(this));
		return deleteDialog;
	}
	
	/**
	 * @param showLoadingPage
	 * @param loadMore
	 * @Title: loadDirectory
	 * @Description: 请求当前目录
	 */
	final void loadDirectory(boolean showLoadingPage, boolean loadMore) {
		// hasMessages keeps at most one pending loading message, however many loads start.
		if (showLoadingPage && !uiHandler.hasMessages(111)) {
			uiHandler.sendEmptyMessage(111);
		}
		
		// Stored before the checks below, so it is updated even when the screen then finishes.
		this.loadMore = loadMore;
		
		// A null or empty group id or cloud id closes the screen. The return is needed because
		// finish() does not stop this method.
		if (TextUtils.isEmpty(groupCloudId) || TextUtils.isEmpty(groupId)) {
			finish();
			return;
		}
		
		// An empty or null node id resets navigation to the root with node id "0" and refreshes
		// the title before the request is sent. This covers handleBack reaching a path that has no
		// parentIdMap entry.
		if (TextUtils.isEmpty(currentNid)) {
			currentPath = "/";
			currentNid = "0";
			updateTitle();
		}
		
		// 请求数据
		GroupHttpHelper.getNodeListByNid(this, dirListCallback,
				groupCloudId, groupId, currentNid, currentPath, currentDirVersion);
	}
	
	/**
	 * @Title: updateFavoriteHint @Description: 更新收藏文字提醒
	 */
	private void updateFavoriteHint(String cloudDir, String cloudNid) {
		// A null or empty dir, as when the picker returns no extra, keeps the previous target
		// unchanged.
		if (TextUtils.isEmpty(cloudDir)) {
			return;
		}
		
		selectCloudDir = cloudDir;
		selectCloudNid = cloudNid;
		
		// The root is shown as a string resource, not as "/".
		if (selectCloudDir.equals("/")) {
			favoritePathText.setText(2131296771);
			favoriteHintText.setText(" " + "收藏至：" + getString(2131296771));
																						
		} else {
			// Drops the last character before calling PathUtils.getFileName, which expects a dir
			// that ends with a separator. For example, "/photos/trip/" is passed as
			// "/photos/trip".
			if (selectCloudDir.length() > 0) {
				String path = PathUtils.getFileName(selectCloudDir
						.substring(0, selectCloudDir.length() - 1));
				
				favoritePathText.setText(path);
				favoriteHintText.setText(" " + "收藏至：" + selectCloudDir);
			}
		}
	}
	
	/**
	 * @Title: showMoveBar
	 * @Description: 显示收藏栏
	 */
	void showMoveBar(ArrayList<GroupFile> selectedFiles) {
		// Turns select mode off on the adapter first, because showSelectionBar only enters select
		// mode when the adapter is not already in it.
		fileAdapter.setSelectMode(false); // 非选择模式
		// In an empty folder nothing is shown and select mode stays off.
		if (!currentFiles.isEmpty()) {
			// 调整高度
			bottomBar.setLayoutParams(bottomBarShownParams);
			cancelBar.setVisibility(View.GONE);
			moveBar.setVisibility(View.GONE);
			pasteBar.setVisibility(View.VISIBLE);
			pasteBar.startAnimation(createSlideAnimation(1, 0));
			pasteBar.setVisibility(View.VISIBLE);
			
			showSelectionBar(selectedFiles);
			StatsReporter.report(StatKeys.EVENT_IDS[1].longValue(), 562949953683456L);
		}
	}
	
	/**
	 * @Title: showSelectionBar
	 * @Description: 选中给定文件并显示选择栏
	 */
	void showSelectionBar(ArrayList<GroupFile> files) {
		// The map and the folder count are reset before the guard, so the selection is empty
		// afterwards even when the guard skips the rest of the method.
		selectedFolderCount = 0;
		selectedFiles.clear();
		if (pullRefreshList.getVisibility() != View.GONE && !fileAdapter.isSelectMode()) {
			// Passing null enters select mode with nothing selected.
			if (files != null) {
				for (GroupFile file : files) {
					selectedFiles.put(file.nid, file);
					if (file.isFolder()) {
						selectedFolderCount++;
					}
				}
			}
			// Pulling to refresh is off while selecting; getActivity turns it back on.
			pullRefreshList.setPullToRefreshEnabled(false);
			fileAdapter.setSelectMode(true);
			fileAdapter.notifyDataSetChanged();
			selectionBar.startAnimation(createSlideAnimation(-1, 0));
			selectionBar.setVisibility(View.VISIBLE);
			updateActionButtons();
		}
	}
	
	/**
	 * @param selectedFiles
	 * @param selectedNids
	 */
	private void requestDumpFiles(final ArrayList<GroupFile> selectedFiles, final ArrayList<String> selectedNids) {
		// Builds its own GFileSaveCallback instead of using the dumpFileCallback field, and sends
		// only the nids, with selectCloudDir as the target.
		GFileSaveCallback dumpCallback = new GFileSaveCallback(this);
		
		GroupHttpHelper.dumpFilesFromGroup(GFileListActivity.this, dumpCallback, groupCloudId, groupId,
				selectedNids, selectCloudDir);
	} 
	
	/**
	 * 异步线程处理文件操作
	 */
	void runFileOperation(final ArrayList<GroupFile> selectedFiles,
			final List<GroupFile> preservedList, final String opType,
			String opName, boolean needConfirm, String targetDir) {
		
		// 创建线程
		new SaveFilesThread(
				this, selectedFiles, opType, opName,
				preservedList, needConfirm).start();
	
	}
	
	/**
	 * 显示删除已选文件的确认对话框
	 * @param selectedFilesMap 选择的文件
	 */
	void showSelectionCountDialog(
			HashMap<String, GroupFile> selectedFilesMap) {
		
		// Only files that pass FileUtils.canManageFile for this cqid and admin flag are offered for
		// deletion.
		ArrayList<GroupFile> availableList = new ArrayList<GroupFile>();
		
		// 把可操作的文件做成list
		for (Map.Entry<String, GroupFile> entry : selectedFilesMap.entrySet()) {
			// Walks the caller's map, which may differ from the static selectedFiles field.
			GroupFile file = entry.getValue();
			// 对选中文件可操作性进行判断
			if (FileUtils.canManageFile(file, cqid, isAdmin)) {
				availableList.add(file);
			}
		}
		
		// 已选中文件总数
		int totalSelected = selectedFilesMap.size();
		// 可操作文件总数
		int totalAvailable = availableList.size();
		
		// Three cases. With 3 selected and 0 allowed, a plain alert shows the 3. With 3 selected
		// and 3 allowed, the confirmation uses one count. With 5 selected and 2 allowed, it uses
		// both counts and only the 2 allowed files are deleted.
		if (0 == totalAvailable) { // 所选文件都无权限
			String message = this.getString(2131297030, totalSelected);
			app.getNetworkHelper();
			deleteDialog = DialogUtils.createAlertDialog(this, -1,
					2131296624, message, 2131296379,
					new SecondDialogDismissListener(this));
		} else {
			// 已选择总数 == 可操作总数 / 已选择总数 != 可操作总数
			String message = totalSelected == totalAvailable
					? this.getString(2131297028, totalSelected)
					: this.getString(2131297029, totalSelected, totalAvailable);
			
			app.getNetworkHelper();
			// Confirming passes only availableList to CollectNamesClickListener.
			deleteDialog = DialogUtils.createConfirmDialog(this, -1,
					this.getString(2131296624),
					message, 2131296378,
					// 确定删除
					new CollectNamesClickListener(
							this, availableList), 2131296372,
					// 取消删除
					new DismissSecondDialogClickListener(
							this));
		}
		// 显示对话框
		deleteDialog.show();
	}
	
	/**
	 * @Title: updateFileCounts @Description: 更新列表底部的文件和文件夹个数
	 */
	void updateFileCounts(List<GroupFile> currentFiles) {
		// Index 0 holds plain files and index 1 folders. For example, 4 files and 0 folders shows
		// folderCountText with 4 and hides fileCountText.
		int fileCount[] = countFilesAndFolders(currentFiles);
		
		// 文件个数
		if (0 == fileCount[0]) {
			folderCountText.setVisibility(View.GONE);
		} else {
			folderCountText
					.setText(String.format(folderCountFormat, fileCount[0]));
			folderCountText.setVisibility(View.VISIBLE);
		}
		
		// 文件夹个数
		if (0 == fileCount[1]) {
			fileCountText.setVisibility(View.GONE);
		} else {
			fileCountText.setText(String.format(fileCountFormat, fileCount[1]));
			fileCountText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * @param firstVisiblePosition 第一个可见位置
	 * @param top
	 * @Title: restoreScrollPosition
	 * @Description: 恢复滚动位置
	 */
	private void restoreScrollPosition(int firstVisiblePosition, int top) {
		// Scrolling happens later on uiHandler, after the current message finishes, so it follows
		// an adapter update queued just before it, as in refreshList.
		Message msg = new Message();
		msg.what = 302;
		Pair<Integer, Integer> posInfo = new Pair<Integer, Integer>(
				firstVisiblePosition, top);
		msg.obj = posInfo;
		uiHandler.sendMessageDelayed(msg, 10);
	}
	
	/**
	 * @Title: showFileOptionsDialog @Description: 弹出操作文件的对话框
	 */
	void showFileOptionsDialog(final GroupFile groupFile) {
		// Builds a four-entry menu for a single file, and FileMenuClickListener receives that file
		// to act on whichever entry is tapped.
		String option1_share = this
				.getString(2131296684);
		String option2_rename = this
				.getString(2131296681);
		String option3_move = "";
		String option4_delete = "";
		
		String menu[] = { option1_share, option2_rename, option3_move,
				option4_delete };
		int icons[] = { 0, 0, 0, 0 };
		
		app.getNetworkHelper();
		String title = getString(2131296444);
		// 显示文件选项对话框
		shareDialog = DialogUtils.createMenuDialog(this, title, menu, icons,
				new FileMenuClickListener(
						this, groupFile));
		shareDialog.show();
	}
	
	/**
	 * @Title: applySelectionAndLoad
	 * @Description: 展示已有列表，必要时重新请求目录
	 */
	void applySelectionAndLoad(boolean loadMore, boolean showLoadingPage) {
		// With showLoadingPage, cached files are shown at once and then reloaded quietly with a
		// request that does not show the loading page. With no cached files, the loading page is
		// shown and a full request is made.
		if (showLoadingPage) {
			if (!currentFiles.isEmpty()) {
				// Stamps each file with the current groupCloudId before it reaches the adapter.
				for (GroupFile file : currentFiles) {
					file.gcid = groupCloudId;
				}
				refreshList(currentFiles, loadMore); // 更新列表展示
				// 静默刷新列表
				loadDirectory(false, false);
			} else {
				loadDirectory(true, loadMore);
			}
		} else { // 刷新列表
			// Without showLoadingPage no request is made: the cached list is shown again, or the
			// empty view if there is none.
			if (!currentFiles.isEmpty()) {
				for (GroupFile file : currentFiles) {
					file.gcid = groupCloudId;
				}
				refreshList(currentFiles, loadMore); // 更新列表展示
			}
			// 否则展示为空
			else {
				setViewState(LoadState.Empty);
			}
		}
	}
	
	/**
	 * @Title: refreshList
	 * @Description: 更新列表
	 */
	void refreshList(ArrayList<GroupFile> currentFiles, boolean loadMore) {
		// 按文件名
		if (GFileListActivity.sortMode == 0) {
			// The sorted result replaces the field. The parameter shadows the field, hence the
			// explicit this.
			this.currentFiles = fileSorter.sortFiles(currentFiles, GroupFileSortKey.name,
					sortNameAscending);
		}
		// 按时间排列
		else if (GFileListActivity.sortMode == 1) {
			this.currentFiles = fileSorter.sortFiles(currentFiles,
					GroupFileSortKey.modify_time, sortTimeAscending);
		} else {
			this.currentFiles = currentFiles;
		}
		
		// Shares the displayed list with the application object.
		app.setGroupFileList(this.currentFiles);
		
		// 通知展示
		fileAdapter.setFiles(this.currentFiles);
		fileAdapter.notifyDataSetChanged();
		
		// With loadMore, the saved scroll for currentNid is restored and setViewState is not
		// called. Without it, the list view is made visible.
		if (loadMore) {
			String nid = currentNid;
			// 恢复滚动位置
			if (scrollPositions.containsKey(nid)) {
				String scrollPos = scrollPositions.get(nid);
				String[] arr = scrollPos.toString().split("_");
				restoreScrollPosition(Integer.valueOf(arr[0]),
						Integer.valueOf(arr[1]));
			} else if (currentNid == nid) {
				restoreScrollPosition(0, 0);
			}
		} else {
			setViewState(LoadState.List);
		}
		
		// Counts are taken from the sorted list, after the field was replaced.
		updateFileCounts(GFileListActivity.this.currentFiles);
	}
	
	/**
	 * @Title: enterDirectory
	 * @Description: 进入目录
	 */
	void enterDirectory(GroupFile groupFile) {
		// 保存当前目录的滚动位置
		String nid = currentNid;
		
		// Saves the row index and the pixel offset of the first visible row under the node id of
		// the folder being left.
		int position = listView.getFirstVisiblePosition();
		int top = listView.getChildAt(0).getTop();
		
		String scrollPos = position + "_" + top;
		scrollPositions.put(nid, scrollPos);
		
		pullRefreshList.onRefreshComplete();
		
		// Appends the folder name and a '/'; for example, opening "a" from "/docs/" gives
		// "/docs/a/".
		currentPath = currentPath + groupFile.getFname() + "/";
		
		// java.io.File drops the trailing slash, so new File("/docs/a/").getParent() is "/docs"
		// and a separator is added to make "/docs/". At the first level the parent is "/" and is
		// kept as is, so every key matches the currentPath form.
		File pNode = new File(currentPath);
		String parent = pNode.getParent();
		String temp;
		if (!TextUtils.isEmpty(parent) && !parent.equals(File.separator)) {
			temp = parent + File.separator;
		} else {
			temp = parent;
		}
		
		// Stores the opened folder's pid under the path of its parent, which is the key handleBack
		// looks up after going up.
		parentIdMap.put(temp, groupFile.pid);
		
		// Node id and version switch before loading, so the load targets the new folder.
		currentNid = groupFile.nid;
		currentDirVersion = groupFile.dir_version;
		
		loadData(true, true); // 加载数据
		
		titleText.setText(groupFile.getFname()); // 修改标题内容
		
		// Removes any saved scroll for the folder just entered.
		scrollPositions.remove(currentNid);
	}
	
	/**
	 * @Title: loadData @Description: 加载数据
	 */
	public final void loadData(boolean loadMore, boolean showLoadingPage) {
		if (!uiHandler.hasMessages(111) && showLoadingPage) { // 没有111的message且需要显示加载界面
			uiHandler.sendEmptyMessage(111);
		}
		
		// Loading runs on a new LoadFilesThread on each call.
		new LoadFilesThread(
				this, loadMore).start();
	}
	
	/**
	 * <li>1.清空已经选择的文件</li>
	 * <li>2.退出选择模式</li>
	 * <li>3.隐藏选择栏和底部操作栏</li>
	 * @Title: getActivity
	 * @Description: 退出选择模式
	 */
	public final void getActivity() {
		// Clears the shared map first, so the adapter redraws with nothing checked.
		selectedFiles.clear();
		pullRefreshList.setPullToRefreshEnabled(true);
		fileAdapter.setSelectMode(false);
		fileAdapter.notifyDataSetChanged();
		
		bottomBar.setLayoutParams(bottomBarHiddenParams);
		// The selection bar slides up out of view. Each bottom bar slides down only if it is
		// visible, so hidden bars are not animated.
		selectionBar.startAnimation(createSlideAnimation(0, -1));
		selectionBar.setVisibility(View.GONE);
		
		if (pasteBar.getVisibility() == View.VISIBLE) {
			pasteBar.startAnimation(createSlideAnimation(0, 1));
			pasteBar.setVisibility(View.GONE);
		}
		if (cancelBar.getVisibility() == View.VISIBLE) {
			cancelBar.startAnimation(createSlideAnimation(0, 1));
			cancelBar.setVisibility(View.GONE);
		}
		if (moveBar.getVisibility() == View.VISIBLE) {
			moveBar.startAnimation(createSlideAnimation(0, 1));
			moveBar.setVisibility(View.GONE);
		}
		
		// Runs last, so the toolbars reflect the selection that is now empty.
		updateActionButtons();
	}
	
	/**
	 * @Title: updateActionButtons @Description: 更新操作按钮
	 */
	final void updateActionButtons() {
		// 共选择的文件个数
		int selectedCount = selectedFiles.size();
		// With an empty selection, all four toolbar slots and both buttons are disabled and
		// greyed. The info text comes from the first visible bar in the order moveBar, pasteBar,
		// cancelBar, and stays unchanged when none is visible.
		if (selectedFiles.isEmpty()) {
			((View) toolbarIconLeft.getParent()).setEnabled(false);
			toolbarIconLeft
					.setBackgroundResource(2130837793);
			toolbarLabelLeft.setTextColor(getResources().getColor(
					2131165240));
			
			((View) toolbarIconSecond.getParent()).setEnabled(false);
			toolbarIconSecond
					.setBackgroundResource(2130837790);
			toolbarLabelSecond.setTextColor(getResources().getColor(
					2131165240));
			
			((View) toolbarIconThird.getParent()).setEnabled(false);
			toolbarIconThird
					.setBackgroundResource(2130837796);
			toolbarLabelThird.setTextColor(getResources().getColor(
					2131165240));
			
			((View) toolbarIconFourth.getParent()).setEnabled(false);
			toolbarIconFourth
					.setBackgroundResource(2130837799);
			toolbarLabelFourth.setTextColor(getResources().getColor(
					2131165240));
			
			downloadButton.setEnabled(false);
			downloadButton
					.setBackgroundResource(2130837613);
			downloadButton.setText(2131297024);
			downloadButton.setTextColor(getResources().getColor(
					2131165212));
			
			moveButton.setEnabled(false);
			moveButton
					.setBackgroundResource(2130837613);
			moveButton.setText(2131296411);
			moveButton.setTextColor(getResources().getColor(
					2131165212));
			
			if (moveBar.getVisibility() == View.VISIBLE) {
				selectionInfoText.setText(2131296660);
			} else if (pasteBar.getVisibility() == View.VISIBLE) {
				selectionInfoText.setText(2131296663);
			} else if (cancelBar.getVisibility() == View.VISIBLE) {
				selectionInfoText
						.setText(2131296662);
			}
		}
		
		else {
			((View) toolbarIconLeft.getParent()).setEnabled(true);
			toolbarLabelLeft.setTextColor(getResources().getColor(
					2131165237));
			toolbarIconLeft
					.setBackgroundResource(2130837792);
			
			((View) toolbarIconSecond.getParent()).setEnabled(true);
			toolbarIconSecond
					.setBackgroundResource(2130837789);
			toolbarLabelSecond.setTextColor(getResources().getColor(
					2131165237));
			
			((View) toolbarIconThird.getParent()).setEnabled(true);
			toolbarIconThird
					.setBackgroundResource(2130837795);
			toolbarLabelThird.setTextColor(getResources().getColor(
					2131165237));
			
			((View) toolbarIconFourth.getParent()).setEnabled(true);
			toolbarIconFourth
					.setBackgroundResource(2130837798);
			toolbarLabelFourth.setTextColor(getResources().getColor(
					2131165237));
			
			downloadButton.setEnabled(true);
			downloadButton
					.setBackgroundResource(2130837637);
			// Both button labels are formatted with the number of selected files.
			downloadButton.setText(getString(
					2131297027,
					selectedCount));
			downloadButton.setTextColor(getResources().getColor(
					2131165191));
			
			moveButton.setEnabled(true);
			moveButton.setBackgroundResource(2130837637);
			moveButton
					.setText(getString(2131296412,
							selectedCount));
			moveButton.setTextColor(getResources().getColor(
					2131165191));
			
			selectionInfoText.setText(getString(
					2131296659, selectedCount));
			
		}
		// Derived from sizes, not from contents: 4 of 4 selected marks all as selected, and an
		// empty list with an empty selection does too, since 0 equals 0.
		if (selectedCount == currentFiles.size()) {
			selectAllButton.setText(2131296680);
			allSelectedState = 1;
		} else {
			selectAllButton.setText(2131296679);
			allSelectedState = 0;
		}
	}
	
	/**
	 * 处理返回事件
	 * @Title: handleBack
	 * @Description: 退出选择模式、关闭界面或返回上一级目录
	 */
	final boolean handleBack() {
		// 如果当前是选择模式，直接退出选择模式
		if (fileAdapter.isSelectMode() == true) {
			getActivity();
		} else {
			// At the root, back closes the screen; otherwise it goes up one path level and
			// reloads.
			if (currentPath.equals("/")) {
				finish();
			} else {
				currentPath = FileUtils.getParentPath(currentPath);
				// A path with no entry leaves currentNid null, which loadDirectory treats as empty
				// and resets to the root.
				currentNid = parentIdMap.get(currentPath);
				
				updateTitle();
				
				loadData(true, true); // 加载上一级目录
			}
		}
		// Always reports the key as handled.
		return true;
	}
	
	/**
	 * @Title: updateTitle
	 * @Description: 更新标题
	 */
	private void updateTitle() {
		// 如果是根目录
		if (currentPath.equals("/")) {
			titleText.setText(groupName);
		}
		// 设置标题
		else {
			// split drops trailing empty strings, so "/docs/a/" gives ["", "docs", "a"] and the
			// title is "a".
			String[] arr = currentPath.split("/");
			if (arr.length > 0) {
				String str = arr[arr.length - 1];
				titleText.setText(str); // 最后一段为当前目录名
			}
		}
	}
	
	/****
	 * @Title: openRenameActivity @Description: 打开重命名界面
	 */
	public final void openRenameActivity(Context context,
			final GroupFile targetFile) {
		// The file goes as a Serializable extra, and the result comes back under request code 132.
		Intent editActivity = new Intent(context, GFileRenameActivity.class);
		
		editActivity.putExtra("gcid", groupCloudId);
		editActivity.putExtra("gid", groupId);
		
		editActivity.putExtra("file", (Serializable) targetFile);
		
		startActivityForResult(editActivity,
				132);
	}
	
	/**
	 * @Title: showCopyMoveDialog
	 * @Description: 显示移动确认对话框
	 */
	public final void showCopyMoveDialog(String targetPath,
			HashMap<String, GroupFile> selectedFiles) {
		// 判断列表是否为空
		if (null == selectedFiles || selectedFiles.isEmpty()) {
			// A null or empty map does nothing, and no dialog appears.
			return;
		}
		
		ArrayList<GroupFile> availableList = new ArrayList<GroupFile>();
		ArrayList<String> selectedNames = new ArrayList<String>();
		ArrayList<String> selectedFolders = new ArrayList<String>();
		ArrayList<String> isFileList = new ArrayList<String>();
		Iterator<GroupFile> groupFileIterator = selectedFiles.values()
				.iterator();
		GroupFile file = null;
		
		// Collects only files that FileUtils.canManageFile allows. Each name goes into
		// selectedNames, folders also go into selectedFolders, and isFileList holds "true" or
		// "false" at the same index as the name.
		while (groupFileIterator != null && groupFileIterator.hasNext()) {
			file = groupFileIterator.next();
			
			// 筛选，满足可操作条件的文件放入一个列表中
			if (FileUtils.canManageFile(file, cqid, isAdmin)) {
				availableList.add(file);
				String name = file.getName();
				if (file.isFile()) {
					isFileList.add("true");
				} else {
					isFileList.add("false");
					selectedFolders.add(name);
				}
				selectedNames.add(name);
			}
		}
		
		// 已选中文件总数
		int totalSelected = selectedFiles.size();
		// 可操作文件总数
		int totalAvailable = availableList.size();
		
		final String currentFolder = targetPath;
		// 全不可用
		if (0 == totalAvailable) {
			// When none are allowed, only an info message with the selected count appears.
			String message = this.getString(2131297033, totalSelected);
			updateDialog = showInfoDialog(message);
		} else {
			String message = "";
			if (totalSelected == totalAvailable) {
				message = this.getString(2131297031, totalAvailable);
			} else {
				message = this.getString(2131297032, totalSelected, totalAvailable);
			}
			app.getNetworkHelper();
			// MoveFilesClickListener receives the parallel lists and the target path.
			updateDialog = DialogUtils.createConfirmDialog(this, -1,
					this.getString(2131296624), message, 2131296681,
					new MoveFilesClickListener(this,
							selectedFolders, selectedNames, isFileList,
							currentFolder), 2131296372,
					// 取消
					new DismissPopupClickListener(
							this));
		}
		updateDialog.show();
	}
	
	/**
	 * Returns {files, folders}; anything whose isFile() is false counts as a folder, and null or
	 * empty input gives {0, 0}.
	 */
	private static int[] countFilesAndFolders(List<GroupFile> currentFiles) {
		int[] count = new int[2];
		if (null != currentFiles && !currentFiles.isEmpty()) {
			for (GroupFile file : currentFiles) {
				if (file.isFile()) {
					count[0]++;
				} else {
					count[1]++;
				}
			}
		}
		return count;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// data is used without a null check, so the picker must return an Intent together with
		// RESULT_OK.
		if (requestCode == 604
				&& resultCode == Activity.RESULT_OK) {
			updateFavoriteHint(data.getStringExtra("select_cloud_dir"),
					data.getStringExtra("select_cloud_nid")); // 更新收藏文字提醒
		}
		// 收到这些结果码时退出选择模式
		if ((resultCode == 131
				|| resultCode == 133
				|| resultCode == 135)
				&& fileAdapter.isSelectMode()) {
			// Any of these three result codes, from any request, ends select mode if it is active.
			getActivity();
		}
	}
	
	/**
	 * 生命周期方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any of the findViewById calls below.
		setContentView(2130903122);
		
		app = (YunpanApp) getApplication();
		// One receiver is registered under two filters, so it receives both actions, and the
		// single unregister in onDestroy removes both registrations.
		quitReceiver = new GFileListActivity$QuitReceiver(this);
		// 注册广播
		IntentFilter quitGroupfilter = new IntentFilter(
				"QUIT-GROUP");
		IntentFilter quitGroupEditfilter = new IntentFilter(
				"QUIT-EDIT");
		registerReceiver(quitReceiver, quitGroupfilter);
		registerReceiver(quitReceiver, quitGroupEditfilter);
		
		fileDao = app.getGroupDao();
		groupDao = app.getGroupFileDao();
		
		// 创建文件排序器
		fileSorter = new GroupFileSorter();
		
		// 当前的文件
		currentFiles = new ArrayList<GroupFile>();
		// 路径对应的pid
		parentIdMap = new HashMap<String, String>();
		// currentPath is static, so it is reset here; otherwise a new instance would start in the
		// folder a previous instance left.
		currentPath = "/";
		
		// 文件夹和文件个数格式字符串
		folderCountFormat = this.getString(2131296686);
		fileCountFormat = this.getString(2131296687);
		
		Intent intent = getIntent();
		// A missing gid or gcid leaves the field null, and loadDirectory then closes the screen.
		groupId = intent.getStringExtra("gid");
		groupCloudId = intent.getStringExtra("gcid");
		groupName = intent.getStringExtra("gname");
		
		// 获取组织标记参数
		cqid = intent.getStringExtra("cqid");
		
		// Defaults to false when the extra is absent. Together with cqid, it decides which files
		// FileUtils.canManageFile allows.
		isAdmin = intent.getBooleanExtra("isAdmin", false);
		
		imageCache = new AsyncImageLoader(this.getApplication());
		
		// 返回按钮
		final Button bar_back = (Button) findViewById(R.id.main_titile_bar_btn_left);
		bar_back.setBackgroundResource(2130837696);
		bar_back.setOnClickListener(clickListener);
		
		// 标题
		titleText = (TextView) findViewById(R.id.main_title_txt);
		titleText.setText(groupName);
		
		findViewById(R.id.cloudbackup_main_header_stats).setVisibility(
				View.GONE);
		
		final Button main_bar_btn_middle_btn = (Button) findViewById(R.id.main_bar_btn_middle);
		main_bar_btn_middle_btn.setVisibility(View.VISIBLE);
		main_bar_btn_middle_btn
				.setBackgroundResource(2130837640);
		main_bar_btn_middle_btn.setOnClickListener(clickListener);
		app.setButton(main_bar_btn_middle_btn); // 设置到YunpanApp中
		
		// 右上角按钮
		final Button main_bar_btn_edit = (Button) findViewById(R.id.main_bar_btn_edit);
		main_bar_btn_edit
				.setBackgroundResource(2130837700);
		main_bar_btn_edit.setOnClickListener(clickListener);
		ActionMenuItem mkdir = new ActionMenuItem(1, getString(2131296682),
				getResources().getDrawable(2130837792));
		ActionMenuItem move = new ActionMenuItem(3, getString(2131296444),
				getResources().getDrawable(
						2130837795));
		ActionMenuItem down = new ActionMenuItem(0, getString(2131297024),
				getResources().getDrawable(2130838259));
		ActionMenuItem share = new ActionMenuItem(2, getString(2131296407),
				getResources().getDrawable(
						2130837798));
		
		// 创建动作菜单
		actionMenu = new ActionMenu(this, 4);
		// 添加菜单
		actionMenu.addItem(mkdir);
		actionMenu.addItem(move);
		actionMenu.addItem(down);
		actionMenu.addItem(share);
		// 设置监听器
		actionMenu.setListener(selectionListener);
		
		// 菜单消失事件
		actionMenu.setOnDismissListener(new MenuDismissListener(this));
		
		// 列表底部的个数统计
		LinearLayout listFooter = (LinearLayout) LayoutInflater.from(this)
				.inflate(2130903065, null);
		
		folderCountText = (TextView) listFooter
				.findViewById(R.id.select_count);
		fileCountText = (TextView) listFooter
				.findViewById(R.id.select_count_second);
		
		// 初始化PullToRefreshListView
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.main_path_pull_to_refresh_list);
		
		// 获得ListView
		listView = pullRefreshList.getRefreshableView();
		// Added before setAdapter and not selectable, as in initViews.
		listView.addFooterView(listFooter, null, false);
		
		// 列表适配器
		fileAdapter = new GroupFileListAdapter(this,
				currentFiles, listView, this.imageCache, selectedFiles,
				actionMenu);
		
		// 设置ListView视图
		listView.setAdapter(fileAdapter);
		
		// 设置监听
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnScrollListener(scrollListener);
		
		// 刷新监听
		pullRefreshList.setOnRefreshListener(refreshListener);
		
		// 获取动画图片组件
		ImageView loadingImage = (ImageView) findViewById(R.id.file_loadingview_slide_black_logo);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		
		// 初始化进度条，错误视图，空视图
		progressView = (LinearLayout) findViewById(R.id.cloudbackup_empty_loading_view);
		
		findViewById(R.id.cloudbacup_reloding_btn).setOnClickListener(clickListener);
		
		errorView = (LinearLayout) findViewById(R.id.cloudbackup_offline_view);
		emptyView = (TextView) findViewById(R.id.cloud_backup_list_empty_txt);
		
		findViewById(R.id.ui_refresh_btn).setOnClickListener(clickListener);
		
		selectionInfoText = (TextView) findViewById(R.id.multi_select_info);
		
		// 全选按钮
		selectAllButton = (Button) findViewById(R.id.multi_select_button);
		selectAllButton.setText(2131296679);
		selectAllButton.setOnClickListener(clickListener);
		
		// 选择栏
		selectionBar = (RelativeLayout) findViewById(R.id.app_file_edit_select_header);
		
		// 底部操作栏
		bottomBar = (RelativeLayout) findViewById(R.id.file_edit_bottom_menu_bar);
		
		bottomBarShownParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources()
						.getDimension(2131230742));
		bottomBarShownParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBarHiddenParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources()
						.getDimension(
								2131230741));
		bottomBarHiddenParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(bottomBarHiddenParams);
		
		findViewById(R.id.multi_select_cancel_button).setOnClickListener(
				clickListener);
		
		TextView manager_bar_txt = (TextView) findViewById(R.id.multi_select_btn_date_text);
		manager_bar_txt.setText(2131297024);
		ImageView multi_select_btn_date_image = (ImageView) findViewById(R.id.multi_select_btn_date_image);
		multi_select_btn_date_image
				.setImageResource(2130838033);
		
		findViewById(R.id.multi_select_btn_date).setOnClickListener(
				clickListener);
		findViewById(R.id.multi_select_btn_move).setOnClickListener(
				clickListener);
		findViewById(R.id.multi_select_btn_shortcut).setOnClickListener(
				clickListener);
		// The more button is wired here but not in initViews.
		findViewById(R.id.more_btn_layout).setOnClickListener(clickListener);
		
		// 收藏至某文件夹
		favoriteHintText = (TextView) findViewById(R.id.favorite_dir_hint);
		favoritePathText = (TextView) findViewById(R.id.multi_select_item_date_text);
		findViewById(R.id.multi_select_item_date).setOnClickListener(clickListener);
		
		downloadButton = (Button) findViewById(R.id.selection_confirm_append);
		downloadButton.setText(2131297024);
		downloadButton.setOnClickListener(clickListener);
		
		// 收藏栏
		pasteBar = (LinearLayout) findViewById(R.id.second_select_date);
		// Seeds the root as the save target once the favourite views have been found.
		updateFavoriteHint("/", "0");
		
		moveButton = (Button) findViewById(R.id.second_select_btn_move);
		moveButton.setOnClickListener(clickListener);
		
		cancelBar = (LinearLayout) findViewById(R.id.second_select_cancel);
		moveBar = (LinearLayout) findViewById(R.id.second_select_shortcut);
		
		findViewById(R.id.second_select_btn_date_image).setOnTouchListener(
				touchListener);
		findViewById(2131427611).setOnTouchListener(touchListener);
		findViewById(R.id.second_select_btn_shortcut_image).setOnTouchListener(
				touchListener);
		findViewById(2131427738).setOnTouchListener(
				touchListener);
		
		toolbarIconLeft = (ImageView) findViewById(R.id.area_left_delete_icon);
		toolbarIconSecond = (ImageView) findViewById(R.id.area_second_delete_icon);
		toolbarIconThird = (ImageView) findViewById(R.id.area_third_delete_icon);
		toolbarIconFourth = (ImageView) findViewById(R.id.area_fourth_delete_icon);
		
		toolbarLabelSecond = (TextView) findViewById(R.id.multi_select_btn_date_to_text);
		toolbarLabelSecond.setText(2131297024);
		toolbarLabelLeft = (TextView) findViewById(R.id.area_left_delete_text);
		toolbarLabelThird = (TextView) findViewById(R.id.area_third_delete_text);
		toolbarLabelFourth = (TextView) findViewById(R.id.area_fourth_delete_text);
		
		// 获取popupWindow中的视图
		View fileMenuView = LayoutInflater.from(this).inflate(
				2130903143, null);
		
		fileMenuIconLeft = (ImageView) fileMenuView
				.findViewById(R.id.main_list_item_appended_popup_menu_moreiconleft);
		fileMenuIconRight = (ImageView) fileMenuView
				.findViewById(R.id.main_list_item_appended_popup_menu_moreiconright);
		fileMenuTitleText = (TextView) fileMenuView
				.findViewById(R.id.main_list_item_appended_popup_menu_title);
		
		// 获取菜单中的控件
		fileMenuView.findViewById(R.id.main_list_item_appended_popup_menu_lay)
				.setOnClickListener(clickListener);
		fileMenuView.findViewById(
				R.id.main_list_item_appended_popup_menu_titleLayout)
				.setOnClickListener(clickListener);
		fileMenuView.findViewById(R.id.main_list_item_appended_popup_menu_move)
				.setOnClickListener(clickListener);
		fileMenuView
				.findViewById(R.id.main_list_item_appended_popup_menu_layinfo)
				.setOnClickListener(clickListener);
		// 隐藏控件
		fileMenuView.findViewById(R.id.second_select_btn_move)
				.setVisibility(View.GONE);
		fileMenuView
				.findViewById(2131427748)
				.setVisibility(View.GONE);
		
		fileMenuPopup = new PopupWindow(fileMenuView,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		fileMenuPopup.setBackgroundDrawable(getResources().getDrawable(
				2130838067));
		fileMenuPopup.setOutsideTouchable(true);
		fileMenuPopup.setFocusable(true);
		
		View popupWindowView = LayoutInflater.from(this).inflate(
				2130903140, null);
		popupNewFolderItem = (LinearLayout) popupWindowView
				.findViewById(R.id.group_heaer_popup_layout_newfolder);
		popupNewFolderItem.setOnClickListener(clickListener);
		
		// 创建的PopupWindow对象
		secondPopupWindow = new PopupWindow(popupWindowView,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		secondPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				2130838068));
		// The sort arrows and sort buttons exist only in this popup and are wired only here.
		nameSortArrow = (ImageView) popupWindowView.findViewById(R.id.name_sort_arrow);
		timeSortArrow = (ImageView) popupWindowView.findViewById(R.id.time_sort_arrow);
		popupWindowView.findViewById(R.id.btnNameSort).setOnClickListener(clickListener);
		popupWindowView.findViewById(R.id.btnTimeSort).setOnClickListener(clickListener);
		// 设置touch事件
		secondPopupWindow.setOutsideTouchable(true);
		// 设置焦点
		secondPopupWindow.setFocusable(true);
		popupWindowView.findViewById(R.id.group_header_my_files)
				.setOnClickListener(clickListener);
		
		// 初始化
		loadingDialog = app.getNetworkHelper().createProgressDialog(activity,
				2131296690);
		// Queues the initial loading message; the data itself is requested in onResume.
		if (!uiHandler.hasMessages(111)) {
			uiHandler.sendEmptyMessage(111);
		}
	}
	
	/**
	 * 生命周期方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered once in onCreate and stays registered while paused, so a
		// quit sent from the group settings screen on top still closes this screen.
		if (quitReceiver != null) {
			unregisterReceiver(quitReceiver);
		}
	}
	
	/**
	 * 键盘按键抬起事件
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// 返回操作
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handled only when this activity is on top according to the app's check, but
			// it is consumed either way. Other keys return false, so default handling runs.
			if (app.isTopActivity(getComponentName())) {
				handleBack();
			}
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * 生命周期方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts a RefreshThread and a new LoadFilesThread with loadMore set to false.
		new RefreshThread(
				this).start();
		
		new LoadFilesThread(this, false).start();
	}
}
