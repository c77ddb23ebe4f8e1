/*
 * A fragment that shows one cloud folder as a pull-to-refresh list and lets the user browse,
 * search and select files. It registers with the core file, download, upload and task managers and
 * receives their events through actionPerformed. That method sends each action to the controller
 * or to a private handler, chosen by the action's high 16 bits. The controller holds the current
 * folder, path stack, sort order and download status holder, while the fragment owns the views,
 * the adapter and the selection modes. Search results arrive in pages through callbacks, and
 * per-folder scroll offsets are saved so a parent's scroll position can be restored on return.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.api.NodeListResult;
import com.qihoo.yunpan.core.cache.ViewCompat;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.GalleryActivity;
import com.qihoo.yunpan.phone.fragment.delete.DownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.LocationBarContainer;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpan.phone.widget.MainView;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.biz.FileListBottomMenu;
import com.qihoo.yunpan.phone.widget.biz.MultiBottomMenu;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the list's click and long-click listener and as the operation listener for FileNode
 * operations; onCompleted marks the finished node as the next pending selection.
 */
public class FileListFragment extends MainFragmentBase implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, OperationListener<FileNode> {

    static final String TAG = "FileListFragment";
    /**
     * Number of search results requested per call; loadedCount advances by this after each
     * matching result, so pages start at offsets 0, 50, 100 and 150.
     */
    private static int PAGE_SIZE=50;
    /**
     * Cap on paged search results: once loadedCount reaches 200 (four pages of 50), loadMore shows
     * a tip instead of requesting more.
     */
    private static int MAX_LOADED=200;
    private AnimationDrawable progressAnimation;
    private LinearLayout progressLayout;
    /**
     * Hidden by every showState call; entering the Progress state posts showProgressRunnable to
     * run REFRESH_DELAY ms later.
     */
    LinearLayout progressBar;
    private Button shareButton;
    private Button downloadButton;
    private View footerLine;
    /**
     * Overlay holding the top and bottom bars of the current selection mode; a new one is added to
     * mainView on each onCreateView, after the previous one is detached.
     */
    MultiMenu multiMenu;
    /**
     * Footer area made visible while more search results can still be fetched.
     */
    private LinearLayout fetchingZone;
    private Dialog waitingDialog;
    /**
     * Set when onDestroyView unregisters from the managers, so onCreateView registers again only
     * in that case and avoids a second registration after onAttach.
     */
    private boolean listenersRemoved = false;
    /**
     * Created once in onAttach and kept when the view is rebuilt, so the current folder and path
     * survive view recreation.
     */
    protected FileListController controller;
    protected MainView mainView;
    protected LocationBarContainer contentView;
    protected LocationBarView locationBar;
    protected View emptyView;
    protected View rootView;
    protected FileListAdapter adapter;
    protected TextView emptyText;
    protected TextView errorText;
    protected LinearLayout netErrorLayout;
    protected ListView listView;
    protected PullToRefreshListView pullToRefreshList;
    protected TextView fileCountText;
    protected TextView catalogCountText;

    protected CoreManager dataManager;
    private FileListBottomMenu moreMenu;
    /**
     * Keyword of the search in progress; onSearchResult drops results whose name differs, so a
     * late response to an older keyword does not fill the list.
     */
    protected String searchKeyword=null;
    /**
     * nid to scroll to when the next list is shown; set to null once used, and both null and empty
     * mean nothing is pending.
     */
    protected String pendingSelection = "";
    /**
     * Holds one of the MODE_ constants; setMode does nothing when asked for the mode already set.
     */
    protected  int mode = 0;
    protected final int MODE_NORMAL = 0;
    protected final int MODE_SHARE = 1;
    protected final int MODE_DOWNLOAD = 2;
    protected final int MODE_MOVE = 3;
    protected final int REQUEST_NID = 101;
    /**
     * Delay in milliseconds before showProgressRunnable runs after the Progress state is entered.
     */
    private final int REFRESH_DELAY = 500;
    
    /**
     * Keyed by a folder's nid; the value is the nid of the child row that was clicked to leave
     * that folder plus that row's top pixel offset, so scrollToItem can put the row back where it
     * was.
     */
    private HashMap<String, Pair<String, Integer>> scrollPositions 
                = new HashMap<String, Pair<String,Integer>>();

    public static FileListFragment newInstance() {
        FileListFragment filelist = new FileListFragment();
        return filelist;
    }

