/*
 * Shows a cloud file list filtered to one category (video, music or documents, picked from the
 * "CategoryType" intent extra and defaulting to video) in a pull-to-refresh list, with a selection
 * mode for batch actions. onCreate creates the list and image loader, then initViews wires views,
 * listeners and dialogs and sets parentNid; loadPage requests a page through FileListLoader with
 * httpCallback as receiver, and showViewState switches between the list, error, progress and empty
 * panels. Three entry methods put the adapter into selection mode with different bars showing; all
 * share selectedFiles, which updateSelectionUi reads to enable buttons and set titles, and
 * exitEditMode clears. Clicks, scrolls, touches and refresh gestures go to helper listener objects
 * built with this activity.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.qihoo.yunpan.adapter.CloudFileListAdapter;
import com.qihoo.yunpan.adapter.CloudFileItemHolder;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.FileCategory;
import com.qihoo.yunpan.http.api.FileListLoader;
import com.qihoo.yunpan.http.model.IYunpanHttpCallBack;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.SelectionUtils;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.view.menu.ActionMenu;
import com.qihoo.yunpan.view.menu.ActionMenuItem;
import com.qihoo.yunpan.view.menu.ActionMenuListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupFileActivity extends YunActivity {
    public static boolean isVisible;

    private static final String TAG = "GroupFileActivity";

    static String currentGroup = "/";

    // Top bar UI
    private TextView titleView;
    private ImageView emptyImage;
    private TextView emptyTitleView;
    private TextView emptyMessageView;
    private Button emptyActionButton;
    private TextView tipView;
    private Button selectAllCheckButton;
    Button selectAllButton;
    private TextView selectedCountView;

    // Selection mode
    HashMap<String, YunFile> selectedFiles = new HashMap<String, YunFile>();
    /**
     * Select-all flag kept by updateSelectionUi: 1 when the selected count equals fileList's size,
     * otherwise 0.
     */
    int selectAllState = 0;

    // Pagination
    int pageSize = 50;
    /**
     * loadPage turns these into a request offset of pageSize * pageIndex, so with 50 per page,
     * pageIndex 2 starts at item 100.
     */
    int pageIndex = 0;
    /** The last page came back short: nothing more to load. */
    boolean isLastPage = false;

    boolean activeMode = false;

    // Data
    ArrayList<YunFile> fileList;
    /**
     * Raw "CategoryType" intent extra; initViews maps it to parentNid.
     */
    private String categoryType;
    FileCategory parentNid;

    // Loading UI
    AnimationDrawable loadingAnimation;

    // File list
    CacheDao fileDao;
    /**
     * Built in initViews with this activity's fileList and selectedFiles, so it must not be used
     * before initViews runs.
     */
    CloudFileListAdapter adapter;
    AsyncImageLoader imageLoader;
    float touchDownX;
    ImageView progressIcon;
    ImageView gridIcon;
    TextView progressLabel;
    TextView gridLabel;
    LinearLayout progressTab;
    LinearLayout gridTab;

    RelativeLayout bottomBarLayout;
    Button batchButtonFirst;
    Button batchButtonSecond;
    LinearLayout batchBarLayout;
    LinearLayout selectionHintLayout;

    // Batch buttons
    ImageView downloadIcon;
    ImageView moreIcon;
    ImageView deleteIcon;
    ImageView shareIcon;
    TextView downloadText;
    TextView moreText;
    TextView deleteText;
    TextView shareText;
    PopupWindow morePopup;
    LinearLayout renameItem;
    private ActionMenu actionMenu;

    // Other UI
    Dialog waitDialog;
    Dialog errorDialog;
    Dialog confirmDialog;
    /** Name of the first deleted file, for the toast (DeleteFilesClickListener). */
    String searchText;
    /** The upload menu (DialogFactory.showUploadMenuDialog). */
    Dialog uploadDialog;
    /** Tip shown before saving many files to the phone. */
    Dialog updateTipDialog;
    Dialog downloadLimitDialog;
    Dialog deleteDialog;

    RelativeLayout selectionBarLayout;
    LinearLayout progressLayout;
    LinearLayout errorLayout;
    LinearLayout emptyLayout;
    ListView listView;
    PullToRefreshListView pullListView;

    private final int maxItems = 20;

    public Handler handler = new MessageHandler(this);

    // HTTP
    private IYunpanHttpCallBack httpCallback = new FileListCallback(this);

    View.OnClickListener clickListener = new GroupFileToolbarClickListener(this);
    AdapterView.OnItemLongClickListener longClickListener = new GroupFileItemLongClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new GroupFileItemClickListener(this);
    com.handmark.pulltorefresh.library.OnPullBothWaysRefreshListener refreshListener = new GroupFileRefreshListener(this);
    AbsListView.OnScrollListener scrollListener = new GroupFileScrollListener(this);
    ActionMenuListener actionMenuListener = new GroupFileOperationListener(this);

    String currentPath = "";

    private final float threshold = 10.0F;

    View.OnTouchListener touchListener = new GroupFileTouchListener(this);

    // Layout animations
    private static Animation createSlideAnimation(int fromType, int toType) {
        // Slides vertically by multiples of the view's own height: from -1 to 0 enters from above,
        // from 1 to 0 enters from below, and from 0 to 1 or 0 to -1 leaves. Only the Y values
        // move; X stays at 0.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromType,
                Animation.RELATIVE_TO_SELF, toType);
        // Each slide lasts 140 ms; the callers set visibility right after starting it, so the view
        // is already in its final state while the animation plays.
        animation.setDuration(140L);
        return animation;
    }

    /**
     * 进入选择模式
     *
     * @param clickedView 当前点击的 View（可能为 null）
     */
    final void enterEditMode(View clickedView) {

        // 如果 ListView 隐藏，不允许操作
        if (pullListView.getVisibility() == View.GONE) {
            // A hidden list means the progress, error or empty panel is showing, so there is
            // nothing to select.
            return;
        }

        // 如果已经处于选择模式，不重复进入
        if (adapter.isSelectionMode()) {
            // Calling this again while selecting would clear selectedFiles and replay the
            // slide-in, so the repeat call is ignored.
            return;
        }

        // 禁用下拉刷新
        pullListView.setPullToRefreshEnabled(false);

        // 清空已选列表
        selectedFiles.clear();

        // 如果点击了某个条目，则自动选中它
        if (clickedView != null) {
            // The row's tag is read as a CloudFileItemHolder; a tag without a file leaves the
            // selection empty.
            CloudFileItemHolder holder = (CloudFileItemHolder) clickedView.getTag();

            if (holder != null && holder.file != null) {
                // selectedFiles is keyed by nid, so selecting the same file twice still counts
                // once.
                selectedFiles.put(holder.file.nid, holder.file);
            }
        }

        // 通知 adapter：进入选择模式
        adapter.setSelectionMode(true);
        // The adapter is switched before the bars appear, so rows redraw with selection state that
        // already matches selectedFiles.
        adapter.notifyDataSetChanged();

        // Top bar 进入动画
        selectionBarLayout.startAnimation(createSlideAnimation(-1, 0));
        selectionBarLayout.setVisibility(View.VISIBLE);

        // 选择提示 UI 进入动画
        selectionHintLayout.startAnimation(createSlideAnimation(1, 0));
        // Only this entry path shows the selection hint; updateSelectionUi checks its visibility
        // first and titles the bar with the plain "select" text when nothing is chosen.
        selectionHintLayout.setVisibility(View.VISIBLE);

        // 更新 UI
        updateSelectionUi();
    }

    private FileCategory getCategoryFromType() {
        // Video is the fallback for a null, empty or unrecognised type; for example "music" gives
        // music and "photo" gives video. initViews repeats the same mapping inline.
        FileCategory fileCategory = FileCategory.video;
        if (!TextUtils.isEmpty(categoryType)) {
            if (categoryType.equals("video")) {
                fileCategory = FileCategory.video;
            } else if (categoryType.equals("music")) {
                fileCategory = FileCategory.music;
            } else if (categoryType.equals("document")) {
                fileCategory = FileCategory.document;
            }
        }
        return fileCategory;
    }

    // File operations
    final void loadPage(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode) {
        // A null mode sends no request and changes no state.
        if (mode != null) {
            if (fileList == null || fileList.isEmpty()) {
                // Message 111 goes to the handler only while no files are held, so a refresh over
                // a filled list leaves the list on screen.
                handler.sendEmptyMessage(111);
            }
            // Asks for pageSize + 1 items starting at pageSize * pageIndex; with the defaults and
            // pageIndex 0 that is offset 0 and 51 items. The response goes to httpCallback.
            FileListLoader fileListRequest = new FileListLoader(
                    this,
                    parentNid,
                    pageSize * pageIndex,
                    pageSize + 1,
                    httpCallback
            );
            // The refresh mode's string form is passed as the sort key.
            fileListRequest.setSortKey(mode.toString());
            fileListRequest.execute2();
        }
    }

    /**
     * Update UI state
     */
    final void showViewState(GroupFileViewState state) {
        // Every panel is hidden first and the bottom bar and both tabs are reset to their active
        // look, so each state below only has to turn on what differs. A null state leaves all four
        // panels hidden.
        pullListView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        bottomBarLayout.setVisibility(View.VISIBLE);

        progressIcon.setImageResource(R.drawable.file_list_tab_list_active);
        progressLabel.setTextColor(getResources().getColor(R.color.blue3));
        progressTab.setEnabled(true);

        gridIcon.setImageResource(R.drawable.file_list_tab_grid);
        gridLabel.setTextColor(getResources().getColor(R.color.blue3));
        gridTab.setEnabled(true);

        if (state == GroupFileViewState.List) {
            pullListView.setVisibility(View.VISIBLE);

            // The loading animation runs only in the Progress state; every other state stops it if
            // it is running.
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == GroupFileViewState.Error) {
            errorLayout.setVisibility(View.VISIBLE);

            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == GroupFileViewState.Progress) {
            progressLayout.setVisibility(View.VISIBLE);

            // During loading both tabs are greyed and disabled so they cannot be switched while a
            // request is in flight.
            progressIcon.setImageResource(R.drawable.file_list_tab_list_forbid);
            progressLabel.setTextColor(getResources().getColor(R.color.gray3));
            progressTab.setEnabled(false);

            gridIcon.setImageResource(R.drawable.file_list_tab_grid_forbid);
            gridLabel.setTextColor(getResources().getColor(R.color.gray3));
            gridTab.setEnabled(false);

            if (loadingAnimation != null && !loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
        } else if (state == GroupFileViewState.Empty) {
            emptyLayout.setVisibility(View.VISIBLE);

            // The Empty state is the only one that hides the bottom bar.
            bottomBarLayout.setVisibility(View.GONE);

            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
    }

    final void startBackgroundTask(ArrayList<YunFile> selectedFiles) {
        // Deletion runs on a new DeleteNodesTask started from here, off the calling thread.
        new DeleteNodesTask(this, selectedFiles).start();
    }

    /**
     * Show batch operation confirmation dialog
     */
    final void confirmDelete(HashMap<String, YunFile> selectedFiles) {
        // The map is flattened to a list so the dialog can name the single file, and the listener
        // gets both the list and its count.
        ArrayList<YunFile> selectedFileList = SelectionUtils.toFileList(selectedFiles);
        int count = selectedFileList.size();
        // One file puts its formatted name in the dialog; two or more show the generic multi-file
        // text.
        String message = selectedFileList.size() == 1
                ? PathUtils.formatName(selectedFileList.get(0).name)
                : getString(R.string.delete_files);

        app.getDialogFactory();
        // The confirm button hands the list and count to DeleteFilesClickListener and cancel goes
        // to GroupDismissClickListener; the dialog is kept in deleteDialog after it is shown.
        deleteDialog = DialogUtils.createDialog(
                this, -1,
                message,
                getString(R.string.cancel_move_message),
                R.string.delete_share,
                new DeleteFilesClickListener(this, selectedFileList, count),
                R.string.cancel,
                new GroupDismissClickListener(this));
        deleteDialog.show();
    }

    final void openFile(YunFile yunFile) {
        // Opens the file in the context of the adapter's current file list, so a viewer can page
        // through its siblings.
        PathUtils.openFile(yunFile, adapter.getFiles(), this, "0", TAG);
    }

    private void initViews() {
        // Needs fileList and imageLoader already set, because the adapter below is built from
        // them; onCreate creates both before calling this.
        fileDao = app.getFileDao();

        categoryType = getIntent().getStringExtra("CategoryType");

        titleView = (TextView) findViewById(R.id.title);
        // The list-mode tab parts of the shared title bar are hidden on this screen.
        findViewById(R.id.list_icon).setVisibility(View.GONE);
        findViewById(R.id.list_label).setVisibility(View.GONE);

        Button backButton = (Button) findViewById(R.id.back_button);
        backButton.setBackgroundResource(R.drawable.title_back_btn_selector);

        backButton.setOnClickListener(clickListener);

        // The four action menu items get ids 0 to 3, which actionMenuListener receives to tell
        // them apart.
        ActionMenuItem newFolderItem = new ActionMenuItem(0, getString(R.string.new_folder),
                getResources().getDrawable(R.drawable.del_select_copy_on));
        ActionMenuItem uploadItem = new ActionMenuItem(1, getString(R.string.upload),
                getResources().getDrawable(R.drawable.del_select_move_on));
        ActionMenuItem syncFolderItem = new ActionMenuItem(2, getString(R.string.sync_folder),
                getResources().getDrawable(R.drawable.del_select_delete_on));
        ActionMenuItem decompressItem = new ActionMenuItem(3, getString(R.string.decompress),
                getResources().getDrawable(R.drawable.del_select_invite_on));

        actionMenu = new ActionMenu(this, 4);
        actionMenu.addItem(newFolderItem);
        actionMenu.addItem(uploadItem);
        actionMenu.addItem(syncFolderItem);
        actionMenu.addItem(decompressItem);
        actionMenu.setListener(actionMenuListener);
        actionMenu.setCallback(new GroupFileActionSheetListener(this));

        pullListView = (PullToRefreshListView) findViewById(R.id.file_list);

        pullListView.setPullLabel(getString(R.string.pull_to_refresh_release_label));
        pullListView.setShowViewWhileRefreshing(true);
        // BOTH enables pulling from the top and the bottom of the list.
        pullListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();

        // The adapter is handed the same fileList, selectedFiles and actionMenu objects this
        // activity uses.
        adapter = new CloudFileListAdapter(this, fileList, listView, imageLoader, selectedFiles, actionMenu, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(longClickListener);
        listView.setOnScrollListener(scrollListener);
        pullListView.setOnRefreshListener(refreshListener);

        ImageView loadingView = (ImageView) findViewById(R.id.loading_image);
        // The loading image's background must be an AnimationDrawable, otherwise this cast throws.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        progressLayout = (LinearLayout) findViewById(R.id.loading);

        findViewById(R.id.download_button).setOnClickListener(clickListener);

        errorLayout = (LinearLayout) findViewById(R.id.error);

        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyTitleView = (TextView) findViewById(R.id.empty_title);
        emptyMessageView = (TextView) findViewById(R.id.empty_desc);
        emptyActionButton = (Button) findViewById(R.id.rule_button);
        emptyActionButton.setOnClickListener(clickListener);

        emptyLayout = (LinearLayout) findViewById(R.id.empty);
        tipView = (TextView) findViewById(R.id.tip);

        progressIcon = (ImageView) findViewById(R.id.progress_icon);
        progressLabel = (TextView) findViewById(R.id.progress_label);
        progressTab = (LinearLayout) findViewById(R.id.progress_tab);
        progressTab.setOnClickListener(clickListener);

        gridIcon = (ImageView) findViewById(R.id.grid_icon);
        gridLabel = (TextView) findViewById(R.id.grid_label);
        gridTab = (LinearLayout) findViewById(R.id.grid_tab);
        gridTab.setOnClickListener(clickListener);

        findViewById(R.id.add_button).setOnClickListener(clickListener);

        findViewById(R.id.add_progressbar).setVisibility(View.GONE);

        bottomBarLayout = (RelativeLayout) findViewById(R.id.bottom_bar);

        batchButtonFirst = (Button) findViewById(R.id.batch_button_left);
        batchButtonFirst.setOnClickListener(clickListener);
        batchButtonSecond = (Button) findViewById(R.id.batch_button_right);
        batchButtonSecond.setOnClickListener(clickListener);
        batchBarLayout = (LinearLayout) findViewById(R.id.bottom_tab);

        selectionHintLayout = (LinearLayout) findViewById(R.id.select_hint);

        // The four batch tabs take raw touch events through touchListener instead of click
        // listeners.
        findViewById(R.id.op_copy_tab).setOnTouchListener(touchListener);
        findViewById(R.id.op_move_tab).setOnTouchListener(touchListener);

        findViewById(R.id.op_delete_tab).setOnTouchListener(touchListener);
        findViewById(R.id.op_share_tab).setOnTouchListener(touchListener);

        downloadIcon = (ImageView) findViewById(R.id.op_copy_icon);
        moreIcon = (ImageView) findViewById(R.id.op_move_icon);
        deleteIcon = (ImageView) findViewById(R.id.op_delete_icon);
        shareIcon = (ImageView) findViewById(R.id.op_share_icon);

        downloadText = (TextView) findViewById(R.id.op_copy_label);
        moreText = (TextView) findViewById(R.id.op_move_label);
        deleteText = (TextView) findViewById(R.id.op_delete_label);
        shareText = (TextView) findViewById(R.id.op_share_label);

        // The "more" popup is inflated once here and reused; -2 is WRAP_CONTENT for both sides.
        View popupContentView = LayoutInflater.from(activity).inflate(R.layout.option_multiple_popup, null);
        renameItem = (LinearLayout) popupContentView.findViewById(R.id.popup_item);
        renameItem.setOnClickListener(clickListener);
        popupContentView.findViewById(R.id.popup_item_delete).setOnClickListener(clickListener);

        morePopup = new PopupWindow(popupContentView, -2, -2);
        morePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        // Outside-touchable plus focusable lets a tap outside or the back key close the popup.
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);

        // The wait, download-limit and upload dialogs are created once here and only shown later.
        waitDialog = app.getDialogFactory().createDialog(this, R.string.loading);
        downloadLimitDialog = app.getDialogFactory().createDialog(this);
        uploadDialog = new DialogFactory().showUploadMenuDialog(this);

        selectionBarLayout = (RelativeLayout) findViewById(R.id.top_bar);

        selectAllCheckButton = (Button) findViewById(R.id.select_button);
        selectAllCheckButton.setOnClickListener(clickListener);

        selectAllButton = (Button) findViewById(R.id.action_bar_button);
        selectAllButton.setText(R.string.select_all);
        selectAllButton.setOnClickListener(clickListener);

        selectedCountView = (TextView) findViewById(R.id.title2);

        // Same mapping as getCategoryFromType: video by default and for any unrecognised extra.
        FileCategory fileCategory = FileCategory.video;
        if (!TextUtils.isEmpty(categoryType)) {
            if (categoryType.equals("video")) {
                fileCategory = FileCategory.video;
            } else if (categoryType.equals("music")) {
                fileCategory = FileCategory.music;
            } else if (categoryType.equals("document")) {
                fileCategory = FileCategory.document;
            }
        }
        parentNid = fileCategory;

        // Only the video parentNid shows the empty-state action button, as a play guide.
        if (parentNid == FileCategory.document) {
            titleView.setText(R.string.document_title);
            emptyImage.setBackgroundResource(R.drawable.nofile_doc);
            emptyTitleView.setText(R.string.no_document_title);
            emptyMessageView.setText(R.string.no_document_message);
            emptyActionButton.setVisibility(View.GONE);
        } else if (parentNid == FileCategory.video) {
            titleView.setText(R.string.video_title);
            emptyImage.setBackgroundResource(R.drawable.nofile_video);
            emptyTitleView.setText(R.string.no_video_title);
            emptyMessageView.setText(R.string.no_video_message);
            emptyActionButton.setText(R.string.video_play_guide);
            emptyActionButton.setVisibility(View.VISIBLE);
        } else if (parentNid == FileCategory.music) {
            titleView.setText(R.string.music_title);
            emptyImage.setBackgroundResource(R.drawable.nofile_music);
            emptyTitleView.setText(R.string.no_music_title);
            emptyMessageView.setText(R.string.no_music_message);
            emptyActionButton.setVisibility(View.GONE);
        }

        app.getDialogFactory();
        // Built now and only shown later; its single button goes to GroupFileTipDismissListener.
        updateTipDialog = DialogUtils.createDialog(this, -1, R.string.save_to_phone,
                getString(R.string.save_to_phone_message), R.string.save_to_phone_confirm,
                new GroupFileTipDismissListener(this));

        // The tip shows only while the first-run flag is unset or false; setting it right away
        // means the tip appears on the first opening only.
        if (!app.getPreferences().getBoolean(AppConfig.FIRST_RUN_KEY, false)) {
            tipView.setVisibility(View.VISIBLE);

            SharedPreferences.Editor editor = app.getPreferences().edit();
            editor.putBoolean(AppConfig.FIRST_RUN_KEY, true);
            // commit writes the preference synchronously, so the flag is stored before the next
            // screen opens.
            editor.commit();
        }
    }

    /**
     * 退出选择模式
     */
    final void exitEditMode() {

        // 清除已选文件
        selectedFiles.clear();

        // 打开下拉刷新
        pullListView.setPullToRefreshEnabled(true);

        // 通知 adapter 退出选择模式
        adapter.setSelectionMode(false);
        // The adapter leaves selection mode before the bars slide away, so rows drop their
        // selection marks right away.
        adapter.notifyDataSetChanged();

        // TopBar 退出动画 + 隐藏
        selectionBarLayout.startAnimation(createSlideAnimation(0, -1));
        // The top bar always animates out; the bottom batch bar and hint slide out only if
        // visible, because just one of them is shown depending on which entry method began
        // selection.
        selectionBarLayout.setVisibility(View.GONE);

        // BottomBar 出场动画
        if (batchBarLayout.getVisibility() == View.VISIBLE) {
            batchBarLayout.startAnimation(createSlideAnimation(0, 1));
            batchBarLayout.setVisibility(View.GONE);
        }

        // 选择提示 UI 出场动画
        if (selectionHintLayout.getVisibility() == View.VISIBLE) {
            selectionHintLayout.startAnimation(createSlideAnimation(0, 1));
            selectionHintLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 显示“第一个批量按钮”的状态
     */
    final void enterShareMode() {

        // 列表隐藏时不允许操作
        if (pullListView.getVisibility() == View.GONE) {
            // Like enterEditMode, this does nothing when the list is hidden or already in
            // selection mode.
            return;
        }

        // 已在选择模式
        if (adapter.isSelectionMode()) {
            return;
        }

        // 禁用下拉刷新
        pullListView.setPullToRefreshEnabled(false);

        // 进入 adapter 选择模式
        adapter.setSelectionMode(true);
        adapter.notifyDataSetChanged();

        // 清空已选数据
        selectedFiles.clear();

        // 顶部栏动画
        selectionBarLayout.startAnimation(createSlideAnimation(-1, 0));
        selectionBarLayout.setVisibility(View.VISIBLE);

        // 显示第一个批量按钮
        batchButtonFirst.setVisibility(View.VISIBLE);
        // Only the first batch button shows; updateSelectionUi then uses that to pick the
        // file_download title while nothing is selected.
        batchButtonSecond.setVisibility(View.GONE);

        // 底部栏动画
        batchBarLayout.startAnimation(createSlideAnimation(1, 0));
        batchBarLayout.setVisibility(View.VISIBLE);

        // 更新 UI
        updateSelectionUi();
    }


    /**
     * 显示“第二个批量按钮”的状态
     */
    final void downloadSelected() {

        // 列表隐藏时不允许操作
        if (pullListView.getVisibility() == View.GONE) {
            // Same guards as enterShareMode: a hidden list or an active selection makes this a
            // no-op.
            return;
        }

        // 已在选择模式
        if (adapter.isSelectionMode()) {
            return;
        }

        // 禁用下拉刷新
        pullListView.setPullToRefreshEnabled(false);

        // 启动 adapter 的选择模式
        adapter.setSelectionMode(true);
        adapter.notifyDataSetChanged();

        // 清空已选
        selectedFiles.clear();

        // 顶部栏动画
        selectionBarLayout.startAnimation(createSlideAnimation(-1, 0));
        selectionBarLayout.setVisibility(View.VISIBLE);

        // 只显示第二个按钮
        batchButtonFirst.setVisibility(View.GONE);
        // Only the second batch button shows, which makes updateSelectionUi pick the file_delete
        // title while nothing is selected.
        batchButtonSecond.setVisibility(View.VISIBLE);

        // 底部栏动画
        batchBarLayout.startAnimation(createSlideAnimation(1, 0));
        batchBarLayout.setVisibility(View.VISIBLE);

        // 更新 UI 状态
        updateSelectionUi();
    }


    /**
     * 更新“选择模式”的 UI 状态（按钮、标题、全选按钮等）
     */
    final void updateSelectionUi() {

        // Called after every change to selectedFiles; the count alone drives every enabled state
        // and label below.
        int selectedCount = selectedFiles.size();

        if (selectedCount == 0) {

            // --- 没有选任何文件 ---

            // 禁用底部按钮
            ((View) downloadIcon.getParent()).setEnabled(false);
            downloadIcon.setBackgroundResource(R.drawable.del_select_copy);
            downloadText.setTextColor(getResources().getColor(R.color.gray16));

            ((View) moreIcon.getParent()).setEnabled(false);
            moreIcon.setBackgroundResource(R.drawable.del_select_move);
            moreText.setTextColor(getResources().getColor(R.color.gray16));

            ((View) deleteIcon.getParent()).setEnabled(false);
            deleteIcon.setBackgroundResource(R.drawable.del_select_delete);
            deleteText.setTextColor(getResources().getColor(R.color.gray16));

            ((View) shareIcon.getParent()).setEnabled(false);
            shareIcon.setBackgroundResource(R.drawable.del_select_invite);
            shareText.setTextColor(getResources().getColor(R.color.gray16));


            // 禁用批处理按钮 1
            batchButtonFirst.setEnabled(false);
            batchButtonFirst.setBackgroundResource(R.drawable.dialog_button_gray);
            // Both batch buttons fall back to their plain labels, without a count, while disabled.
            batchButtonFirst.setText(R.string.batch_download);
            batchButtonFirst.setTextColor(getResources().getColor(R.color.gray8));


            // 禁用批处理按钮 2
            batchButtonSecond.setEnabled(false);
            batchButtonSecond.setBackgroundResource(R.drawable.dialog_button_gray);
            batchButtonSecond.setText(R.string.dele);
            batchButtonSecond.setTextColor(getResources().getColor(R.color.gray8));


            // 更新顶部标题，根据当前显示的 button 不同而变化
            if (selectionHintLayout.getVisibility() == View.VISIBLE) {
                selectedCountView.setText(R.string.file_select);
            } else if (batchButtonFirst.getVisibility() == View.VISIBLE) {
                selectedCountView.setText(R.string.file_download);
            } else if (batchButtonSecond.getVisibility() == View.VISIBLE) {
                selectedCountView.setText(R.string.file_delete);
            }

        } else {

            // --- 已选择文件 ---

            // 启用底部按钮
            ((View) downloadIcon.getParent()).setEnabled(true);
            downloadText.setTextColor(getResources().getColor(R.color.gray2));
            downloadIcon.setBackgroundResource(R.drawable.del_select_copy_on);

            ((View) moreIcon.getParent()).setEnabled(true);
            moreIcon.setBackgroundResource(R.drawable.del_select_move_on);
            moreText.setTextColor(getResources().getColor(R.color.gray2));

            ((View) deleteIcon.getParent()).setEnabled(true);
            deleteIcon.setBackgroundResource(R.drawable.del_select_delete_on);
            deleteText.setTextColor(getResources().getColor(R.color.gray2));

            ((View) shareIcon.getParent()).setEnabled(true);
            shareIcon.setBackgroundResource(R.drawable.del_select_invite_on);
            shareText.setTextColor(getResources().getColor(R.color.gray2));


            // 启用批处理按钮 1
            batchButtonFirst.setEnabled(true);
            batchButtonFirst.setBackgroundResource(R.drawable.dialog_button_selector);
            // Labels carry the count, so 3 selected files put 3 into the batch_download_num and
            // dele_num strings.
            batchButtonFirst.setText(getString(R.string.batch_download_num, selectedCount));
            batchButtonFirst.setTextColor(getResources().getColor(R.color.blue));


            // 启用批处理按钮 2
            batchButtonSecond.setEnabled(true);
            batchButtonSecond.setBackgroundResource(R.drawable.dialog_button_selector);
            batchButtonSecond.setText(getString(R.string.dele_num, selectedCount));
            batchButtonSecond.setTextColor(getResources().getColor(R.color.blue));


            // 更新标题栏：已选择 N 个
            selectedCountView.setText(getString(R.string.selected_items, selectedCount));
        }

        // 判断是否全选
        if (selectedCount == fileList.size()) {
            selectAllButton.setText(R.string.select_all_off);
            selectAllState = 1;                 // 标记：已全选
        } else {
            selectAllButton.setText(R.string.select_all);
            selectAllState = 0;                 // 标记：未全选
        }
    }

    // Loads thumbnails for the visible rows plus one row on each side
    final void preloadVisibleItems() {
        // One extra row is taken on each side of what is on screen, clamped to the list: first
        // visible 0 gives 0, and last visible 9 in a 10-row list gives 10, clamped to 9.
        int first = listView.getFirstVisiblePosition() - 1;
        if (first < 0) {
            first = 0;
        }
        int last = listView.getLastVisiblePosition() + 1;
        if (last >= listView.getCount()) {
            last = listView.getCount() - 1;
        }
        // When the range reaches the final row, the footer labels are set to the release text with
        // an empty second label.
        if (last == listView.getCount() - 1) {
            pullListView.setFooterLabels(getString(R.string.pull_to_refresh_release_label), "");
        }
        imageLoader.setVisibleRange(first, last);
        // Sets the visible range before resuming the loader, so images load for these rows.
        imageLoader.resume(false);
    }

    final void refreshList() {
        // Reloads through loadPage in pull-down mode, the same request onResume sends.
        loadPage(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }

    public final void renameFile(Context context, YunFile file) {
        // The file goes into the intent as a Serializable extra, so YunFile must implement
        // Serializable or the cast fails.
        Intent intent = new Intent(context, CloudFileRenameActivity.class);
        intent.putExtra("file", (Serializable) file);
        // Request code 132; onActivityResult does not check request codes, only result codes.
        startActivityForResult(intent, 132);
    }

    @Override
    public final boolean isSelectMode() {
        // Every call leaves selection mode and reports true, whatever state the screen was in.
        exitEditMode();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result codes 131 and 133 matter, and only while selecting; any other result leaves
        // the screen as it is.
        if ((resultCode == 131 || resultCode == 133) && adapter.isSelectionMode()) {
            exitEditMode();
            // exitEditMode has already cleared selectedFiles, so this resets the buttons to the
            // no-selection state and recomputes the select-all flag.
            updateSelectionUi();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls need it.
        setContentView(R.layout.group_file);

        // Created before initViews because the adapter is built from this list and this loader.
        fileList = new ArrayList<YunFile>();
        imageLoader = new AsyncImageLoader(app);

        initViews();

        // start load data
        handler.sendEmptyMessage(111);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only the back key is handled here; other keys go to the superclass, whose answer is
        // returned.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When this activity is not on top, back does nothing but still reports the key as
            // handled.
            if (app.isTopActivity(getComponentName())) {
                // Back first leaves selection mode; only a second press closes the screen with the
                // right-slide transition.
                if (adapter.isSelectionMode()) {
                    exitEditMode();
                } else {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to this screen sends a fresh pull-down page request.
        loadPage(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
