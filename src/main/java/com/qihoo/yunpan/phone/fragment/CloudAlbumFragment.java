/*
 * Runs the cloud album screen. Images show either as a time-grouped album or as a paged list,
 * other file categories show as paged lists, and batch actions run on whatever is selected.
 * Integer action codes arrive through actionPerformed, which groups them by their upper 16 bits
 * and passes each group to a handler. Listeners registered in onCreate and removed in onDestroy
 * feed download, file and album events into that same entry point. The shared static startOffset,
 * the categoryType string and viewMode together choose which loader and which of the three
 * adapters are used. bottomMode records the batch mode, which setBottomMode and showBottomMode
 * turn into the multi-select menus; onCreate must run, and setMainView must be called, before the
 * view is built.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshCloudAlbumView;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SettingsStore;
import com.qihoo.yunpan.core.db.WrappedCursor;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.NodeEvent;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.AutoBackUpSettings;
import com.qihoo.yunpan.phone.activity.AutoBackupAlbumSelectActivity;
import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpan.phone.activity.GalleryActivity;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpan.phone.activity.RecentlyOperationActivity;
import com.qihoo.yunpan.phone.fragment.delete.DownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.delete.DeleteFileTask;
import com.qihoo.yunpan.phone.fragment.delete.GroupDownloadDialog;
import com.qihoo.yunpan.phone.fragment.delete.MoveOperation;
import com.qihoo.yunpan.phone.fragment.delete.OpenVideoOperation;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;
import com.qihoo.yunpan.phone.fragment.delete.RenameOperation;
import com.qihoo.yunpan.phone.fragment.delete.ShareFilesFragment;
import com.qihoo.yunpan.phone.helper.adapter.CloudPhotoAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.LocationBarContainer;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpan.phone.widget.MainView;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.biz.AlbumBottomMenu;
import com.qihoo.yunpan.phone.widget.biz.FileListBottomMenu;
import com.qihoo.yunpan.phone.widget.biz.MultiBottomMenu;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;
import com.qihoo.yunpan.safebox.NodeMove2SafeBoxOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CloudAlbumFragment extends MainActionFragmentBase implements View.OnClickListener,
        AbsListView.OnScrollListener, NetworkChangeListener
{
    // 分页加载的起始位置
    static int startOffset;

    /**
     * ACTION_ values serve as bottomMode states and are passed to setBottomMode, showBottomMode,
     * getCategoryLabel and updateBottomButton. ACTION_MORE opens the generic select-mode menu, and
     * the others open a one-purpose confirm bar. They share the int space with SELECT_NONE, which
     * is 0 like ACTION_NONE.
     */
    public static final int ACTION_NONE = 0;

    public static final int ACTION_DOWNLOAD = 1;

    public static final int ACTION_SHARE = 2;

    public static final int ACTION_DELETE = 3;

    public static final int ACTION_MORE = 4;

    public static final int ACTION_MOVE = 5;

    public static final int ACTION_MOVE_SAFE = 6;

    public static final int ACTION_RENAME = 7;

    /**
     * View modes are persisted through setLastChooseCloudAlbum and read back in initViews and in
     * the image branch of runCategoryAction. VIEW_TIME drives albumAdapter and VIEW_LIST drives
     * categoryAdapter. VIEW_GRID matches neither branch in updateViewModeButtons or in the
     * save-to-phone case, so those leave things as they were.
     */
    public static final int VIEW_TIME = 0;

    public static final int VIEW_LIST = 1;

    public static final int VIEW_GRID = 3;

    /**
     * These are passed to albumAdapter.setViewMode. Multi-select is set when a batch mode opens,
     * and normal is restored whenever setBottomMode or showBottomMode returns to SELECT_NONE.
     */
    public static final int SELECT_MODE_NORMAL = 1;

    public static final int SELECT_MODE_MULTI = 2;

    /**
     * Category numbers are kept as strings in categoryType and persisted with
     * setLastChooseCategory; getCategoryIndex yields 1 to 4 for the same kinds. runCategoryAction
     * can also store 0, which none of these names, so the label helpers leave the category word
     * empty for it.
     */
    public static final int CATEGORY_IMAGE = 1;

    public static final int CATEGORY_DOCUMENT = 2;

    public static final int CATEGORY_MUSIC = 3;

    public static final int CATEGORY_VIDEO = 4;

    public static final int CATEGORY_OTHER = 5;

    public static final int CATEGORY_ALL = 6;

    /**
     * 未选择任一模式
     */
    public static final int SELECT_NONE = 0;

    public static final int REQUEST_CODE = 1001;

    /**
     * TIME_ALBUM_TYPE and TIME_ALBUM_COUNT are passed as strings straight into loadTimeAlbum as
     * its startNode and count arguments.
     */
    public static final String TIME_ALBUM_TYPE = "0";

    public static final String TIME_ALBUM_COUNT = "300";

    /**
     * Used for every first-page request and for each page fetched when scrolling ends.
     * handleRefreshEvent instead passes the current adapter count, so a refresh covers everything
     * already shown.
     */
    public static final int PAGE_SIZE = 100;

    public static final String LOG_TAG = "CloudAlbumFragment";

    static final Object lock = new Object();

    protected PullToRefreshCloudAlbumView pullRefreshList;

    /** 顶部地址栏控件 */
    protected LocationBarView locationBar;

    // 全选菜单项
    protected MenuItem selectAllItem;

    /**
     * Holds the string form of the current category number. It is compared either with equals
     * against String.valueOf of a CATEGORY_ constant, or through Integer.valueOf, whose result
     * unboxes so that == compares numeric values. It must hold a parseable integer before any
     * handler that calls Integer.valueOf runs.
     */
    String categoryType;

    /**
     * One of VIEW_TIME, VIEW_LIST or VIEW_GRID. It only matters while the image category is shown,
     * where it picks albumAdapter or categoryAdapter.
     */
    int viewMode;

    private LocationBarContainer contentView;

    // 导航栏部分布局
    View albumSegment;

    // 底部分页加载loading视图
    View albumFooter;

    /**
     * Both footers are inflated once in initViews and swapped in and out by onScrollStateChanged:
     * albumFooter for the time album, categoryFooter for paged lists.
     */
    View categoryFooter;

    // 关闭按钮
    private View closeButton;

    /**
     * albumAdapter backs VIEW_TIME of the image category, categoryAdapter backs VIEW_LIST, and
     * fileListAdapter backs every other category. Most handlers pick one of the three from
     * categoryType and viewMode.
     */
    CloudPhotoAdapter albumAdapter;

    CloudAlbumAdapter categoryAdapter;

    AlbumItemAdapter fileListAdapter;

    /**
     * The list inside pullRefreshList. Its adapter is switched to albumAdapter when a time album
     * arrives, and its scroll events drive paging in this fragment.
     */
    MultiColumnsListview listView;

    // 主显示容器
    FrameLayout rootContainer;

    // 空占位页面的容器
    FrameLayout emptyContainer;

    // 网络检查视图
    LinearLayout networkLayout;

    // 全屏的正在loading视图
    private LinearLayout progressLayout;

    // 图片加载进度条
    LinearLayout progressView;

    private AnimationDrawable loadingAnimation;

    private View autoBackupEmptyView;

    private RelativeLayout autoBackupBanner;

    // 自身的动作监听
    ActionListener host;

    /**
     * Set in onCreate, which runs before onCreateView, so initViews can already read dataCache and
     * register with the managers.
     */
    CoreManager coreManager;

    /**
     * autoBackupEmptyView and albumEmptyView are placeholder pages inflated on first use and
     * placed in emptyContainer; emptyViewShown tells the banner logic when one of them is up.
     */
    private View albumEmptyView;

    /**
     * multiMenu lives in mainView rather than in this fragment's layout, so setBottomMode and
     * showBottomMode show and hide it independently of contentView.
     */
    MultiMenu multiMenu;

    FileListBottomMenu categoryBottomMenu;

    AlbumBottomMenu albumBottomMenu;

    // 下载结果栏
    FrameLayout downloadResultFrame;

    // 下载结果文字
    TextView downloadResultText;

    // 开启自动备份入口
    private TextView autoBackupText;

    // "按时间"按钮
    private TextView timeTakenButton;

    // "按相册"按钮
    private TextView albumListButton;

    TextView emptyText;

    /**
     * Holds the confirm bar from the latest createBottomPopView call; updateBottomButton reads its
     * button.
     */
    private View bottomPopView;

    private View progressBarView;

    /**
     * Built over the download manager's task collection and the app state. Both albumAdapter and
     * fileListAdapter use it, and renameSelected asks it for the selected node's status.
     */
    DownloadStatusHolder albumDataSource;

    private ShareFilesFragment currentTask;

    /**
     * Holds the sort dialog opened by action 406323207.
     */
    Dialog optionsDialog;

    protected MainView mainView;

    /**
     * Holds the current batch mode: SELECT_NONE or one of the ACTION_ values. setBottomMode and
     * showBottomMode both ignore a request for the mode already stored.
     */
    int bottomMode = SELECT_NONE;

    /**
     * Download tasks are appended as the download manager reports them and cleared on 131072008.
     * loadPreview takes the result dialog's thumbnail from the first one.
     */
    ArrayList<DownloadInfo> selectedMediaItems = new ArrayList<DownloadInfo>();

    ArrayList<AlbumBean> categoryItems = new ArrayList<AlbumBean>();

    int selectedCount = 0;

    /**
     * Set when a scroll reaches the end of the list. For non-image categories, while it stays
     * true, further end-of-list idle events return without requesting another page.
     */
    boolean footerLoading = false;

    /**
     * While true, entering ACTION_MORE through showBottomMode installs no bottom bar.
     */
    boolean bottomMenuHidden = false;

    /**
     * Set after a delete task is started from handleSelectionEvent or handleMenuEvent.
     */
    boolean transferStarted = false;

    // 当前空占位页面是否显示
    private boolean emptyViewShown = false;

    /**
     * Reused for the location bar path; updatePathBar clears it and adds one node per call.
     */
    ArrayList<FileNode> pathNodes = new ArrayList<FileNode>();

    /**
     * These listener objects are created once per fragment instance, each holding this fragment.
     * The sort listener goes to the sort dialog, the select-mode listener to the select-mode menu
     * buttons, albumDataCallback to the album manager, and the four item listeners to
     * fileListAdapter.
     */
    private View.OnClickListener sortOptionClickListener = new AlbumSortClickListener(this);

    private View.OnClickListener selectModeClickListener = new CloudAlbumMenuClickListener(this);

    /** 相册数据异步获取的callback */
    private ActionListener albumDataCallback = new CloudAlbumUploadListener(this);

    /** 相册项点击事件 */
    private final View.OnClickListener albumItemClickListener = new AlbumCheckClickListener(this);

    /** 相册项选择事件 */
    private final View.OnClickListener albumItemSelectListener = new AlbumDownloadClickListener(this);

    private final View.OnClickListener albumItemMoreListener = new AlbumSelectClickListener(this);

    private final View.OnLongClickListener albumItemLongClickListener = new AlbumItemLongClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // A recreated fragment view reuses the cached contentView. The view must first be detached
        // from its old parent, because Android refuses to add a view that already has a parent. As
        // a result, initViews runs only once per fragment instance.
        if (contentView != null)
        {
            if (contentView.getParent() != null)
            {
                ViewGroup parent = (ViewGroup) contentView.getParent();
                parent.removeView(contentView);
            }
        }
        else
        {
            View view = inflater.inflate(R.layout.cloud_album, null, false);

            // host must be set before initViews, because the reloadAlbumData call at its end
            // passes host to loadPagedNodes as the callback.
            host = this;

            initViews(view);

            contentView = new LocationBarContainer(getActivity(), locationBar, view, null);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        coreManager = CoreManager.getInstance();

        // 注册监听
        coreManager.getFileManager().addListener(this);
        coreManager.getSyncManager().addListener(this);
        coreManager.getAlbumManager().addListener(albumDataCallback);
        // The seven download codes listed here are exactly the cases in handleUploadEvent. They
        // reach it through actionPerformed because they share the upper-16-bit group 131072000.
        // Each registration here has a matching removal in onDestroy.
        coreManager.getDownloadManager().addListener(this, new int[] { 131072003,
                131072008, 131072009, 131072012, 131072001, 131072014,
                131072002 });

        coreManager.register(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // With auto backup on, the banner is hidden. Otherwise it is refreshed only while no
        // placeholder page is up, because the placeholder pages set the banner's state themselves.
        if (coreManager.getAppState().dataCache.isAutoBackup())
        {
            ViewUtils.setVisibility(View.GONE, new View[] { autoBackupBanner });
        }
        else if (!emptyViewShown)
        {
            updateAutoBackupBanner();
        }
    }

    /**
     * Must be called before onCreateView, because initViews adds the multi-select menu to
     * mainView.
     */
    public void setMainView(MainView view)
    {
        this.mainView = view;
    }

    /** 初始化内容视图 */
    private void initViews(View view)
    {
        locationBar = new LocationBarView(getActivity());
        // The fragment itself receives location bar clicks; onDestroy removes it again.
        locationBar.addListener(this); // 监听地址栏点击

        // 主内容容器
        rootContainer = (FrameLayout) view.findViewById(R.id.root_container);
        emptyContainer = (FrameLayout) view.findViewById(R.id.empty_content);

        pullRefreshList = (PullToRefreshCloudAlbumView) view.findViewById(R.id.list);
        pullRefreshList.setOnRefreshListener(new AlbumRefreshListener(this));

        networkLayout = (LinearLayout) view.findViewById(R.id.netLayout);
        // 网络检查页面的点击重试按钮
        view.findViewById(R.id.btnRetry).setOnClickListener(new AlbumReloadClickListener(this));

        listView = (MultiColumnsListview) pullRefreshList.getRefreshableView();

        closeButton = view.findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        autoBackupBanner = (RelativeLayout) view.findViewById(R.id.open_autobackup);
        // A banner closed earlier through the close button in onClick stays hidden from the first
        // layout on.
        if (coreManager.getAppState().dataCache.isBackupBarClosed())
        {
            ViewUtils.setVisibility(View.GONE, new View[] { autoBackupBanner });
        }
        autoBackupText = (TextView) view.findViewById(R.id.txv_open_autobackup);
        emptyText = (TextView) view.findViewById(R.id.empty);
        ViewUtils.setVisibility(View.GONE, new View[] { emptyText });

        // The holder is created before the adapters because both take it in their constructors.
        albumDataSource = new DownloadStatusHolder(coreManager.getDownloadManager().downloadTasks,
                coreManager.getAppState());

        albumSegment = (LinearLayout) view.findViewById(R.id.album_segement);
        albumFooter = LayoutInflater.from(getActivity()).inflate(
                R.layout.album_footer, null);
        categoryFooter = LayoutInflater.from(getActivity()).inflate(
                R.layout.category_footer, null);

        // 用两个按钮来显示选中不同的视图模式
        timeTakenButton = (TextView) view.findViewById(R.id.txt_time_taken);
        albumListButton = (TextView) view.findViewById(R.id.txt_album_list);

        timeTakenButton.setOnClickListener(this);
        albumListButton.setOnClickListener(this);

        // Create Adapter
        albumAdapter = new CloudPhotoAdapter(getActivity(), albumDataSource);
        albumAdapter.setActionListener(this);
        // Spacing scales with screen density. On density 1.5, the horizontal gap is (int)3.0 = 3
        // px and the vertical gap 1 px, while the outer padding casts before doubling and gives 1
        // * 2 = 2 px. The grid has three columns.
        albumAdapter.setHorizontalSpacing((int) (2.0F * AppConfig.screenDensity));
        albumAdapter.setVerticalSpacing((int) AppConfig.screenDensity);
        albumAdapter.setOuterPadding((int) AppConfig.screenDensity * 2);
        albumAdapter.setColumnCount(3);

        fileListAdapter = new AlbumItemAdapter(this, getActivity(),
                albumItemClickListener, albumItemSelectListener,
                albumItemLongClickListener, albumItemMoreListener, albumDataSource);

        listView.setOnScrollListener(this);

        // Reads paused and failed download counts, so it relies on coreManager being set.
        initResultBar(view);

        autoBackupText.setOnClickListener(this);
        // 底部边栏,存到手机相册和分享的按钮
        albumBottomMenu = (AlbumBottomMenu) view
                .findViewById(R.id.album_bottom_menu);
        // Both bottom menus start hidden. categoryBottomMenu also gets the core manager, and both
        // send their actions back to this fragment.
        categoryBottomMenu = (FileListBottomMenu) view
                .findViewById(R.id.category_bottom_menu);
        categoryBottomMenu.setVisibility(View.GONE);
        albumBottomMenu.setVisibility(View.GONE);
        categoryBottomMenu.setActionListener(this);
        categoryBottomMenu.setManager(coreManager);
        albumBottomMenu.setActionListener(this);

        multiMenu = new MultiMenu(getActivity());
        // Requires setMainView to have been called; the menu starts hidden until a batch mode
        // opens.
        mainView.addView(multiMenu);
        multiMenu.setVisibility(View.GONE);
        progressBarView = LayoutInflater.from(getActivity()).inflate(
                R.layout.progress_bar, null);
        progressLayout = (LinearLayout) view.findViewById(R.id.progressLayout);
        progressView = (LinearLayout) view.findViewById(R.id.progress);
        ImageView progressBar = (ImageView) view.findViewById(R.id.progressBarLoading);
        // The progress image's background must be an AnimationDrawable or the cast fails. It is
        // started here and keeps running while the full-screen loading layout is visible.
        loadingAnimation = (AnimationDrawable) progressBar.getBackground();
        loadingAnimation.start();
        ViewUtils.setVisibility(View.VISIBLE, new View[] { progressBarView, progressLayout,
                progressView });
        // The view mode stored last time is restored before the buttons are coloured and the first
        // load begins, because both depend on it.
        viewMode = coreManager.getAppState().dataCache.getLastChooseCloudAlbum();
        updateViewModeButtons();
        reloadAlbumData(true);
    }

    /** 根据当前相册的分类和视图模式加载数据 */
    private void loadAlbumData(boolean refreshData)
    {
        // The category is re-read from dataCache rather than taken from the field, then written
        // back to categoryType so later handlers agree with what is loaded.
        String tempCategoryType = String.valueOf(
                coreManager.getAppState().dataCache.getLastChooseCategory());
        categoryType = tempCategoryType;
        if (Integer.valueOf(tempCategoryType) == CATEGORY_IMAGE)
        {
            // For images the view mode chooses the loader. The time album always loads with a
            // forced refresh, while refreshData reaches only the paged path, which starts at the
            // shared startOffset.
            if (viewMode == VIEW_TIME)
            {
                loadTimeAlbum(TIME_ALBUM_TYPE, TIME_ALBUM_COUNT, true);
            }
            else
            {
                loadPagedNodes(host, startOffset, PAGE_SIZE, refreshData);
            }
        }
        else
        {
            // Non-image categories hide the by-time/by-album switch and start from offset 0.
            ViewUtils.setVisibility(View.GONE, new View[] { albumSegment });
            loadCategory(tempCategoryType, 0, PAGE_SIZE);
        }
    }

    /** 重新加载相册数据 */
    private void reloadAlbumData(boolean hasData)
    {
        // Unlike loadAlbumData, the image branch issues both the time-album load and the paged
        // load whatever viewMode is, so both adapters receive data. hasData reaches only the paged
        // load, as its forceRefresh flag.
        String tempCategoryType = String.valueOf(
                coreManager.getAppState().dataCache.getLastChooseCategory());
        categoryType = tempCategoryType;
        if (Integer.valueOf(tempCategoryType) == CATEGORY_IMAGE)
        {
            loadTimeAlbum(TIME_ALBUM_TYPE, TIME_ALBUM_COUNT, true);
            loadPagedNodes(host, startOffset, PAGE_SIZE, hasData);
        }
        else
        {
            ViewUtils.setVisibility(View.GONE, new View[] { albumSegment });
            loadCategory(tempCategoryType, 0, PAGE_SIZE);
        }
    }

    /** 显示空的提示界面 */
    void showAutoBackupEmpty()
    {
        // The flag is set first so that onResume and runCategoryAction leave the banner alone
        // while this page is up.
        emptyViewShown = true;
        emptyContainer.removeAllViews();
        // Inflated once and reused; its two buttons lead to the auto_backup_open and choose_album
        // cases of onClick.
        if (autoBackupEmptyView == null)
        {
            autoBackupEmptyView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.autobackup_empty, null);
            autoBackupEmptyView.findViewById(R.id.auto_backup_open)
                    .setOnClickListener(this);
            autoBackupEmptyView.findViewById(R.id.choose_album).setOnClickListener(this);
        }

        removeViewFromGroup(autoBackupEmptyView, emptyContainer);
        ViewUtils.setVisibility(View.GONE, new View[] { autoBackupBanner, albumSegment });
        // The list and both bottom menus are hidden so only the placeholder shows, and any
        // pull-to-refresh spinner is ended.
        ViewUtils.setVisibility(View.GONE, new View[] { pullRefreshList, albumBottomMenu,
                categoryBottomMenu });
        emptyContainer.addView(autoBackupEmptyView);
        pullRefreshList.onRefreshComplete();
    }

    @Override
    public Object actionPerformed(int action, Object... params)
    {
        Object result;

        // 按动作的高16位分组分发
        int catalog = action & 0xffff0000;
        // Example: 406323216 & 0xffff0000 is 406323200, which selects runAlbumAction, and the full
        // code then picks its case there. Codes whose group has no case go to handleDataEvent; for
        // example, 65994753 masks to 65994752.
        switch (catalog)
        {
            case 65798144:
                result = handleRefreshEvent(action, params);
                break;
            case 131072000:
                result = handleUploadEvent(action, params);
                break;
            case 163840000:
                // This group returns null rather than ResultCodes.UNHANDLED.
                result = handleUnusedAction(action, params);
                break;
            case 183500800:
                result = handlePreviewEvent(action, params);
                break;
            case 190054400:
                result = handleSelectionEvent(action, params);
                break;
            case 216334336:
                result = handleMenuEvent(action, params);
                break;
            case 406323200:
                result = runAlbumAction(action, params);
                break;
            case 419430400:
                result = runCategoryAction(action, params);
                break;
            default:
                result = handleDataEvent(action, params);
                break;
        }
        return result;
    }

    /** 相册操作 */
    Object runAlbumAction(int action, Object... params)
    {
        // Each handled case sets success and the method returns Boolean.TRUE. Unknown codes return
        // ResultCodes.UNHANDLED so that callers can tell the two apart.
        boolean success = false;
        switch (action)
        {
            case 406323201: // 上传
                UploadActivity.start(getActivity(), "/", FileNode.RootNode);
                success = true;
                break;

            case 406323205:
                // Also reached from handleUploadEvent, which re-enters actionPerformed with this
                // code after download changes.
                coreManager.getFileManager().refreshStatus();
                success = true;
                break;

            case 406323207: // 排序选项
                optionsDialog = DialogHelper.showSortDialog(getActivity(),
                        sortOptionClickListener,
                        CoreManager.getInstance().getAppState().dataCache.getSortModeCategory());
                optionsDialog.show();
                success = true;
                break;

            case 406323208: // 刷新
                // The pull-to-refresh spinner is shown first, then the view reloads for the
                // current category and view mode with refreshData true.
                pullRefreshList.setRefreshingInternal(true);
                loadAlbumData(true);
                success = true;
                break;
            case 406323210: // 存到手机
                // The selection comes from the adapter that matches what is displayed; in
                // VIEW_LIST, the AlbumBean items are first converted by toCloudNodes. An image
                // view in VIEW_GRID starts no download but still reports success.
                if (Integer.valueOf(categoryType) == CATEGORY_IMAGE)
                {
                    if (viewMode == VIEW_LIST)
                    {
                        startDownloadTask(toCloudNodes(categoryAdapter.getSelectedItems()));
                    }
                    else if (viewMode == VIEW_TIME)
                    {
                        startDownloadTask(albumAdapter.getSelectedList());
                    }
                }
                else
                {
                    startDownloadTask(fileListAdapter.getSelectedItems());
                }
                success = true;
                break;
            case 406323211:
                deleteSelected();
                success = true;
                break;
            case 406323212:
                shareSelected();
                success = true;
                break;
            case 406323213:
                downloadSelected();
                success = true;
                break;
            case 406323214:
                renameSelected();
                success = true;
                break;
            case 406323215: // 退出选择模式
                // Selection is cleared in the adapter of the active image view and in
                // fileListAdapter, then batch mode is dropped. If the generic bottom bar still
                // shows its more popup, that popup is hidden as well. The break inside the if
                // leaves the switch, so both paths report success.
                if (viewMode == VIEW_TIME)
                {
                    if (albumAdapter != null)
                    {
                        albumAdapter.clearSelection();
                    }
                }
                else if (viewMode == VIEW_LIST && categoryAdapter != null)
                {
                    categoryAdapter.clearSelection();
                }
                if (fileListAdapter != null)
                {
                    fileListAdapter.clearSelection();
                }
                setBottomMode(SELECT_NONE);
                View bottomView = multiMenu.getBottomBar();
                if (bottomView != null)
                {
                    if (bottomView instanceof MultiBottomMenu)
                    {
                        MultiBottomMenu view = (MultiBottomMenu) bottomView;
                        PopupWindow moreDialog = view.getMoreDialog();
                        if (moreDialog != null && moreDialog.isShowing())
                        {
                            view.hideMenus();
                            success = true;
                            break;
                        }
                    }
                }

                success = true;
                break;
            case 406323216: // 全选/取消全选
            {
                // For images, only VIEW_TIME and VIEW_LIST have a select-all state; any other mode
                // counts as not all selected and changes nothing. Clearing everything in VIEW_TIME
                // also leaves batch mode, while VIEW_LIST stays in it.
                boolean isAllSelected;
                if (Integer.valueOf(categoryType) == CATEGORY_IMAGE)
                {
                    if (viewMode == VIEW_TIME)
                    {
                        isAllSelected = albumAdapter.isAllSelected();
                    }
                    else if (viewMode == VIEW_LIST)
                    {
                        isAllSelected = categoryAdapter.isAllSelected();
                    }
                    else
                    {
                        isAllSelected = false;
                    }

                    if (isAllSelected)
                    {
                        if (viewMode == VIEW_TIME)
                        {
                            albumAdapter.clearSelection();
                            setBottomMode(SELECT_NONE);
                        }
                        else if (viewMode == VIEW_LIST)
                        {
                            categoryAdapter.clearSelection();
                        }
                    }
                    else
                    {
                        if (viewMode == VIEW_TIME)
                        {
                            albumAdapter.refreshSelection();
                        }
                        else if (viewMode == VIEW_LIST)
                        {
                            categoryAdapter.selectAll();
                        }
                        if (viewMode == VIEW_TIME)
                        {
                            albumAdapter.getSelectedItems().size();
                        }
                        else if (viewMode == VIEW_LIST)
                        {
                            categoryAdapter.getSelectedItems().size();
                        }
                    }
                }
                else
                {
                    isAllSelected = fileListAdapter.isAllSelected();
                    if (isAllSelected)
                    {
                        fileListAdapter.clearSelection();
                    }
                    else
                    {
                        fileListAdapter.selectAll();
                    }
                }
                // isAllSelected holds the state before the toggle, so !isAllSelected tells
                // showSelectionHint whether everything is now selected. Example: with 5 of 5
                // selected, isAllSelected is true and the toggle clears them. The count is then 0,
                // so the hint and button show their empty forms and the label offers select all.
                if (Integer.valueOf(categoryType) != CATEGORY_IMAGE)
                {
                    int itemCount = fileListAdapter.getSelectedCount();
                    showSelectionHint(itemCount, !isAllSelected, -1);
                    updateBottomButton(itemCount, bottomMode, categoryType);
                }

                success = true;
                break;
            }
            case 406323219:
                moveSelectedToSafeBox();
                success = true;
                break;
            case 406323220: // 排序方式
                // params[0] must be an Integer sort action; changeSortOrder maps it to a
                // comparator type.
                changeSortOrder(((Integer) params[0]).intValue());
                success = true;
                break;
            case 406323221:
                // Enters multi-select with the generic ACTION_MORE menu, the same entry
                // handlePreviewEvent uses for 183500802.
                albumAdapter.setViewMode(SELECT_MODE_MULTI);
                setBottomMode(ACTION_MORE);
                success = true;
                break;
            default:
                break;
        }
        if (success)
        {
            return Boolean.TRUE;
        }
        else
        {
            return ResultCodes.UNHANDLED;
        }
    }

    /** 切换分类 */
    Object runCategoryAction(int action, Object... params)
    {
        // The file list's selection is cleared before any category switch.
        fileListAdapter.clearSelection();
        switch (action)
        {
            case 419430401: // 图片
                // The image case resets paging, hides the empty text and sets the banner as
                // onResume does. It then returns Boolean.TRUE directly and skips the shared tail
                // below.
                startOffset = 0;
                ViewUtils.setVisibility(View.GONE, new View[] { emptyText });
                if (coreManager.getAppState().dataCache.isAutoBackup())
                {
                    ViewUtils.setVisibility(View.GONE, new View[] { autoBackupBanner });
                }
                else if (!emptyViewShown)
                {
                    updateAutoBackupBanner();
                }
                fileListAdapter.folderId = String.valueOf(CATEGORY_IMAGE);
                // The switch bar is hidden only when arriving from another category.
                if (!categoryType.equals(String.valueOf(CATEGORY_IMAGE)))
                {
                    ViewUtils.setVisibility(View.GONE, new View[] { albumSegment });
                }
                categoryType = String.valueOf(CATEGORY_IMAGE);
                coreManager.getAppState().dataCache.setLastChooseCategory(Integer.valueOf(
                        categoryType).intValue());
                // The stored view mode picks the loader, as in loadAlbumData, and the paged load
                // is forced to refresh.
                viewMode = coreManager.getAppState().dataCache.getLastChooseCloudAlbum();
                if (viewMode == VIEW_TIME)
                {
                    loadTimeAlbum(TIME_ALBUM_TYPE, TIME_ALBUM_COUNT, true);
                }
                else
                {
                    loadPagedNodes(host, startOffset, PAGE_SIZE, true);
                }
                return Boolean.TRUE;
            case 419430402:
                categoryType = String.valueOf(CATEGORY_DOCUMENT);
                break;
            case 419430403:
                categoryType = String.valueOf(CATEGORY_MUSIC);
                break;
            case 419430404:
                categoryType = String.valueOf(CATEGORY_VIDEO);
                break;
            case 419430405:
                // This code stores category 0, which no CATEGORY_ constant names, so the label
                // helpers give it no category word.
                categoryType = String.valueOf(0);
                break;
            case 419430406:
                categoryType = String.valueOf(CATEGORY_OTHER);
                // The choice is stored before the host switches tabs. The host must be a
                // MainActivity for the cast to succeed, and nothing is loaded here.
                coreManager.getAppState().dataCache.setLastChooseCategory(Integer.valueOf(
                        categoryType).intValue());
                ((MainActivity) getActivity()).onTabChanged(0, 1);
                return Boolean.TRUE;
            default:
                break;
        }

        // Shared tail for the document, music, video and category-0 codes. Both placeholder pages
        // are removed, the choice is persisted, paging restarts at 0, and the list is hidden with
        // the progress view shown while loadCategory starts. This path returns
        // ResultCodes.UNHANDLED.
        hideEmptyView();
        restoreAlbumView();

        coreManager.getAppState().dataCache.setLastChooseCategory(Integer.valueOf(categoryType).intValue());
        startOffset = 0;
        ViewUtils.setVisibility(View.GONE, new View[] { pullRefreshList, emptyText,
                albumSegment });
        ViewUtils.setVisibility(View.VISIBLE, new View[] { progressView });
        loadCategory(categoryType, startOffset, PAGE_SIZE);

        return ResultCodes.UNHANDLED;
    }

    Object handleUnusedAction(int action, Object... params)
    {
        return null;
    }

    /** 处理下载事件 */
    public Object handleUploadEvent(int action, Object... params)
    {
        boolean success = false;
        switch (action)
        {
            case 131072001:
            {
                fileListAdapter.notifyDataSetChanged();
                actionPerformed(406323205);
                success = true;
                break;
            }
            case 131072002:
            {
                // A task is added to fileListAdapter only when params carries a DownloadInfo and a
                // non-image category is shown; the event still reports success otherwise.
                if (params.length != 0 && params[0] instanceof DownloadInfo
                        && Integer.valueOf(categoryType) != CATEGORY_IMAGE)
                {
                    DownloadInfo recoder = (DownloadInfo) params[0];
                    fileListAdapter.putTask(recoder);
                    fileListAdapter.notifyDataSetChanged();
                }
                success = true;
                break;
            }
            case 131072003: // 下载任务添加
            {
                if (params != null
                        && params.length > 0
                        && params[0] instanceof DownloadInfo)
                {
                    // Every reported task is kept in selectedMediaItems. Image views just redraw,
                    // while the file list also records the task and re-enters actionPerformed with
                    // 406323205 to refresh status.
                    DownloadInfo add = (DownloadInfo) params[0];
                    selectedMediaItems.add(add);
                    if (Integer.valueOf(categoryType) == CATEGORY_IMAGE)
                    {
                        albumAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        fileListAdapter.putTask(add);
                        fileListAdapter.notifyDataSetChanged();
                        actionPerformed(406323205);
                    }
                }
                success = true;
                break;
            }
            case 131072008:
            {
                selectedMediaItems.clear();
                albumAdapter.notifyDataSetChanged();
                success = true;
                break;
            }
            case 131072009:
                // params[0] must exist. A null DownloadInfo shows the unknown-error toast instead
                // of a redraw.
                if ((DownloadInfo) params[0] == null)
                {
                    ViewUtils.showToast(getActivity(), R.string.unknown_err);
                }
                else
                {
                    albumAdapter.notifyDataSetChanged();
                }
                success = true;
                break;
            case 131072012:
            {
                // The toast appears only when the first param is Boolean true.
                if (params != null && params.length > 0 && (Boolean) params[0])
                {
                    ViewUtils.showToast(getActivity(), R.string.all_job_downloaded);
                }
                success = true;
                break;
            }
            case 131072014:
            {
                albumAdapter.notifyDataSetChanged();
                success = true;
                break;
            }
            default:
                break;
        }
        if (success)
        {
            return Boolean.TRUE;
        }
        else
        {
            return ResultCodes.UNHANDLED;
        }
    }

    /** 初始化结果栏 */
    private void initResultBar(View view)
    {
        downloadResultFrame = (FrameLayout) view.findViewById(R.id.download_result_frame);
        downloadResultFrame.setOnClickListener(this);
        downloadResultText = (TextView) view.findViewById(R.id.download_result);
        // A paused count takes precedence; the failed-count banner is considered only when nothing
        // is paused.
        int pausedCount = coreManager.getDownloadManager().getPausedCount();
        if (pausedCount > 0)
        {
            showPausedResult(downloadResultFrame, downloadResultText, pausedCount);
        }
        else
        {
            // The failed count is passed as the result, so any positive value takes the error
            // branch of showDownloadResult. That is why a null DownloadInfo is acceptable here.
            int finishedCount = coreManager.getDownloadManager().status.failedCount;
            if (finishedCount > 0)
            {
                showDownloadResult(downloadResultFrame, downloadResultText, finishedCount, null);
            }
        }
    }

    /** 更新上传结果 */
    private void showUploadResult(FrameLayout downloadResultFrame,
            TextView downloadResultText, int count)
    {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_ok);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        downloadResultFrame.setVisibility(View.VISIBLE);
        downloadResultFrame.setOnClickListener(this);
        downloadResultFrame
                .setBackgroundResource(R.drawable.upload_res_bar_bg);
        // The tag under download_result_frame records which banner is showing. onClick uses it to
        // open recent operations for this upload banner, and onNetworkChanged uses it to find the
        // paused banner.
        downloadResultFrame.setTag(R.id.download_result_frame,
                Integer.valueOf(R.string.album_upload_res));
        downloadResultText.setText(getString(R.string.album_upload_res, Integer.valueOf(count)));
        downloadResultText.setCompoundDrawables(drawable, null, null, null);
    }

    /** 显示下载暂停结果 */
    void showPausedResult(FrameLayout downloadResultFrame,
            TextView downloadResultText, int count)
    {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_notice);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        downloadResultFrame.setVisibility(View.VISIBLE);
        // The paused banner has no click handler, so taps on it never reach onClick; only its
        // close button, made visible here, hides it.
        downloadResultFrame.setOnClickListener(null);
        downloadResultFrame.setBackgroundResource(R.drawable.ca_res_err_bar_bg);
        downloadResultFrame.setTag(R.id.download_result_frame,
                Integer.valueOf(R.string.download_paused_res));
        downloadResultText.setText(getString(R.string.download_paused_res, Integer.valueOf(count)));
        downloadResultText.setCompoundDrawables(drawable, null, null, null);
        ImageView mClose = (ImageView) downloadResultFrame
                .findViewById(R.id.close);
        mClose.setVisibility(View.VISIBLE);
        mClose.setOnClickListener(new AlbumHideOverlayListener(this, downloadResultFrame, mClose));
    }

    /** 更新显示结果 */
    private void showDownloadResult(FrameLayout downloadResultFrame,
            TextView downloadResultText, int result, DownloadInfo downloadResult)
    {
        // The result code is stored under download_res_err, where showDownloadResultDialog reads
        // it back on tap.
        downloadResultFrame.setTag(R.id.download_res_err, Integer.valueOf(result));
        downloadResultFrame.setVisibility(View.VISIBLE);
        // Zero means success: the DownloadInfo is stored as the view's plain tag, and its version
        // field is the number formatted into the text. Any other value is shown as-is in the error
        // text.
        if (result == 0)
        {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.ic_ok);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            downloadResultFrame
                    .setBackgroundResource(R.drawable.upload_res_bar_bg);
            downloadResultFrame.setOnClickListener(this);
            downloadResultFrame.setTag(downloadResult);
            downloadResultFrame.setTag(R.id.download_result_frame,
                    Integer.valueOf(R.string.album_download_res));
            downloadResultText.setText(getString(R.string.album_download_res,
                    Integer.valueOf(downloadResult.version)));

            downloadResultText.setCompoundDrawables(drawable, null, null,
                    null);
        }
        else
        {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.ic_notice);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());

            downloadResultFrame
                    .setBackgroundResource(R.drawable.ca_res_err_bar_bg);
            downloadResultFrame.setOnClickListener(this);
            downloadResultFrame.setTag(R.id.download_result_frame,
                    Integer.valueOf(R.string.album_download_res_err));
            downloadResultText.setText(getString(
                    R.string.album_download_res_err, Integer.valueOf(result)));
            downloadResultText.setCompoundDrawables(drawable, null, null,
                    null);
        }
    }

    /**
     * 批量操作回调
     * 
     * @param operation
     * @return
     */
    private OperationListener<List<FileNode>> createOperationCallback(int operation)
    {
        // Each batch task gets a fresh AlbumOperationCallback carrying the ACTION_ code, so
        // completion is handled per operation; moves to the safe box pass ACTION_DELETE.
        return new AlbumOperationCallback(this, operation);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Logger.info("frag", "onDestroy");

        // startOffset is static, so every instance shares it and it outlives this fragment;
        // resetting it here makes a new instance start paging at 0.
        startOffset = 0;
        ViewUtils.setVisibility(View.GONE, new View[] { albumSegment });

        // Listeners are removed only while the core manager is still live, each removal matching a
        // registration in onCreate; albumDataCallback is nulled after its removal.
        if (coreManager != null && !coreManager.isReleased())
        {
            coreManager.getSyncManager().removeListener(this);
            coreManager.getFileManager().removeListener(this);
            coreManager.getDownloadManager().removeListener(this);
            coreManager.getAlbumManager().removeListener(albumDataCallback);

            albumDataCallback = null;

            coreManager.unregister(this);
        }

        if (locationBar != null)
        {
            locationBar.removeListener(this);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Only the idle state triggers loading; touch scrolling and flings do nothing here.
        switch (scrollState)
        {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Loading starts only when scrolling stops with the last position visible. With
                // getCount 100, the trigger fires once position 99 is on screen.
                if (view.getLastVisiblePosition() == view.getCount() - 1)
                {
                    // Images set footerLoading without checking it. Other categories stop when the
                    // adapter reports its last page loaded or footerLoading is already set.
                    if (Integer.valueOf(categoryType) == CATEGORY_IMAGE)
                    {
                        footerLoading = true;
                    }
                    else
                    {
                        if (fileListAdapter.isLoadFinished() || footerLoading)
                        {
                            return;
                        }
                        else
                        {
                            footerLoading = true;
                        }
                    }
                    // Both footers are removed before one is added, so the list never holds two
                    // footers even when this runs repeatedly.
                    listView.removeFooterView(albumFooter);
                    listView.removeFooterView(categoryFooter);
                    listView.addFooterView(categoryFooter, null, false);
                    if (Integer.valueOf(categoryType) == CATEGORY_IMAGE)
                    {
                        // The time album only swaps in its own footer and requests nothing here.
                        // The paged image list requests the next page at startOffset without a
                        // refresh.
                        if (viewMode == VIEW_TIME)
                        {
                            listView.removeFooterView(albumFooter);
                            listView.removeFooterView(categoryFooter);
                            listView.addFooterView(albumFooter, null, false);
                        }
                        else
                        {
                            loadPagedNodes(host, startOffset, PAGE_SIZE, false);
                        }
                    }
                    else
                    {
                        // The next page starts at the number of items already loaded. With 100
                        // loaded, loadCategory requests offset 100 and, because that offset is not
                        // 0, skips the category info reload.
                        loadCategory(categoryType, fileListAdapter.getCount(),
                                PAGE_SIZE);
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {

    }

    /**
     * 显示相册内容空页面
     */
    void showAlbumEmptyView()
    {
        emptyContainer.removeAllViews();
        hideEmptyView();
        // hideEmptyView clears the flag, so it is set back to true after that call.
        emptyViewShown = true;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Layout margins are in pixels, so this gap is 30 px on every density.
        params.bottomMargin = 30;
        emptyContainer.addView(getAlbumEmptyView(), params);
        if (coreManager.getAppState().dataCache.isAutoBackup())
        {
            ViewUtils.setVisibility(View.GONE, new View[] { autoBackupBanner });
        }
        else
        {
            updateAutoBackupBanner();
        }

        // The spinner is ended and the list, both bottom menus and the switch bar are hidden,
        // leaving the placeholder and banner.
        pullRefreshList.onRefreshComplete();
        ViewUtils.setVisibility(View.GONE, new View[] { pullRefreshList, albumBottomMenu,
                categoryBottomMenu, albumSegment });
    }

    void restoreAlbumView()
    {
        // Removes only the auto-backup placeholder; hideEmptyView handles the album placeholder,
        // and each resets emptyViewShown.
        emptyViewShown = false;
        if (coreManager.getAppState().dataCache.isAutoBackup())
        {
            ViewUtils.setVisibility(View.GONE, new View[] { autoBackupBanner });
        }
        else
        {
            updateAutoBackupBanner();
        }
        removeViewFromGroup(autoBackupEmptyView, emptyContainer);
    }

    /** 隐藏空页面 */
    void hideEmptyView()
    {
        emptyViewShown = false;
        removeViewFromGroup(albumEmptyView, emptyContainer);
    }

    /** 获取空页面 */
    private View getAlbumEmptyView()
    {
        if (albumEmptyView == null)
        {
            albumEmptyView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.album_empty, null);
            View button = albumEmptyView.findViewById(R.id.album_upload);
            // Inflated once; its upload button gets AlbumRetryClickListener.
            button.setOnClickListener(new AlbumRetryClickListener(this));
        }
        return albumEmptyView;
    }

    /** 从特定容器组中移除指定的View */
    private void removeViewFromGroup(View targetView, ViewGroup parentView)
    {
        // Does nothing when the view was never inflated or is already detached.
        if (targetView != null && targetView.getParent() != null)
        {
            parentView.removeView(targetView);
        }
    }

    public Object handlePreviewEvent(int action, Object... params)
    {
        int imageIndex = 0;
        switch (action)
        {
            case 183500801: // 预览
                // params holds the section position, the index within that section and the
                // FileNode, in that order. Videos open through OpenVideoOperation and return true
                // without touching the gallery.
                FileNode previewNode = (FileNode) params[2];
                if (previewNode.fileCategory == CATEGORY_VIDEO)
                {
                    new OpenVideoOperation(getActivity(), Arrays.asList(previewNode), 0, coreManager, null, new Handler()).start();
                    return true;
                }

                int position = (Integer) params[0];
                int groupPostion = (Integer) params[1];

                // The gallery needs a flat index into the cursor, so the row counts of all earlier
                // sections are summed and the in-section index is added. Example: sections of 4
                // and 7 rows, with position 2 and groupPostion 3, give 4 + 7 + 3 = 14.
                for (int i = 0; i < position; i++)
                {
                    imageIndex += albumAdapter.getSectionRowCount(i);
                }

                WrappedCursor action1 = albumAdapter.getCursorData();

                // GalleryActivity receives the adapter's whole cursor and the flat index, labelled
                // with this fragment's name.
                GalleryActivity.start(action1, imageIndex + groupPostion,
                        coreManager.getAppState(), getActivity(),
                        "CloudAlbumFragment");
                break;
            case 183500802:
                // selectCategoryItem and selectCategoryNode reach this case through
                // actionPerformed to enter ACTION_MORE.
                albumAdapter.setViewMode(SELECT_MODE_MULTI);
                setBottomMode(ACTION_MORE);
                break;
            default:
                break;
        }
        // Returns ResultCodes.UNHANDLED even after the gallery has opened.
        return ResultCodes.UNHANDLED;
    }

    public Object handleDataEvent(int action, Object... params)
    {
        // Receives every code whose upper 16 bits match no group in actionPerformed.
        switch (action)
        {
            case 65732622:
                // params[0] is stored in string form through setDownloadedCount.
                coreManager.getAppState().dataCache.setDownloadedCount(String.valueOf(params[0]));
                return Boolean.TRUE;
            case 65929217:
                // A back press reports true only when handleBack consumed it.
                if (handleBack())
                {
                    return true;
                }
                break;
            case 65929221:
            {
                // params[0] is the selected count and params[1] the flag for the select-all label.
                // A count of zero in ACTION_MORE leaves batch mode; otherwise the hint and button
                // update, and a zero count disables the button.
                int position = (Integer) params[0];
                if (position == 0 && bottomMode == ACTION_MORE)
                {
                    setBottomMode(SELECT_NONE);
                }
                else
                {
                    showSelectionHint(position, ((Boolean) params[1]).booleanValue(), bottomMode);
                    updateBottomButton(position, bottomMode, categoryType);
                }
                return true;
            }
            case 65994753:
                handleLoadError((Throwable) params[0]);
                return Boolean.TRUE;
            case 65994754: // 按时间相册加载完成
            {
                // A time-album result that arrives after the user has moved to another category is
                // dropped.
                if (!categoryType.equals(String.valueOf(CATEGORY_IMAGE)))
                {
                    return Boolean.TRUE;
                }
                // params are the cursor, a network-error flag and a flag for showing the backup
                // guide; a null cursor counts as zero items.
                WrappedCursor data = (WrappedCursor) params[0];
                boolean networkError = (Boolean) params[1];
                boolean showBackupGuide = (Boolean) params[2];
                int count;
                if (data == null)
                {
                    count = 0;
                }
                else
                {
                    count = data.getCount();
                }
                Logger.info("CloudAlbumFragment", "CLOUD_ALBUM loaded size=" + count);
                // Fast scroll is enabled only above 300 items.
                listView.setFastScrollEnabled(count > 300);
                if (viewMode == VIEW_TIME)
                {
                    // The adapter is attached before its cursor is set, and the same cursor is
                    // dispatched to the file manager as 65732623.
                    listView.setAdapter(albumAdapter);
                    albumAdapter.setCursorData(data);
                    WrappedCursor items = data;
                    coreManager.getFileManager().dispatch(65732623, items);
                    if (viewMode == VIEW_TIME)
                    {
                        hideEmptyView();
                        removeProgressView();
                    }
                    // When there are items, the list is shown and every placeholder, the progress
                    // view and both bottom menus are hidden.
                    if (count > 0)
                    {
                        emptyContainer.removeAllViews();
                        restoreAlbumView();
                        hideEmptyView();
                        albumBottomMenu.setVisibility(View.GONE);
                        ViewUtils.setVisibility(View.VISIBLE, new View[] { pullRefreshList });
                        ViewUtils.setVisibility(View.GONE, new View[] { progressView });
                        ViewUtils.setVisibility(View.GONE, new View[] { categoryBottomMenu });
                    }
                    else if (coreManager.getAppState().dataCache.isAutoBackup())
                    {
                        // With no items and auto backup on, the album placeholder appears only
                        // when there was no network error and no placeholder is already up;
                        // otherwise the network retry layout replaces the empty text.
                        if (!networkError && !emptyViewShown)
                        {
                            showAlbumEmptyView();
                        }
                        else
                        {
                            ViewUtils.setVisibility(View.GONE, new View[] { emptyText });
                            ViewUtils.setVisibility(View.VISIBLE, new View[] { networkLayout });
                        }
                    }
                    else if (!networkError)
                    {
                        // Without auto backup and without a network error, the backup guide page
                        // appears only when showBackupGuide is true; otherwise the view stays as
                        // it was.
                        if (showBackupGuide)
                        {
                            showAutoBackupEmpty();
                        }
                    }
                    else
                    {
                        ViewUtils.setVisibility(View.GONE, new View[] { emptyText });
                        ViewUtils.setVisibility(View.VISIBLE, new View[] { networkLayout });
                    }
                }
                return Boolean.TRUE;
            }
            default:
                break;
        }

        return ResultCodes.UNHANDLED;
    }

    /**
     * 延迟刷新
     */
    private void refreshAfterDelay(boolean status)
    {
        // postDelayed on the list view runs AlbumRefreshedRunnable on the UI thread after 500 ms,
        // passing status through.
        pullRefreshList.postDelayed(new AlbumRefreshedRunnable(this, status), 500L);
    }

    /** 动画效果(半透明效果) */
    public static void startDimAnimation(Context context, View target,
            Runnable action, long delay)
    {
        // The animation is loaded anew on each call and starts on target at once.
        // DimAnimationListener is given the target, the Runnable and the delay.
        Animation dimAnimation = AnimationUtils.loadAnimation(context,
                R.anim.dim_in_out);
        dimAnimation.setAnimationListener(new DimAnimationListener(target, action, delay));
        target.startAnimation(dimAnimation);
    }

    /**
     * 处理加载错误缺省逻辑
     * 
     * @param error
     */
    void handleLoadError(Throwable error)
    {
        // A null error leaves the pull-to-refresh spinner running.
        if (error != null)
        {
            pullRefreshList.onRefreshComplete();
        }
    }

    /** 处理刷新事件 */
    public Object handleRefreshEvent(int action, Object... params)
    {
        boolean success = false;
        switch (action)
        {
            case 65798146:
                // The refresh restarts at 0 but asks for as many items as are currently loaded, so
                // the visible range is kept. With 250 items in the adapter, one request covers
                // offsets 0 to 249.
                startOffset = 0;
                String tempCategoryType = String.valueOf(
                        coreManager.getAppState().dataCache.getLastChooseCategory());

                if (Integer.valueOf(tempCategoryType) == CATEGORY_IMAGE)
                {
                    if (viewMode == VIEW_TIME)
                    {
                        loadTimeAlbum(TIME_ALBUM_TYPE, TIME_ALBUM_COUNT, true);
                    }
                    else
                    {
                        // The paged image list reloads without a forced refresh, using
                        // categoryAdapter's count as the page size.
                        loadPagedNodes(host, startOffset, categoryAdapter.getCount(),
                                false);
                    }
                }
                else
                {
                    loadCategory(tempCategoryType, startOffset,
                            fileListAdapter.getCount());
                }
                success = true;
                break;
            default:
                break;
        }
        if (success)
        {
            return Boolean.TRUE;
        }
        else
        {
            return ResultCodes.UNHANDLED;
        }
    }

    /**
     * 文件节点变化
     * 
     * @param action
     * @param params
     * @return
     */
    public Object handleNodeEvent(int action, Object... params)
    {
        switch (action)
        {
            case 137625618:
                NodeEvent nodeEvent = (NodeEvent) params[0];
                // Only a positive changedCount causes a reaction: the upload banner shows the
                // count and the view reloads from the start. VIEW_LIST stays the paged list, any
                // other mode becomes VIEW_TIME, and setViewMode also leaves batch mode.
                if (nodeEvent.stats.changedCount > 0)
                {
                    showUploadResult(downloadResultFrame, downloadResultText, nodeEvent.stats.changedCount);
                    if (viewMode == VIEW_LIST)
                    {
                        setViewMode(VIEW_LIST);
                        startOffset = 0;
                        loadPagedNodes(host, startOffset, PAGE_SIZE, true);
                        updateViewModeButtons();
                    }
                    else
                    {
                        setViewMode(VIEW_TIME);
                        removeProgressView();
                        loadTimeAlbum(TIME_ALBUM_TYPE, TIME_ALBUM_COUNT, true);
                        updateViewModeButtons();
                    }
                }
                return true;
            default:
                break;
        }
        return ResultCodes.UNHANDLED;
    }

    public Object handleSelectionEvent(int action, Object... params)
    {
        boolean success = false;
        switch (action)
        {
            case 190054401:
                // Shows the not-yet-available toast and reports success.
                showNotImplementedToast();
                success = true;
                break;
            case 190054402:
                albumAdapter.setViewMode(SELECT_MODE_MULTI);
                setBottomMode(ACTION_DOWNLOAD);
                success = true;
                break;
            case 190054403: // 分享
            {
                ArrayList<FileNode> selectedNodes = albumAdapter.getSelectedList();
                // With a selection, the share runs at once; with none, multi-select opens in share
                // mode so the user can pick first. The delete case below follows the same rule.
                if (selectedNodes.size() > 0)
                {
                    currentTask = new ShareFilesFragment(getActivity(),
                            selectedNodes, coreManager,
                            createOperationCallback(ACTION_SHARE));
                    currentTask.start();
                }
                else
                {
                    albumAdapter.setViewMode(SELECT_MODE_MULTI);
                    setBottomMode(ACTION_SHARE);
                }
                success = true;
                break;
            }
            case 190054404: // 删除
            {
                ArrayList<FileNode> selectedNodes = albumAdapter.getSelectedList();

                if (selectedNodes.size() > 0)
                {
                    // opt 1 is passed for album deletes, the value deleteSelected uses for images.
                    new DeleteFileTask(getActivity(), selectedNodes, coreManager,
                            createOperationCallback(ACTION_DELETE), 1).start();
                    transferStarted = true;
                }
                else
                {
                    albumAdapter.setViewMode(SELECT_MODE_MULTI);
                    setBottomMode(ACTION_DELETE);
                }
                success = true;
                break;
            }
            default:
                break;
        }
        if (success)
        {
            return Boolean.TRUE;
        }
        else
        {
            return ResultCodes.UNHANDLED;
        }
    }

    /** 处理菜单事件 */
    public Object handleMenuEvent(int action, Object... params)
    {
        boolean success = false;
        ArrayList<FileNode> fileSelectedNodes;
        switch (action)
        {
            case 216334337: // 分享
                fileSelectedNodes = fileListAdapter.getSelectedItems();

                // Same rule as handleSelectionEvent, but on fileListAdapter, whose multi-select is
                // switched on when nothing is chosen.
                if (fileSelectedNodes.size() > 0)
                {
                    currentTask = new ShareFilesFragment(getActivity(),
                            fileSelectedNodes, coreManager,
                            createOperationCallback(ACTION_SHARE));
                    currentTask.start();
                }
                else
                {
                    fileListAdapter.setMultiSelect(true);
                    setBottomMode(ACTION_SHARE);
                }
                success = true;
                break;

            case 216334338:
                setBottomMode(ACTION_DOWNLOAD);
                success = true;
                break;
            case 216334339: // 删除
                fileSelectedNodes = fileListAdapter.getSelectedItems();
                if (fileSelectedNodes.size() > 0)
                {
                    new DeleteFileTask(getActivity(), fileSelectedNodes, coreManager,
                            createOperationCallback(ACTION_DELETE), 1).start();
                    transferStarted = true;
                }
                else
                {
                    setBottomMode(ACTION_DELETE);
                }
                success = true;
                break;

            case 216334340:
                // Rename, move and move-to-safe only switch to their batch mode here; the bar set
                // up for that mode holds the button that starts the operation.
                setBottomMode(ACTION_RENAME);
                success = true;
                break;

            case 216334341:
                setBottomMode(ACTION_MOVE);
                success = true;
                break;

            case 216334342:
                setBottomMode(ACTION_MOVE_SAFE);
                success = true;
                break;
            default:
                break;
        }
        if (success)
        {
            return Boolean.TRUE;
        }
        else
        {
            return ResultCodes.UNHANDLED;
        }
    }

    /** 显示功能未开放提示 */
    final void showNotImplementedToast()
    {
        ViewUtils.showToast(getActivity(), "此功能暂未完成，你可以在网盘页面上传照片到相册");
    }

    /**
     * 设置批量模式
     */
    void setBottomMode(int newMode)
    {
        // A request for the stored mode is ignored; the dispatches, adapters and menus below
        // change only on an actual transition.
        if (bottomMode != newMode)
        {
            bottomMode = newMode;
            switch (newMode)
            {
                case SELECT_NONE:
                    // Leaving batch mode dispatches 281804802 through the file manager. For images
                    // both image adapters are reset and albumAdapter returns to normal view mode;
                    // otherwise the file list leaves multi-select.
                    coreManager.getFileManager().dispatch(281804802, new Object[0]);
                    if (Integer.valueOf(categoryType) == CATEGORY_IMAGE)
                    {
                        if (categoryAdapter != null)
                        {
                            categoryAdapter.clearSelection();
                        }
                        if (albumAdapter != null)
                        {
                            albumAdapter.clearSelection();
                            albumAdapter.setViewMode(SELECT_MODE_NORMAL);
                        }
                    }
                    else if (fileListAdapter != null)
                    {
                        fileListAdapter.setMultiSelect(false);
                    }
                    // The menu is hidden with CloudAlbumAnimationListener attached.
                    multiMenu.hide(createSelectModeMenuListener());
                    break;
                case ACTION_DOWNLOAD:
                case ACTION_SHARE:
                case ACTION_DELETE:
                case ACTION_MOVE:
                case ACTION_MOVE_SAFE:
                case ACTION_RENAME:
                    // Entering dispatches 281804801, and one-purpose modes get the top hint plus a
                    // confirm bar from createBottomPopView. The paged image list also puts
                    // categoryAdapter into selection mode 1.
                    coreManager.getFileManager().dispatch(281804801, new Object[0]);
                    showTopMenu(newMode);
                    multiMenu.setBottomBar(createBottomPopView(newMode));
                    multiMenu.show((Animation.AnimationListener) null);
                    if (Integer.valueOf(categoryType) == CATEGORY_IMAGE
                            && viewMode == VIEW_LIST)
                    {
                        categoryAdapter.setSelectionMode(1);
                    }
                    break;
                case ACTION_MORE:
                    coreManager.getFileManager().dispatch(281804801, new Object[0]);
                    showTopMenu(newMode);
                    // ACTION_MORE instead shows the three-button select-mode menu wired to
                    // selectModeClickListener.
                    multiMenu.setBottomBar(createSelectModeMenu());
                    multiMenu.show((Animation.AnimationListener) null);
                    break;
                default:
                    break;
            }
        }
    }

    private void showTopMenu(int bottomMode)
    {
        new MultiTopMenu(getActivity(), this);
        // The hint starts at zero selected items with the select-all label.
        showSelectionHint(0, false, bottomMode);
    }

    /** 创建选择模式的底部菜单 */
    private View createSelectModeMenu()
    {
        View bottomView = LayoutInflater.from(getActivity())
                .inflate(R.layout.album_selectmode_bottom_menu, null);
        bottomView.findViewById(R.id.btnDownload).setOnClickListener(
                selectModeClickListener);
        bottomView.findViewById(R.id.btnShare).setOnClickListener(
                selectModeClickListener);
        bottomView.findViewById(R.id.btnDelete).setOnClickListener(
                selectModeClickListener);
        return bottomView;
    }

    private Animation.AnimationListener createSelectModeMenuListener()
    {
        return new CloudAlbumAnimationListener(this);
    }

    private View createBottomPopView(int bottommode)
    {
        // Stored in bottomPopView so later updateBottomButton calls find its button. The count
        // starts at 0, so the button stays disabled until something is selected.
        bottomPopView = View.inflate(getActivity(),
                R.layout.album_bottom_pop, null);
        updateBottomButton(0, bottommode, categoryType);
        TextView selectView = (TextView) bottomPopView
                .findViewById(R.id.select_to);
        selectView.setText(getCategoryLabel(bottommode));
        View bView = bottomPopView.findViewById(R.id.btn_album_bottom);
        bView.setOnClickListener(createBottomClickListener(bottommode));
        // The mode is stored on the button as its tag.
        bView.setTag(Integer.valueOf(bottommode));

        return bottomPopView;
    }

    private String getCategoryLabel(int bottommode)
    {
        // Categories without a word here, 0 and CATEGORY_OTHER, leave it empty. Modes other than
        // the six listed return just the word.
        String category = "";
        if (categoryType.equals(String.valueOf(CATEGORY_IMAGE)))
        {
            category = "图片";
        }
        else if (categoryType.equals(String.valueOf(CATEGORY_DOCUMENT)))
        {
            category = "文档";
        }
        else if (categoryType.equals(String.valueOf(CATEGORY_MUSIC)))
        {
            category = "音乐";
        }
        else if (categoryType.equals(String.valueOf(CATEGORY_VIDEO)))
        {
            category = "视频";
        }

        if (bottommode == ACTION_DELETE)
        {
            category = getString(R.string.category_select_del, category);
        }
        else if (bottommode == ACTION_SHARE)
        {
            category = getString(R.string.category_select_send, category);
        }
        else if (bottommode == ACTION_DOWNLOAD)
        {
            category = getString(R.string.category_select_download, category);
        }
        else if (bottommode == ACTION_MOVE)
        {
            category = getString(R.string.category_select_move, category);
        }
        else if (bottommode == ACTION_MOVE_SAFE)
        {
            category = getString(R.string.category_select_move2safe, category);
        }
        else if (bottommode == ACTION_RENAME)
        {
            category = getString(R.string.category_select_rename, category);
        }
        return category;
    }

    private View.OnClickListener createBottomClickListener(int bottommode)
    {
        return new CloudAlbumActionClickListener(this);
    }

    final void renameSelected()
    {
        ArrayList<FileNode> selectedNodes = fileListAdapter.getSelectedItems();
        int selectedCount = selectedNodes.size();
        // Exactly one selected item is required; zero and several items each get their own toast.
        if (selectedCount < 1)
        {
            // 提示用户去选择目录项
            ViewUtils.showToast(getActivity(),
                    R.string.rename_empty);
        }
        else if (selectedCount > 1)
        {
            // 提示只能选择一项
            ViewUtils.showToast(getActivity(),
                    R.string.rename_error);
        }
        else
        {
            // The cache key built from the selection is passed to getStatus together with the
            // node. Statuses 1 and 1000 block the rename and show the rename_downloading toast.
            String name = CacheNamer.buildCacheKey(selectedNodes);
            // 文件是否在下载
            int downLoadStatus = albumDataSource.getStatus(selectedNodes.get(0),
                    name);
            if (downLoadStatus != 1 && downLoadStatus != 1000)
            {
                new RenameOperation(getActivity(), selectedNodes, coreManager, albumDataSource).start();
            }
            else
            {
                ViewUtils.showToast(getActivity(), R.string.rename_downloading);
            }
        }
    }

    void startDownloadTask(ArrayList<FileNode> selectedNodes)
    {
        // Non-image categories pass -1 and images pass 1 as the dialog's type argument.
        int type = Integer.valueOf(categoryType) != CATEGORY_IMAGE ? -1 : 1;
        new GroupDownloadDialog(getActivity(), selectedNodes, coreManager,
                new CloudAlbumDownloadCallback(this), type).start();
    }

    /** 将分页浏览下的分类节点转化成云节点 */
    ArrayList<FileNode> toCloudNodes(
            ArrayList<AlbumBean> items)
    {
        ArrayList<FileNode> cloudNodes = new ArrayList<FileNode>();
        AlbumBean selectedNode;
        FileNode cloudNode;
        for (Iterator<AlbumBean> iterator = items.iterator(); iterator
                .hasNext();)
        {
            selectedNode = iterator.next();
            // Each AlbumBean becomes a new FileNode with name, pid and nid copied and type set to
            // 1. modifyTime is parsed as a decimal long, so "12345" becomes 12345L and a
            // non-numeric value throws NumberFormatException. An empty or null value falls back to
            // the current time in seconds.
            cloudNode = new FileNode();

            String nodeId = selectedNode.nid;

            cloudNode.name = selectedNode.name;
            cloudNode.pid = selectedNode.pid;
            cloudNode.nid = nodeId;
            if (!TextUtils.isEmpty(selectedNode.modifyTime))
            {
                cloudNode.modifyTime = Long.valueOf(selectedNode.modifyTime);
            }
            else
            {
                cloudNode.modifyTime = System.currentTimeMillis() / 1000L;
            }
            cloudNode.type = 1L;

            cloudNodes.add(cloudNode);
        }
        return cloudNodes;
    }

    final void shareSelected()
    {
        ArrayList<FileNode> selectedNodes;

        // 按类型，分视图模式
        if (Integer.valueOf(categoryType) == CATEGORY_IMAGE)
        {
            if (viewMode == VIEW_LIST)
            {
                selectedNodes = toCloudNodes(categoryAdapter.getSelectedItems());
            }
            else
            {
                selectedNodes = albumAdapter.getSelectedList();
            }
        }
        else
        {
            selectedNodes = fileListAdapter.getSelectedItems();
        }

        // currentTask keeps the share task that was started last.
        currentTask = new ShareFilesFragment(getActivity(), selectedNodes, coreManager,
                createOperationCallback(ACTION_SHARE));
        currentTask.start();
    }

    final void downloadSelected()
    {
        ArrayList<FileNode> selectedNodes;

        if (Integer.valueOf(categoryType) == CATEGORY_IMAGE)
        {
            if (viewMode == VIEW_LIST)
            {
                selectedNodes = toCloudNodes(categoryAdapter.getSelectedItems());
            }
            else
            {
                selectedNodes = albumAdapter.getSelectedList();
            }
        }
        else
        {
            selectedNodes = fileListAdapter.getSelectedItems();
        }

        // Runs a MoveOperation on the resolved selection, with CloudAlbumRefreshCallback as its
        // callback.
        new MoveOperation(getActivity(), selectedNodes, coreManager,
                new CloudAlbumRefreshCallback(this)).start();
    }

    final void moveSelectedToSafeBox()
    {
        ArrayList<FileNode> selectedNodes;

        if (Integer.valueOf(categoryType) == CATEGORY_IMAGE)
        {
            if (viewMode == VIEW_LIST)
            {
                selectedNodes = toCloudNodes(categoryAdapter.getSelectedItems());
            }
            else
            {
                selectedNodes = albumAdapter.getSelectedList();
            }
        }
        else
        {
            selectedNodes = fileListAdapter.getSelectedItems();
        }

        // Completion goes through the ACTION_DELETE callback, as for deletes.
        NodeMove2SafeBoxOperation task = new NodeMove2SafeBoxOperation(
                getActivity(), selectedNodes, coreManager, createOperationCallback(ACTION_DELETE));
        task.start();
    }

    final void deleteSelected()
    {
        ArrayList<FileNode> selectedNodes;
        // opt is 1 for images and -1 for other categories, the same split startDownloadTask uses
        // for its type.
        int opt = 1;
        if (Integer.valueOf(categoryType) == CATEGORY_IMAGE)
        {
            if (viewMode == VIEW_LIST)
            {
                selectedNodes = toCloudNodes(categoryAdapter.getSelectedItems());
            }
            else
            {
                selectedNodes = albumAdapter.getSelectedList();
            }
        }
        else
        {
            selectedNodes = fileListAdapter.getSelectedItems();
            opt = -1;
        }

        DeleteFileTask task = new DeleteFileTask(getActivity(), selectedNodes, coreManager,
                createOperationCallback(ACTION_DELETE), opt);
        task.start();
    }

    /** 更新底部操作按钮的状态与文字 */
    private void updateBottomButton(int delta, int action,
            String categoryType)
    {
        // Does nothing until createBottomPopView has built the bar. A zero count disables the
        // button and leaves the count out of its label; for example, ACTION_SHARE with 3 selected
        // shows the share label followed by " (3)".
        if (bottomPopView != null)
        {
            Button selectButton = (Button) bottomPopView
                    .findViewById(R.id.btn_album_bottom);
            if (delta == 0)
            {
                selectButton.setEnabled(false);
            }
            else
            {
                selectButton.setEnabled(true);
            }
            switch (action)
            {
                case ACTION_DOWNLOAD:
                    if (categoryType.equals(String.valueOf(CATEGORY_IMAGE)))
                    {
                        selectButton
                                .setText(delta == 0 ? "存到手机相册"
                                        : "存到手机相册 (" + delta + ")");
                    }
                    else
                    {
                        selectButton.setText(delta == 0 ? "存到手机"
                                : "存到手机 (" + delta + ")");
                    }

                    break;
                case ACTION_SHARE:
                    selectButton.setText(delta == 0 ? "分享" : "分享 (" + delta
                            + ")");
                    break;
                case ACTION_DELETE:
                    // Delete labels name the category. For category 0 or CATEGORY_OTHER none of
                    // them matches, and the text keeps its previous value.
                    if (categoryType.equals(String.valueOf(CATEGORY_IMAGE)))
                    {
                        selectButton.setText(delta == 0 ? "删除图片"
                                : "删除图片 (" + delta + ")");
                    }
                    else if (categoryType.equals(String
                            .valueOf(CATEGORY_DOCUMENT)))
                    {
                        selectButton.setText(delta == 0 ? "删除文档"
                                : "删除文档 (" + delta + ")");
                    }
                    else if (categoryType.equals(String.valueOf(CATEGORY_MUSIC)))
                    {
                        selectButton.setText(delta == 0 ? "删除音乐"
                                : "删除音乐 (" + delta + ")");
                    }
                    else if (categoryType.equals(String.valueOf(CATEGORY_VIDEO)))
                    {
                        selectButton.setText(delta == 0 ? "删除视频"
                                : "删除视频 (" + delta + ")");
                    }

                    break;
                case ACTION_MOVE:
                    // Move, move-to-safe and rename use string resources, with the count as the
                    // format argument when it is above zero.
                    selectButton
                            .setText(delta == 0 ? getString(R.string.move)
                                    : getString(R.string.move_count, Integer.valueOf(delta)));
                    break;
                case ACTION_MOVE_SAFE:
                    selectButton.setText(delta == 0 ? getString(R.string.move2safe_box)
                            : getString(R.string.move2safe_box_count, Integer.valueOf(delta)));
                    break;
                case ACTION_RENAME:
                    selectButton
                            .setText(delta == 0 ? getString(R.string.rename)
                                    : getString(R.string.rename_count, Integer.valueOf(delta)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提示选择内容
     */
    void showSelectionHint(int selectedCount,
            boolean icon, int bottomMode)
    {
        Logger.debug("test1", "count : " + selectedCount);

        String category = "";
        if (categoryType.equals(String.valueOf(CATEGORY_IMAGE)))
        {
            category = "图片";
        }
        else if (categoryType.equals(String.valueOf(CATEGORY_DOCUMENT)))
        {
            category = "文档";
        }
        else if (categoryType.equals(String.valueOf(CATEGORY_MUSIC)))
        {
            category = "音乐";
        }
        else if (categoryType.equals(String.valueOf(CATEGORY_VIDEO)))
        {
            category = "视频";
        }

        // A generic hint is dispatched first, then a mode-specific one with the same code
        // 281804803. With a count above zero both carry the same selected-count text; only at zero
        // does the mode add the action and category word. Example: ACTION_DELETE, CATEGORY_MUSIC
        // and 0 selected asks the user to choose music to delete.
        coreManager.getFileManager()
                .dispatch(281804803,
                        new Object[] { selectedCount == 0 ? "请选择文件"
                                : "已选择 " + selectedCount + " 项" });

        switch (bottomMode)
        {
            case ACTION_DOWNLOAD:
                coreManager.getFileManager()
                        .dispatch(281804803,
                                new Object[] {
                                        selectedCount == 0 ? ("请选择要下载的" + category)
                                                : "已选择 " + selectedCount
                                                        + " 项" });
                break;
            case ACTION_SHARE:
                coreManager.getFileManager()
                        .dispatch(281804803,
                                new Object[] {
                                        selectedCount == 0 ? ("请选择要分享的" + category)
                                                : "已选择 " + selectedCount
                                                        + " 项" });
                break;
            case ACTION_DELETE:
                coreManager.getFileManager()
                        .dispatch(281804803,
                                new Object[] {
                                        selectedCount == 0 ? ("请选择要删除的" + category)
                                                : "已选择 " + selectedCount
                                                        + " 项" });
                break;
            case ACTION_MORE:
                coreManager.getFileManager()
                        .dispatch(281804803,
                                new Object[] {
                                        selectedCount == 0 ? ("请选择文件" + category)
                                                : "已选择 " + selectedCount
                                                        + " 项" });
                break;
            default:
                coreManager.getFileManager()
                        .dispatch(281804803,
                                new Object[] { selectedCount == 0 ? "请选择文件"
                                        : "已选择 " + selectedCount + " 项" });
                break;
        }

        // true selects the all_no_select label and false the all_select label; this is the same
        // label the action-mode title flips between.
        coreManager.getFileManager()
                .dispatch(281804805,
                        new Object[] { icon ? getString(R.string.all_no_select)
                                : getString(R.string.all_select) });
    }

    public boolean handleBack()
    {
        boolean handled;
        // Back first closes the more popup of the generic bottom bar, then leaves batch mode.
        // Outside batch mode it only closes the category menu's popup, and false lets the host
        // handle the press.
        if (bottomMode != SELECT_NONE)
        {
            View bottomView = multiMenu.getBottomBar();
            if (bottomView != null)
            {
                if (bottomView instanceof MultiBottomMenu)
                {
                    MultiBottomMenu view = (MultiBottomMenu) bottomView;
                    PopupWindow moreDialog = view.getMoreDialog();
                    if (moreDialog != null && moreDialog.isShowing())
                    {
                        view.hideMenus();
                        return true;
                    }
                }
            }

            // showBottomMode stores SELECT_NONE and resets the adapters, so the setBottomMode call
            // that follows finds the mode unchanged and returns.
            showBottomMode(SELECT_NONE);
            setBottomMode(SELECT_NONE);
            handled = true;
        }
        else
        {
            if (categoryBottomMenu != null)
            {
                PopupWindow moreDialog = categoryBottomMenu.getMoreDialog();
                if (moreDialog != null && moreDialog.isShowing())
                {
                    categoryBottomMenu.hideMenus();
                    return true;
                }
            }
            handled = false;
        }
        return handled;
    }

    /**
     * 添加进度条
     */
    private void addProgressView()
    {
        // Removing first keeps progressBarView from being added twice, since a view that has a
        // parent cannot be added again. The list is hidden unless a placeholder page is up.
        removeProgressView();

        ViewUtils.setVisibility(View.GONE, new View[] { networkLayout });
        if (progressBarView != null)
        {
            Logger.info("CloudAlbumFragment", "addProgressView");
            AnimationDrawable progressAnimation = ((AnimationDrawable) progressBarView
                    .findViewById(R.id.progressBarLoading).getBackground());
            progressAnimation.start();
            rootContainer.addView(progressBarView);
        }
        if (pullRefreshList != null && !emptyViewShown)
        {
            ViewUtils.setVisibility(View.GONE, new View[] { pullRefreshList });
        }
    }

    /** 移除进度条 */
    final void removeProgressView()
    {
        // Detaching only when attached makes repeated calls harmless.
        if (progressBarView != null && progressBarView.getParent() != null)
        {
            Logger.info("CloudAlbumFragment", "removeProgressView");
            rootContainer.removeView(progressBarView);
        }
    }

    /** 设置显示模式 */
    private void setViewMode(int viewModeId)
    {
        // The mode is persisted so that initViews and runCategoryAction restore it. Batch mode is
        // left because its selection belongs to the old view.
        viewMode = viewModeId;
        coreManager.getAppState().dataCache.setLastChooseCloudAlbum(viewModeId);
        setBottomMode(SELECT_NONE);
    }

    /**
     * 切换Tab时调用
     */
    @Override
    public boolean onTabLeave()
    {
        Logger.debug("test", "onTabSwitched");
        // Leaving the tab drops batch mode and closes the category menu's popup, then reloads only
        // what is empty. That means the image view whose adapter has no items, or the current
        // non-image category at the current startOffset. The method returns false.
        setBottomMode(SELECT_NONE);
        if (categoryBottomMenu != null)
        {
            categoryBottomMenu.hideMenus();
        }
        if (coreManager != null && coreManager.getFileManager() != null)
        {
            MainActivity activity = (MainActivity) getActivity();

            String tempCategoryType = String.valueOf(
                    coreManager.getAppState().dataCache.getLastChooseCategory());

            if (Integer.valueOf(tempCategoryType) == CATEGORY_IMAGE)
            {
                startOffset = 0;
                if (viewMode == VIEW_LIST)
                {
                    if (categoryAdapter != null && categoryAdapter.getCount() == 0)
                        loadPagedNodes(host, startOffset, PAGE_SIZE,
                                true);
                }
                else
                {
                    // 重复进入相册时重新加载
                    if (albumAdapter != null
                            && albumAdapter.getCount() == 0)
                    {
                        loadTimeAlbum(TIME_ALBUM_TYPE, TIME_ALBUM_COUNT, true);
                    }
                }
            }
            else
            {
                loadCategory(tempCategoryType, startOffset, PAGE_SIZE);
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    /** 加载预览图 */
    private void loadPreview(ImageView imageView, ArrayList<DownloadInfo> mediaItems)
    {
        if (mediaItems != null && mediaItems.size() > 0)
        {
            // 根据后缀识别视频
            String path = mediaItems.get(0).localPath;
            // Only the first item is used. Paths ending in .mp4 or .3gpp, matched
            // case-sensitively, get the video thumbnail, and an empty path leaves the view
            // unchanged. With no items, the launcher icon is shown.
            if (!TextUtils.isEmpty(path))
            {
                if (path.endsWith(".mp4") || path.endsWith(".3gpp"))
                {
                    imageView.setImageResource(R.drawable.thumb_video);
                    return;
                }

                // The preview dimension is requested for both sides, so decodeSampledBitmap picks
                // a power-of-two reduction of the file.
                int targetSize = getResources().getDimensionPixelSize(
                        R.dimen.photo_preview_size);
                Bitmap mameBitmap = decodeSampledBitmap(mediaItems.get(0).localPath,
                        targetSize, targetSize);
                imageView.setImageBitmap(mameBitmap);
            }
        }
        else
        {
            imageView.setImageResource(R.drawable.ic_launcher);
        }
    }

    /** 获取指定大小的位图 */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth,
            int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In this bounds-only pass decodeFile returns null and only fills outWidth and outHeight.
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, reqWidth,
                reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Example: a 3000 × 4000 image requested at 200 × 200 has halves of 1500 and 2000. The
        // factor goes 1, 2, 4, 8 and stops at 8 because 1500 / 8 = 187, so the decode comes out
        // about 375 × 500. An image no larger than the request on both sides keeps 1.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth)
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Builds a new Dialog from the dlg_download_finished layout on each tap; the code stored under
     * download_res_err picks the success or error half.
     */
    private void showDownloadResultDialog(View downloadResultFrame,
            View v/* 结果栏 */)
    {
        // The frame must already have gone through showDownloadResult. An unset result tag would
        // fail on unboxing, and the success branch also needs the DownloadInfo stored as the
        // plain tag.
        Integer errorCode = (Integer) downloadResultFrame
                .getTag(R.id.download_res_err);
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View layout = LayoutInflater.from(getActivity()).inflate(
                R.layout.dlg_download_finished, null);
        View resSuc = layout.findViewById(R.id.download_res_suc);
        View resErr = layout.findViewById(R.id.download_res_err);
        TextView btnTop = (TextView) layout.findViewById(R.id.btn_top);
        TextView btnBottom = (TextView) layout.findViewById(R.id.btn_bottom);

        // 下载成功
        if (errorCode.intValue() == 0)
        {
            // The success half uses the version field of the DownloadInfo tag in its summary and
            // takes the thumbnail from the first collected download.
            DownloadInfo result = (DownloadInfo) downloadResultFrame
                    .getTag();
            ViewUtils.setVisibility(resSuc, View.VISIBLE);
            ViewUtils.setVisibility(resErr, View.GONE);
            ImageView preView = (ImageView) layout.findViewById(
                    R.id.preview);
            TextView summary = (TextView) layout.findViewById(
                    R.id.summary);
            summary.setText(getString(R.string.dlg_download_res,
                    Integer.valueOf(result.version)));
            loadPreview(preView, selectedMediaItems);
            btnTop.setOnClickListener(new DialogDismissClickListener(this, v, dialog));
            btnBottom.setOnClickListener(new ShareDialogConfirmListener(this, v, dialog));
            dialog.setOnCancelListener(new DialogHideCancelListener(this, v));
        }
        else
        {
            // The error half shows the stored code and relabels both buttons for retrying or
            // ignoring.
            ViewUtils.setVisibility(resErr, View.VISIBLE);
            ViewUtils.setVisibility(resSuc, View.GONE);
            TextView summary = (TextView) layout.findViewById(
                    R.id.err_summary);
            summary.setText(getString(R.string.dlg_download_res_err,
                    errorCode));

            btnTop.setText(R.string.re_download);
            btnBottom.setText(R.string.ignore_err);
            btnTop.setOnClickListener(new DialogSortClickListener(this, v, dialog));
            btnBottom.setOnClickListener(new DialogClearClickListener(this, v, dialog));
        }

        dialog.setContentView(layout);
        // Touching outside or pressing back closes the dialog; on success, back runs
        // DialogHideCancelListener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txt_album_list: // 按相册展示
                // Switching to the list resets paging and forces a refresh, and switching to time
                // reloads the time album. Both leave batch mode through setViewMode, remove any
                // progress view and recolour the switch buttons.
                setViewMode(VIEW_LIST);
                removeProgressView();
                startOffset = 0;
                loadPagedNodes(host, startOffset, PAGE_SIZE, true);
                updateViewModeButtons();
                break;
            case R.id.txt_time_taken: // 按时间展示
                setViewMode(VIEW_TIME);
                removeProgressView();
                loadTimeAlbum(TIME_ALBUM_TYPE, TIME_ALBUM_COUNT, true);
                updateViewModeButtons();
                break;
            case R.id.auto_backup_open:
                // Auto backup is switched on in dataCache before the settings screen opens. The
                // banner link below opens settings without changing it.
                coreManager.getAppState().dataCache.setAutoBackup(true);
                startActivity(new Intent(getActivity(), AutoBackUpSettings.class));
                break;
            case R.id.choose_album:
                startActivity(new Intent(getActivity(), AutoBackupAlbumSelectActivity.class));
                break;
            case R.id.txv_open_autobackup:
                startActivity(new Intent(getActivity(), AutoBackUpSettings.class));
                break;
            case R.id.close:
                // Closing is persisted, so initViews keeps the banner hidden on later creations
                // too.
                coreManager.getAppState().dataCache.closeBackupBar();
                ViewUtils.setVisibility(View.GONE, new View[] { autoBackupBanner });
                break;
            case R.id.download_result_frame: // 下载备份结果框
                // The upload banner opens the recent-operations screen and hides itself. Other
                // banners open the result dialog, which needs the values showDownloadResult
                // stored.
                if (((Integer) v.getTag(R.id.download_result_frame)).intValue() == R.string.album_upload_res)
                {
                    RecentlyOperationActivity.start(getActivity());
                    ViewUtils.setVisibility(v, View.GONE);
                }
                else
                {
                    showDownloadResultDialog(v, downloadResultFrame);
                }
                break;
            default:
                break;
        }
    }

    /** 按时间加载 */
    void loadTimeAlbum(String startNode, String count, boolean forceRefresh)
    {
        updatePathBar();
        // The album drops list dividers, while loadCategory sets them for file lists. The file
        // manager's refresh state is cleared before each time-album request.
        listView.setDivider(null);
        coreManager.getFileManager().setRefreshState(false, false);
        coreManager.getFileManager().loadTimeAlbum(startNode, count, forceRefresh,
                new CloudAlbumRequestCallback(this));
    }

    void refreshSelection(boolean icon, boolean quickRefresh)
    {
        // The refresh state is set at once, and the list follows 500 ms later through
        // refreshAfterDelay.
        coreManager.getFileManager().setRefreshState(icon, quickRefresh);
        refreshAfterDelay(icon);
    }

    /** 分类的分页加载 */
    void loadCategoryPage(String categoryId, int offset, int pageSize)
    {
        // CloudAlbumListCallback is given the category and offset of the request it answers.
        coreManager.getFileManager().loadCategoryPage(
                new CloudAlbumListCallback(this, categoryId, offset), categoryId, offset, pageSize);
    }

    /** 加载分类数据 */
    void loadCategory(String categoryId, int offset, int pageSize)
    {
        Logger.debug("test1", "type = " + categoryId + "------start = " + offset + " count = " + pageSize);
        updatePathBar();
        ViewUtils.setVisibility(View.GONE, new View[] { autoBackupBanner });
        listView.setDivider(getResources().getDrawable(R.color.file_list_divider));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.file_list_divider_height));
        // Only the first page also reloads the category info, so fetching later pages does not
        // repeat it.
        if (offset == 0)
        {
            loadCategoryInfo(categoryId, true);
        }
        loadCategoryPage(categoryId, offset, pageSize);
    }

    /** 分页加载全部图片 */
    void loadPagedNodes(ActionListener callback, int offset,
            int pageSize, boolean forceRefresh)
    {
        updatePathBar();
        listView.setDivider(null);
        // With forceRefresh, the album refresh and the page load are both requested one after the
        // other, and this method does not wait between them. Both callbacks receive the offset and
        // the caller's listener.
        if (forceRefresh)
        {
            coreManager.getFileManager().refreshAlbum(new CloudAlbumGridCallback(this, callback, offset));
        }
        coreManager.getFileManager().loadAlbumPage(new AlbumPageLoadCallback(this, offset, callback),
                offset, pageSize);
    }

    /** 根据云节点对象数组过滤出其中的图片项 */
    private ArrayList<FileNode> filterImages(ArrayList<FileNode> items)
    {
        ArrayList<FileNode> imageNodes = new ArrayList<FileNode>();
        for (FileNode item : items)
        {
            if (item.fileCategory == CATEGORY_IMAGE)
            {
                imageNodes.add(item);
            }
        }
        return imageNodes;
    }

    @Override
    public void onNetworkChanged(Context context, String networkType,
            TransferTask networkInfo)
    {
        // Any network type other than 2g, 3g and not-connected takes the first branch, but only
        // wifi acts there: it hides the paused-download banner, found through its tag, if visible.
        // Mobile or no connection posts AlbumRefreshTask after 500 ms on a new Handler, which
        // needs the calling thread to have a Looper.
        if (!"2g".equals(networkType) && !"3g".equals(networkType)
                && !"not-connected".equals(networkType))
        {
            if ("wifi".equals(networkType))
            {
                Integer resultTag = (Integer) downloadResultFrame.getTag(R.id.download_result_frame);
                if (resultTag != null && R.string.download_paused_res == resultTag.intValue()
                        && downloadResultFrame.getVisibility() != View.GONE)
                {
                    downloadResultFrame.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            new Handler().postDelayed(new AlbumRefreshTask(this), 500L);
        }
    }

    /** 选择分类项 */
    public void selectCategoryItem(int position)
    {
        // The item's nid is its selection key. Toggling puts categoryAdapter into selection mode 1
        // and enters ACTION_MORE through 183500802, which actionPerformed routes to
        // handlePreviewEvent. selectCategoryNode below does the same for an item the caller
        // already holds.
        AlbumBean item = (AlbumBean) categoryAdapter.getItem(position);
        categoryAdapter.toggleSelection(item.nid, item);
        categoryAdapter.setSelectionMode(1);
        actionPerformed(183500802);
        categoryAdapter.notifySelectionChanged();
    }

    /** 选择分类项 */
    public void selectCategoryNode(AlbumBean item)
    {
        categoryAdapter.toggleSelection(item.nid, item);
        categoryAdapter.setSelectionMode(1);
        actionPerformed(183500802);
        categoryAdapter.notifySelectionChanged();
    }

    /** 修正按钮的颜色状态 */
    void updateViewModeButtons()
    {
        // VIEW_GRID matches neither branch and leaves both backgrounds as they were.
        if (viewMode == VIEW_LIST)
        {
            albumListButton
                    .setBackgroundResource(R.drawable.btn_left_d);
            timeTakenButton
                    .setBackgroundResource(R.drawable.ca_header_item_right);
        }
        else if (viewMode == VIEW_TIME)
        {
            albumListButton
                    .setBackgroundResource(R.drawable.ca_header_item_left);
            timeTakenButton.setBackgroundResource(R.drawable.btn_right_d);
        }
    }

    public static int getCategoryIndex(FileCategory category)
    {
        // The indexes match the CATEGORY_ constants 1 to 4; null or any other category yields 0.
        int index = 0;
        if (category != null)
        {
            if (category == FileCategory.image)
            {
                index = 1;
            }
            else if (category == FileCategory.document)
            {
                index = 2;
            }
            else if (category == FileCategory.music)
            {
                index = 3;
            }
            else if (category == FileCategory.video)
            {
                index = 4;
            }
        }
        return index;
    }

    void showBottomMode(int newMode)
    {
        // The file-list counterpart of setBottomMode, and it also ignores the mode already stored.
        // multiMenu is made visible first. Share, download, rename, move and move-to-safe each
        // dispatch 281804801, switch on multi-select in fileListAdapter and install a bar whose
        // single button commits the action.
        if (bottomMode != newMode)
        {
            bottomMode = newMode;

            multiMenu.setVisibility(View.VISIBLE);
            if (bottomMode == ACTION_SHARE)
            {
                coreManager.getFileManager().dispatch(281804801, new Object[0]);
                fileListAdapter.setMultiSelect(true);
                View bottomView = View.inflate(getActivity(),
                        R.layout.filelist_share_bottom, null);
                Button btnSharelessClick = (Button) bottomView
                        .findViewById(R.id.btnShareFiles);
                btnSharelessClick.setOnClickListener(new AlbumOptionOneClickListener(this));
                multiMenu.setBottomBar(bottomView);
                multiMenu.show((Animation.AnimationListener) null);
            }
            else if (bottomMode == ACTION_DOWNLOAD)
            {
                coreManager.getFileManager().dispatch(281804801, new Object[0]);
                fileListAdapter.setMultiSelect(true);
                View bottomView = View.inflate(getActivity(),
                        R.layout.filelist_download_bottom, null);
                Button btnDownCommit = (Button) bottomView
                        .findViewById(R.id.btnDownloadFiles);
                btnDownCommit.setOnClickListener(new AlbumOptionTwoClickListener(this));
                multiMenu.setBottomBar(bottomView);
                multiMenu.show((Animation.AnimationListener) null);
            }
            else if (bottomMode == ACTION_RENAME)
            {
                coreManager.getFileManager().dispatch(281804801, new Object[0]);
                fileListAdapter.setMultiSelect(true);
                View bottomView = View.inflate(getActivity(),
                        R.layout.filelist_rename_bottom, null);
                Button btnDownCommit = (Button) bottomView
                        .findViewById(R.id.btnRenameFiles);
                btnDownCommit.setOnClickListener(new RenameFilesClickListener(this));
                multiMenu.setBottomBar(bottomView);
                multiMenu.show((Animation.AnimationListener) null);
            }
            else if (bottomMode == ACTION_MOVE)
            {
                coreManager.getFileManager().dispatch(281804801, new Object[0]);
                fileListAdapter.setMultiSelect(true);
                View bottomView = View.inflate(getActivity(),
                        R.layout.filelist_move_bottom, null);
                Button btnDownCommit = (Button) bottomView
                        .findViewById(R.id.btnMoveFiles);
                btnDownCommit.setOnClickListener(new MoveFilesClickListener(this));
                multiMenu.setBottomBar(bottomView);
                multiMenu.show((Animation.AnimationListener) null);
            }
            else if (bottomMode == ACTION_MOVE_SAFE)
            {
                coreManager.getFileManager().dispatch(281804801, new Object[0]);
                fileListAdapter.setMultiSelect(true);
                View bottomView = View.inflate(getActivity(),
                        R.layout.filelist_trans_to_safe_bottom, null);
                Button btnDownCommit = (Button) bottomView
                        .findViewById(R.id.btnTransSafeFiles);
                btnDownCommit.setOnClickListener(new TransSafeFilesClickListener(this));
                multiMenu.setBottomBar(bottomView);
                multiMenu.show((Animation.AnimationListener) null);
            }
            else if (bottomMode == SELECT_NONE) // 所有选择恢复为正常状态
            {
                // Leaving clears the selection in all three adapters and restores albumAdapter's
                // normal view mode, hiding the menu with CloudAlbumMenuHideListener.
                coreManager.getFileManager().dispatch(281804802, new Object[0]);
                fileListAdapter.setMultiSelect(false);
                multiMenu.hide(new CloudAlbumMenuHideListener(this));

                if (fileListAdapter != null)
                {
                    fileListAdapter.clearSelection();
                }
                if (albumAdapter != null)
                {
                    albumAdapter.clearSelection();
                    albumAdapter.setViewMode(SELECT_MODE_NORMAL);
                }
                if (categoryAdapter != null)
                {
                    categoryAdapter.clearSelection();
                }
            }
            else if (bottomMode == ACTION_MORE)
            {
                coreManager.getFileManager().dispatch(281804801, new Object[0]);

                // With bottomMenuHidden set, ACTION_MORE only dispatches and installs no bottom
                // bar.
                if (!bottomMenuHidden)
                {
                    fileListAdapter.setMultiSelect(true);
                    multiMenu.setBottomBar(new MultiBottomMenu(getActivity(), this));
                    multiMenu.show((Animation.AnimationListener) null);
                }
            }
        }
    }

    void loadCategoryInfo(String type, boolean forRefresh)
    {
        // forRefresh and the type are handed to CloudAlbumLoadCallback with the request.
        coreManager.getFileManager().loadCategoryInfo(new CloudAlbumLoadCallback(this, type, forRefresh),
                type);
    }

    private void updateAutoBackupBanner()
    {
    }

    /**
     * 切换排序方式
     * 
     * @param action
     */
    private void changeSortOrder(int action)
    {
        // The previous mode's name is read before the new type is stored.
        String beforeSortType = SettingsStore.sortModeName(
                CoreManager.getInstance().getAppState().dataCache.getSortModeCategory());
        int comparatorType;
        // Action 294912003 selects comparator type 4; every other value, including 294912004,
        // selects 1.
        switch (action)
        {
            case 294912003:
                comparatorType = 4;
                break;
            case 294912004:
                comparatorType = 1;
                break;
            default:
                comparatorType = 1;
                break;
        }

        String afterSortType = beforeSortType + " 为: " + SettingsStore.sortModeName(comparatorType);
        CoreManager.getInstance().getAppState().dataCache.setSortModeCategory(comparatorType);
        // This local shadows the field, so the reload uses the category stored in dataCache. The
        // list is hidden behind the progress view, the first page reloads from offset 0 in the new
        // order, and the category menu's popups close.
        String categoryType = String.valueOf(
                coreManager.getAppState().dataCache.getLastChooseCategory());

        ViewUtils.setVisibility(View.VISIBLE, new View[] { progressView });
        ViewUtils.setVisibility(View.GONE, new View[] { pullRefreshList, albumBottomMenu,
                categoryBottomMenu });
        loadCategoryPage(categoryType, 0, PAGE_SIZE);
        categoryBottomMenu.hideMenus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 1004:
                // For request 1004, an OK result with a non-null node extra closes batch mode for
                // both the file-list and image menus.
                if (resultCode == Activity.RESULT_OK && data != null
                        && (FileNode) data.getSerializableExtra("node") != null)
                {
                    showBottomMode(SELECT_NONE);
                    setBottomMode(SELECT_NONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        // The inflater is null when the fragment has no host activity, in which case the menu is
        // not inflated, and the host must be an ActivityBase for the cast.
        MenuInflater inflater = getMenuInflater();
        if (inflater != null)
        {
            inflater.inflate(R.menu.filebox_multi_opretion, menu);
        }
        selectAllItem = menu.findItem(R.id.ac_select_multi);
        if (selectAllItem != null)
        {
            // 1 is the platform's SHOW_AS_ACTION_IF_ROOM value.
            selectAllItem.setTitle(getString(R.string.file_box_op_select_all)).setShowAsAction(1);
        }
        return true;
    }

    /**
     * 获取menu inflater
     * 
     * @return
     */
    private MenuInflater getMenuInflater()
    {
        MenuInflater menuInflater = null;
        ActivityBase actBase = (ActivityBase) getActivity();
        if (actBase != null)
        {
            menuInflater = actBase.getSupportMenuInflater();
        }
        return menuInflater;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        if (selectAllItem != null)
        {
            // The item's current title decides the direction and is flipped before the toggle.
            // Both titles fire 406323216, whose handler checks the adapters to decide whether to
            // select all or clear.
            if (item.getTitle().equals(
                    getString(R.string.file_box_op_select_all)))
            {
                selectAllItem
                        .setTitle(getString(R.string.file_box_op_select_none));
                actionPerformed(406323216);
            }
            else if (item.getTitle().equals(
                    getString(R.string.file_box_op_select_none)))
            {
                selectAllItem
                        .setTitle(getString(R.string.file_box_op_select_all));
                actionPerformed(406323216);
            }
        }
        // The mode is invalidated so the changed title is shown.
        mode.invalidate();
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        // The select-all item is removed, and batch mode is left through 406323215, which clears
        // every adapter's selection.
        mode.getMenu().removeItem(R.id.ac_select_multi);
        actionPerformed(406323215);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only ac_fb_add is consumed, by dispatching 294912008 on the file manager; any other item
        // returns false.
        final int id = item.getItemId();
        boolean res = true;
        switch (id)
        {
            case R.id.ac_fb_add:
                CoreManager.getInstance().getFileManager()
                        .dispatch(294912008, new Object[0]);
                break;
            default:
                res = false;
                break;
        }
        return res;
    }

    public void updatePathBar()
    {
        if (locationBar != null)
        {
            // The path is rebuilt from scratch each time with one node named after the category.
            // Categories without a label, 0 and CATEGORY_OTHER, add a node whose name is left
            // unset. Nothing happens before locationBar exists.
            pathNodes.clear();
            FileNode fileNode = new FileNode();
            if (categoryType.equals(String.valueOf(CATEGORY_IMAGE)))
            {
                fileNode.name = getActivity().getString(R.string.file_box_cate_image);
            }
            else if (categoryType.equals(String.valueOf(CATEGORY_DOCUMENT)))
            {
                fileNode.name = getActivity().getString(
                        R.string.file_box_cate_document);
            }
            else if (categoryType.equals(String.valueOf(CATEGORY_MUSIC)))
            {
                fileNode.name = getActivity().getString(R.string.file_box_cate_music);
            }
            else if (categoryType.equals(String.valueOf(CATEGORY_VIDEO)))
            {
                fileNode.name = getActivity().getString(R.string.file_box_cate_video);
            }
            pathNodes.add(fileNode);
            locationBar.setPath(pathNodes);
        }
    }
}