    /**
     * Must be called before onCreateView, which adds the multi-select menu to this view.
     */
    public void setMainView(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (controller == null) {
            controller = new FileListController(this, activity);
        }
        dataManager = CoreManager.getInstance();
        dataManager.getFileManager().addListener(this);
        dataManager.getDownloadManager().addListener(this);
        dataManager.getUploadManager().addListener(this);
        dataManager.getTaskManager().addListener(this);
        controller.statusHolder = new DownloadStatusHolder(dataManager.getDownloadManager().downloadJobs, dataManager.getAccount());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Covers the case where the view is rebuilt after onDestroyView unregistered this fragment
        // while it stayed attached.
        if (listenersRemoved) {
            dataManager.getFileManager().addListener(this);
            dataManager.getDownloadManager().addListener(this);
            dataManager.getUploadManager().addListener(this);
            dataManager.getTaskManager().addListener(this);
            listenersRemoved = false;
        }
        if (rootView == null) {
            FragmentActivity activity = getActivity();
            
            // The location bar reports to this fragment; onDestroyView removes that listener
            // again.
            locationBar = new LocationBarView(activity);
            locationBar.addListener(this);
            
            View contentView = View.inflate(activity, R.layout.frag_filelist, null);
            ImageView imageView = (ImageView)contentView.findViewById(R.id.progressBarLoading);
            // The loading image's background must be an AnimationDrawable; showState starts it in
            // the Progress state and stops it in every other state.
            progressAnimation = (AnimationDrawable)imageView.getBackground();
            progressLayout = (LinearLayout) contentView.findViewById(R.id.progressLayout);
            progressBar = (LinearLayout) contentView.findViewById(R.id.progress);
            emptyText = (TextView) contentView.findViewById(R.id.empty);
            errorText = (TextView) contentView.findViewById(R.id.errorMessage);
            contentView.findViewById(R.id.btnRetry).setOnClickListener(new FileListRetryClickListener(this));
            netErrorLayout =  (LinearLayout)contentView.findViewById(R.id.netLayout);
            // Must run after controller.statusHolder is set in onAttach and before the container
            // below is built around the inflated layout.
            initListView(contentView);
            this.contentView = new LocationBarContainer(activity, locationBar, contentView, getMoreMenu());
            this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The saved sort mode is applied before the first load so the initial listing already
            // uses it.
            controller.sortOrder = dataManager.getAccount().dataCache.getSortMode();
            // Progress is shown first; the first load then lists the controller's current folder
            // with both navigation flags false.
            showState(FileListState.Progress);
            controller.navigateTo(controller.currentFolder, false, false); // Load data
            // These menu-group codes go through actionPerformed to controller.handleMenuAction;
            // the second is sent again after download events in handleDataAction.
            actionPerformed(406323204);
            actionPerformed(406323205);
        } else {
            // On reuse the container may still sit in its old parent; a View that already has a
            // parent cannot be added to another, so it is detached first.
            if (this.contentView.getParent() != null) {
                ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
            }
            if (contentView.banner != null && contentView.banner.shown) {
                contentView.banner.updateQuota(dataManager.getQuotaManager().getQuota());
            }
            // The quota banner is only updated when it is already shown; the list layout refresh
            // is then posted to the UI thread.
            refreshListLayout();
        }
        // Detaches the menu left by an earlier view, so repeated view creation does not stack
        // menus inside mainView.
        if (multiMenu != null && multiMenu.getParent() != null) {
            ((ViewGroup) multiMenu.getParent()).removeView(multiMenu);
        }
        multiMenu = new MultiMenu(getActivity());
        mainView.addView(multiMenu);
        multiMenu.setVisibility(View.GONE);
        // The quota is requested only when the quota manager has not loaded it yet.
        if (!CoreManager.getInstance().getQuotaManager().isQuotaLoaded()) {
            dataManager.getFileManager().requestQuota();
        }
        return contentView;
    }

