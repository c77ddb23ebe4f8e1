/*
 * Shows one tab's list of favorite files in a pull-to-refresh list, opens a tapped file, and runs
 * delete, download or share on a multi-selection. Data arrives through subscribeData, which asks
 * the favorite manager to load the tab into a callback, and bindCursor then attaches the resulting
 * cursor to the adapter. Button taps and the message-center and download-manager events this
 * fragment listens to all go through actionPerformed, which dispatches on integer action codes and
 * either updates the adapter or calls switchMode to rebuild the floating multi-select menu.
 * setViewState picks which of the list, empty, progress or network-error layouts is visible. The
 * host must call setContainer and setEmptyIconRes before onCreateView, and bindCursor only after
 * it, because those calls depend on views and values built or read there.
 */
package com.qihoo.yunpan.favorite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.cache.ViewCompat;
import com.qihoo.yunpan.core.db.CursorMapper;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;
import com.qihoo.yunpan.phone.fragment.delete.DeleteFileTask;
import com.qihoo.yunpan.phone.fragment.delete.DownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.delete.GroupDownloadDialog;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;
import com.qihoo.yunpan.phone.fragment.delete.ShareFilesFragment;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoriteFilesFragment extends MainFragmentBase implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ActionListener {

    /**
     * Stays null until the first bindCursor call, so every method that touches it either checks
     * for null or relies on the current mode or action to imply that data has been bound.
     */
    FavoriteFileAdapter adapter;
    PullToRefreshListView pullListView;

    private Button deleteButton;
    private Button shareButton;
    private Button downloadButton;

    private ListView listView;
    private TextView errorMessageText;
    TextView fileCountText;
    int errorIconRes;
    /**
     * Latest cursor passed to bindCursor, kept so onDetach can close it.
     */
    private Cursor cursor;
    /**
     * Passed to the favorite manager on every load, so it must be set before onResume runs
     * subscribeData.
     */
    private int tabIndex;
    private ViewGroup rootView;
    private LinearLayout emptyLayout;
    private int emptyIconRes;
    /**
     * Footer added by the last List state, removed before the footer is added again so the list
     * never holds it twice.
     */
    private View previousFooter;
    private LinearLayout netLayout;

    CoreManager coreManager;
    // 底部菜单栏
    private FavoriteFileBottomMenu bottomMenu;

    private final int MODE_LIMIT = 3;

    /**
     * Current selection mode, one of the MODE_ constants below; switchMode ignores a request for
     * the mode already active.
     */
    protected int mode = 0;
    protected final int MODE_NONE = 0;
    protected final int MODE_DELETE = 1;
    protected final int MODE_SHARE = 2;
    protected final int MODE_DOWNLOAD = 3;
    protected final int MODE_POP = 4;
    CancelToken fileOperationListener;
    private LinearLayout progressLayout;
    private AnimationDrawable progressAnimation;

    MultiMenu multiMenu;

    private MultiTopMenu topMenu;

    /**
     * Built from the download manager's jobs and the session, and asked in onItemClick whether a
     * file can be opened.
     */
    private DownloadStatusHolder itemOpenHelper;

    /**
     * Supplied by the host through setContainer; onCreateView adds the multi-select menu to it, so
     * it must be set first.
     */
    private ViewGroup menuContainer;

    private LinearLayout footer;

    /**
     * Built once per fragment instance and holds a reference back to this fragment.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogDismissListener(this);

    public void setTabIndex(int index) {
        tabIndex = index;
    }

    public void setContainer(RelativeLayout container) {
        menuContainer = container;
    }

    public void setEmptyIconRes(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
    }

    public void setErrorIconRes(int errorIconRes) {
        this.errorIconRes = errorIconRes;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The core manager is fetched here, so it is null until attach and subscribeData skips
        // loading before then.
        coreManager = CoreManager.getInstance();
        // These listeners are registered on attach and removed in onDetach, unless the core
        // manager was already destroyed by then.
        coreManager.getMessageCenter().addListener(this);
        coreManager.getDownloadManager().addListener(this);
        // Captures the job list and session at attach time.
        itemOpenHelper = new DownloadStatusHolder(coreManager.getDownloadManager().downloadJobs, coreManager.getSession());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (!coreManager.isReleased()) {
            coreManager.getMessageCenter().removeListener(this);
            coreManager.getDownloadManager().removeListener(this);
        }
        // Closes the last bound cursor on detach, independent of whether the listeners could be
        // removed.
        ViewUtils.closeQuietly(cursor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a second onCreateView the earlier view tree is reused; it is first removed from its
        // old parent because a view can belong to only one parent at a time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }

        rootView = (ViewGroup) inflater.inflate(R.layout.files_from_browser_fragment, container, false);
        // 下拉刷新代码
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_uploadlist);
        listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // The adapter is usually still null here on a first creation; bindCursor sets it on the
        // list once data arrives.
        ViewCompat.setAdapterCompat(listView, adapter);
        // 添加footer
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.favorite_file_footer, null);
        fileCountText = (TextView) footer.findViewById(R.id.file_count_textview);
        pullListView.setOnScrollListener(this);

        pullListView.setOnRefreshListener(refreshListener);
        bottomMenu = (FavoriteFileBottomMenu) rootView.findViewById(R.id.favorite_file_bottom_menu);
        bottomMenu.setActionListener(this);
        progressAnimation = (AnimationDrawable) ((ImageView) rootView.findViewById(R.id.progressBarLoading)).getBackground();
        progressLayout = (LinearLayout) rootView.findViewById(R.id.progressLayout);
        multiMenu = new MultiMenu(getActivity());
        // Throws if setContainer has not been called before this view is created.
        menuContainer.addView(multiMenu);
        multiMenu.setVisibility(View.GONE);

        errorMessageText = (TextView) rootView.findViewById(R.id.errorMessage);
        rootView.findViewById(R.id.btnRetry).setOnClickListener(new FilesReloadClickListener(this));
        netLayout = (LinearLayout) rootView.findViewById(R.id.netLayout);

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyLayout);
        ((ImageView) emptyLayout.findViewById(R.id.no_file_upload_img)).setBackgroundResource(emptyIconRes);
        // Mode is still MODE_NONE at this point, so the switchMode call inside setViewState
        // returns at once and does not need the adapter.
        setViewState(FavoriteViewState.Progress);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the tab each time the fragment resumes.
        subscribeData();
    }

    /**
     * Requires onCreateView to have run, because the first call sets the adapter on listView;
     * later calls only hand the new cursor to the existing adapter.
     */
    public void bindCursor(Cursor cursor) {
        this.cursor = cursor;
        if (adapter == null) {
            adapter = new FavoriteFileAdapter(cursor, getActivity(), coreManager, itemSelectListener, headerClickListener);
            listView.setAdapter(adapter);
        } else {
            adapter.changeCursor(cursor);
        }
    }

    @Override
    public void onClick(View v) {
        // These buttons come from the MODE_POP bottom bar; each one maps to the action code whose
        // case in actionPerformed starts share, download or delete.
        switch (v.getId()) {
            case R.id.btnShare:
                actionPerformed(406323212);
                break;
            case R.id.btnDownload:
                actionPerformed(406323210);
                break;
            case R.id.btnDelete:
                actionPerformed(406323211);
                break;
        }
    }

    private final View.OnClickListener headerClickListener = new ItemActionClickListener(this);
    final View.OnClickListener itemSelectListener = new FileSelectClickListener(this);
    private final AdapterView.OnItemLongClickListener itemLongClickListener = new FileLongClickListener(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cursor row is looked up one position lower than the list position, so list row 1
        // reads adapter item 0.
        Cursor c = (Cursor) adapter.getItem(position - 1);
        // In select mode a tap toggles the row's selection instead of opening the file.
        if (adapter.isSelectMode()) {
            itemSelectListener.onClick(view);
            return;
        }
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        // The tapped file is mapped before the image scan below, because that scan moves the same
        // cursor away from the tapped row.
        FileNode file = CursorMapper.toFileNode(c, new FileNode(), true);
        nodes.add(file);
        String taskId = CacheNamer.buildKey(nodes);
        int status = itemOpenHelper.getStatus(file, taskId);
        // The file is opened only when the holder reports a status other than 0 or 1; for those
        // two values the tap does nothing.
        if (status != 0 && status != 1) {
            if (FileTypeUtils.getCategory(file.name) == FileTypeUtils.CATEGORY_IMAGE) {
                ArrayList<FileNode> images = new ArrayList<FileNode>();
                // Rewinds to before the first row so the loop visits every row, collecting all
                // images in the list so the viewer can page through them with the tapped one.
                c.moveToPosition(-1);
                while (c.moveToNext()) {
                    // Column 1 is read as the file name to test its category without mapping rows
                    // that are not images.
                    String fn = c.getString(1);
                    if (FileTypeUtils.getCategory(fn) == FileTypeUtils.CATEGORY_IMAGE) {
                        FileNode fd = CursorMapper.toFileNode(c, new FileNode(), true);
                        images.add(fd);
                    }
                }
                FileTypeUtils.openFile(file, images, false, getActivity());
            } else {
                FileTypeUtils.openFile(file, null, true, getActivity());
            }
        }
    }

    private ResultCallback dataChangeListener = new FilesLoadCallback(this);
    private com.handmark.pulltorefresh.library.OnRefreshListener refreshListener = new FilesRefreshListener(this);
    private final OperationListenerAdapter<List<FileNode>> deleteCallback = new FilesReloadCallback(this);
    private final OperationListenerAdapter<List<FileNode>> downloadCallback = new FilesRefreshCallback(this);

    public void refreshList() {
        // Waits 1000 ms before updating the list.
        pullListView.postDelayed(new FilesUpdateRunnable(this), 1 * 1000);
    }

    public void subscribeData() {
        if (coreManager != null) {
            // The callback receives the load result; nothing is loaded if the fragment was never
            // attached.
            coreManager.getFavoriteManager().postLoadBrowserFavorite(FavoriteActivity.sessionHolder, tabIndex, dataChangeListener);
        }
    }

    /**
     * A non-null argument must be an ApiException, or the cast throws; a null argument keeps the
     * previous message text but still shows the error layout.
     */
    void showError(Object o) {
        if (o != null) {
            ApiException ae = (ApiException) o;
            // A nonzero errno is turned into a message keyed by its string form, with the server
            // errmsg passed alongside; any other failure shows the network-disabled text.
            if (ae != null && ae.errorInfo != null && ae.errorInfo.errno != 0) {
                String msg = coreManager.getErrorMessages().getMessage(String.valueOf(ae.errorInfo.errno), ae.errorInfo.errmsg);
                errorMessageText.setText(msg);
            } else {
                errorMessageText.setText(R.string.network_disabled);
            }
        }
        setViewState(FavoriteViewState.NetError);
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        // This action and the download events tolerate a missing adapter. The other cases need
        // bindCursor to have run first.
        if (adapter == null && (action == 65929217 || action == 131072001 || action == 131072002
                || action == 131072003 || action == 131072011 || action == 131072014)) {
            return ResultCodes.UNHANDLED;
        }
        switch (action) {
            // leave selection mode if active
            case 65929217:
                if (mode != MODE_NONE || adapter.isSelectMode()) {
                    switchMode(MODE_NONE);
                    return Boolean.TRUE;
                } else {
                    return ResultCodes.UNHANDLED;
                }
            // toggle select all
            case 406323216:
                // When every row is selected the selection is cleared; otherwise all rows are
                // selected. With 5 rows and 5 selected, the tap clears them.
                if (adapter.getSelectedCount() == adapter.getCount()) {
                    adapter.clearSelection();
                } else {
                    adapter.selectAll();
                }
                updateMenuTexts();
                break;
            case 65994753:
                // Ends the pull-to-refresh spinner and redraws the rows.
                pullListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                break;
            case 406323211:
                // With rows already selected the delete task starts right away; otherwise the
                // fragment enters delete mode so the user can pick rows first. Download and share
                // below follow the same pattern.
                if (adapter.isSelectMode() && adapter.getSelectedCount() != 0) {
                    // The delete callback is the reload callback, while download and share share
                    // the refresh callback.
                    new DeleteFileTask(getActivity(), adapter.getSelectedItems(), coreManager, deleteCallback, -1).start();
                } else {
                    switchMode(MODE_DELETE);
                }
                break;
            case 406323210:
                if (adapter.isSelectMode() && adapter.getSelectedCount() != 0) {
                    new GroupDownloadDialog(getActivity(), adapter.getSelectedItems(), coreManager,
                        downloadCallback, -1).start();
                } else {
                    switchMode(MODE_DOWNLOAD);
                }
                break;
            case 406323212:
                if (adapter.isSelectMode() && adapter.getSelectedCount() != 0) {
                    new ShareFilesFragment(getActivity(), adapter.getSelectedItems(), coreManager, downloadCallback)
                        .start();
                } else {
                    switchMode(MODE_SHARE);
                }
                break;
            case 406323215:
                switchMode(MODE_NONE);
                break;
            case 131072009:
            case 131072012:
                // The first parameter is read as a Boolean; a toast appears only when it is true.
                if (params != null && params.length > 0 && (Boolean) params[0]) {
                    ViewUtils.showToast(getActivity(), R.string.all_job_downloaded);
                }
                return Boolean.TRUE;
            case 131072011:
            case 131072014:
                adapter.notifyDataSetChanged();
                return Boolean.TRUE;
            case 131072003:
                // A finished job passes its DownloadInfo, whose progress entry is removed by nid
                // before the rows are redrawn.
                if (params != null && params.length > 0 && params[0] instanceof DownloadInfo) {
                    DownloadInfo info = (DownloadInfo) params[0];
                    adapter.removeProgress(info.nid);
                    adapter.notifyDataSetChanged();
                    actionPerformed(406323205);
                    return Boolean.TRUE;
                }
                // falls through when no download info was passed
            case 131072001: {
                adapter.notifyDataSetChanged();
                actionPerformed(406323205);
                return Boolean.TRUE;
            }
            case 131072002:
                {
                    // The job's progress is stored in the adapter and redrawn; the event is
                    // reported as handled even when no job was passed.
                    if (params.length != 0 && params[0] instanceof DownloadInfo) {
                        DownloadInfo job = (DownloadInfo) params[0];
                        adapter.putProgress(job);
                        adapter.notifyDataSetChanged();
                    }
                    return Boolean.TRUE;
                }
        }
        return null;
    }

    /**
     * Each select mode builds a new top bar and a bottom bar whose action button starts disabled
     * until updateMenuTexts enables it. MODE_NONE hides the menu and clears the selection. All
     * branches except an early return need the adapter and multiMenu to exist.
     */
    final void switchMode(int mode) {
        if (this.mode == mode) return;
        this.mode = mode;
        multiMenu.setVisibility(View.VISIBLE);
        if (this.mode == MODE_DELETE) { // 多选模式
            adapter.setSelectMode(true);
            topMenu = new MultiTopMenu(getActivity(), this);
            multiMenu.setTopBar(topMenu);
            View view = View.inflate(getActivity(), R.layout.filelist_delete_bottom, null);
            deleteButton = (Button) view.findViewById(R.id.btnDeleteFiles);
            deleteButton.setEnabled(false);
            deleteButton.setOnClickListener(new FilesFirstActionListener(this));
            multiMenu.setBottomBar(view);
            multiMenu.show(null);
        } else if (this.mode == MODE_SHARE) {
            adapter.setSelectMode(true);
            topMenu = new MultiTopMenu(getActivity(), this);
            multiMenu.setTopBar(topMenu);
            View view = View.inflate(getActivity(), R.layout.filelist_share_bottom, null);
            shareButton = (Button) view.findViewById(R.id.btnShareFiles);
            shareButton.setEnabled(false);
            shareButton.setOnClickListener(new FilesSecondActionListener(this));
            multiMenu.setBottomBar(view);
            multiMenu.show(null);
        } else if (this.mode == MODE_DOWNLOAD) {
            adapter.setSelectMode(true);
            topMenu = new MultiTopMenu(getActivity(), this);
            multiMenu.setTopBar(topMenu);
            View view = View.inflate(getActivity(), R.layout.filelist_download_bottom, null);
            downloadButton = (Button) view.findViewById(R.id.btnDownloadFiles);
            downloadButton.setEnabled(false);
            downloadButton.setOnClickListener(new FilesThirdActionListener(this));
            multiMenu.setBottomBar(view);
            multiMenu.show(null);
        } else if (this.mode == MODE_NONE) {
            adapter.setSelectMode(false);
            multiMenu.hide(new HideOnAnimationEndListener(this));
            adapter.clearSelection();
        } else if (this.mode == MODE_POP) {
            adapter.setSelectMode(true);
            topMenu = new MultiTopMenu(getActivity(), this);
            multiMenu.setTopBar(topMenu);
            View view = View.inflate(getActivity(), R.layout.favorite_file_bottom_pop, null);
            view.findViewById(R.id.btnDelete).setOnClickListener(this);
            view.findViewById(R.id.btnShare).setOnClickListener(this);
            view.findViewById(R.id.btnDownload).setOnClickListener(this);
            multiMenu.setBottomBar(view);
            multiMenu.show(null);
        }
    }

    /**
     * Does nothing until a top bar has been created by switchMode. With 3 of 5 rows selected, the
     * buttons are enabled with text formatted from 3, and the top button offers select-all. With
     * an empty list, 0 equals the count, so the top button offers deselect-all.
     */
    final void updateMenuTexts() {
        if (topMenu != null && adapter != null) {
            int selectCount = adapter.getSelectedCount();
            if (selectCount == 0) {
                topMenu.setCountText(getString(R.string.cloud_file_browser_nums_no, selectCount));
                setButtonState(shareButton, false, R.string.share, R.string.send_to_friend);
                setButtonState(deleteButton, false, R.string.delete_none, R.string.delete_with_num);
                setButtonState(downloadButton, false, R.string.down_to_phone_none, R.string.down_to_phone);
            } else {
                topMenu.setCountText(getString(R.string.cloud_file_browser_nums, selectCount));
                setButtonState(shareButton, true, R.string.share, R.string.send_to_friend);
                setButtonState(deleteButton, true, R.string.delete_none, R.string.delete_with_num);
                setButtonState(downloadButton, true, R.string.down_to_phone_none, R.string.down_to_phone);
            }
            if (selectCount == adapter.getCount()) {
                topMenu.setButtonText(R.string.all_no_select);
            } else {
                topMenu.setButtonText(R.string.all_select);
            }
        }
    }

    /**
     * Skips a null button, since each button exists only after its own mode has been entered once.
     * Enabled text is formatted with the current selection count; disabled text takes no argument.
     */
    private void setButtonState(Button view, boolean enabled, int disabledTextResId, int enabledTextResId) {
        if (view != null) {
            view.setEnabled(enabled);
            String text;
            if (enabled) {
                text = getString(enabledTextResId, adapter.getSelectedCount());
            } else {
                text = getString(disabledTextResId);
            }
            view.setText(text);
        }
    }

    /**
     * Every layout is hidden first, then only the views for the requested state are shown, so a
     * state never leaves views from the previous one visible.
     */
    void setViewState(FavoriteViewState state) {
        final int GONE = View.GONE;
        listView.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        footer.setVisibility(GONE);
        progressLayout.setVisibility(GONE);
        ViewUtils.setVisibility(netLayout, GONE);
        bottomMenu.setVisibility(GONE);
        if (state == FavoriteViewState.List) {
            bottomMenu.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            listView.removeFooterView(previousFooter);
            listView.addFooterView(footer, null, false);
            previousFooter = footer;
            footer.setVisibility(View.VISIBLE);
            if (progressAnimation != null && progressAnimation.isRunning()) {
                progressAnimation.stop();
            }
            footer.setVisibility(View.VISIBLE);
        } else if (state == FavoriteViewState.Progress) {
            // Progress and Empty both leave selection mode, which needs the adapter unless the
            // mode is already MODE_NONE.
            switchMode(MODE_NONE);
            progressLayout.setVisibility(View.VISIBLE);
            if (progressAnimation != null) {
                if (!progressAnimation.isRunning()) {
                    progressAnimation.start();
                }
            }
        } else if (state == FavoriteViewState.Empty) {
            switchMode(MODE_NONE);
            ViewUtils.setVisibility(listView, View.VISIBLE);
            ViewUtils.setVisibility(emptyLayout, View.VISIBLE);
            if (progressAnimation != null) {
                if (progressAnimation.isRunning()) {
                    progressAnimation.stop();
                }
            }
        } else if (state == FavoriteViewState.NetError) {
            // NetError leaves the current mode unchanged and shows only the retry layout.
            ViewUtils.setVisibility(netLayout, View.VISIBLE);
            if (progressAnimation != null) {
                if (progressAnimation.isRunning()) {
                    progressAnimation.stop();
                }
            }
        }
        // Overrides the footer visibility set above: the footer appears only when the adapter
        // exists and has at least one row, whatever the state.
        footer.setVisibility(adapter == null || adapter.getCount() <= 0 ? GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 604, the chosen directory path is checked for write access before being
        // passed on as an action; an unwritable path shows a save-error toast.
        if (requestCode == 604 && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("select_cloud_dir");
            if (new File(path).canWrite()) {
                actionPerformed(3, path);
            } else {
                ViewUtils.showToast(getActivity(), R.string.file_save_error);
            }
        }
    }

    @Override
    public boolean onTabLeave() {
        // Leaving the tab exits any selection mode; returning false does not consume the event.
        switchMode(MODE_NONE);
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
