/*
 * Shows one cloud file's details and drives its download, open, play and management actions.
 * onCreate reads the FileNode from the "node" extra, registers a connectivity receiver and builds
 * the views. refreshState then resolves a local copy, and refreshActionButtons derives button
 * text, icons and hint text from the cached, localAvailable and onMobile flags. While resumed, the
 * activity listens to the cache and download managers, and actionPerformed routes their events and
 * the download, delete, share, move, rename and group-save codes by integer type. handleMessage
 * updates the open button from messages sent to the activity's handler, and going back cancels the
 * tracked request unless the download finished.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.group.activity.GroupFileSaver;
import com.qihoo.yunpan.phone.fragment.delete.DeleteFileTask;
import com.qihoo.yunpan.phone.fragment.delete.DownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.delete.MoveOperation;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;
import com.qihoo.yunpan.phone.fragment.delete.PhotoStatus;
import com.qihoo.yunpan.phone.fragment.delete.RenameOperation;
import com.qihoo.yunpan.phone.fragment.delete.ShareFilesFragment;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;
import com.qihoo.yunpan.phone.widget.AnimationHelper;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpan.phone.widget.DebouncedClickListener;
import com.qihoo.yunpan.phone.widget.biz.BottomMenuView;
import com.qihoo.yunpan.player.PlayerHelper;
import com.qihoo.yunpan.player.PluginDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文件信息页面
 * <p>包含操作按钮，文件预览/播放等
 */
public class DownloadSingleFileActivity extends ActivityBase implements Handler.Callback, ActionListener {
    /**
     * The file being shown; it is also the only element of fileNodes, which the list-based
     * operations receive.
     */
    FileNode fileNode;
    TextView moreInfoText;//考虑要不要
    RelativeLayout moreInfoLayout;//考虑要不要
    TextWithDrawable openFileButton;
    TextView downloadingText;//下载进度
    TextWithDrawable retryButton;
    ImageView stopButton;//停止下载
    private ImageView statusIcon;
    private TextView statusText;//下载状态
    private TextView sizeText;
    private TextView mtimeText;
    private TextView moreText;//考虑要不要
    private ProgressBar progressBar;//下载进度条
    /**
     * Whether FileTypeUtils.canOpen accepts the file on this device; refreshState sets it, and it
     * decides whether the open button is shown for non-video files.
     */
    private boolean localAvailable;
    private LinearLayout videoLayout;

    /**
     * True only when resolveLocalFile found a complete local copy while firstLoad was set; it
     * switches the wording from "download and open" to "open" or "play".
     */
    boolean cached;
    /**
     * Set when this node's finished-download event arrives; while it is false, leaving the page
     * cancels requestId.
     */
    boolean downloadComplete;
    /**
     * When true, showDownloadedState opens localFile with the system and finishes the activity;
     * for a video, the finished-download event also starts playback first.
     */
    boolean openWhenDone;
    /**
     * While true, connectivity broadcasts do not refresh the state; showDownloadedState and the
     * download-failure event clear it.
     */
    boolean busy;
    TextView playOriginButton;
    TextView playNormalButton;
    Drawable iconOn;
    Drawable iconOff;
    /**
     * Whether the active network is mobile; initViews and the connectivity receiver write it, and
     * it selects the traffic warning icon, the hint bubble and the video button wording.
     */
    boolean onMobile;
    private AnimationHelper popupHelper;
    private BottomMenuView bottomMenu;
    private ArrayList<FileNode> fileNodes;
    private DownloadSingleFileActivity$OpenFileReceiver openFileReceiver;
    CoreManager coreManager;
    private DownloadStatusHolder downloadAdapter;
    private DownloadInfo currentTask;
    private Date date = new Date();
    /**
     * Combined with cached in refreshState; saveToCache sets it to true, and event 144179202
     * overwrites it from its second argument.
     */
    private boolean firstLoad = true;