    /**
     * Builds the list inside the pull-to-refresh view. Scroll events of the inner list go to the
     * pull-to-refresh view, whose own scroll listener is the controller.
     */
    private final void initListView(View contentView) {
        pullToRefreshList = (PullToRefreshListView)contentView.findViewById(R.id.list);
        listView = pullToRefreshList.getRefreshableView();
        ViewCompat.fixListSelector(listView);
        LinearLayout footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.frag_filelist_footer, null);
        fetchingZone = (LinearLayout) footerView.findViewById(R.id.fetching_zone);
        footerLine = footerView.findViewById(R.id.footer_line);
        fileCountText = (TextView) footerView.findViewById(R.id.file_count_textview);
        catalogCountText = (TextView) footerView.findViewById(R.id.catalog_count_textview);
        // The footer, which holds the fetching zone and count labels, is added as non-selectable
        // before the adapter is set, as older ListView versions require.
        listView.addFooterView(footerView, null, false);
        adapter = new FileListAdapter(dataManager, selectClickListener, selectLongClickListener, controller.statusHolder);
        ViewCompat.setAdapterCompat(listView, adapter);
        listView.setOnItemClickListener(this);
        pullToRefreshList.setOnScrollListener(controller);
        listView.setOnScrollListener(pullToRefreshList);
        listView.setOnItemLongClickListener(this);
        pullToRefreshList.setOnRefreshListener(refreshListener);
        listView.setEmptyView(emptyView);
    }

    /**
     * The listener objects take this fragment in their field initializers; the two select
     * listeners are handed to the adapter in initListView.
     */
    com.handmark.pulltorefresh.library.OnRefreshListener refreshListener = new FileListRefreshListener(this);
    
    private final View.OnClickListener selectClickListener = new FileListItemClickListener(this);
    
    private final View.OnClickListener selectLongClickListener = new FileListItemLongClickListener(this);
    
    @Override
    public void onResume() {
        if (dataManager != null) {
            dataManager.getFileManager().checkNewFiles();
            dataManager.getFileManager().resumeTasks();
            dataManager.getFileManager().refreshStatus();
        }
        super.onResume();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!dataManager.isExiting()) {
            dataManager.getFileManager().removeListener(this);
            dataManager.getDownloadManager().removeListener(this);
            dataManager.getUploadManager().removeListener(this);
            dataManager.getTaskManager().removeListener(this);
            listenersRemoved = true;
            locationBar.removeListener(this);
            controller.onFinished();
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    /**
     * Each selection mode installs a fresh top bar. Share and download inflate their own bottom
     * layout and keep its button for updateSelectionUi, move uses a MultiBottomMenu, and normal
     * hides the menu and clears the selection. A repeated call with the current mode does nothing.
     */
    void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            multiMenu.setVisibility(View.VISIBLE);
            if (this.mode == MODE_SHARE) {
                adapter.setEditMode(true);
                multiMenu.setTopBar(new MultiTopMenu(getActivity(), this));
                View bottomView = View.inflate(getActivity(), R.layout.filelist_share_bottom, null);
                shareButton = (Button)bottomView.findViewById(R.id.btnShareFiles);
                shareButton.setOnClickListener(new FileListActionClickListener(this));
                multiMenu.setBottomBar(bottomView);
                multiMenu.show((Animation.AnimationListener) null);
            } else if (this.mode == MODE_DOWNLOAD) {
                adapter.setEditMode(true);
                multiMenu.setTopBar(new MultiTopMenu(getActivity(), this));
                View bottomView = View.inflate(getActivity(), R.layout.filelist_download_bottom, null);
                downloadButton = (Button)bottomView.findViewById(R.id.btnDownloadFiles);
                downloadButton.setOnClickListener(new FileListAltActionClickListener(this));
                multiMenu.setBottomBar(bottomView);
                multiMenu.show((Animation.AnimationListener) null);
            } else if (this.mode == MODE_NORMAL) {
                // The menu was just made visible, so its hide animation can play before the end
                // listener runs.
                adapter.setEditMode(false);
                multiMenu.hide(new FileListAnimationEndListener(this));
                adapter.clearSelection();
            } else if (this.mode == MODE_MOVE) {
                adapter.setEditMode(true);
                multiMenu.setTopBar(new MultiTopMenu(getActivity(), this));
                multiMenu.setBottomBar(new MultiBottomMenu(getActivity(), this));
                multiMenu.show((Animation.AnimationListener) null);
            }
        }
    }
    
    /**
     * Created lazily and reused, so the container and handleBackAction refer to the same menu
     * instance.
     */
    private FileListBottomMenu getMoreMenu() {
        if (moreMenu == null) {
            moreMenu = new FileListBottomMenu(getActivity(), dataManager, this);
        }
        return moreMenu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Adapter positions are offset by one from list positions
        FileNode item = (FileNode) adapter.getItem(position - 1);
        adapter.clearHighlights();
        if (adapter.isEditMode()) {
            // If in edit mode and clicked on the selected item, change to normal mode
            if (adapter.getSelectedCount() == 1) {
                ArrayList<FileNode> items = adapter.getSelectedItems();
                // Tapping the only selected item again in move mode leaves edit mode. In share or
                // download mode it only deselects the item, leaving zero selected with the mode
                // kept.
                if (item.nid.equals(items.get(0).nid)) {
                    if(MODE_DOWNLOAD!=this.mode&&MODE_SHARE!=this.mode){
                        setMode(MODE_NORMAL);
                    }else{
                        adapter.toggleSelection(item);
                        updateSelectionUi();
                    }
                } else {
                    adapter.toggleSelection(item);
                    updateSelectionUi();
                }
            } else {
                adapter.toggleSelection(item);
                updateSelectionUi();
            }
        } else {
            if (item.type == 1L) {
                // Stored under the folder that is still current, before navigateTo changes it, so
                // returning to it can restore this row's offset.
                saveScrollPosition(item.nid, view.getTop());
                if (isSearchMode()) {
                    exitSearch();
                }
                adapter.setNewItemId("");
                showState(FileListState.Progress);
                controller.navigateTo(item, false, true);
                // Drops any saved entry for the folder that is now current, so only positions
                // saved in parent folders remain.
                scrollPositions.remove(controller.currentFolder.nid);
            } else if(item.fileCategory == 1){
                adapter.addHighlight(item.nid);
                adapter.notifyDataSetChanged();
                openGallery(adapter.getItems(), (FileNode)adapter.getItem(position - 1));
            } else {
                adapter.addHighlight(item.nid);
                adapter.notifyDataSetChanged();
                ArrayList<FileNode> param = new ArrayList<FileNode>();
                param.add(item);
                // The status is looked up for a one-item list key; status values 0 and 1 keep the
                // file from opening, and any other value opens it together with the full item
                // list.
                String key = CacheNamer.buildKey(param);
                int status = controller.statusHolder.getStatus(item, key);
                if (status != 0 && status != 1) {
                    FileTypeUtils.openFile(item, adapter.getItems(), true, getActivity());
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (!adapter.isEditMode()
                && !(MODE_DOWNLOAD == this.mode)
                && !(MODE_SHARE == this.mode)) {
            // Adapter positions are offset by one from list positions
            FileNode item = (FileNode) adapter.getItem(position - 1);
            adapter.selectItem(item);
            setMode(MODE_MOVE);
            adapter.clearHighlights();
            updateSelectionUi();
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    protected void refreshListLayout() {
        // A zero delay still defers the runnable to a later turn of the UI thread's message loop,
        // after the current call returns.
        pullToRefreshList.postDelayed(new FileListRefreshRunnable(this), 0L);
    }
    
    /**
     * Handles actions whose high 16 bits give 65732608 and returns true for each code it acts on.
     */
    private Object handleListAction(int action, Object... args) {
        switch (action) {
        // Leaves search first; in a selection mode the navigation is swallowed, and in normal mode
        // control falls through to the plain navigation case.
        case 65732611:
            if (isSearchMode()) {
                exitSearch();
            }
            if (mode != MODE_NORMAL) {
                return true;
            }
            // Falls through to navigation in normal mode
        case 65732610:
            adapter.clearHighlights();
            FileNode item = (FileNode) args[0];
            // For the node with nid "-2" the progress state is not shown before navigating.
            if (!item.nid.equals("-2")) {
                showState(FileListState.Progress);
            }
            controller.navigateTo(item, false, true);
            return true;
        case 65732621:
            ArrayList<FileNode> queue = (ArrayList<FileNode>) args[0];
            if (queue == null) {
                return true;
            }
            // The count is stored as text capped for display: 150 recent items gives "100+", while
            // exactly 100 gives "100".
            int newCount = countRecentItems(queue);
            String newCountString;
            if (newCount > 100) {
                newCountString = "100+";
            } else {
                newCountString = "" + newCount;
            }
            dataManager.getAccount().dataCache.setRecentlyUpdateCount(newCountString);
            return true;
        case 65732622:
            // The argument is stored through String.valueOf, so an Integer 3 is stored as "3".
            dataManager.getAccount().dataCache.setDownloadedCount(String.valueOf(args[0]));
            return true;
        default:
            break;
        }
        return ResultCodes.NOT_HANDLED;
    }

    /**
     * Expects the queue ordered newest first: counting stops at the first node older than seven
     * days, even if later nodes are newer. Each nv's decimal digits are cut to 13 characters and
     * parsed as milliseconds, so a 16-digit value keeps only its first 13 digits. A value that
     * does not parse throws NumberFormatException out of this method.
     */
    private int countRecentItems(ArrayList<FileNode> queue) {
        ArrayList<FileNode> newItems = new ArrayList<FileNode>();
        for (FileNode node : queue) {
            String strNV = new String("" + node.nv);
            if (strNV.length() > 13) {
                strNV = strNV.substring(0, 13);
            }
            long time = Long.parseLong(strNV);
            // Count items from the last seven days, stopping at the first older one
            if (System.currentTimeMillis() - time < 604800000L) {
                newItems.add(node);
            } else {
                break;
            }
        }
        return newItems.size();
    }

    /**
     * Back-group actions. The checks run in a fixed order: the move menu's popup, the more-menu
     * popup, search, the selection mode, then folder history. NOT_HANDLED is returned when none of
     * them consumes the press.
     */
    private Object handleBackAction(int action, Object... args) {
        switch (action) {
        case 65929217:
            View view = multiMenu.getBottomBar();
            if (view != null && view instanceof MultiBottomMenu) {
                MultiBottomMenu menu = (MultiBottomMenu) view;
                PopupWindow moreMenu = menu.getMoreDialog();
                if (moreMenu != null && moreMenu.isShowing()) {
                    menu.hideMenus();
                    return true;
                }
            }
            // Here moreMenu is the field again, because the local PopupWindow of the same name was
            // scoped to the block above.
            PopupWindow dialogMore = moreMenu.getMoreDialog();
            if (dialogMore != null && dialogMore.isShowing()) {
                moreMenu.hideMenus();
                return true;
            }
            // In normal mode, leaving search does not end the handling: the same press goes on to
            // controller.goBack below.
            if(isSearchMode()&&mode==MODE_NORMAL){
                exitSearch();
            }
            // In a selection mode during search, only the mode is reset and search mode remains.
            if ((mode == MODE_MOVE || mode == MODE_DOWNLOAD || mode == MODE_SHARE)
                    && isSearchMode()) {
                setMode(MODE_NORMAL);
                return true;
            }
            if (mode != MODE_NORMAL) {
                setMode(MODE_NORMAL);
                return true;
            }
            if (controller.goBack()) {
                return true;
            }
            break;
        case 65929219:
            search((String) args[0]);
            return true;
        }
        return ResultCodes.NOT_HANDLED;
    }
    
    /**
     * Handles every action outside the four dispatched groups; codes it does not list are logged
     * and reported as NOT_HANDLED.
     */
    private Object handleDataAction(int action, Object... args) {
        switch (action) {
        case 131072003:
            if (args != null && args.length > 0 && args[0] instanceof DownloadInfo) {
                // With a DownloadInfo the matching transfer task is removed by nid before the
                // refresh.
                DownloadInfo info = (DownloadInfo) args[0];
                adapter.removeTransferTask(info.nid);
                adapter.notifyDataSetChanged();
                actionPerformed(406323205);
                return true;
            }
            // Without download info, only refresh the list
        case 131072001:
            adapter.notifyDataSetChanged();
            actionPerformed(406323205);
            return true;
        case 131072002:
            if (args.length == 0 || !(args[0] instanceof DownloadInfo)) {
                return true;
            }
            DownloadInfo info1 = (DownloadInfo) args[0];
            // The new transfer task is added to the adapter only when the first argument is a
            // DownloadInfo; otherwise the action is still consumed.
            adapter.addTransferTask(info1);
            adapter.notifyDataSetChanged();
            return true;
        case 131072012:
            if (args != null && args.length > 0) {
                // The toast appears only when the first argument is true.
                if ((Boolean) args[0]){
                    ViewUtils.showToast(getActivity(), R.string.all_job_downloaded);
                }
            } 
            return true;
        case 131072011:
        case 131072014:
            adapter.notifyDataSetChanged();
            return true;
        case 65994753:
            controller.onLoadError((Throwable) args[0]);
            return true;
        case 137625612:
            UploadJob job = (UploadJob) args[0];
            // Applied only when not searching, when the job's parent is the folder on screen and
            // when no load is in progress. Every entry with the job's nid is replaced, or the node
            // is appended if none matches, and the folder is then refreshed from the server.
            if (!isSearchMode()
                    && job.node.parentId.equals(controller.currentFolder.nid)
                    && progressLayout.getVisibility() == View.GONE) {
                showState(FileListState.List);
                boolean contains = false;
                ArrayList<FileNode> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    FileNode node = items.get(i);
                    if (node.nid.equals(job.node.nid)) {
                        contains = true;
                        items.set(i, job.node);
                    }
                }
                if (!contains) {
                    items.add(job.node);
                }
                adapter.setItems(items);
                dataManager.getFileManager().refreshFolder(controller.currentFolder);
            }
            return true;
        case 66256897:
            setMode(MODE_NORMAL);
            // The current folder is reloaded unless its nid is "-2"; in that folder it is reloaded
            // only for the two listed ids.
            int id = (Integer) args[0];
            if (!controller.currentFolder.nid.equals("-2") || id == 65798146 || id == 65798148) {
                controller.navigateTo(controller.currentFolder, false, false);
            }
            return true;
        case 131072016:
            int totalSpace = (Integer) args[0];
            int freeSpace = (Integer) args[1];
            // The banner is updated only when the total space is positive and the banner exists.
            if (totalSpace > 0 && contentView.banner != null) {
                contentView.banner.updateSpace(freeSpace, totalSpace);
            }
            return true;
        default:
            Logger.warn(TAG, "Action not handled, should not register for it: "
                    + action);
            return ResultCodes.NOT_HANDLED;
        }
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
         // Dispatch by the action group in the high 16 bits
         switch (action & ~0xffff) { 
         
         case 399769600: 
             return FileListController.handleFileEvent(contentView, getActivity(), this, dataManager, action, args);
             
         case 406323200: 
             return controller.handleMenuAction(action);
             
         case 65732608: 
             return handleListAction(action, args);
            
         case 65929216: 
             return handleBackAction(action, args);
            
         default: 
             return handleDataAction(action, args);
         } 
    }

    public void setPendingSelection(String pendingSelection) {
        this.pendingSelection = pendingSelection;
    }

    /**
     * Replaces the whole list. An empty result shows the empty state with a search or folder
     * message; otherwise the list is shown and scrolled either to the saved position for the
     * current folder or, once, to pendingSelection.
     */
    protected void showFileList(ArrayList<FileNode> files, boolean isFixedPosition) {
        if(adapter!=null){
            if (files.isEmpty()) {
                if (isSearchMode()) {
                    emptyText.setText(R.string.search_result_null);
                } else {
                    emptyText.setText(R.string.no_content);
                }
                showState(FileListState.Empty);
                ViewUtils.setVisibility(footerLine, View.GONE);
                adapter.setItems(files);
                controller.updateCountViews();
            } else {
                showState(FileListState.List);
                ViewUtils.setVisibility(footerLine, View.VISIBLE);
                // Fast scroll turns on above 300 items: 301 items enable it, 300 do not.
                if (files.size()> 300) {
                    listView.setFastScrollEnabled(true);
                } else {
                    listView.setFastScrollEnabled(false);
                }
                adapter.setItems(files);
                updateSelectionUi();
    
                Logger.debug("test", "isFixedPosition =" + isFixedPosition);
                if (isFixedPosition) {
                    scrollToItem(controller.currentFolder.nid, true);
                } else if (pendingSelection != null
                        && !pendingSelection.equals("")) {
                    scrollToItem(pendingSelection, true);
                    setPendingSelection(null);
                }
            }
        }
    }
    
    /**
     * The gallery index counts only category 1 files. For [doc, image A, folder, image B] with B
     * clicked, the gallery gets [A, B] at position 1; a clicked item not found leaves position 0.
     */
    private void openGallery(ArrayList<FileNode> files, FileNode item) {
        ArrayList<FileNode> images = new ArrayList<FileNode>();
        int position = 0;
        int index = 0;
        for (FileNode file : files) {
            if (file.fileCategory == 1) {
                images.add(file);
                if (file.nid.equals(item.nid)) {
                    position = index;
                }
                index++;
            }
        }
        GalleryActivity.start(images, position, CoreManager.getInstance().getAccount(), getActivity(), "FileListFragment");
    }
    
    /**
     * Does nothing unless the top bar is a MultiTopMenu. Button and count texts depend on the mode
     * and the selected count. The toggle reads as deselect-all once the selected count equals the
     * adapter's count.
     */
    void updateSelectionUi() {
        int count = adapter.getSelectedItems().size();
        View topView = multiMenu.getTopBar();
        if (topView instanceof MultiTopMenu) {
            MultiTopMenu topMenu = (MultiTopMenu) topView;
            if (adapter.getSelectedCount() == 0) {
                if (mode == this.MODE_SHARE && shareButton != null) {
                    shareButton.setEnabled(false);
                    shareButton.setText(getString(R.string.share));
                }
                if (mode == this.MODE_DOWNLOAD && downloadButton != null) {
                    downloadButton.setEnabled(false);
                    downloadButton.setText(getString(R.string.down_to_phone_none));
                }
                if (mode == this.MODE_SHARE) {
                    topMenu.setCountText(getString(R.string.cloud_file_share_nums_no));
                } else if (mode == this.MODE_DOWNLOAD) {
                    topMenu.setCountText(getString(R.string.cloud_file_download_nums_no));
                } else {
                    topMenu.setCountText(getString(R.string.cloud_file_browser_nums_no));
                }
            } else {
                if (mode == this.MODE_SHARE && shareButton != null) {
                    shareButton.setEnabled(true);
                    shareButton.setText(getString(R.string.send_to_friend, count));
                }
                if (mode == this.MODE_DOWNLOAD && downloadButton != null) {
                    downloadButton.setEnabled(true);
                    downloadButton.setText(getString(R.string.down_to_phone, count));
                }
                
                topMenu.setCountText(getString(R.string.cloud_file_browser_nums, count));
            }
            if (count == adapter.getCount()) {
                topMenu.setButtonText(R.string.all_no_select);
            } else {
                topMenu.setButtonText(R.string.all_select);
            }
        }
    }
    
    /**
     * Every state view is hidden first, then only the views for the requested state are shown. The
     * Empty state keeps the list visible alongside the empty text.
     */
    protected void showState(FileListState state) {
        ViewUtils.setVisibility(emptyText, View.GONE);
        ViewUtils.setVisibility(netErrorLayout, View.GONE);
        ViewUtils.setVisibility(progressLayout, View.GONE);
        ViewUtils.setVisibility(pullToRefreshList, View.GONE);
        ViewUtils.setVisibility(progressBar, View.GONE);
        if (state == FileListState.List) {
            ViewUtils.setVisibility(pullToRefreshList, View.VISIBLE);
            if (progressAnimation != null && progressAnimation.isRunning())
                progressAnimation.stop();
        } else if (state == FileListState.Progress) {
            progressBar.postDelayed(showProgressRunnable, REFRESH_DELAY);
            progressLayout.setVisibility(View.VISIBLE);
            if (progressAnimation != null && !progressAnimation.isRunning()) {
                progressAnimation.start();
            }
        } else if (state == FileListState.Empty) {
            ViewUtils.setVisibility(pullToRefreshList, View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            if (progressAnimation != null && progressAnimation.isRunning()) {
                progressAnimation.stop();
            }
        } else if (state == FileListState.NetError) {
            ViewUtils.setVisibility(netErrorLayout, View.VISIBLE);
            if (progressAnimation != null && progressAnimation.isRunning()) {
                progressAnimation.stop();
            }
        }
    }
    
    private final Runnable showProgressRunnable = new FileListDelayedShowRunnable(this);

    /**
     * Saves only when the list has at least one child view. The entry is keyed by the current
     * folder, not by the nid passed in.
     */
    protected void saveScrollPosition(String nid, int top) {
        if (listView.getChildAt(0) != null) {
            Pair<String, Integer> pair = new Pair<String, Integer>(nid, top);
            scrollPositions.put(controller.currentFolder.nid, pair);
        }
    }

    /**
     * Three cases. A saved entry for nid restores its row and offset; a pending nid is brought
     * near mid-screen; the current folder's own nid scrolls to the top. A saved child that is no
     * longer listed falls back to index 0.
     */
    public void scrollToItem(String nid, boolean isFromLeftFolder) {
        if (scrollPositions.containsKey(nid)) {
            Pair<String, Integer> pair = scrollPositions.get(nid);
            String nidHolder = pair.first;
            int top = pair.second;
            int selection = 0;
            ArrayList<FileNode> list = adapter.getItems();
            int len = list.size();
            for(int i =0; i < len; i ++){
                if(nidHolder.equals(list.get(i).nid)){
                    selection = i;
                    break;
                }
            }
            // List positions are offset by one from adapter positions
            selection += 1;
            if (isFromLeftFolder) {
                listView.setSelectionFromTop(selection, top);
            } else {
                // The visible range is narrowed by one row at each end. With first visible 10 and
                // last 20, rows 11 to 19 count as on screen, and only a row outside them makes the
                // list jump.
                int firstPosition = listView.getFirstVisiblePosition()+1;
                int lastPosition = listView.getLastVisiblePosition()-1;
                if (selection > lastPosition || selection < firstPosition) {
                    listView.setSelectionFromTop(selection, top);
                }
            }
        } else if (nid.equals(pendingSelection)) {
            ArrayList<FileNode> list = adapter.getItems();
            int len = list.size();
            int selection = 0;
            for (int i = 0; i < len; i++) {
                if (nid.equals(list.get(i).nid)) {
                    selection = i;
                    break;
                }
            }
            // List positions are offset by one from adapter positions
            selection += 1;
            int firstPosition = listView.getFirstVisiblePosition()+1;
            int lastPosition = listView.getLastVisiblePosition()-1;
            if (selection > lastPosition || selection < firstPosition) {
                // Centres the target. With the range 11 to 19, centerfloor is 4, so target row 30
                // is placed at top position 26 and appears about four rows down, clamped at 0.
                int centerfloor = (lastPosition-firstPosition)/2;
                selection = selection - centerfloor;
                if (selection < 0) {
                    selection = 0;
                }
                listView.setSelectionFromTop(selection, 0); // Top of screen
            }
        } else if (controller.currentFolder.nid==nid) {
            listView.setSelectionFromTop(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 10021:
            if (resultCode == Activity.RESULT_OK && data != null) {
                String share_nid = data.getStringExtra("nid");
                if (share_nid != null && controller != null
                        && controller.currentFolder != null) {
                    Pair<String, Integer> pair = scrollPositions
                            .get(controller.currentFolder.parentId);
                    if (pair != null) {
                        int top = pair.second;
                        saveScrollPosition(share_nid, top);
                        scrollToItem(controller.currentFolder.nid, false);
                    }
                }
            }
            break;
        default:
        }

    }

    @Override
    public boolean onTabLeave() {
        setMode(MODE_NORMAL);
        if (!controller.currentFolder.nid.equals("-2")) {
            controller.navigateTo(controller.currentFolder, false, false);
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onCompleted(FileNode node) {
        setPendingSelection(node.nid);
        adapter.clearHighlights();
        adapter.addHighlight(node.nid);
    }

    @Override
    public void onNodeUpdated(FileNode node) {
    }
    
    /**
     * Offset of the next search page and the server's total result count; both are reset to 0 by
     * resetSearch and exitSearch.
     */
    private int loadedCount=0;
    private int totalCount=0;
    /**
     * Blocks overlapping loadMore requests; cleared by a result for the current keyword or by
     * onSearchError.
     */
    private boolean loading=false;
    
    /**
     * Fetches the next search page only in search mode, when no request is pending and fewer than
     * totalCount results are loaded. At the MAX_LOADED cap it shows a tip in the count label
     * instead.
     */
    public void loadMore(){
        if(loading||!isSearchMode()||loadedCount>=totalCount){
            return;
        }
        if(loadedCount>=MAX_LOADED){
            controller.updateCountViews();
            fileCountText.setText(R.string.search_more_search_result_tip);
            catalogCountText.setVisibility(View.GONE);
            return;
        }
        updateLoadMoreState();
        dataManager.getFileManager().search(new FileListLoadCallback(this),searchKeyword, loadedCount, PAGE_SIZE);
        loading=true;
    }
    
    /**
     * The cancelable waiting dialog shown here is dismissed by the first page in onSearchResult or
     * by onSearchError.
     */
    public void resetSearch(){
        loadedCount=0;
        totalCount=0;
        DialogInterface.OnClickListener cancelListener=new FileListDialogClickListener(this);
        showWaitingDialog(true, cancelListener);
    }

    /**
     * Search state lives in the adapter's flag, so clearing it also makes isSearchMode false for
     * the rest of this fragment.
     */
    public void exitSearch() {
        setSearchMode(false);
        ViewUtils.setVisibilities(View.GONE, new View[]{fetchingZone});
        controller.hideCountViews();
        loadedCount=0;
        totalCount=0;
    }
    
    public boolean isSearchMode() {
        return adapter.isSearchFlag();
    }
    
    public void setSearchMode(boolean isSearchFlag) {
        adapter.setSearchFlag(isSearchFlag);
    }
    
    public String getSearchKeyword(){
        return searchKeyword;
    }
    
    public int getTotalCount(){
        return totalCount;
    }

    /**
     * A null or empty keyword does not enter search mode; the title is reset and the current
     * folder is reloaded. Otherwise the first page is requested at offset 0, which resetSearch
     * just set.
     */
    public void search(String keyword) {
        resetSearch();
        searchKeyword=keyword;
        if(!TextUtils.isEmpty(searchKeyword)){
            setSearchMode(true);
            dataManager.getFileManager().search(new FileListRefreshCallback(this),searchKeyword, loadedCount, PAGE_SIZE);
            return;
        }
        contentView.locationBar.resetTitle();
        controller.navigateTo(controller.currentFolder, false, true);
    }
    
    private void setLoadMoreVisible(boolean isVisible) {
        ViewUtils.setVisibilities(isVisible ? View.VISIBLE : View.GONE, new View[]{fetchingZone});
    }
    
    /**
     * The footer shows while more results remain under the cap: 50 loaded of 120 shows it, and 200
     * loaded of 500 hides it.
     */
    private void updateLoadMoreState() {
        int currentSize = adapter.getCount();
        setLoadMoreVisible(currentSize < totalCount && currentSize < MAX_LOADED);
    }
    
    /**
     * Like showFileList, but it adds to the adapter's current list. The empty state appears only
     * when both the new page and the existing list are empty.
     */
    private void appendFileList(ArrayList<FileNode> files, boolean isFixedPosition) {
        if(adapter!=null){
            if (files.isEmpty()
                    && adapter.getItems().isEmpty()) {
                if (isSearchMode()) {
                    emptyText.setText(R.string.search_result_null);
                } else {
                    emptyText.setText(R.string.no_content);
                }
                showState(FileListState.Empty);
                ViewUtils.setVisibility(footerLine, View.GONE);
                adapter.setItems(files);
                controller.updateCountViews();
            } else {
                ArrayList<FileNode> currentFiles = adapter.getItems();
                currentFiles.addAll(files);
                showState(FileListState.List);
                ViewUtils.setVisibility(footerLine, View.VISIBLE);
                int currentSize = currentFiles.size();
                if (currentSize > 300) {
                    listView.setFastScrollEnabled(true);
                } else {
                    listView.setFastScrollEnabled(false);
                }
                adapter.setItems(currentFiles);
                updateSelectionUi();
    
                Logger.debug("test", "isFixedPosition =" + isFixedPosition);
                if (isFixedPosition) {
                    scrollToItem(controller.currentFolder.nid, true);
                } else if (pendingSelection != null
                        && !pendingSelection.equals("")) {
                    scrollToItem(pendingSelection, true);
                    setPendingSelection(null);
                }
            }
        }
    }

    /**
     * Showing replaces the stored dialog reference; hiding dismisses any stored dialog and clears
     * the reference.
     */
    void showWaitingDialog(boolean show,
            DialogInterface.OnClickListener cancelListener) {
        if (show) {
            waitingDialog = DialogHelper.showCancelableProgressDialog(
                    this.getActivity(), R.string.waitting_operation,
                    cancelListener);
            waitingDialog.show();
        } else {
            if (waitingDialog != null) {
                ViewUtils.dismissDialog(waitingDialog);
            }
            waitingDialog = null;
        }
    }
    
    /**
     * On the first page the list is cleared and the waiting dialog dismissed before the keyword
     * check. A matching result then builds a two-level path of the root and the search node, and
     * makes the search node the controller's current folder.
     */
    void onSearchResult(NodeListResult result) {
        if (loadedCount == 0) {
            adapter.setItems(new ArrayList<FileNode>());
            adapter.clearHighlights();
            showWaitingDialog(false, null);
        }
        setLoadMoreVisible(false);
        if (result.name.equals(searchKeyword)) {
            if (loadedCount == 0) {
                ArrayList<FileNode> items = new ArrayList<FileNode>();
                items.add(FileNode.ROOT_NODE);
                // The name is set on the shared FileNode.THIRD_ROOT_NODE instance itself and shows
                // the keyword and total count.
                FileNode searchResultRoot = FileNode.THIRD_ROOT_NODE;
                searchResultRoot.name = getString(R.string.search_result,
                        result.name) + " (" + result.total + ") ";
                items.add(searchResultRoot);
                contentView.locationBar.setPath(items);
                controller.pathStack = items;
                controller.currentFolder = searchResultRoot;
            }
            ArrayList<FileNode> dirItems = result.nodes;
            totalCount = result.total;
            if (loadedCount == 0) {
                // The first page passes true, so scrollToItem receives the current folder's own
                // nid and, with no saved entry, scrolls to the top.
                appendFileList(dirItems, true);
            } else {
                appendFileList(dirItems, false);
            }

            // The counts show only when every result fits in one page: a total of 30 shows them,
            // while 80 hides them.
            if (result.total < PAGE_SIZE) {
                controller.updateCountViews();
            } else {
                controller.hideCountViews();
            }
            // Advances by a full page even when fewer nodes came back.
            loadedCount += PAGE_SIZE;
            loading = false;
        }
    }

    /**
     * Clearing loading lets a later loadMore retry the same offset, since loadedCount was not
     * advanced.
     */
    final void onSearchError() {
        loading = false;
        showWaitingDialog(false, null);
        setLoadMoreVisible(false);
        ViewUtils.showToast(getActivity(), R.string.search_request_search_error);
    }
}
