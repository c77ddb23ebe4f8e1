/*
 * Browses the signed-in user's cloud folders, either as a list or, for folders whose path contains
 * "图片", as a grid of grouped items. Navigation runs through openFolder and handleBackPress, which
 * update the static currentPath and currentFolderId and then call loadFolder (a
 * FileListLoaderThread) or loadFiles (a remote "MFile.getNodeList" request). The results come back
 * to showFiles or showGridFiles, which sort or group them, bind an adapter and call setViewState
 * to pick the visible panel. Both adapters share the selectedFiles map for multi-select.
 * parentPaths and scrollPositions let the user walk back up the folder tree and return to the same
 * list offset. setupViews, called from onActivityCreated, creates every view and adapter, so the
 * other methods depend on it having run first.
 */
package com.qihoo.yunpan.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.adapter.CloudFileListAdapter;
import com.qihoo.yunpan.adapter.FileViewHolder;
import com.qihoo.yunpan.adapter.CloudFileItemHolder;
import com.qihoo.yunpan.adapter.PhotoGridAdapter;
import com.qihoo.yunpan.adapter.ImageViewHolder;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.filegroup.FileGroupItem;
import com.qihoo.yunpan.filegroup.FileGrouper;
import com.qihoo.yunpan.filegroup.YunFileSortKey;
import com.qihoo.yunpan.filegroup.YunFileSorter;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.SelectionUtils;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.view.menu.ActionMenu;
import com.qihoo.yunpan.view.menu.ActionMenuItem;
import com.qihoo.yunpan.view.menu.ActionMenuListener;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AllFileFrag extends CenterFrag {
	private static final String TAG = "AllFileFrag";
	/**
	 * These three path fields are static, so every instance of the fragment shares them and they
	 * keep their values when the fragment is recreated.
	 */
	public static String rootPath = "/";
	public static String currentPath = "/";
	/**
	 * "0" stands for the root folder: loadFiles and loadFolder fall back to it, together with
	 * currentPath "/", whenever they are given an empty nid.
	 */
	public static String currentFolderId = "0";
	CacheDao fileDao;
	/**
	 * Created empty in onActivityCreated, then replaced by the sorted list each time showFiles
	 * runs.
	 */
	ArrayList<YunFile> currentFiles;
	/**
	 * showGridFiles clears and refills this same list object, which gridAdapter also holds, so the
	 * grid sees the new contents without getting a new list.
	 */
	List<FileGroupItem> gridItems;
	CloudFileListAdapter listAdapter;
	PhotoGridAdapter gridAdapter;
	PullToRefreshListView pullToRefreshList;

	/**
	 * Set to true by loadFiles and never set back in this class.
	 */
	boolean isLoading;

	PullToRefreshGridView pullToRefreshGrid;

	/**
	 * Only changeViewState assigns this field, so it holds List or Grid; the Error, Progress and
	 * Empty states are only passed to setViewState to choose which panel shows.
	 */
	ViewState viewState = ViewState.List;
	GridView gridView;
	private TextView fileCountText, folderCountText;
	LinearLayout selectionBar;
	Button batchButtonFirst, batchButtonSecond;
	private AnimationDrawable spinnerAnimation;
	Dialog loadingDialog;
	Dialog waitDialog;
	Dialog confirmDialog;
	Dialog networkDialog;

	AsyncImageLoader imageLoader;
	private ImageDeleteReceiver imageReceiver = null;
	private FlushReceiver flushReceiver = null;
	private DownloadReceiver downloadReceiver = null;

	/**
	 * Keyed by nid, so selecting the same file twice leaves a single entry. Both adapters receive
	 * this same map in setupViews, so changes made here show up in either view.
	 */
	public HashMap<String, YunFile> selectedFiles = new LinkedHashMap<String, YunFile>();
	// Maps a folder path to the id of that folder.
	HashMap<String, String> parentPaths = new HashMap<String, String>();
	Dialog pendingDialog;
	TextView loadingText;
	private LinearLayout progressLayout;
	private LinearLayout errorLayout;
	private RelativeLayout emptyLayout;
	PopupWindow sortPopup;
	PopupWindow morePopup;

	private ImageView progressIcon;
	private TextView progressLabel;
	private LinearLayout progressTab;
	private ImageView gridIcon;
	private TextView gridLabel;
	private LinearLayout gridTab;

	TextView sortOptionLabel;
	ImageView nameSortIcon;
	ImageView timeSortIcon;
	RelativeLayout nameSortRow;
	private String fileCountFormat;
	private String folderCountFormat;
	/**
	 * -1 leaves files in server order; 0 sorts by name and 1 by modify_time (see showFiles).
	 * setupViews loads the value from user preferences.
	 */
	static int sortType = -1;
	static boolean sortNameAsc = true;
	static boolean sortTimeAsc = true;

	LinearLayout moreMenuLayout;
	ImageView actionIcon1, actionIcon2, actionIcon3, actionIcon4;
	TextView actionLabel1, actionLabel2, actionLabel3, actionLabel4;
	/**
	 * updateSelectionBar sets this to 1 when every file in currentFiles is selected and to 0
	 * otherwise.
	 */
	int selectAllState = 0;
	// Folder id -> "firstVisiblePosition_top" of the list when the folder was left.
	HashMap<String, String> scrollPositions = new HashMap<String, String>();
	/**
	 * Counts folders among the items enterSelectionMode adds; it is reset to zero each time
	 * selection starts.
	 */
	int selectedFolderCount = 0;
	private final int batchLimit = 100;
	/**
	 * Receives messages 111, 301, 302 and 303, which this class posts for loading, delayed work
	 * and scrolling.
	 */
	public Handler handler = new AllFileHandler(this);

	ListView listView;

	LinearLayout batchBar;

	private ActionMenu actionMenu;

	ImageView guideIcon;

	private YunFileSorter fileSorter;

	private LinearLayout listFooter;

	/**
	 * Each listener gets this fragment so it can call back into the package-private methods below.
	 */
	View.OnClickListener actionListener = new ToolbarClickListener(this);
	AdapterView.OnItemLongClickListener longClickListener = new ItemLongClickListener(this);

	AdapterView.OnItemClickListener itemClickCallback = new ItemClickListener(this);
	com.handmark.pulltorefresh.library.OnPullDownRefreshListener refreshListener = new RefreshListener(this);
	AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

	ActionMenuListener menuListener = new FileOperationListener(this);

	String sourceFolder = "";
	/** The first nid of the files being deleted, named in the "deleted" toast. */
	String keyword;

	private final float dragThreshold = 10.0f;

	private View.OnTouchListener touchListener = new BottomMenuTouchListener(this);

	float touchSlop;

	/**
	 * The offsets are fractions of the view's own height: (-1, 0) slides a view in from one full
	 * height above, and (0, 1) slides it out downward by its own height. Each run lasts 140 ms.
	 */
	static Animation slideAnimation(int paramInt1, int paramInt2) {
		Animation localTranslateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, paramInt1,
				TranslateAnimation.RELATIVE_TO_SELF, paramInt2);
		localTranslateAnimation.setDuration(140L);
		return localTranslateAnimation;
	}

	private int getPrefInt(String paramString, int paramInt) {
		return app.getUserPreferences().getInt(paramString, paramInt);
	}

	/**
	 * Starts multi-select, with the pressed item, if any, as the first selection. The selection
	 * and folder count are cleared before the early return taken when the active view is GONE
	 * or already selectable.
	 */
	void enterSelectionMode(View paramView) {
		this.selectedFolderCount = 0;
		this.selectedFiles.clear();
		if (this.viewState == ViewState.List) {
			if ((this.pullToRefreshList.getVisibility() == View.GONE)
					|| (this.listAdapter.isSelectionMode())) {
				return;
			}
			// A null view starts selection mode with nothing selected, so updateSelectionBar then
			// shows the disabled state.
			if (paramView != null) {
				CloudFileItemHolder fholder = (CloudFileItemHolder) paramView.getTag();
				if (fholder != null && fholder.file != null) {
					this.selectedFiles.put(fholder.file.nid, fholder.file);
					if (fholder.file.isFolder()) {
						this.selectedFolderCount += 1;
					}
				}
			}
			// Pull-to-refresh stays off while selecting; exitSelectionMode and clearSelection turn
			// it back on.
			this.pullToRefreshList.setPullToRefreshEnabled(false);
			this.listAdapter.setSelectionMode(true);
			this.listAdapter.notifyDataSetChanged();
		} else if (this.viewState == ViewState.Grid) {
			if ((this.pullToRefreshGrid.getVisibility() == View.GONE)
					|| (this.gridAdapter.isSelectMode())) {
				return;
			}
			// In grid mode the tag can be an ImageViewHolder or a FileViewHolder; both carry the
			// file in item.file.
			if ((paramView != null)
					&& ((paramView.getTag() instanceof ImageViewHolder))) {
				ImageViewHolder localListItemHolder = (ImageViewHolder) paramView
						.getTag();
				if ((localListItemHolder != null)
						&& (localListItemHolder.item != null)
						&& (localListItemHolder.item.file != null)) {
					this.selectedFiles.put(
							localListItemHolder.item.file.nid,
							localListItemHolder.item.file);
					if (localListItemHolder.item.file.isFolder()) {
						this.selectedFolderCount += 1;
					}
				}
			} else if ((paramView != null)
					&& ((paramView.getTag() instanceof FileViewHolder))) {
				FileViewHolder localFileViewHolder1 = (FileViewHolder) paramView
						.getTag();
				if ((localFileViewHolder1 != null)
						&& (localFileViewHolder1.item != null)
						&& (localFileViewHolder1.item.file != null)) {
					this.selectedFiles.put(
							localFileViewHolder1.item.file.nid,
							localFileViewHolder1.item.file);
					if (localFileViewHolder1.item.file.isFolder())
						this.selectedFolderCount += 1;
				}
			}
			this.pullToRefreshGrid.setPullToRefreshEnabled(false);
			this.gridAdapter.setSelectMode(true);
			this.gridAdapter.notifyDataSetChanged();
		}
		// The guide bar slides in from above at the same moment the adapters switch to selection
		// mode.
		this.guideLayout.startAnimation(slideAnimation(-1, 0));
		this.guideLayout.setVisibility(View.VISIBLE);
		updateSelectionBar();
	}

	void openFolder(YunFile paramYunFile) {
		String str1 = this.currentFolderId;
		// The list position and the top pixel of the first child are saved as "position_top" under
		// the id of the folder being left, so returning to it can restore the offset.
		int i = this.listView.getFirstVisiblePosition();
		int j = this.listView.getChildAt(0).getTop();
		this.scrollPositions.put(str1, new StringBuilder(String.valueOf(i))
				.append("_").append(j).toString());
		this.pullToRefreshList.onRefreshComplete();
		String str2 = paramYunFile.getFname();
		// Example: currentPath "/docs/" and name "a" give "/docs/a/". The parent is then "/docs",
		// which gets a separator appended to become "/docs/", the same trailing-slash form
		// currentPath uses. At the root, "/a/" has parent "/", which is kept as it is.
		String str3 = this.currentPath + str2 + "/";
		String str4 = new File(str3).getParent();
		if (!TextUtils.isEmpty(str4) && !str4.equals(File.separator)) {
			str4 = str4 + File.separator;
		}
		// The parent path maps to the opened folder's pid, which is the id of the folder being
		// left; handleBackPress looks it up by path to go back up.
		this.parentPaths.put(str4, paramYunFile.pid);
		this.currentPath = str3;
		this.currentFolderId = paramYunFile.nid;
		// Picture folders are shown as an image grid.
		if (this.currentPath.contains("图片")) {
			changeViewState(ViewState.Grid);
		} else {
			loadFolder(paramYunFile.nid, true, true, true);
			updateTitle(this.currentPath);
		}

		// Drops any saved offset for the folder being entered, so showFiles scrolls it to the top
		// instead of an older position.
		this.scrollPositions.remove(this.currentFolderId);
	}

	/**
	 * Hides all five panels and puts both tabs back to their enabled look, then shows exactly one
	 * panel. The isAdded guard keeps the getResources calls from running while the fragment is
	 * detached.
	 */
	void setViewState(ViewState paramViewState) {

		if (!isAdded()) {
			return;
		}
		this.pullToRefreshList.setVisibility(View.GONE);
		this.pullToRefreshGrid.setVisibility(View.GONE);
		this.errorLayout.setVisibility(View.GONE);
		this.progressLayout.setVisibility(View.GONE);
		this.emptyLayout.setVisibility(View.GONE);
		this.progressIcon.setImageResource(2130838052);
		this.progressLabel.setTextColor(getResources().getColor(2131165209));
		this.progressTab.setEnabled(true);
		this.gridIcon.setImageResource(2130838037);
		this.gridLabel.setTextColor(getResources().getColor(2131165209));
		this.gridTab.setEnabled(true);

		if (paramViewState == ViewState.List) {
			this.nameSortRow.setVisibility(View.VISIBLE);
			this.pullToRefreshList.setVisibility(View.VISIBLE);
			if (this.spinnerAnimation != null && this.spinnerAnimation.isRunning()) {
				this.spinnerAnimation.stop();
			}
		} else if (paramViewState == ViewState.Grid) {
			this.nameSortRow.setVisibility(View.GONE);
			this.pullToRefreshGrid.setVisibility(View.VISIBLE);
			if (this.spinnerAnimation != null && this.spinnerAnimation.isRunning()) {
				this.spinnerAnimation.stop();
			}
		} else if (paramViewState == ViewState.Error) {
			this.errorLayout.setVisibility(View.VISIBLE);
			if (this.spinnerAnimation != null && this.spinnerAnimation.isRunning()) {
				this.spinnerAnimation.stop();
			}
		} else if (paramViewState == ViewState.Progress) {
			this.progressLayout.setVisibility(View.VISIBLE);
			this.progressIcon.setImageResource(2130838053);
			this.progressLabel.setTextColor(getResources().getColor(2131165210));
			this.progressTab.setEnabled(false);
			this.gridIcon.setImageResource(2130838038);
			this.gridLabel.setTextColor(getResources().getColor(2131165210));
			this.gridTab.setEnabled(false);
			if (this.spinnerAnimation != null && !this.spinnerAnimation.isRunning()) {
				this.spinnerAnimation.start();
			}
		} else if (paramViewState == ViewState.Empty) {
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.progressIcon.setImageResource(2130838053);
			this.progressLabel.setTextColor(getResources().getColor(2131165210));
			this.progressTab.setEnabled(false);
			this.gridIcon.setImageResource(2130838038);
			this.gridLabel.setTextColor(getResources().getColor(2131165210));
			this.gridTab.setEnabled(false);
			if (this.spinnerAnimation != null && this.spinnerAnimation.isRunning()) {
				this.spinnerAnimation.stop();
			}
		}

	}

	/**
	 * The root path "/" shows the banner and tab bar and hides the two title buttons; any other
	 * path does the opposite and uses the last path segment as the title text.
	 */
	void updateTitle(String paramString) {
		if (paramString.equals("/")) {
			((MainActivity) this.activity).isCenterAttached = false;
			CenterFrag.showBanner();
			this.emptyHintText.setText(this.app.getString(2131296365));
			this.tabBar.setVisibility(View.VISIBLE);

			this.badgeButton.setVisibility(View.GONE);
			this.secondaryButton.setVisibility(View.GONE);

		} else {
			((MainActivity) this.activity).isCenterAttached = true;
			CenterFrag.hideBanner();
			// String.split drops trailing empty strings, so "/docs/a/" gives ["", "docs", "a"] and
			// the last element, "a", is the folder name.
			String[] arrayOfString = paramString.split("/");
			this.emptyHintText.setText(arrayOfString[(-1 + arrayOfString.length)]);
			this.tabBar.setVisibility(View.GONE);
			this.badgeButton.setVisibility(View.VISIBLE);
			this.secondaryButton.setVisibility(View.VISIBLE);
		}

		// Brings the view mode in line with the path. changeViewState calls this method again, but
		// by then viewState already matches, so the second call changes nothing.
		if (this.currentPath.contains("图片")) {
			if (this.viewState == ViewState.List)
				changeViewState(ViewState.Grid);
		} else if (this.viewState == ViewState.Grid) {
			changeViewState(ViewState.List);
		}
	}

	private void saveScrollPosition(String paramString, int paramInt1,
			int paramInt2) {
		this.scrollPositions.put(paramString, new StringBuilder(String.valueOf(paramInt1)).append("_")
				.append(paramInt2).toString());
	}

	/**
	 * The save runs on a FileListSaveThread, off the UI thread.
	 */
	void startFileOperation(String paramString,
			ArrayList<YunFile> paramArrayList, List<YunFile> paramList,
			boolean paramBoolean) {
		new FileListSaveThread(this, paramArrayList, paramString,
				paramList, paramBoolean).start();
	}

	/**
	 * The direction flag goes under the key the caller passes, while the sort type always goes
	 * under AppConfig.sortKey; commit writes synchronously.
	 */
	void saveSortPrefs(String paramString, boolean paramBoolean,
			int paramInt) {
		SharedPreferences.Editor localEditor = this.app.getUserPreferences().edit();
		localEditor.putBoolean(paramString, paramBoolean);
		localEditor.putInt(AppConfig.sortKey, paramInt);
		localEditor.commit();
	}

	/**
	 * The positive button runs AllFileBatchClickListener on the given files; the other button runs
	 * AllFileDismissClickListener.
	 */
	void showConfirmDialog(ArrayList<YunFile> files) {
		this.app.getNetworkHelper();
		this.confirmDialog = DialogUtils.createDialog(this.activity, -1,
				this.activity.getString(2131296624), this.activity.getString(2131296947),
				2131296352, new AllFileBatchClickListener(this, files), 2131296372,
				new AllFileDismissClickListener(this));
		this.confirmDialog.show();
	}

	void showGridFiles(ArrayList<YunFile> yunFiles, boolean paramBoolean) {
		if (yunFiles != null && !yunFiles.isEmpty()) {
			YunFile localYunFile = yunFiles.get(0);
			// If the first file belongs to another folder, the result is for a folder the user has
			// already left, so it is dropped and the grid keeps its current contents.
			if (!this.currentFolderId.equals(localYunFile.pid)) {
				return;
			}
		}
		this.gridItems.clear();
		this.gridItems.addAll(new FileGrouper().group(yunFiles, sortTimeAsc));
		this.gridAdapter.setItems(this.gridItems);
		this.gridAdapter.notifyDataSetChanged();
		// With the flag set, the handler gets message 303 after 10 ms instead of the grid panel
		// being shown right away.
		if (paramBoolean) {
			this.handler.sendEmptyMessageDelayed(303, 10L);
		} else {
			setViewState(ViewState.Grid);
		}
	}

	void showSelectionDialog(HashMap<String, YunFile> files) {
		ArrayList<YunFile> fileList = SelectionUtils.toFileList(files);
		// The dialog title is the file's display name when exactly one file is selected, and a
		// general string otherwise.
		String title = fileList.size() == 1 ? PathUtils.getDisplayName(fileList.get(0).name)
				: getString(2131296376);
		this.app.getNetworkHelper();
		this.pendingDialog = DialogUtils.createDialog(this.activity, -1, title,
				this.activity.getString(2131296665), 2131296378,
				new DeleteClickListener(this, fileList), 2131296372,
				new DismissClickListener(this));
		this.pendingDialog.show();
	}

	/**
	 * counts[0] holds files and counts[1] folders; a zero count hides its footer line. For
	 * example, 3 files and 2 folders show both lines, each filled in through its own format
	 * string.
	 */
	void updateFileCounts(List<YunFile> yunFiles) {
		int[] counts = countFilesAndFolders(yunFiles);
		if (counts[0] == 0) {
			this.fileCountText.setVisibility(View.GONE);
		} else {
			this.fileCountText.setText(String.format(this.fileCountFormat, Integer.valueOf(counts[0])));
			this.fileCountText.setVisibility(View.VISIBLE);
		}
		if (counts[1] == 0) {
			this.folderCountText.setVisibility(View.GONE);
		} else {
			this.folderCountText.setText(String.format(this.folderCountFormat, Integer.valueOf(counts[1])));
			this.folderCountText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * In either mode, with fetchRemote set, an empty list loads with the loading indicator. A
	 * non-empty list is shown right away and then refreshed quietly through loadFiles(..., false,
	 * false). Without fetchRemote, an empty list shows the Empty panel.
	 */
	void showLoadedFiles(boolean restoreScroll, boolean fetchRemote) {
		if (this.viewState == ViewState.List) {
			if (fetchRemote) {
				if (this.currentFiles.isEmpty()) {
					loadFiles(this.currentFolderId, true, restoreScroll);
				} else {
					showFiles(this.currentFiles, restoreScroll);
					loadFiles(this.currentFolderId, false, false);
				}
			} else if (this.currentFiles.isEmpty()) {
				setViewState(ViewState.Empty);
			} else {
				showFiles(this.currentFiles, restoreScroll);
			}
		} else if (this.viewState == ViewState.Grid) {
			if (fetchRemote) {
				if (this.currentFiles.isEmpty()) {
					loadFiles(this.currentFolderId, true, restoreScroll);
				} else {
					showGridFiles(this.currentFiles, restoreScroll);
					loadFiles(this.currentFolderId, false, false);
				}
			} else if (this.currentFiles.isEmpty()) {
				setViewState(ViewState.Empty);
			} else {
				showGridFiles(this.currentFiles, restoreScroll);
			}
		}
	}

	private boolean getPrefBool(String paramString, boolean paramBoolean) {
		return this.app.getUserPreferences().getBoolean(paramString,
				paramBoolean);
	}

	/**
	 * The Pair carries (first visible position, top offset), and message 302 is handled 10 ms
	 * later, after the current call has returned.
	 */
	private void scheduleScroll(int paramInt1, int paramInt2) {
		Message localMessage = new Message();
		localMessage.what = 302;
		localMessage.obj = new Pair(paramInt1, paramInt2);
		this.handler.sendMessageDelayed(localMessage, 10L);
	}


	private void transferToSafeBox(YunFile paramYunFile) {
		if ((paramYunFile == null) || (TextUtils.isEmpty(paramYunFile.nid)))
			return;
		this.loadingDialog.show();
		// The auth token goes in the parameter map, while the nid and new_pid "0" are sent as
		// multipart string parts in AppConfig.charsetName.
		Map map = new HashMap<String, String>();
		map.put(AppConfig.authTokenKey, AppConfig.getToken());
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart(
					"nids",
					new StringBody(paramYunFile.nid,
							Charset.forName(AppConfig.charsetName)));
			entity.addPart(
					"new_pid",
					new StringBody("0", Charset.forName(AppConfig.charsetName)));
			// SafeBoxTask gets the file itself, along with the GeneralInfo response type and the
			// activity.
			new SafeBoxTask(this, GeneralInfo.class, "Authority.transportToSafeBox",
					map, this.activity, paramYunFile)
					.withEntity(entity).execute(new Void[0]);
		} catch (Exception localException) {
		}
	}

	/**
	 * Every view change reloads the current folder with the loading indicator and then updates the
	 * title, which in turn may switch the mode again (see updateTitle).
	 */
	void changeViewState(ViewState paramViewState) {
		this.viewState = paramViewState;
		loadFolder(currentFolderId, true, true, true);
		updateTitle(this.currentPath);
	}

	/**
	 * For example, a saved "12_-30" schedules a scroll to position 12 with the item's top at -30
	 * px.
	 */
	private void restoreScroll(String paramString) {
		if (this.scrollPositions.containsKey(paramString)) {
			String[] arrayOfString = this.scrollPositions.get(paramString)
					.toString().split("_");
			scheduleScroll(Integer.valueOf(arrayOfString[0]),
					Integer.valueOf(arrayOfString[1]));
			return;
		}
		if (this.currentFolderId == paramString) {
			scheduleScroll(0, 0);
		}
	}

	void deleteFiles(ArrayList<YunFile> paramArrayList) {
		new DeleteCacheThread(this, paramArrayList).start();
	}

	/**
	 * The pid check runs before and after sorting, so a list for another folder never reaches the
	 * adapter; an empty or null list skips the check.
	 */
	void showFiles(ArrayList<YunFile> yunFiles, boolean paramBoolean) {
		if (yunFiles != null && !yunFiles.isEmpty()
				&& !this.currentFolderId.equals(yunFiles.get(0).pid)) {
			return;
		}
		// The icon for the active sort key shows its direction; sortFiles returns the list that
		// becomes currentFiles.
		if (sortType == 0) {
			if (sortNameAsc) {
				this.nameSortIcon.setBackgroundResource(2130838326);
			} else {
				this.nameSortIcon.setBackgroundResource(2130838327);
			}
			this.currentFiles = fileSorter.sortFiles(yunFiles, YunFileSortKey.name,
					sortNameAsc);
		} else if (sortType == 1) {
			if (sortTimeAsc) {
				this.timeSortIcon.setBackgroundResource(2130838326);
			} else {
				this.timeSortIcon.setBackgroundResource(2130838327);
			}
			this.currentFiles = fileSorter.sortFiles(yunFiles, YunFileSortKey.modify_time,
					sortTimeAsc);
		} else {
			this.currentFiles = yunFiles;
		}

		if (this.currentFiles != null && !this.currentFiles.isEmpty()) {
			YunFile localYunFile = this.currentFiles.get(0);
			if (!this.currentFolderId.equals(localYunFile.pid)) {
				return;
			}
		}
		// The key built from the shown files is stored on the app as its current tag before the
		// adapter is bound.
		String key = PathUtils.buildPathKey(this.currentFiles);
		this.app.setCurrentTag(key);
		this.listAdapter.setFiles(this.currentFiles);
		this.listAdapter.notifyDataSetChanged();
		// With the flag set, the saved offset for this folder is restored or the list goes to the
		// top, and the List panel is not shown here; without it, the List panel is shown.
		if (paramBoolean) {
			String folderId = this.currentFolderId;
			if (scrollPositions.containsKey(folderId)) {
				restoreScrollPosition(folderId);
			} else if (currentFolderId == folderId) {
				scheduleScroll(0, 0);
			}
		} else {
			setViewState(ViewState.List);
		}
		updateFileCounts(this.currentFiles);
	}

	/**
	 * Returns {files, folders}; anything for which isFile() is false counts as a folder, and a
	 * null or empty list gives {0, 0}.
	 */
	private static int[] countFilesAndFolders(List<YunFile> yunFiles) {
		int[] arrayOfInt = new int[2];
		if ((yunFiles == null) || (yunFiles.isEmpty())) {
			return arrayOfInt;
		}
		Iterator localIterator = yunFiles.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return arrayOfInt;
			YunFile localYunFile = (YunFile) localIterator.next();
			if (localYunFile.isFile())
				arrayOfInt[0] += 1;
			else {
				arrayOfInt[1] += 1;
			}
		}
	}

	/**
	 * Same lookup as restoreScroll: a saved "position_top" value is split on "_" and handed to
	 * scheduleScroll.
	 */
	private void restoreScrollPosition(String paramString) {
		if (this.scrollPositions.containsKey(paramString)) {
			String[] arrayOfStringscrollPosition = this.scrollPositions.get(paramString).split("_");
			scheduleScroll(Integer.valueOf(arrayOfStringscrollPosition[0]),
					Integer.valueOf(arrayOfStringscrollPosition[1]));
			return;
		}
		if (this.currentFolderId == paramString)
			scheduleScroll(0, 0);
	}

	/**
	 * Preferences are read first so the sort state is known before any list is shown. The action
	 * menu is built before listAdapter because the adapter is given the menu.
	 */
	private void setupViews() {
		// Stored sort settings replace the static defaults, so the whole class uses what the user
		// last chose.
		this.sortType = getPrefInt(AppConfig.sortKey, this.sortType);
		this.sortTimeAsc = getPrefBool(AppConfig.sortTimeAscKey,
				this.sortTimeAsc);
		this.sortNameAsc = getPrefBool(AppConfig.sortNameAscKey,
				this.sortNameAsc);
		this.badgeButton.setOnClickListener(this.actionListener);
		this.secondaryButton.setOnClickListener(this.actionListener);
		final ActionMenuItem downloadActionItem = new ActionMenuItem(0,
				getString(2131296682), getResources().getDrawable(
						2130837792));
		final ActionMenuItem renameActionItem = new ActionMenuItem(1,
				getString(2131296650), getResources().getDrawable(
						2130837809));
		final ActionMenuItem moveActionItem = new ActionMenuItem(2,
				getString(2131296406), getResources().getDrawable(
						2130837795));
		final ActionMenuItem deleteActionItem = new ActionMenuItem(3,
				getString(2131296407), getResources().getDrawable(
						2130837798));


		// Four items with ids 0 to 3 are added in that order, and menuListener receives their
		// events.
		this.actionMenu = new ActionMenu(this.activity, 4);
		this.actionMenu.addItem(downloadActionItem);

		this.actionMenu.addItem(renameActionItem);
		this.actionMenu.addItem(moveActionItem);
		this.actionMenu.addItem(deleteActionItem);
		this.actionMenu.addListener(this.menuListener);
		// The footer holds the file and folder count lines that updateFileCounts fills in.
		this.listFooter = ((LinearLayout) LayoutInflater.from(this.activity)
				.inflate(2130903065, null));
		this.fileCountText = ((TextView) this.listFooter
				.findViewById(2131427485));
		this.folderCountText = ((TextView) this.listFooter
				.findViewById(2131427486));
		this.pullToRefreshList = ((PullToRefreshListView) findChildView(2131427387));
		this.listView = this.pullToRefreshList
				.getRefreshableView();
		// The footer is added before setAdapter, as older ListView versions require, and passing
		// false makes it not selectable.
		this.listView.addFooterView(this.listFooter, null, false);
		this.listAdapter = new CloudFileListAdapter(this.activity, this.currentFiles,
				this.listView, this.imageLoader, this.selectedFiles,
				this.actionMenu, true);
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnItemClickListener(itemClickCallback);
		this.listView.setOnItemLongClickListener(longClickListener);
		this.listView.setOnScrollListener(this.scrollListener);
		this.pullToRefreshList.setOnRefreshListener(this.refreshListener);
		// The grid gets the same long-click, click and refresh listeners as the list, so those
		// handlers must tell the two views apart through viewState.
		this.pullToRefreshGrid = ((PullToRefreshGridView) findChildView(2131427390));
		this.gridView = this.pullToRefreshGrid.getRefreshableView();
		// Column count and width come from YunpanApp.pageDivisor and YunpanApp.itemsPerPage as
		// they stand.
		this.gridView.setNumColumns(YunpanApp.pageDivisor);
		this.gridView.setColumnWidth(YunpanApp.itemsPerPage);
		this.gridAdapter = new PhotoGridAdapter(this.activity, this.gridItems,
				this.pullToRefreshGrid, this.imageLoader, this.selectedFiles);
		this.gridView.setAdapter(this.gridAdapter);
		this.gridView.setOnItemLongClickListener(this.longClickListener);
		this.gridView.setOnItemClickListener(this.itemClickCallback);
		// Grid scrolling is handled by the adapter's own listener, while the list uses this
		// fragment's scrollListener.
		this.gridView.setOnScrollListener(this.gridAdapter.scrollListener);
		this.pullToRefreshGrid.setOnRefreshListener(this.refreshListener);
		this.loadingText = ((TextView) findChildView(2131427347));

		this.selectionBar = ((LinearLayout) findChildView(2131427727));
		this.spinnerAnimation = ((AnimationDrawable) ((ImageView) findChildView(2131427803)).getBackground());
		this.progressLayout = ((LinearLayout) findChildView(2131427346));
		this.errorLayout = ((LinearLayout) findChildView(2131427391));


		this.emptyLayout = ((RelativeLayout) findChildView(2131427378));
		findChildView(2131427628).setOnClickListener(this.actionListener);


		this.progressIcon = ((ImageView) findChildView(2131427441));
		this.progressLabel = ((TextView) findChildView(2131427442));
		this.progressTab = ((LinearLayout) findChildView(2131427440));
		this.progressTab.setOnClickListener(this.actionListener);
		this.gridIcon = ((ImageView) findChildView(2131427447));
		this.gridLabel = ((TextView) findChildView(2131427448));
		this.gridTab = ((LinearLayout) findChildView(2131427446));
		this.gridTab.setOnClickListener(this.actionListener);
		findChildView(2131427644).setOnClickListener(this.actionListener);
		findChildView(2131427647).setOnClickListener(this.actionListener);
		this.batchButtonFirst = ((Button) findChildView(2131427728));
		this.batchButtonFirst.setOnClickListener(this.actionListener);
		this.batchButtonSecond = ((Button) findChildView(2131427729));
		this.batchButtonSecond.setOnClickListener(this.actionListener);

		this.guideButton.setOnClickListener(this.actionListener);
		this.uploadButton.setOnClickListener(this.actionListener);
		this.batchBar = ((LinearLayout) findChildView(2131427652));
		findChildView(2131427732).setOnTouchListener(this.touchListener);
		findChildView(2131427611).setOnTouchListener(this.touchListener);
		findChildView(2131427735).setOnTouchListener(this.touchListener);
		findChildView(2131427738).setOnTouchListener(this.touchListener);
		this.actionIcon1 = ((ImageView) findChildView(2131427588));
		this.actionIcon2 = ((ImageView) findChildView(2131427733));
		this.actionIcon3 = ((ImageView) findChildView(2131427736));
		this.actionIcon4 = ((ImageView) findChildView(2131427739));

		this.actionLabel2 = ((TextView) findChildView(2131427734));
		this.actionLabel1 = ((TextView) findChildView(2131427589));
		this.actionLabel3 = ((TextView) findChildView(2131427737));
		this.actionLabel4 = ((TextView) findChildView(2131427740));
		this.loadingDialog = app.getNetworkHelper().createDialog(this.activity,
				2131296690);
		this.networkDialog = app.getNetworkHelper().createDialog(
				(MainActivity) this.activity);

		// This inflated view holds the sort controls, and sortPopup wraps it below; -2 is
		// WRAP_CONTENT for both size arguments.
		final View privacyView = LayoutInflater.from(this.activity).inflate(
				2130903143, null);
		this.nameSortIcon = ((ImageView) privacyView
				.findViewById(2131427744));
		this.timeSortIcon = ((ImageView) privacyView
				.findViewById(2131427746));
		this.nameSortRow = ((RelativeLayout) privacyView
				.findViewById(2131427743));
		this.nameSortRow.setOnClickListener(this.actionListener);
		this.sortOptionLabel = ((TextView) privacyView
				.findViewById(2131427750));
		privacyView.findViewById(2131427745).setOnClickListener(
				this.actionListener);

		privacyView.findViewById(2131427749).setOnClickListener(
				this.actionListener);
		privacyView.findViewById(2131427751).setOnClickListener(
				this.actionListener);
		privacyView.findViewById(2131427651).setOnClickListener(
				this.actionListener);
		// A background drawable plus outside-touchable and focusable settings let a tap outside
		// the popup dismiss it.
		this.sortPopup = new PopupWindow(privacyView, -2, -2);
		this.sortPopup.setBackgroundDrawable(getResources().getDrawable(
				2130838067));
		this.sortPopup.setOutsideTouchable(true);
		this.sortPopup.setFocusable(true);
		final View shareMenuView = LayoutInflater.from(this.activity).inflate(
				2130903140, null);
		this.moreMenuLayout = ((LinearLayout) shareMenuView
				.findViewById(2131427730));
		this.moreMenuLayout.setOnClickListener(this.actionListener);
		shareMenuView.findViewById(2131427731).setOnClickListener(
				this.actionListener);
		this.morePopup = new PopupWindow(shareMenuView, -2, -2);
		this.morePopup.setBackgroundDrawable(getResources().getDrawable(
				2130838068));
		this.morePopup.setOutsideTouchable(true);
		this.morePopup.setFocusable(true);
		// The guide icon appears only while the first-run flag is unset; the flag is saved at
		// once, so later launches skip it.
		if (!this.app.getDefaultPreferences().getBoolean(
				AppConfig.firstRunKey, false)) {
			this.guideIcon = ((ImageView) findChildView(2131427392));
			this.guideIcon.setVisibility(View.VISIBLE);
			final SharedPreferences.Editor edit = this.app.getDefaultPreferences().edit();
			edit.putBoolean(AppConfig.firstRunKey, true);
			edit.commit();
		}

	}

	/**
	 * Each receiver is created and registered only while its field is null, so calling this again
	 * never registers it twice. onResume repeats the same steps inline.
	 */
	private void registerReceivers() {
		try {
			// The activity null check skips registration when there is no activity.
			if (this.imageReceiver == null && this.activity != null) {
				this.imageReceiver = new ImageDeleteReceiver(this);
				final IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.qihoo.yunpan.DELETE_IMAGE");
				intentFilter.addAction("com.qihoo.yunpan.DELETE_IMAGE_DOWNLOADED");
				this.activity.registerReceiver(this.imageReceiver,
						intentFilter);
			}
			if (this.flushReceiver == null && this.activity != null) {
				this.flushReceiver = new FlushReceiver(this);
				final IntentFilter intentFilter2 = new IntentFilter(
						"com.qihoo.yunpan.FLUSH_FILELIST");
				this.activity.registerReceiver(this.flushReceiver,
						intentFilter2);
			}
			if (this.downloadReceiver == null && this.activity != null) {
				this.downloadReceiver = new DownloadReceiver(this);
				final IntentFilter intentFilter3 = new IntentFilter(
						"com.qihoo.yunpan.intent.action.DOWNLOAD");
				this.activity.registerReceiver(this.downloadReceiver,
						intentFilter3);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each field is set back to null after unregistering, so the receivers can be registered again
	 * later.
	 */
	private void unregisterReceivers() {
		try {
			if (this.imageReceiver != null) {
				this.activity.unregisterReceiver(this.imageReceiver);
				this.imageReceiver = null;
			}
			if (this.flushReceiver != null) {
				this.activity.unregisterReceiver(this.flushReceiver);
				this.flushReceiver = null;
			}
			if (this.downloadReceiver != null) {
				this.activity.unregisterReceiver(this.downloadReceiver);
				this.downloadReceiver = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The animated counterpart of clearSelection. The two bottom bars slide down only when they
	 * are visible, while the guide bar always slides up.
	 */
	final void exitSelectionMode() {
		this.selectedFiles.clear();
		if (this.viewState == ViewState.List) {
			this.pullToRefreshList.setPullToRefreshEnabled(true);
			this.listAdapter.setSelectionMode(false);
			this.listAdapter.notifyDataSetChanged();
		} else if (this.viewState == ViewState.Grid) {
			this.pullToRefreshGrid.setPullToRefreshEnabled(true);
			this.gridAdapter.setSelectMode(false);
			this.gridAdapter.notifyDataSetChanged();
		}
		// The guide bar slides up by its own height as it hides.
		guideLayout.startAnimation(slideAnimation(0, -1));
		guideLayout.setVisibility(View.GONE);
		if (selectionBar.getVisibility() == View.VISIBLE) {
			selectionBar.startAnimation(slideAnimation(0, 1));
			selectionBar.setVisibility(View.GONE);
		}
		if (batchBar.getVisibility() == View.VISIBLE) {
			batchBar.startAnimation(slideAnimation(0, 1));
			batchBar.setVisibility(View.GONE);

		}

	}


	/**
	 * With nothing selected, the four action buttons and both batch buttons are disabled, and the
	 * guide text is chosen by which bar is visible. With a selection, they are enabled and the
	 * selected count is formatted into the labels.
	 */
	final void updateSelectionBar() {
		int size = this.selectedFiles.size();
		if (this.selectedFiles.isEmpty()) {
			((View) this.actionIcon1.getParent()).setEnabled(false);
			this.actionIcon1.setBackgroundResource(2130837793);
			this.actionLabel1.setTextColor(getResources().getColor(2131165240));
			((View) this.actionIcon2.getParent()).setEnabled(false);
			this.actionIcon2.setBackgroundResource(2130837810);
			this.actionLabel2.setTextColor(getResources().getColor(2131165240));
			((View) this.actionIcon3.getParent()).setEnabled(false);
			this.actionIcon3.setBackgroundResource(2130837796);
			this.actionLabel3.setTextColor(getResources().getColor(2131165240));
			((View) this.actionIcon4.getParent()).setEnabled(false);
			this.actionIcon4.setBackgroundResource(2130837799);
			this.actionLabel4.setTextColor(getResources().getColor(2131165240));
			this.batchButtonFirst.setEnabled(false);
			this.batchButtonFirst.setBackgroundResource(2130837613);
			this.batchButtonFirst.setText(2131296409);
			this.batchButtonFirst.setTextColor(getResources().getColor(2131165212));
			this.batchButtonSecond.setEnabled(false);
			this.batchButtonSecond.setBackgroundResource(2130837613);
			this.batchButtonSecond.setText(2131296411);
			this.batchButtonSecond.setTextColor(getResources().getColor(2131165212));
			if (this.batchBar.getVisibility() == View.VISIBLE) {
				this.guideText.setText(2131296660);
			} else if (this.batchButtonFirst.getVisibility() == View.VISIBLE) {
				this.guideText.setText(2131296661);
			} else if (this.batchButtonSecond.getVisibility() == View.VISIBLE) {
				this.guideText.setText(2131296662);
			}
		} else {
			((View) this.actionIcon1.getParent()).setEnabled(true);
			this.actionLabel1.setTextColor(getResources().getColor(2131165237));
			this.actionIcon1.setBackgroundResource(2130837792);
			((View) this.actionIcon2.getParent()).setEnabled(true);
			this.actionIcon2.setBackgroundResource(2130837809);
			this.actionLabel2.setTextColor(getResources().getColor(2131165237));
			((View) this.actionIcon3.getParent()).setEnabled(true);
			this.actionIcon3.setBackgroundResource(2130837795);
			this.actionLabel3.setTextColor(getResources().getColor(2131165237));
			((View) this.actionIcon4.getParent()).setEnabled(true);
			this.actionIcon4.setBackgroundResource(2130837798);
			this.actionLabel4.setTextColor(getResources().getColor(2131165237));
			this.batchButtonFirst.setEnabled(true);
			this.batchButtonFirst.setBackgroundResource(2130837637);
			this.batchButtonFirst.setText(getString(2131296410, new Object[]{Integer.valueOf(size)}));
			this.batchButtonFirst.setTextColor(getResources().getColor(2131165191));
			this.batchButtonSecond.setEnabled(true);
			this.batchButtonSecond.setBackgroundResource(2130837637);
			this.batchButtonSecond.setText(getString(2131296412, new Object[]{Integer.valueOf(size)}));
			this.batchButtonSecond.setTextColor(getResources().getColor(2131165191));
			this.guideText.setText(getString(2131296659, new Object[]{Integer.valueOf(size)}));
		}
		// The select-all label and state follow whether the selection covers every file shown;
		// with no files and no selection, 0 equals 0, so the state becomes 1.
		if (size == this.currentFiles.size()) {
			this.uploadButton.setText(2131296680);
			this.selectAllState = 1;
		} else {
			this.uploadButton.setText(2131296679);
			this.selectAllState = 0;
		}
	}

	/**
	 * Limits the image loader's range to what is on screen: first is raised to at least 0, and
	 * last is capped at count - 1, where the ListView count includes the footer view.
	 */
	void updateVisibleRange() {
		int i = this.listView.getFirstVisiblePosition();
		if (i < 0) {
			i = 0;
		}
		int j = this.listView.getLastVisiblePosition();
		if (j >= this.listView.getCount()) {
			j = -1 + this.listView.getCount();
		}
		this.imageLoader.setVisibleRange(i, j);
		this.imageLoader.resume(false);
	}

	private boolean isLoading() {
		return this.isLoading;
	}

	/**
	 * Returns false only when, in list mode with no selection, the path is already "/", which
	 * leaves the back key to the caller. Every other case consumes the key.
	 */
	final boolean handleBackPress() {
		boolean bool = true;

		if (this.viewState == ViewState.List) {
			if (this.listAdapter.isSelectionMode())
				exitSelectionMode();
			else {
				if (this.pullToRefreshList != null) {
					this.pullToRefreshList.onRefreshComplete();
				}
				// Selection mode is left first, so one back press leaves selection and the next
				// one goes up a folder.
				if (this.currentPath.equals("/")) {
					updateTitle(this.currentPath);
					bool = false;
				} else {
					// The parent folder id comes from the map openFolder filled in, keyed by the
					// trailing-slash parent path.
					this.currentPath = PathUtils.getParentPath(currentPath);
					this.currentFolderId = this.parentPaths
							.get(this.currentPath);
					updateTitle(this.currentPath);
					loadFolder(this.currentFolderId, false, true, true);
				}
			}
		} else if (this.viewState == ViewState.Grid) {

			// In grid mode the method never returns false, even at the root.
			if (this.gridAdapter.isSelectMode()) {
				exitSelectionMode();
			} else {
				if (this.pullToRefreshGrid != null) {
					this.pullToRefreshGrid.onRefreshComplete();
				}
				this.currentPath = PathUtils.getParentPath(this.currentPath);
				this.currentFolderId = this.parentPaths
						.get(this.currentPath);
				if (!this.currentPath.contains("图片")) {
					loadFolder(this.currentFolderId, false, true, true);
					updateTitle(this.currentPath);
				} else {
					changeViewState(ViewState.List);
				}
				return bool;
			}
			return bool;
		}
		return bool;
	}

	/**
	 * Uses the same rule as the end of updateTitle: a path containing "图片" goes to Grid, and any
	 * other path in Grid goes back to List.
	 */
	private void toggleViewMode() {
		if (this.currentPath.contains("图片")) {
			if (this.viewState == ViewState.List)
				changeViewState(ViewState.Grid);
		} else if (this.viewState == ViewState.Grid) {
			changeViewState(ViewState.List);
		}
	}

	/**
	 * Same reset as exitSelectionMode, but without animations, and all three bars are hidden
	 * whatever their current visibility.
	 */
	public final void clearSelection() {
		this.selectedFiles.clear();
		if (this.viewState == ViewState.List) {
			this.pullToRefreshList.setPullToRefreshEnabled(true);
			this.listAdapter.setSelectionMode(false);
			this.listAdapter.notifyDataSetChanged();
		} else if (this.viewState == ViewState.Grid) {
			this.pullToRefreshGrid.setPullToRefreshEnabled(true);
			this.gridAdapter.setSelectMode(false);
			this.gridAdapter.notifyDataSetChanged();
		}
		this.guideLayout.setVisibility(View.GONE);
		this.selectionBar.setVisibility(View.GONE);
		this.batchBar.setVisibility(View.GONE);
	}

	/**
	 * The first flag shows the loading indicator (message 111, queued only if one is not already
	 * pending) or hides loadingText. The second flag is passed on to FileListCallback unchanged.
	 */
	public final void loadFiles(String nid, boolean paramBoolean1, boolean paramBoolean2) {
		this.isLoading = true;
		if (paramBoolean1) {
			if (!this.handler.hasMessages(111)) {
				this.handler.sendEmptyMessage(111);
			}
		} else {
			this.loadingText.setVisibility(View.GONE);
		}
		Map localHashMap = new HashMap();
		// An empty nid resets navigation to the root and updates the title before the request is
		// built.
		if (TextUtils.isEmpty(nid)) {
			this.currentPath = "/";
			nid = "0";
			this.currentFolderId = "0";
			updateTitle(this.currentPath);
		}
		localHashMap.put("thumb", "1");
		localHashMap.put("nid", nid);
		localHashMap.put("size", "205_205");
		localHashMap.put("skey", "name");
		localHashMap.put("preview", "1");
		localHashMap.put("cover", "1");
		localHashMap.put("q", AppConfig.getAppKey());
		localHashMap.put("t", AppConfig.getTimestamp());

		// The callback is given the nid twice plus both flags, and its execute call runs the
		// request.
		new FileListCallback(this, FileList.class, "MFile.getNodeList",
				localHashMap, this.activity, paramBoolean2,
				nid, nid, paramBoolean1).execute(new Void[0]);
	}

	public final void loadFolder(String nid, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3) {
		// The indicator is requested only when the last flag is set and message 111 is not already
		// queued, so repeated loads post it only once.
		if ((!this.handler.hasMessages(111)) && (paramBoolean3)) {
			this.handler.sendEmptyMessage(111);
		}

		if (TextUtils.isEmpty(nid)) {
			this.currentPath = "/";
			nid = "0";
			this.currentFolderId = "0";
			updateTitle(this.currentPath);
		}
		// The other two flags are passed to the loader thread in swapped order: paramBoolean2
		// comes before paramBoolean1.
		new FileListLoaderThread(this, nid, paramBoolean2, paramBoolean1).start();
	}

	@Override
	public final boolean handleKeyEvent(int paramInt, KeyEvent event) {
		boolean result = false;
		// Key code 4 is KEYCODE_BACK; other keys return false.
		if (paramInt == 4) {
			// When this activity is not on top, the back key is consumed without moving up a
			// folder.
			if (!this.app.isTopActivity(activity.getComponentName())) {
				result = true;
			} else {
				result = handleBackPress();
			}
		}
		return result;
	}

	/**
	 * The collections and image loader are created before setupViews, because the adapters built
	 * there receive them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.fileDao = this.app.getFileDao();
		this.currentFiles = new ArrayList<YunFile>();
		this.gridItems = new ArrayList<FileGroupItem>();
		this.imageLoader = new AsyncImageLoader(getActivity()
				.getApplication());
		this.fileSorter = new YunFileSorter();
		this.fileCountFormat = getString(2131296686);

		this.folderCountFormat = getString(2131296687);
		// After the views exist, message 111 is posted unless one is already queued.
		this.setupViews();
		if (!this.handler.hasMessages(111)) {
			this.handler.sendEmptyMessage(111);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For these three result codes, any selection is closed and the current folder is reloaded
		// without the loading indicator; other codes are ignored.
		if (resultCode == 131 || resultCode == 133 || resultCode == 135) {
			if (listAdapter.isSelectionMode() || gridAdapter.isSelectMode()) {
				exitSelectionMode();
			}
			loadFolder(currentFolderId, true, false, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		// Inflated with no parent, so the fragment framework attaches the returned view.
		return inflater.inflate(2130903050, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (this.imageReceiver != null) {
				this.activity.unregisterReceiver(this.imageReceiver);
				this.imageReceiver = null;
			}
			if (this.flushReceiver != null) {
				this.activity.unregisterReceiver(this.flushReceiver);
				this.flushReceiver = null;
			}
			if (this.downloadReceiver != null) {
				this.activity.unregisterReceiver(this.downloadReceiver);
				this.downloadReceiver = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Saved offsets are dropped with the fragment, so a new instance starts every folder at
		// the top.
		this.scrollPositions.clear();
	}

	@Override
	public void onPause() {
		// The app's executor is shut down before the base class pauses.
		this.app.shutdownExecutor();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Message 301 is posted to the handler 5 seconds after each resume.
		this.handler.sendEmptyMessageDelayed(301, 5000L);
		if (this.viewState == ViewState.List) {
			// In list mode the current folder reloads quietly each time the fragment resumes; grid
			// mode is left as it is.
			loadFolder(this.currentFolderId, true, false, false);
		}
		updateTitle(this.currentPath);
		// The three receivers are registered here from onResume and removed in onDestroy.
		try {
			if (this.imageReceiver == null && this.activity != null) {
				this.imageReceiver = new ImageDeleteReceiver(this);
				final IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.qihoo.yunpan.DELETE_IMAGE");
				intentFilter.addAction("com.qihoo.yunpan.DELETE_IMAGE_DOWNLOADED");
				this.activity.registerReceiver(this.imageReceiver, intentFilter);
			}
			if (this.flushReceiver == null && this.activity != null) {
				this.flushReceiver = new FlushReceiver(this);
				final IntentFilter intentFilter2 = new IntentFilter("com.qihoo.yunpan.FLUSH_FILELIST");
				this.activity.registerReceiver(this.flushReceiver, intentFilter2);
			}
			if (this.downloadReceiver == null && this.activity != null) {
				this.downloadReceiver = new DownloadReceiver(this);
				final IntentFilter intentFilter3 = new IntentFilter("com.qihoo.yunpan.intent.action.DOWNLOAD");
				this.activity.registerReceiver(this.downloadReceiver, intentFilter3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