    private int fromAlbum = 0; // 0 intent from others, 1 from album
    /**
     * Id of the current download request, taken from event 131072007 and passed to cancel when the
     * page is left before the download completes.
     */
    long requestId;
    /**
     * Local copy located by resolveLocalFile; it stays null until a lookup assigns it.
     */
    File localFile = null;
    /**
     * Its callback is this activity, so every message it receives reaches handleMessage; it is
     * passed to PlayerHelper.play.
     */
    Handler handler = new Handler(this);
    DebouncedClickListener clickListener = new DownloadActionListener(this);
    TrafficWarningCallback resultCallback2 = new DeleteConfirmListener(this);

    final OperationListenerAdapter<List<FileNode>> listCallback = new ListCloseCallback(this);

    // Accessors for private members, used from other classes in this package
    static void accessUpdateProgressVisibility(DownloadSingleFileActivity activity, boolean show) {
        activity.updateProgressVisibility(show);
    }

    static boolean accessIsVideoFile(DownloadSingleFileActivity activity, FileNode node) {
        return activity.isVideoFile(node);
    }

    static void accessSetActionVisibility(DownloadSingleFileActivity activity, boolean canOpen) {
        activity.setActionVisibility(canOpen);
    }

    static void accessStartDownload(DownloadSingleFileActivity activity, FileNode node) {
        activity.startDownload(node);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download);
        // A value of 1 makes resolveLocalFile search the album records instead of the download
        // records; any other value uses the download path.
        fromAlbum = getIntent().getIntExtra("from_album", 0);

        // Registered here and unregistered in onDestroy, so connectivity changes are seen for the
        // activity's whole life, not only while it is resumed.
        openFileReceiver = new DownloadSingleFileActivity$OpenFileReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(openFileReceiver, intentFilter);

