/*
 * A group's shared-file browser that walks folders through a path stack and loads each folder's
 * listing through the group manager. It also switches between normal, select, save and download
 * modes. Item clicks and long clicks come in through the list-view callbacks. Messages from the
 * task, group, download and file managers come in through actionPerformed, which routes each code
 * by its high bits to one of four dispatchers. The static group field is shared by every instance.
 * While the view is alive it stays registered on the four managers; unregister detaches it, and
 * onBackPressed calls it when leaving the group's root.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.Group;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.cache.ViewCompat;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.GalleryActivity;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;
import com.qihoo.yunpan.phone.fragment.delete.DownloadStatusHolder;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.LocationBarContainer;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupFileListView extends LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionListener {
	static final String TAG = "GroupFileList";
	/**
	 * Codes handed to AddPromptConfirmListener through showAddPrompt, one for each operation that
	 * role 0 cannot run directly.
	 */
	static final int ACTION_0 = 0;
	static final int ACTION_1 = 1;
	static final int ACTION_2 = 2;
	static final int ACTION_3 = 3;
	static final int ACTION_4 = 4;
	static final int ACTION_5 = 5;
	/**
	 * Values of mode; setMode swaps the activity's multi-menu bars whenever the value changes.
	 */
	public static final int MODE_NORMAL = 0;
	public static final int MODE_SAVE = 1;
	public static final int MODE_DOWNLOAD = 2;
	public static final int MODE_SELECT = 3;
	/**
	 * Passed unchanged as the sort argument of every loadFileList call.
	 */
	int sortMode = 1;
	int mode = MODE_NORMAL;
	/**
	 * Static, so all instances see the group most recently passed to a constructor.
	 */
	public static Group group;
	PullToRefreshListView pullToRefreshList;
	private View footerLine;
	private TextView fileCountText;
	private TextView catalogCountText;
	FileListAdapter fileAdapter;
	FileNode currentFolder;
	FileNode clickedItem;
	Dialog sheetDialog;
	Dialog promptDialog;
	Dialog waitDialog;
	CancelToken fragment;
	CoreManager manager;
	GroupActivity activity;

	Context context;
	private LocationBarContainer layout;
	private LocationBarView locationBar;
	private TextView emptyView;
	TextView errorMessageView;

	private LinearLayout progressLayout;
	private LinearLayout netLayout;
	private AnimationDrawable loadingAnimation;
	private GroupBottomMenu bottomMenu;
	private ListView listView;
	private View albumBottomView;
	LinearLayout progressView;
	/**
	 * Folders from the root to currentFolder, in order; loadFolder trims and extends it, and the
	 * location bar renders it.
	 */
	private ArrayList<FileNode> pathStack = new ArrayList<FileNode>();
	private final int DELAY_MILLIS = 500;
	/**
	 * Keyed by the nid of a parent folder; each entry holds the nid of the child that was opened
	 * from it and that row's top offset.
	 */
	private HashMap<String, Pair<String, Integer>> scrollPositions = new HashMap<String, Pair<String, Integer>>();

	private final OnClickListener adapterClickListener = new AdapterClickListener(this);
	private View.OnClickListener bottomClickListener = new BottomClickListener(this);
	private View.OnClickListener dialogClickListener = new DialogClickListener(this);
	com.handmark.pulltorefresh.library.OnRefreshListener refreshListener = new PullRefreshListener(this);
    private final Runnable delayedLoadingRunnable = new DelayedLoadingRunnable(this);
    private final ResultCallback loadCallback = new LoadCallback(this);
    ResultCallback dataCallback = new DataCallback(this);
    private ResultCallback signInCallback = new SignInCallback(this);
    DialogInterface.OnClickListener dialogListener = new DialogListener(this);

    OnSaveFinishedListener actionCallback = new ActionCallback(this);
	private final OnClickListener adapterLongClickListener = new AdapterLongClickListener(this);

	/**
	 * The manager must be assigned before initViews, because setupListView reads its download jobs
	 * and session, and the bottom menu is built with it.
	 */
	public GroupFileListView(Context context, CoreManager manager, Group group, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.activity = (GroupActivity) context;
		this.manager = manager;
		// Every listener added here is removed again in unregister.
		manager.getTaskManager().addListener(this);
		manager.getGroupManager().addListener(this);
		manager.getDownloadManager().addListener(this);
		manager.getFileManager().addListener(this);
		initViews();
		GroupFileListView.group = group;
		// The root is a synthetic node with nid "0"; goBackPath treats that nid as the point where
		// it cannot go further up.
		FileNode folder = new FileNode();
		folder.nid = "0";
		folder.name = group.name;
		folder.gid = group.gid;
		showState(ViewState.Progress);
		loadFolder(folder, false, false);
		// The first folder load above runs before the managers are asked to report status.
		refresh();
	}


	private void initViews() {
		locationBar = new LocationBarView(this.context);
		locationBar.addListener(this);

		// set content view
		View content = View.inflate(this.context, R.layout.frag_filelist, null);
		ImageView loadingImage = (ImageView) content.findViewById(R.id.progressBarLoading);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		progressLayout = (LinearLayout) content.findViewById(R.id.progressLayout);
		progressView = (LinearLayout) content.findViewById(R.id.progress);
		emptyView = (TextView) content.findViewById(R.id.empty);
		errorMessageView = (TextView) content.findViewById(R.id.errorMessage);
		netLayout = (LinearLayout) content.findViewById(R.id.netLayout);
		View netError = content.findViewById(R.id.btnRetry);
		netError.setOnClickListener(new RetryClickListener(this));

		setupListView(content);

		// add bottom menu
		layout = new LocationBarContainer(this.context, locationBar, content, getBottomMenu());
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		addView(layout);
	}

	private void setupListView(View content) {
		pullToRefreshList = (PullToRefreshListView) content.findViewById(R.id.list);
		listView = pullToRefreshList.getRefreshableView();
		ViewCompat.fixListSelector(listView);

		LinearLayout foot = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frag_filelist_footer, null);
		footerLine = foot.findViewById(R.id.footer_line);
		fileCountText = (TextView) foot.findViewById(R.id.file_count_textview);
		catalogCountText = (TextView) foot.findViewById(R.id.catalog_count_textview);
		// The footer holds the file and folder counts and is added as not selectable.
		listView.addFooterView(foot, null, false);

		DownloadStatusHolder holder = new DownloadStatusHolder(manager.getDownloadManager().downloadJobs, manager.getSession());
		fileAdapter = new FileListAdapter(manager, adapterClickListener, adapterLongClickListener, holder);
		ViewCompat.setAdapterCompat(listView, fileAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The pull-to-refresh widget is also the scroll listener, so it can track the list's
		// scrolling.
		listView.setOnScrollListener(pullToRefreshList);
		pullToRefreshList.setOnRefreshListener(refreshListener);
	}

	/**
	 * Asks the file manager to report new files, paused tasks and finished downloads again (as
	 * the file list does on resume).
	 */
	public void refresh() {
		if (manager != null) {
			manager.getFileManager().checkNewFiles();
			manager.getFileManager().resumeTasks();
			manager.getFileManager().refreshStatus();
		}
	}
	/**
	 * Undoes the four addListener calls made in the constructor.
	 */
	public void unregister() {
		// Skipped while the core manager is exiting.
		if (manager != null && !manager.isExiting()) {
			manager.getTaskManager().removeListener(this);
			manager.getGroupManager().removeListener(this);
			manager.getDownloadManager().removeListener(this);
			manager.getFileManager().removeListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// List positions are one ahead of adapter indices, which matches the +1 applied in
		// restoreScrollPosition.
		FileNode fileNode = (FileNode) fileAdapter.getItem(pos - 1);
		fileAdapter.clearHighlights();
		if (mode == MODE_NORMAL) {
			if (fileNode.type == 1) {
				// This must run before loadFolder, because the entry is stored under
				// currentFolder, which loadFolder replaces with the child.
				saveScrollPosition(fileNode.nid, view.getTop());
				showState(ViewState.Progress);
				loadFolder(fileNode, false, true);
				// currentFolder is now the child, so any stale entry for it is dropped and the
				// child folder starts from its own top.
				scrollPositions.remove(currentFolder.nid);
			} else {
				if (fileNode.fileCategory == 1) {
					this.fileAdapter.addHighlight(fileNode.nid);
					this.fileAdapter.notifyDataSetChanged();
					clickedItem = fileNode;
					// Role 0 does not open the file; the add prompt is shown instead, carrying the
					// action code for that case.
					if (group.role == 0) {
						showAddPrompt(ACTION_5);
					} else {
						showGallery(this.fileAdapter.getItems(), clickedItem);
					}
		    	} else {
					this.fileAdapter.addHighlight(fileNode.nid);
					this.fileAdapter.notifyDataSetChanged();
					clickedItem = fileNode;
					if (group.role == 0) {
						showAddPrompt(ACTION_4);
					} else {
						FileTypeUtils.openFile(clickedItem, this.fileAdapter.getItems(), true, this.context);
					}
		    	}
			}
    	} else {
    		// In save and download modes, clicking the single selected item toggles it off. In
    		// select mode the same click leaves selection mode entirely.
    		if (fileAdapter.getSelectedCount() == 1) {
    			ArrayList<FileNode> selected = fileAdapter.getSelectedItems();
    			if (fileNode.nid.equals(selected.get(0).nid) && mode != MODE_SAVE && mode != MODE_DOWNLOAD) {
    				setMode(0);
    			} else {
    				fileAdapter.toggleSelection(fileNode);
            		actionPerformed(65929221, fileAdapter.getSelectedCount(), fileAdapter.isAllSelected());
    			}
    		} else {
    			fileAdapter.toggleSelection(fileNode);
        		actionPerformed(65929221, fileAdapter.getSelectedCount(), fileAdapter.isAllSelected());
    		}
    	}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		// Long clicks are ignored while in edit mode or in save or download mode; otherwise the
		// pressed item becomes the first selection. Returns true in every case so the event is
		// consumed.
		if (!fileAdapter.isEditMode() && mode != MODE_SAVE && mode != MODE_DOWNLOAD) {
			FileNode node = (FileNode) fileAdapter.getItem(pos - 1);
    		fileAdapter.selectItem(node);
    		setMode(MODE_SELECT);
    		fileAdapter.clearHighlights();
	    	actionPerformed(65929221, fileAdapter.getSelectedCount(), fileAdapter.isAllSelected());
	    	fileAdapter.notifyDataSetChanged();
		}
		return true;
	}

	private View.OnClickListener createAlbumListener(final int mode) {
		return new AlbumClickListener(this);
	}

	void postRefresh() {
		pullToRefreshList.postDelayed(new RefreshRunnable(this), 1000);
	}

	@Override
	public Object actionPerformed(int msgwhat, Object... params) {
		// the high 16 bits select the message group
		int type = msgwhat & ~0xffff;
		switch (type) {
		case 65732608:
			return dispatchFileOp(msgwhat, params);
		case 209780736:
			return dispatchUi(msgwhat);
		case 65929216:
			return dispatchSelect(msgwhat, params);
		default:
			return dispatchData(msgwhat, params);
		}
	}

	private Object dispatchFileOp(int msgwhat, Object... params) {
		Object result;
		switch (msgwhat) {
		case 65732611:
			fileAdapter.clearHighlights();
			showState(ViewState.Progress);
			loadFolder((FileNode) params[0], false, false);
			result = Boolean.TRUE;
			break;
		default:
			result = ResultCodes.NOT_HANDLED;
			break;
		}
		return result;
	}

	private Object dispatchUi(int msgwhat) {
		Object result;
		switch (msgwhat) {
		case 209780737:
			fileAdapter.setEditMode(true);
			setMode(MODE_SAVE);
			result = true;
			break;
		case 209780738:
			fileAdapter.setEditMode(true);
			setMode(MODE_DOWNLOAD);
			result = true;
			break;
		case 209780740:
			sheetDialog = DialogHelper.showSortDialog(this.context, this.dialogClickListener, CoreManager.getInstance().getSession().dataCache.getSortMode());
			sheetDialog.show();
			result = true;
			break;
		case 209780739:
			if (pullToRefreshList.getVisibility() == View.GONE) {
				ViewUtils.setVisibility(pullToRefreshList, View.VISIBLE);
				ViewUtils.setVisibility(emptyView, View.GONE);
			}
			pullToRefreshList.setRefreshingInternal(true);
			loadFolder(this.currentFolder, true, false);
			result = true;
			break;
		case 209780741:
			if (group.role == 0) {
				showAddPrompt(ACTION_2);
			} else {
				activity.openGroupInfo(group);
			}
			result = true;
			break;
		case 209780742:
			if (group.role == 0) {
				showAddPrompt(ACTION_3);
			} else {
				manager.getGroupManager().signIn(signInCallback, group);
			}
			result = true;
			break;
		default:
			result = ResultCodes.NOT_HANDLED;
			break;
		}
		return result;
	}

	private Object dispatchSelect(int msgwhat, Object... params) {
		Object result;
		switch (msgwhat) {
		case 65929221:
			final int numSelected = (Integer) params[0];
			if (numSelected == 0 && mode == MODE_SELECT) {
                setMode(MODE_NORMAL);
            } else {
				boolean isAllSelected = (Boolean) params[1];
				updateTopBarCount(numSelected, isAllSelected);
				updateAlbumButton(numSelected, mode);
            }

			result = true;
			break;
		default:
			result = ResultCodes.NOT_HANDLED;
			break;
		}
		return result;
	}

	private Object dispatchData(int msgwhat, Object... params) {
		Object result;
		switch (msgwhat) {
		// With no DownloadInfo argument, control falls through to the next case, and only the list
		// is redrawn.
		case 131072003:
			if (params != null && params.length > 0 && (params[0] instanceof DownloadInfo)) {
				DownloadInfo finishedTask = (DownloadInfo) params[0];
				fileAdapter.removeTransferTask(finishedTask.nid);
				fileAdapter.notifyDataSetChanged();
				actionPerformed(406323205);
				result = true;
				break;
			}
			// without a task only the list is refreshed
		case 131072001:
			fileAdapter.notifyDataSetChanged();
			actionPerformed(406323205);
			result = true;
			break;
		case 131072002:
			if (params.length != 0 && params[0] instanceof DownloadInfo) {
				DownloadInfo info = (DownloadInfo) params[0];
				fileAdapter.addTransferTask(info);
				fileAdapter.notifyDataSetChanged();
			}
			result = true;
			break;
		case 406323215:
			setMode(MODE_NORMAL);
			result = true;
			break;
		case 406323216:
			// Acts only while the list is showing. When every item is already selected, the
			// selection is cleared; otherwise everything is selected.
			if (pullToRefreshList.getVisibility() == View.VISIBLE) {
				if (fileAdapter.getCount() == fileAdapter.getSelectedCount()) {
					fileAdapter.clearSelection();
				} else {
					fileAdapter.selectAll();
				}
				actionPerformed(65929221, fileAdapter.getSelectedCount(), fileAdapter.isAllSelected());
			}
			result = true;
			break;
		default:
			result = ResultCodes.NOT_HANDLED;
			break;
		}
		return result;
	}

	/**
	 * currentIndex counts only category-1 nodes. For [folder, A, doc, B] with B clicked, the
	 * gallery gets [A, B] and index 1. If the clicked node is not found, the index stays 0.
	 */
	void showGallery(ArrayList<FileNode> list, FileNode clickedItem) {
		ArrayList<FileNode> imageFileList = new ArrayList<FileNode>();
		int index = 0;
		int currentIndex = 0;
		for (FileNode node : list) {
			if (node.fileCategory == 1) {
				imageFileList.add(node);
				if (node.nid.equals(clickedItem.nid)) {
					currentIndex = index;
				}
				index++;
			}
		}
		GalleryActivity.start(imageFileList, currentIndex, CoreManager.getInstance().getSession(), this.activity, TAG);
	}

	private GroupBottomMenu getBottomMenu() {
		if (bottomMenu == null) {
			bottomMenu = new GroupBottomMenu(this.context, this.manager, this);
		}
		return bottomMenu;
	}

    /**
     * Every state panel is hidden first, then only the one matching the requested state is shown.
     * The loading animation is stopped for every state except Progress.
     */
    void showState(ViewState state) {
    	ViewUtils.setVisibility(emptyView, View.GONE);
    	ViewUtils.setVisibility(netLayout, View.GONE);
        ViewUtils.setVisibility(progressLayout, View.GONE);
        ViewUtils.setVisibility(pullToRefreshList, View.GONE);
        ViewUtils.setVisibility(progressView, View.GONE);

		if (state == ViewState.List) {
			ViewUtils.setVisibility(pullToRefreshList, View.VISIBLE);

			if(loadingAnimation != null && loadingAnimation.isRunning()){
				loadingAnimation.stop();
			}

		} else if (state == ViewState.Progress) {
			// The progress view itself is handled by delayedLoadingRunnable after DELAY_MILLIS.
			// The layout and its animation are shown at once.
			progressView.postDelayed(delayedLoadingRunnable, DELAY_MILLIS);
			progressLayout.setVisibility(View.VISIBLE);
			if(loadingAnimation != null && !loadingAnimation.isRunning()){
				loadingAnimation.start();
			}
		} else if (state == ViewState.Empty) {
			ViewUtils.setVisibility(pullToRefreshList, View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			if(loadingAnimation != null && loadingAnimation.isRunning()){
				loadingAnimation.stop();
			}
		} else if (state == ViewState.NetError) {
			ViewUtils.setVisibility(netLayout, View.VISIBLE);
			if(loadingAnimation != null && loadingAnimation.isRunning()){
				loadingAnimation.stop();
			}
		}
    }

    /**
     * When node is already in the path, the path is cut back to just before it, and the folder
     * that followed it is highlighted. For example, [root, A, B, C] loading A gives i=1 and cut=3;
     * B is highlighted, and the path becomes [root], then [root, A].
     */
    void loadFolder(FileNode node, boolean forceRefresh, boolean showProgress) {
    	fileAdapter.clearHighlights();
		currentFolder  = node;
		int cut = 0;
		for (int i = 0; i < pathStack.size(); ++i) {
			if (pathStack.get(i).nid.compareTo(node.nid) == 0) {
				cut = pathStack.size() - i;
				if (cut >= 1) {
					if (pathStack.size() > i + 1) {
						FileNode selectedNode = pathStack.get(i + 1);
						fileAdapter.addHighlight(selectedNode.nid);
					}
					for (int j = 0; j < cut; ++j) {
						pathStack.remove(pathStack.size() - 1);
					}
				}
				break;
			}
		}
		// A node that is not in the path is simply appended, as happens when descending into a
		// child.
		pathStack.add(node);

		locationBar.setPath(pathStack);

		// The result arrives in loadCallback; currentFolder has to be set before this call.
		manager.getGroupManager().loadFileList(loadCallback, group, currentFolder, sortMode, forceRefresh, showProgress);
    }

    /**
     * Calling with the current mode does nothing, so the menus are not rebuilt.
     */
    public void setMode(int mode) {
    	if (this.mode !=mode) {
	    	this.mode = mode;
	    	switch (mode) {
	    	case MODE_SAVE:
	    	case MODE_DOWNLOAD:
	    		MultiTopMenu selectTopMenu = new MultiTopMenu(context, this);
	    		activity.multiMenu.setTopBar(selectTopMenu);
	    		updateTopBarCount(0, false);
	    		activity.multiMenu.setBottomBar(createAlbumPopup(mode));
	    		activity.multiMenu.show((Animation.AnimationListener) null);
	    		break;
	    	case MODE_SELECT:
	    		MultiTopMenu selectTopbar = new MultiTopMenu(context, this);
	    		activity.multiMenu.setTopBar(selectTopbar);
	    		updateTopBarCount(0, false);
	        	activity.multiMenu.setBottomBar(createSelectModeMenu());
	    		activity.multiMenu.show((Animation.AnimationListener) null);
	    		break;
	    	case MODE_NORMAL:
	    		fileAdapter.clearSelection();
	    		fileAdapter.setEditMode(false);
	    		activity.multiMenu.hide(createTopListener());
	    		break;
	    	default:
	    		break;
	    	}
    	}
    }

    /**
     * Only acts when the activity's top bar is a MultiTopMenu. The count text shows a prompt at
     * zero and the number of items otherwise, and the button label reflects the all-selected flag.
     */
    private void updateTopBarCount(int numSelected, boolean allSelected) {
    	View topBar = activity.multiMenu.getTopBar();
    	if (topBar instanceof MultiTopMenu) {
    		MultiTopMenu menu = (MultiTopMenu)topBar;
    		menu.setCountText((numSelected == 0) ? "请选择文件" : "已选择 " + numSelected + " 项");
    		menu.setButtonText(allSelected ? R.string.all_no_select : R.string.all_select);
    	}
    }

    private int getSelectHint(int mode) {
    	return (mode == MODE_SAVE) ? R.string.group_select_save_files : R.string.group_select_download_files;
    }

    private View createSelectModeMenu() {
		View menuLayout = LayoutInflater.from(context).inflate(R.layout.group_selectmode_bottom_menu, null);
		menuLayout.findViewById(R.id.btnDownload).setOnClickListener(bottomClickListener);
		menuLayout.findViewById(R.id.btnSave).setOnClickListener(bottomClickListener);
		return menuLayout;
    }

    private View createAlbumPopup(int mode) {
    	albumBottomView = View.inflate(this.context, R.layout.album_bottom_pop, null);
		updateAlbumButton(0, mode);
		TextView selectHint = (TextView) albumBottomView.findViewById(R.id.select_to);
		selectHint.setText(getSelectHint(mode));

		View btnCollention = albumBottomView.findViewById(R.id.btn_album_bottom);
		btnCollention.setOnClickListener(createAlbumListener(mode));
		btnCollention.setTag(mode);

		return albumBottomView;
    }

    /**
     * Does nothing until createAlbumPopup has built the view. At a count of 0 the button is
     * disabled and shows its plain label; a count of 3 appends " (3)".
     */
    private void updateAlbumButton(int count, int mode) {
		if (albumBottomView != null) {
			Button bt = (Button) albumBottomView.findViewById(R.id.btn_album_bottom);
			if (count == 0) {
				bt.setEnabled(false);
			} else {
				bt.setEnabled(true);
			}

			switch (mode) {
			case MODE_SAVE:
				bt.setText(count == 0 ? "收藏文件" : "收藏文件 (" + count + ")");
				break;
			case MODE_DOWNLOAD:
				bt.setText(count == 0 ? "下载到手机" : "下载到手机 (" + count + ")");
			}
		}
    }

    private SimpleAnimationListener createTopListener() {
		return new TopAnimationListener(this);
	}

    /**
     * 提交选择的文件，保存到网盘。
     */
    final void saveSelected() {
    	// An empty selection only shows a toast, and role 0 gets the add prompt. Otherwise the
    	// GroupFileSaver is constructed with actionCallback.
    	if (fileAdapter.getSelectedCount() == 0) {
    		ViewUtils.showToast(this.context, R.string.group_select_save_files);
    	} else if (group.role == 0) {
    		showAddPrompt(ACTION_0);
    	} else {
	    	new GroupFileSaver(activity, this.group.gid, fileAdapter.getSelectedItems(), manager, actionCallback);
    	}
    }

    /**
     * 提交选择的文件，下载到手机。
     */
    final void downloadSelected() {
    	// Same checks as saveSelected, but this leads to GroupDownloadDialog and ACTION_1.
    	if (fileAdapter.getSelectedCount() == 0) {
    		ViewUtils.showToast(this.context, R.string.group_select_download_files);
    	} else if (group.role == 0) {
    		showAddPrompt(ACTION_1);
    	} else {
    		new GroupDownloadDialog(this.context, group, fileAdapter.getSelectedItems(), manager, actionCallback);
    	}
    }

	/**
	 * bottomMenu is created in initViews through getBottomMenu, so it exists before any list
	 * arrives.
	 */
	void updateList(ArrayList<FileNode> list, boolean isBack) {
		if (fileAdapter != null) {
			if (list.isEmpty()) {
				bottomMenu.setVisibility(View.GONE);
				showState(ViewState.Empty);
				ViewUtils.setVisibility(footerLine, View.GONE);
				fileAdapter.setItems(list);
				updateCounts();
			} else {
				bottomMenu.setVisibility(View.VISIBLE);
				showState(ViewState.List);
				ViewUtils.setVisibility(footerLine, View.VISIBLE);
				// Fast scroll is turned on only for lists longer than 300 items.
				if (list.size() > 300) {
					this.listView.setFastScrollEnabled(true);
				} else {
					this.listView.setFastScrollEnabled(false);
				}
				fileAdapter.setItems(list);
				updateCounts();
				if (isBack) {
					// When returning to a parent, the list scrolls back to the child the user came
					// from.
					restoreScrollPosition(this.currentFolder.nid, true);
				}
			}
		}
	}

	/**
	 * Null errors are ignored. Anything else is cast to ApiException. A missing errorInfo or errno
	 * 0 shows the generic network toast; otherwise the error manager builds the message from the
	 * errno text and errmsg.
	 */
	void showError(Object error) {
		if (error != null) {
			ApiException ex = (ApiException)error;
			if (ex == null || ex.errorInfo == null || ex.errorInfo.errno == 0) {
				ViewUtils.showToast(this.context, R.string.network_disabled);
			} else {
				String msg = manager.getErrorManager().getErrorMessage(String.valueOf(ex.errorInfo.errno), ex.errorInfo.errmsg);
				ViewUtils.showToast(this.context, msg);
			}
		}
	}

	/**
	 * Nodes of type 0 are counted as files and all other types as folders. A count of zero hides
	 * its footer text.
	 */
	void updateCounts() {
		ArrayList<FileNode> items = this.fileAdapter.getItems();
		int folderCount = 0;
		int filesCount = 0;
		if (items != null) {
			for (FileNode fileNode : items) {
				if (fileNode.type == 0) {
					++filesCount;
				} else {
					++folderCount;
				}
			}
		}
		if (filesCount == 0) {
			fileCountText.setVisibility(View.GONE);
		} else {
			fileCountText.setText(String.format(context.getString(R.string.file_count), filesCount));
			fileCountText.setVisibility(View.VISIBLE);
		}

		if (folderCount == 0) {
			catalogCountText.setVisibility(View.GONE);
		} else {
			catalogCountText.setText(String.format(context.getString(R.string.catalog_count), folderCount));
			catalogCountText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The chosen action code is passed to the confirm listener, so it can resume the blocked
	 * operation.
	 */
	void showAddPrompt(int action) {
		promptDialog = new DialogHelper().showDoubleVerticalDialog(
				this.context,
				-1,
				this.context.getString(R.string.prompt),
				this.context.getString(R.string.group_add_prompt),
				R.string.group_add,
				new AddPromptConfirmListener(this, action),
				R.string.cancel,
				new AddPromptCancelListener(this),
				true,
				"",
				0);
			promptDialog.show();
	}

	/**
	 * Hiding dismisses any current dialog and clears the field, so a later hide call does nothing.
	 */
	void showWaitDialog(boolean show, DialogInterface.OnClickListener listener) {
		if (show) {
			waitDialog = DialogHelper.showCancelableProgressDialog(this.context, R.string.waitting_operation, listener);
			waitDialog.show();
		} else {
			if (waitDialog != null) {
				ViewUtils.dismissDialog(waitDialog);
			}
			waitDialog = null;
		}
	}

    /**
     * Saved only when the list has at least one child view.
     */
    private void saveScrollPosition(String nid, int top) {
		if (listView.getChildAt(0) != null) {
			Pair<String, Integer> item = new Pair<String, Integer>(nid, top);
			scrollPositions.put(currentFolder.nid, item);
		}
	}

	private void restoreScrollPosition(String nid, boolean anyway) {
		if (scrollPositions.containsKey(nid)) {
			Pair<String, Integer> item = scrollPositions.get(nid);
			String previousParent = item.first;
			int top = item.second;
			ArrayList<FileNode> items = fileAdapter.getItems();
			int size = items.size();
			int pos = 0;
			// When the remembered child is no longer in the list, pos stays 0 and the list goes to
			// the first row.
			for (int n=0; n<size; n++) {
				if (previousParent.equals(items.get(n).nid)) {
					pos = n;
					break;
				}
			}
			//get the postion of item in current level
			pos = pos +1;
			if (anyway) {
				this.listView.setSelectionFromTop(pos, top);
			} else {
				// Without anyway, the list scrolls only when the target lies outside the fully
				// visible rows.
				int firstIndex = listView.getFirstVisiblePosition() +1;
				int lastIndex = listView.getLastVisiblePosition() -1;
				if (pos > lastIndex || pos < firstIndex) {
					this.listView.setSelectionFromTop(pos, top);
				}
			}
		} else {
			if (this.currentFolder.nid == nid) {
				this.listView.setSelectionFromTop(0, 0);
			}
		}
	}

	/**
	 * Loads the folder just below the top of the path; loadFolder then trims the path back to it.
	 * For example, [root, A, B] reloads A and highlights B.
	 */
	private boolean goBackPath() {
		int size = pathStack.size();
		FileNode folder;
		boolean isProcessed = false;
		if (!"0".equals(currentFolder.nid) && size >= 2) {
			folder = pathStack.get(size - 2);
			showState(ViewState.Progress);
			loadFolder(folder, false, true);
			isProcessed = true;
		}
		return isProcessed;
	}

	/**
	 * Back steps are handled in order: close the open more-menu, then leave any non-normal mode,
	 * then go up one folder, and finally leave the group file list.
	 */
	public void onBackPressed() {
		PopupWindow menu = this.bottomMenu.getMoreDialog();
        if (menu != null && menu.isShowing()) {
        	this.bottomMenu.dismissMenu();
        } else {
			if (mode != MODE_NORMAL) {
				setMode(MODE_NORMAL);
			} else {
				//determine the path
				if (!goBackPath()) {
					// At the root: the activity returns to its group display, and this view stops
					// listening to the managers.
					this.activity.displayMode = 0;
					//quit group file list.
					this.activity.showGroup((Group) null);
					this.unregister();
		        }
			}
        }
	}
}