        // Precondition: the intent must carry a FileNode under "node", because initViews reads its
        // fields straight away.
        fileNode = (FileNode) getIntent().getSerializableExtra("node");
        fileNodes = new ArrayList<FileNode>();
        // Wrapping the single node in a list lets the list-based operations act on it unchanged.
        fileNodes.add(fileNode);
        coreManager = CoreManager.getInstance();
        popupHelper = new AnimationHelper(this);
        // Runs last because it needs fileNode, coreManager and popupHelper to be set.
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.file_info);
        // Built over the download manager's task collection and the account; it is later handed to
        // RenameOperation.
        downloadAdapter = new DownloadStatusHolder(coreManager.getDownloadManager().downloadTasks, coreManager.getAccount());

        statusIcon = (ImageView) findViewById(R.id.job_status_img);
        stopButton = (ImageView) findViewById(R.id.stop_download);
        retryButton = (TextWithDrawable) findViewById(R.id.retry);
        moreText = (TextView) findViewById(R.id.job_more_txt);//考虑要不要
        sizeText = (TextView) findViewById(R.id.file_size);
        mtimeText = (TextView) findViewById(R.id.file_mtime);
        moreInfoLayout = (RelativeLayout) findViewById(R.id.job_more_info);////考虑要不要
        moreInfoText = (TextView) findViewById(R.id.job_more_info_second);//考虑要不要
        openFileButton = (TextWithDrawable) findViewById(R.id.open_file);
        downloadingText = (TextView) findViewById(R.id.job_downloading);

        videoLayout = (LinearLayout) findViewById(R.id.onlineVideoLayout);
        playOriginButton = (TextView) findViewById(R.id.playVideoOrigin);
        playNormalButton = (TextView) findViewById(R.id.playVideoNormal);

        findViewById(R.id.left_zone).setOnClickListener(clickListener);

        // refreshFileInfo loads date from the node's modifyTime before the time text below is
        // formatted from it.
        refreshFileInfo();
        // A node without a group id shows its modification time; a group node shows its share tag
        // after the "来自：" (from) prefix instead.
        if (TextUtils.isEmpty(fileNode.gid)) {
            mtimeText.setText(ViewUtils.dateFormat.format(date));
        } else {
            mtimeText.setText("来自：" + fileNode.shareTag);
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        // The bar uses a 0–100 scale, matching the DownloadInfo.percent values that
        // actionPerformed writes.
        progressBar.setMax(100);
        statusText = (TextView) findViewById(R.id.downloadStatus);

        ((ViewGroup) findViewById(R.id.bottom)).addView(getBottomMenu());

        retryButton.setOnClickListener(clickListener);
        stopButton.setOnClickListener(clickListener);
        openFileButton.setOnClickListener(clickListener);
        playOriginButton.setOnClickListener(clickListener);
        playNormalButton.setOnClickListener(clickListener);

        // Play mode 1 marks the normal-quality button as selected; any other value marks the
        // original-quality button.
        int onlineStorage = coreManager.getAccount().dataCache.getPlayVideoMode();//获取存储的状态
        iconOn = getResources().getDrawable(R.drawable.sdcard_slect_on);
        // Bounds are set explicitly because setCompoundDrawables draws each drawable using its own
        // bounds.
        iconOn.setBounds(0, 0, iconOn.getMinimumWidth(), iconOn.getMinimumHeight());
        iconOff = getResources().getDrawable(R.drawable.sdcard_slect_off);
        iconOff.setBounds(0, 0, iconOff.getMinimumWidth(), iconOff.getMinimumHeight());
        if (onlineStorage == 1) {
            playOriginButton.setCompoundDrawables(iconOff, null, null, null);
            playNormalButton.setCompoundDrawables(iconOn, null, null, null);
        } else {
            playOriginButton.setCompoundDrawables(iconOn, null, null, null);
            playNormalButton.setCompoundDrawables(iconOff, null, null, null);
        }

        // onMobile changes only while a connection exists; otherwise it keeps its false default
        // until the receiver fires.
        if (NetworkMonitor.isConnected(this)) {
            onMobile = NetworkMonitor.isMobile(this);//更具wifi和手机  判断是否连接网络，并是移动网络或wifi
        }

        // refreshState must run before saveToCache, which reads the cached flag and localFile that
        // refreshState sets.
        refreshState();
        saveToCache();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what)
        {
            // These messages carry an Integer percentage in obj; the open button shows it and
            // stays disabled while the transfer runs.
            case 100001:
            case 100002:
            {
                showProgress((Integer) msg.obj);
                openFileButton.setEnabled(false);
            }
            return true;
            // Carries the final percentage, restores the action buttons and hands the file at
            // PluginDownloader.currentPluginPath to the system viewer.
            case 100003:
            {
                showProgress((Integer) msg.obj);
                refreshActionButtons();
                openFileButton.setEnabled(true);
                openWithSystem(PluginDownloader.currentPluginPath);
            }
            return true;
            // Restores the buttons and re-enables the open button without opening anything.
            case 100004:
            {
                refreshActionButtons();
                openFileButton.setEnabled(true);
            }
            return true;
            default:break;
        }
        // Returning false lets codes not handled here fall through to the Handler's own
        // handleMessage.
        return false;
    }

    private void saveToCache() {
        // Setting firstLoad back to true lets a later refreshState report a found copy as cached
        // again.
        firstLoad = true;
        // A recent-files record is added only when the lookup found a complete copy, using its
        // absolute path, name and remark.
        if (cached && localFile != null) {
            coreManager.getRecentManager().addRecord(localFile.getAbsolutePath(), fileNode.name, fileNode.remark, true);
        }
    }

    private void showDownloadedState() {
        // Hides the progress widgets and shows the success text in moreInfoText, leaving the retry
        // button as it was.
        busy = false;
        ViewUtils.setVisibilities(View.GONE, new View[]{progressBar, statusText, stopButton});

        if (onMobile) {
            ViewUtils.setVisibilities(View.GONE, new View[]{moreInfoText});
        }
        markSuccess(moreInfoText);
        ViewUtils.setVisibility(moreInfoText, View.VISIBLE);
        ViewUtils.setVisibility(downloadingText, View.GONE);

        // localFile comes from the last resolveLocalFile call, and the page closes right after the
        // system open request.
        if (openWhenDone) {
            FileTypeUtils.openFile(this, localFile.getAbsolutePath());
            finish();
        }
    }

    /**
     * Returns whether a complete local copy exists, and sets localFile as it goes. In album mode,
     * a missing record returns false and leaves localFile unchanged. Otherwise it uses the
     * recorded download file or the default location, and returns false when that file does not
     * exist.
     */
    private boolean resolveLocalFile(FileNode node) {
        if (fromAlbum == 1) {
            PhotoStatus photoStatus = coreManager.getTransferManager().getAlbumRecords().find(node);
            if (photoStatus == null) {
                return false;
            } else {
                localFile = new File(photoStatus.path);
                return FileTypeUtils.isComplete(localFile.getAbsolutePath(), node.countSize);
            }
        } else {
            localFile = coreManager.getDownloadController().findLocalFile(node);
            if (localFile == null) {
                // Falls back to the default location when no download of the node is recorded.
                localFile = FileLocator.getDefaultFile(node);
            }
            if (!localFile.exists()) {
                return false;
            } else {
                // Example: for a 10 MB node with a 4 MB file on disk, isComplete is false; with
                // the nid in statusMap the method returns false early, and without it match is
                // still false.
                boolean match = FileTypeUtils.isComplete(localFile.getAbsolutePath(), node.countSize);
                // a size mismatch while a download of the node is under way means the copy is not complete
                if (!match && coreManager.getDownloadManager().downloadJobs.statusMap.containsKey(node.nid)) {
                    return false;
                }
                return match;
            }
        }
    }

    final void refreshFileInfo() {
        ((ImageView) findViewById(R.id.icon)).setImageResource(FileTypeUtils.getIconRes(FileTypeUtils.getFileType(fileNode.name)));
        ((TextView) findViewById(R.id.fileName)).setText(fileNode.name);
        sizeText.setText(ViewUtils.formatSize(fileNode.countSize));
        // modifyTime is in seconds and Date wants milliseconds, so 90 becomes 90,000; the long
        // literal keeps the product in long range.
        date.setTime(fileNode.modifyTime * 1000L);
    }

    final void refreshState() {
        localAvailable = FileTypeUtils.canOpen(fileNode, this);
        cached = resolveLocalFile(fileNode);
        // A copy that was found still counts as not cached once event 144179202 has cleared
        // firstLoad, until saveToCache sets it again.
        cached = cached && firstLoad;

        refreshActionButtons();
    }

    /**
     * 刷新按钮状态
     */
    private void refreshActionButtons() {

        // Collects the hint for moreText; only the final else branch writes it out.
        String msg = "";
        //是移动网且没缓存
        if ((onMobile) && !cached) {
            setDrawableRes(R.drawable.icon_waring, openFileButton);//设置warning 气泡图标
            // On mobile with no local copy, the hint bubble fades in and the open button gets a
            // warning icon; a cached copy then removes both again.
            popupHelper.fadeIn(moreInfoLayout, 200, 100);
            ViewUtils.setVisibilities(View.VISIBLE, new View[]{moreInfoLayout});
        } else {
            ViewUtils.setVisibilities(View.GONE, new View[]{moreInfoLayout});
            clearDrawable(openFileButton);//消除警告图标
        }
        //如果  有缓存
        if (cached) {
            ViewUtils.setVisibilities(View.GONE, new View[]{moreInfoLayout});//消除气泡
            clearDrawable(openFileButton);//消除警告图标
        }
        //是视频
        if (isVideoFile(fileNode)) { //"在线播放"

            // A cached video offers plain playback. An uncached one gets "costs traffic" or "free"
            // wording depending on onMobile, and the quality-choice layout is shown.
            if (cached) {
                openFileButton.setText(getString(R.string.play_video));
            } else {
                if (onMobile) {
                    openFileButton.setText(getString(R.string.online_play_video_cost));//耗流量
                } else {
                    openFileButton.setText(getString(R.string.online_play_video_free));
                }
                ViewUtils.setVisibility(videoLayout, View.VISIBLE);
            }
            ViewUtils.setVisibility(openFileButton, View.VISIBLE);
        } else {//跟本地文件相关
            // For other files the label depends on cached and visibility depends on
            // localAvailable, so a file that cannot be opened on this device never shows the
            // button.
            openFileButton.setText(cached ? getString(R.string.open_file) : getString(R.string.open_file_need_down));//"打开"  "下载并打开"
            ViewUtils.setVisibility(openFileButton, localAvailable ? View.VISIBLE : View.GONE);//打开文件(有效时)
            if (localAvailable) {
                if (cached) {
                    ViewUtils.setVisibility(openFileButton, View.VISIBLE);
                }
            } else {
                ViewUtils.setVisibility(openFileButton, View.GONE);
            }
        }
        // Four cases by (localAvailable, cached). Openable and cached gives green "cached" text.
        // Cached but not openable gets the failure mark. Openable but not cached clears the text.
        // Neither gets the failure mark. In the two uncached cases, a mobile network puts a size
        // hint in msg.
        if (localAvailable && cached) {
            msg = getString(R.string.is_cached);
            moreInfoText.setTextColor(Color.rgb(48, 167, 24));
            setTextIcon(R.drawable.icon_right, moreInfoText);
            moreInfoText.setText(R.string.is_cached);
        } else if (!localAvailable && cached) {
            msg = getString(R.string.cant_open);
            markFailed(moreInfoText);
        } else {
            if (localAvailable && !cached) {
                if (onMobile) {
                    // Example: with sizeText showing the formatted size, on mobile the
                    // in_mobile_open string is filled with that text as its argument.
                    msg = getString(R.string.in_mobile_open, sizeText.getText().toString());
                }
                moreInfoText.setCompoundDrawables(null, null, null, null);
                moreInfoText.setText("");
            } else if (!localAvailable && !cached) {
                if (onMobile) {
                    msg = getString(R.string.in_mobile_open, sizeText.getText().toString());
                    moreInfoText.setText(getString(R.string.cant_open));
                }
                markFailed(moreInfoText);
            }
            // Only the two uncached cases reach here, so the cached cases leave moreText as it
            // was.
            moreText.setText(msg);
        }
    }

    /**
     * 开始下载任务
     */
    private void startDownload(FileNode node) {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        nodes.add(node);
        // Wraps the node in a one-element list, because the transfer manager downloads lists.
        coreManager.getTransferManager().download(nodes, null, false, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Added here and removed in onPause, so manager events reach actionPerformed only while
        // the page is in the foreground.
        coreManager.getCacheManager().addListener(this);
        coreManager.getDownloadManager().addListener(this);

        refreshState();

        // A cached copy goes straight to the downloaded view. Otherwise the download manager's
        // notifyTasks runs, and actionPerformed is called with 131072001 as the type and the other
        // three codes as its arguments.
        if (cached) {
            showDownloadedState();
        } else {
            coreManager.getDownloadManager().notifyTasks();
            actionPerformed(
                    131072001,
                    131072006,
                    131072003,
                    131072007);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        coreManager.getCacheManager().removeListener(this);
        coreManager.getDownloadManager().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(openFileReceiver);
    }

    /**
     * 设置drawable
     */
    private void setDrawableRes(int id, TextWithDrawable tv) {
        tv.setDrawable(id);
    }

    private void setTextIcon(int id, TextView tv) {/*设置图片*/
        Drawable drawable = getResources().getDrawable(id);
        // Uses the intrinsic size as bounds, unlike initViews, which uses the minimum size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 清除drawable
     */
    private void clearDrawable(TextWithDrawable tv) {
        tv.setDrawable(null);
    }

    final void handleBack() {
        // If the menu popup is showing, back only dismisses it. Otherwise, including when no popup
        // has been created yet, an unfinished request is cancelled and the page closes.
        if (bottomMenu.menuPopup != null) {
            if (bottomMenu.menuPopup.isShowing()) {
                bottomMenu.dismissMenu();
            } else {
                // 取消下载
                if (!downloadComplete) {
                    coreManager.getDownloadManager().cancel(requestId);
                }
                finish();
            }
        } else {
            // 取消下载
            if (!downloadComplete) {
                coreManager.getDownloadManager().cancel(requestId);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        handleBack();

        // Runs after handleBack even when back only dismissed the menu, so any plugin download is
        // cancelled in every case.
        PluginDownloader.cancel();
    }

    @Override
    public Object actionPerformed(int type, Object... args) {
        switch (type) {
            case 131072001:
            case 131072002:
                // The DownloadInfo is stored as currentTask even when it belongs to another node,
                // but the bar and the downloaded/total text update only for this node's nid.
                if (args.length != 0 && args[0] instanceof DownloadInfo) {
                    DownloadInfo downloadInfo = (DownloadInfo) args[0];
                    currentTask = downloadInfo;
                    //进入此判断了，说明选中的下载任务在执行
                    if (fileNode.nid.equals(downloadInfo.nid)) {
                        progressBar.setProgress(downloadInfo.percent);
                        String totalSize = ViewUtils.formatSize(downloadInfo.totalSize);
                        String downfileSize = ViewUtils.formatSize(downloadInfo.getDownloadedSize());
                        statusText.setText(downfileSize + "/" + totalSize);
                    }
                }
                break;

            case 131072007: {
                if (args.length != 0 && (args[0] instanceof Long)) {
                    // The local variable shadows the field, so this.requestId is needed to keep
                    // the id for cancel.
                    long requestId = ((Long) args[0]).longValue();

                    this.requestId = requestId;
                }
            }
            break;
            case 131072003:
                if (args.length != 0 && args[0] instanceof DownloadInfo) {
                    DownloadInfo task = (DownloadInfo) args[0];
                    // Only this node's completion counts; events for other nodes are ignored.
                    if (fileNode.nid.equals(task.nid)) {
                        downloadComplete = true;
                        ViewUtils.setVisibilities(View.VISIBLE, new View[]{moreInfoText});
                        // A video with openWhenDone plays from the saved path through PlayerHelper
                        // with this activity's handler. Otherwise refreshState re-resolves the
                        // local file so that cached reflects it.
                        if (isVideoFile(fileNode)) {
                            if (openWhenDone) {
                                PlayerHelper.play(this, Uri.fromFile(new File(task.savePath)).toString(), handler);
                            } else {
                                refreshState();
                            }
                        } else {
                            refreshState();
                        }
                        showDownloadedState();
                    }
                }
                break;
            case 131072010:
                // Requires args[0] to be an ApiException; the failure view is shown only when its
                // nid is non-empty and matches this node.
                ApiException ge = (ApiException) args[0];
                if (!TextUtils.isEmpty(ge.nid)
                        && fileNode.nid.equals(ge.nid)) {
                    ViewUtils.setVisibilities(View.VISIBLE, new View[]{moreInfoText});
                    markDownloadFailed(moreInfoText);
                    updateProgressVisibility(true);
                }
                break;
            case 131072015:
                // A matching FileNode switches to the downloaded view, and the open button is
                // shown again only when the file can be opened here.
                if (args.length != 0 && args[0] instanceof FileNode && ((FileNode) args[0]).nid.equals(fileNode.nid)) {
                    showDownloadedState();
                    if (localAvailable) {
                        ViewUtils.setVisibilities(View.VISIBLE, new View[]{openFileButton});
                    }
                }
                break;
            case 131072017:
                if (args.length != 0 && args[0] instanceof DownloadInfo && fileNode.nid.equals(((DownloadInfo) args[0]).nid)) {
                    currentTask = (DownloadInfo) args[0];
                    ViewUtils.setVisibilities(View.VISIBLE, new View[]{moreInfoText});
                    markDownloadFailed(moreInfoText);
                    updateProgressVisibility(true);
                }
                // busy is cleared even when the failed task belongs to another node.
                busy = false;
                break;
            case 144179202:
                if (args.length == 2 && args[0] instanceof FileNode && ((FileNode) args[0]).nid.equals(fileNode.nid)) {
                    // The second argument is unboxed into firstLoad, and refreshState then
                    // re-evaluates cached with the new value.
                    firstLoad = (boolean) args[1];
                    refreshState();
                }
                break;
            case 406323210:
                // With no connection, a toast is shown. On mobile, a traffic warning dialog
                // reports to resultCallback2. On Wi-Fi, the download starts and the page closes. A
                // connection that is neither does nothing, but the call still returns true.
                if (NetworkMonitor.isConnected(this)) {
                    if (NetworkMonitor.isMobile(this)) {
                        new TrafficWarning(DownloadSingleFileActivity.this, coreManager, R.string.download, R.string.continue_to_download, resultCallback2);
                    } else if (NetworkMonitor.isWifi(this)) {
                        startDownload(fileNode);
                        finish();
                    }
                } else {
                    ViewUtils.showToast(DownloadSingleFileActivity.this, R.string.network_disabled);
                }
                return true;

            case 406323211: {
                // Delete, share, move and rename each receive the one-element fileNodes list;
                // rename also gets downloadAdapter, and delete reports to listCallback.
                new DeleteFileTask(this,  fileNodes, coreManager, listCallback, -1).start();
            }
            return true;

            case 406323212: {
                new ShareFilesFragment(this,  fileNodes, coreManager).start();
            }
            return true;

            case 406323213: {
                new MoveOperation(this,  fileNodes, coreManager, new SingleFileCallback(this)).start();
                return true;
            }

            case 406323214: {
                new RenameOperation(this, fileNodes, coreManager, new SelectedFileCallback(this), downloadAdapter).start();
            }
            return true;

            case 406323218: {
                // Builds the group saver with the node's group id and a callback bound to this
                // activity.
                new GroupFileSaver(this, fileNode.gid, fileNodes, coreManager, new NoopCallback(this));
            }
            return true;

            default:
                break;
        }
        return null;
    }

    private void markFailed(TextView tv) {
        // Orange-red text with an error icon and the "cannot open" string; markSuccess and the
        // cached case use green with a check icon.
        tv.setTextColor(Color.rgb(237, 98, 14));
        tv.setText(R.string.cant_open);
        setTextIcon(R.drawable.icon_error, tv);
    }

    private void markSuccess(TextView tv) {
        tv.setTextColor(Color.rgb(48, 167, 24));
        setTextIcon(R.drawable.icon_right, tv);
        tv.setText(R.string.down_suc);
    }

    private void markDownloadFailed(TextView tv) {
        tv.setTextColor(Color.rgb(237, 98, 14));
        setTextIcon(R.drawable.icon_error, tv);
        tv.setText(R.string.download_failed);
    }


    private BottomMenuView getBottomMenu() {
        // Built once and reused. The hideManagementButtons extra, default false, is passed on, and
        // handleBack relies on bottomMenu having been set by initViews.
        if (bottomMenu == null) {
            bottomMenu = new BottomMenuView(this, fileNode, this, getIntent().getBooleanExtra("hideManagementButtons", false));
        }
        return bottomMenu;
    }

    /**
     * true shows the failure view, with the status icon and retry button visible and all progress
     * widgets hidden; false reverses each one. The downloaded/total text is then refreshed from
     * currentTask when there is one.
     */
    private void updateProgressVisibility(boolean show) {
        ViewUtils.setVisibility(statusIcon, show ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(retryButton, show ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(progressBar, show ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(stopButton, show ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(downloadingText, show ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(statusText, show ? android.view.View.GONE : View.VISIBLE);
        if (currentTask != null) {
            String totalSize = ViewUtils.formatSize(currentTask.totalSize);
            String downfileSize = ViewUtils.formatSize(currentTask.getDownloadedSize());
            statusText.setText(downfileSize + "/" + totalSize);
        }
    }

    private boolean isVideoFile(FileNode fileNode) {
        // A video by the file category of its name's extension, as the server counts it.
        return FileTypeUtils.getCategory(fileNode.name) == FileTypeUtils.CATEGORY_VIDEO;
    }

    final void restartDownload(FileNode fileNode) {
        startDownload(fileNode);
    }

    private void setActionVisibility(boolean canOpen) {
        // Exactly one group is visible at a time: the open button and menu when canOpen is true,
        // the progress widgets otherwise.
        ViewUtils.setVisibilities(canOpen ? View.VISIBLE : View.GONE, new View[]{openFileButton, bottomMenu});
        ViewUtils.setVisibilities(!canOpen ? View.VISIBLE : View.GONE, new View[]{progressBar, statusText, downloadingText, stopButton});
    }

    private void showProgress(int percent) {
        // Example: percent 37 makes the label the plugin_download_progress string followed by
        // "37%".
        String progress = getString(R.string.plugin_download_progress) + percent + "%";
        openFileButton.setText(progress);
    }

    private void openWithSystem(String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Asks the system to view the file as an Android package archive; any exception, such
            // as no app handling the intent, ends in a "not supported" toast.
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            ViewUtils.showToast(DownloadSingleFileActivity.this, R.string.sys_not_suport);
        }
    }

}
