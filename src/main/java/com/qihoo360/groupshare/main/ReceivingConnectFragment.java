/*
 * Drives the receiver's first screen, which shows one of four panels: search, connecting,
 * connection failed, or a grid of share circles. The panel is picked from the fragment arguments,
 * or from search results and connection events that ApManager reports back through the two
 * listener interfaces. The flags connectShown, failShown and moreShareCircleShown are set together
 * with the panel visibilities by each show method. The callbacks read these flags and drop search
 * results and timeouts while the connecting or failure panel is up, or while the fragment is
 * hidden. The listener is registered in onActivityCreated and removed in onDestroy.
 */
package com.qihoo360.groupshare.main;

import com.qihoo.yunpan.R;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.wifi.dao.ApShareCircleInfo;
import com.qihoo360.groupshare.app.BaseFragment;
import com.qihoo360.groupshare.utils.SDCardUtils;
import com.qihoo360.groupshare.waveview.WaveHeadView;

import java.util.ArrayList;
import java.util.List;

import com.qihoo360.groupshare.utils.AvatarResources;
import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.app.ConnectCallback;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.notification.NotificationHelper;
import com.qihoo360.groupshare.core.ConnectEventListener;
import com.qihoo360.groupshare.main.ConnectClickListener;
import com.qihoo360.groupshare.main.CancelSearchDialogListener;
import com.qihoo360.groupshare.main.ConnectItemClickListener;
import com.qihoo360.groupshare.main.QuitConnectClickListener;
import com.qihoo360.groupshare.main.QuitFailClickListener;
import com.qihoo360.groupshare.main.QuitMoreShareClickListener;
import com.qihoo360.groupshare.main.QuitSearchClickListener;
import com.qihoo360.groupshare.main.OpenWifiDialogListener;
import com.qihoo360.groupshare.main.OpenWifiCancelListener;
import com.qihoo360.groupshare.main.CancelConnectDialogListener;
import com.qihoo360.groupshare.main.ShareCircleAdapter;
import com.qihoo360.groupshare.utils.SoundPlayer;
import com.qihoo360.groupshare.utils.AppPreferences;
import com.qihoo360.groupshare.utils.DeviceUtils;
import com.qihoo360.groupshare.utils.ToastUtils;
import com.qihoo360.groupshare.view.FloatViewHelper;
import com.qihoo360.groupshare.main.ConfirmDialog;

/**
 * 接收界面第一页
 * 
 */
public class ReceivingConnectFragment extends BaseFragment implements ConnectCallback, ConnectEventListener {
    /**
     * What code of the delayed message posted by showSearchLayout, which handleMessage treats as
     * the end of one search round.
     */
    public static final int MSG_SEARCH_TIMEOUT = 101;

    /**
     * Overwritten only when handleArguments gets a non-null Bundle, so a true value stays in force
     * when it is later called with null arguments.
     */
    private boolean isFail = false;
    /**
     * These three flags are set together by every show method, and only showShareCircleList leaves
     * moreShareCircleShown true. The callbacks use them to ignore search results while connecting
     * or failed.
     */
    private boolean connectShown = false;// 是否在连接中
    private boolean failShown = false;
    private boolean moreShareCircleShown = false; // 多个分享圈

    private TextView titleView;
    private TextView connectTipView; // 连接提示
    private TextView myNameView; //  我的名称
    private TextView searchingNameView; // 搜索中显示的名称
    private TextView senderNameView;// 连接中，某某的分享圈
    private TextView moreFriendNameView; // 多个分享圈时显示的名称
    private WaveHeadView searchWaveHead; // 头像+波浪
    private WaveHeadView connectWaveHead; // 头像+波浪
    private ImageView moreFriendHeader; // 用户头像

    private View searchLayout; // 扫描布局
    private View connectingLayout;// 连接中布局
    private View connectFailLayout; //连接失败布局
    private View moreFriendLayout; //多个分享圈列表

    private String failTitle; // 连接失败标题
    private String searchTitle; // 搜索标题
    private String connectTitle;// 连接标题
    private String moreShareCircleTitle; // 多个分享圈标题
    private String connectingTip;// 连接中提示
    private String myNameFormat;// 我的名称显示，需要填充
    private GridView shareCircleGrid; // 显示分享圈的grid
    private ShareCircleAdapter shareCircleAdapter;// 分享圈适配器
    private String noSdcardTip;

    private ApManager connectionManager;
    private SoundPlayer soundPlayer;
    /**
     * Carries the MSG_SEARCH_TIMEOUT message; handleMessage below is where that code is handled.
     */
    private ActionHelper handler = new ActionHelper(this); // 超时消息处理
    private boolean needLayoutAnimation = false;
    /**
     * Lets showShareCircleList play the sound the first time the grid appears; it is then cleared
     * and never set again here.
     */
    private boolean firstShowSound = true;

    /**
     * One instance serves both the research button and the search-more button, so the listener
     * tells them apart by the clicked view.
     */
    private final View.OnClickListener clickListener = new ConnectClickListener(this);

    private final AdapterView.OnItemClickListener itemClickListener = new ConnectItemClickListener(this);

    /**
     * The three dialogs are built lazily by their show methods and reused; dismissDialogs drops a
     * reference only when that dialog was showing.
     */
    private ConfirmDialog openWifiDialog; // 打开无线网络对话框
    private ConfirmDialog cancelConnectDialog; // 取消连接对话框
    private ConfirmDialog cancelSearchDialog; // 取消搜索对话框
    
    @Override
    protected int getLayoutId() {
        return R.layout.qihoo_fc_receiving_connect_fragment;
    }

    @Override
    protected void bindViews(View rootView) {
        // All views are looked up once here; onActivityCreated and the show methods dereference
        // these fields without null checks.
        titleView = (TextView) rootView.findViewById(R.id.qihoo_fc_receiving_conn_title);
        myNameView = (TextView) rootView.findViewById(R.id.qihoo_fc_conn_my_name);
        searchingNameView = (TextView) rootView.findViewById(R.id.qihoo_fc_conn_searching_name);
        moreFriendNameView = (TextView) rootView.findViewById(R.id.qihoo_fc_more_friend_name);
        senderNameView = (TextView) rootView.findViewById(R.id.qihoo_fc_conn_sender_name);
        searchWaveHead = (WaveHeadView) rootView.findViewById(R.id.qihoo_fc_search_wave_head_view);
        connectWaveHead = (WaveHeadView) rootView.findViewById(R.id.qihoo_fc_connect_wave_head_view);
        moreFriendHeader = (ImageView) rootView.findViewById(R.id.qihoo_fc_more_friend_header);
        connectTipView = (TextView) rootView.findViewById(R.id.qihoo_fc_conn_tip);
        shareCircleGrid = (GridView) rootView.findViewById(R.id.qihoo_fc_conn_grid);
        connectFailLayout = rootView.findViewById(R.id.qihoo_fc_conn_fail_layout);
        connectingLayout = rootView.findViewById(R.id.qihoo_fc_connecting_layout);
        moreFriendLayout = rootView.findViewById(R.id.qihoo_fc_more_friend_layout);
        searchLayout = rootView.findViewById(R.id.qihoo_fc_conn_search_layout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 取得资源文件
        Resources resource = getResources();
        // 设置重新搜索点击事件
        rootView.findViewById(R.id.qihoo_fc_conn_research).setOnClickListener(clickListener);
        // 设置选择某个分享圈进行连接
        shareCircleGrid.setOnItemClickListener(itemClickListener);
        // 搜索更多分享圈
        rootView.findViewById(R.id.qihoo_fc_ref_search_more_share_circle_btn).setOnClickListener(clickListener);

        // The stored head index selects an entry of headDrawables; an entry of 0 or less falls
        // back to the default head drawable.
        int headIndex = AppPreferences.getHeadIndex(context);
        int avaId = AvatarResources.headDrawables[headIndex];
        
        if (avaId <= 0)
            avaId = R.drawable.qihoo_fc_head_0;

        // 雷达扫描中显示我的头像
        Drawable myDrawable = resource.getDrawable(avaId);
        // The same Drawable goes to both wave heads. Every show method makes at most one of them
        // visible.
        searchWaveHead.setDownHeadDrawable(myDrawable);
        connectWaveHead.setDownHeadDrawable(myDrawable);
        moreFriendHeader.setImageResource(avaId);
        FloatViewHelper.decorate(moreFriendHeader);
        // 初始化
        connectingTip = getString(R.string.qihoo_fc_tips_connect_activity_connecting);
        myNameFormat = getString(R.string.qihoo_fc_wait_frient_receive_my_name);
        noSdcardTip = getString(R.string.qihoo_fc_receive_tips_no_sdcard);
        searchTitle = getString(R.string.qihoo_fc_receive_title_search);
        connectTitle = getString(R.string.qihoo_fc_receive_title_connect);

        failTitle = getString(R.string.qihoo_fc_receive_title_fail);
        moreShareCircleTitle = getString(R.string.qihoo_fc_receive_title_more_share_circle);

        String myName = AppPreferences.getUserName(context);
        // Both name texts format the same string resource with the user name: one through
        // getString with arguments, the other through String.format.
        myNameView.setText(getResources().getString(R.string.qihoo_fc_wait_frient_receive_my_name, myName));
        String myNameFmt = String.format(myNameFormat, myName);
        searchingNameView.setText(myNameFmt);
        moreFriendNameView.setText(myNameFmt);

        // 初始化分享圈列表
        shareCircleAdapter = new ShareCircleAdapter(this, context);
        shareCircleGrid.setAdapter(shareCircleAdapter);

        // 绑定关闭事件
        rootView.findViewById(R.id.qihoo_fc_quit_connect_btn).setOnClickListener(new QuitConnectClickListener(this));
        rootView.findViewById(R.id.qihoo_fc_quit_fail_btn).setOnClickListener(new QuitFailClickListener(this));
        rootView.findViewById(R.id.qihoo_fc_quit_more_share_circle_btn).setOnClickListener(
                new QuitMoreShareClickListener(this));
        rootView.findViewById(R.id.qihoo_fc_quit_search_btn).setOnClickListener(new QuitSearchClickListener(this));

        // 音效播放
        soundPlayer = new SoundPlayer(context);
        // WIFI连接管理
        connectionManager = ApManager.getInstance(context);
        // 设置监听事件
        connectionManager.registerConnectListener(this);
        // 标题
        titleView.setText(getResources().getString(R.string.qihoo_fc_conn_tip));

        // 处理已经传递过来的参数
        handleArguments(getArguments());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When hidden, only the dialogs are closed. When shown again, the panel is recomputed from
        // initArgs unless the connecting panel is already up, in which case it is left as it is.
        if (hidden || connectShown) {
            if (hidden) {
                // 隐藏时关闭对话框
                dismissDialogs();
            }
        } else
            handleArguments(initArgs);
    }
    
    /** 关闭可能打开的对话框 */
    private void dismissDialogs() {
        // Each dialog is nulled after it is dismissed, so the next show call builds a fresh one; a
        // dialog that exists but is not showing is kept for reuse.
        if (openWifiDialog != null && openWifiDialog.isShowing()) {
            openWifiDialog.dismiss();
            openWifiDialog = null;
        }
        
        if (cancelConnectDialog != null && cancelConnectDialog.isShowing()) {
            cancelConnectDialog.dismiss();
            cancelConnectDialog = null;
        }
        
        if (cancelSearchDialog != null && cancelSearchDialog.isShowing()) {
            cancelSearchDialog.dismiss();
            cancelSearchDialog = null;
        }
    }
    
    /** 打开 open wifi dialog */
    private void showOpenWifiDialog() {
        if (openWifiDialog == null) {
            // Both the open and cancel listeners receive this fragment, so they can act on it when
            // the user answers.
            openWifiDialog = new ConfirmDialog(context, R.string.qihoo_fc_exit_dialog_tip,
                    R.string.qihoo_fc_tips_open_wifi_for_search, R.string.qihoo_fc_open, 
                    new OpenWifiDialogListener(this), R.string.qihoo_fc_cancel, new OpenWifiCancelListener(this), false, false);
        }
        openWifiDialog.show();
    }
    
    /** 打开 取消连接 dialog */
    private void showCancelConnectDialog() {
        if (cancelConnectDialog == null) {
            cancelConnectDialog = new ConfirmDialog(context, R.string.qihoo_fc_exit_dialog_tip, 
                    R.string.qihoo_fc_tips_cancel_connect_dlg, R.string.qihoo_fc_sure, 
                    new CancelConnectDialogListener(this), R.string.qihoo_fc_cancel, null);
        }
        cancelConnectDialog.show();
    }
    
    /** 打开 取消搜索 dialog */
    private void showCancelSearchDialog() {
        if (cancelSearchDialog == null) {
            cancelSearchDialog = new ConfirmDialog(context, R.string.qihoo_fc_exit_dialog_tip, 
                    R.string.qihoo_fc_tips_cancel_search_dlg, R.string.qihoo_fc_sure, 
                    new CancelSearchDialogListener(this), R.string.qihoo_fc_cancel, null);
        }
        cancelSearchDialog.show();
    }

    /**
     * Chooses the panel by priority: a failure flag first, then the share circle list, then the
     * search panel, then automatic handling. For example, arguments with both is_fail and
     * show_share_circle_list set to true end on the failure panel.
     */
    private void handleArguments(Bundle args) {
        boolean showAll = false;
        boolean showConnect = false;
        if (args != null) {
            showAll = args.getBoolean("show_share_circle_list", false);
            isFail = args.getBoolean("is_fail", false);
            showConnect = args.getBoolean("show_connect_layout", false);
            boolean fromNotification = args.getBoolean("from_notification", false);
            // Opening from the notification marks the user as having clicked and refreshes the
            // notification with no circle name.
            if (fromNotification) {
                // 如果是从通知栏点击打开，则点击用户行为发生
                NotificationHelper.userClicked = true;
                NotificationHelper.update(null, false);
            }
        }
        
        if (isFail) {
            // 连接失败界面
            showFailLayout();
        } else if (showAll) {
            showShareCircleList(connectionManager.getShareCircles());
        } else if (showConnect) {
            showSearchLayout();
        } else {
            // Without a usable SD card no connection is attempted: the cached circles are listed
            // and a toast explains why.
            if (!SDCardUtils.isAvailable()) {
                // SD卡不可用
                showShareCircleList(connectionManager.getShareCircles());
                ToastUtils.show(context, noSdcardTip);
            } else {
                // The connecting panel is shown first. If the manager is not already connecting,
                // the cached circle count decides: 0 starts a search, 1 connects at once, and 2 or
                // more shows the grid.
                showConnectingLayout();
                if (!connectionManager.isConnecting()) {
                    connectShown = false;
                    List<ApShareCircleInfo> list = connectionManager.getShareCircles();
                    if (list.isEmpty()) {
                        showSearchLayout();
                    } else if (list.size() == 1) {
                        ApShareCircleInfo si = list.get(0);
                        connectionManager.connect(si);
                        showConnectingLayout();
                        // If connect did not leave the manager in the connecting state, the
                        // attempt is treated as failed and the failure panel replaces the
                        // connecting one.
                        if (!connectionManager.isConnecting()) {
                            connectShown = false;
                            showFailLayout();
                        }
                    } else {
                        showShareCircleList(list);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed before teardown so that ApManager stops calling into this
        // fragment; the sound player is released and both fields are nulled.
        if (connectionManager != null) {
            connectionManager.unregisterConnectListener(this);
            connectionManager = null;
        }
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        
        // 销毁时关闭对话框
        dismissDialogs();
        
        super.onDestroy();
    }

    /**
     * Returns true only when the activity is being finished. While connecting or searching it asks
     * for confirmation through a dialog and returns false.
     */
    public boolean handleBackPressed() {
        boolean backPressed = false;
        if (connectingLayout.getVisibility() == View.VISIBLE) {
            // 点击了取消连接按钮
            showCancelConnectDialog();
        } else if (searchLayout.getVisibility() == View.VISIBLE) {
            // 点击了停止搜索按钮
            showCancelSearchDialog();
        } else {
            finishActivity();
            backPressed = true;
        }

        return backPressed;
    }

    /**
     * Clears all panel flags, cancels the notification and disconnects. The activity is finished
     * only when it is a ReceivingActivity.
     */
    private void finishActivity() {
        connectShown = false;
        failShown = false;
        moreShareCircleShown = false;
        NotificationHelper.cancel(context);
        if (connectionManager != null) {
            connectionManager.disconnect(true, true);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof ReceivingActivity)
            activity.finish();
    }

    @Override
    public void onShareCircleListChanged(int event, final List<ApShareCircleInfo> list) {
        // Results still flow while the grid is shown, so the grid can be refreshed; they are
        // dropped while connecting, failed, hidden or destroyed.
        if (!wasDestroyed() && !connectShown && !failShown && !isHidden())
            handleSearchResult(event, list);
    }

    /**
     * Event 1001 carries a finished list and 1002 a failed scan; any other event is ignored.
     */
    private void handleSearchResult(int event, final List<ApShareCircleInfo> list) {
        switch (event) { // 判断连接结果
            case 1001:
                // An empty result simply restarts the search, so the search panel keeps running
                // until a circle appears or the user quits.
                if (list.isEmpty()) {
                    connectionManager.startSearch(true);
                } else if (list.size() == 1 && !moreShareCircleShown) {
                    if (!SDCardUtils.isAvailable()) {
                        // SD卡不可用
                        showShareCircleList(list);
                        break;
                    }
                    // Same connect-then-check sequence as in handleArguments: if the manager is
                    // not connecting right after connect, the failure panel is shown.
                    connectionManager.connect(list.get(0));
                    showConnectingLayout();
                    if (!connectionManager.isConnecting()) {
                        connectShown = false;
                        showFailLayout();
                    }
                    searchWaveHead.stopUpWave();
                } else {
                    showShareCircleList(list);
                    searchWaveHead.stopUpWave();
                }
                break;
            case 1002:
                // 失败后继续扫描
                connectionManager.startSearch(true);
                break;
        }
    }

    private void notifyShareCircles(final List<ApShareCircleInfo> list) {
        // A null or empty list cancels the notification, one circle shows its name, and several
        // show a generic notice.
        if (list == null || list.isEmpty())
            NotificationHelper.cancel(context);
        else if (list.size() == 1) {
            String circleName = list.get(0).shareCircleName;
            NotificationHelper.showShareCircle(context, circleName);
        } else
            NotificationHelper.showShareCircles(context);
    }

    /** 设置搜索布局显示 */
    private void showSearchLayout() {
        // Clears every panel flag so that search callbacks are accepted again.
        moreShareCircleShown = false;
        failShown = false;
        connectShown = false;
        titleView.setText(searchTitle);
        connectingLayout.setVisibility(View.INVISIBLE);
        connectFailLayout.setVisibility(View.INVISIBLE);
        moreFriendLayout.setVisibility(View.INVISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        
        if (DeviceUtils.isWifiEnabled(context)) {
            // 开启搜索
            handler.removeMessages(MSG_SEARCH_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_SEARCH_TIMEOUT, 3000);
            connectionManager.startSearch(true);
        } else {
            // 没有连接 wifi网络，提示连接
            showOpenWifiDialog();
        }
        
        searchWaveHead.setVisibility(View.VISIBLE);
        connectWaveHead.setVisibility(View.INVISIBLE);
        marquessWaveHead(searchWaveHead, connectWaveHead);
    }

    /**
     * Starts the rising wave on the first view and stops the falling wave on the second.
     */
    private void marquessWaveHead(WaveHeadView flatHead, WaveHeadView spiralHead) {
        flatHead.runUpWave();
        spiralHead.stopDownWave();
    }

    /** 设置正在连接布局显示 */
    private void showConnectingLayout() {
        connectShown = true;
        failShown = false;
        // Sets the shared static receiving flag on ApManager; ReceivingFileFragment clears it when
        // the SD card space check fails.
        ApManager.receiving = true;
        moreShareCircleShown = false;
        titleView.setText(connectTitle);
        connectingLayout.setVisibility(View.VISIBLE);
        connectFailLayout.setVisibility(View.INVISIBLE);
        moreFriendLayout.setVisibility(View.INVISIBLE);
        searchLayout.setVisibility(View.INVISIBLE);
        
        searchWaveHead.setVisibility(View.INVISIBLE);
        connectWaveHead.setVisibility(View.VISIBLE);
        searchWaveHead.stopUpWave();
        connectWaveHead.runDownWave();
    }

    /** 设置连接失败布局现实 */
    private void showFailLayout() {
        connectShown = false;
        failShown = true;
        moreShareCircleShown = false;
        // The failure title is a format string filled with the sender name that ApManager
        // currently holds.
        titleView.setText(String.format(failTitle, connectionManager.getSenderName()));

        connectingLayout.setVisibility(View.INVISIBLE);
        connectFailLayout.setVisibility(View.VISIBLE);
        moreFriendLayout.setVisibility(View.INVISIBLE);
        searchLayout.setVisibility(View.INVISIBLE);
        
        searchWaveHead.setVisibility(View.INVISIBLE);
        connectWaveHead.setVisibility(View.INVISIBLE);
        stopWaveHead(searchWaveHead, connectWaveHead);
    }

    /**
     * Stops the rising wave on the first view and the falling wave on the second, mirroring
     * marquessWaveHead.
     */
    private void stopWaveHead(WaveHeadView a, WaveHeadView b) {
        a.stopUpWave();
        b.stopDownWave();
    }

    /** 设置分享圈列表显示 */
    private void showShareCircleList(List<ApShareCircleInfo> list) {
        connectShown = false;
        failShown = false;
        moreShareCircleShown = true;

        titleView.setText(moreShareCircleTitle);
        connectingLayout.setVisibility(View.INVISIBLE);
        connectFailLayout.setVisibility(View.INVISIBLE);
        moreFriendLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.INVISIBLE);

        // The adapter gets the new list before any animation, so the layout animation runs on the
        // updated items.
        shareCircleAdapter.setShareCircles(list);
        // The layout animation runs only when needLayoutAnimation is set, and clearing it makes it
        // run once per request. Its sound is skipped when the first-show sound below will play, so
        // the sound is played only once.
        if (needLayoutAnimation) {
            if (!firstShowSound)
                soundPlayer.play(R.raw.so);

            shareCircleGrid.startLayoutAnimation();
            needLayoutAnimation = false;
        }

        if (firstShowSound) {
            soundPlayer.play(R.raw.so);
            firstShowSound = false;
        }
        
        searchWaveHead.setVisibility(View.INVISIBLE);
        connectWaveHead.setVisibility(View.INVISIBLE);
        stopWaveHead(searchWaveHead, connectWaveHead);
    }

    public void onConnectStatus(int action) {
        if (wasDestroyed() || isHidden())
            return;

        switch (action) {
            case 1001:
                // Event 1001 clears the flags without changing any panel, so later search results
                // and timeouts are handled again. Event 1002 shows the failure panel, and other
                // codes are ignored.
                connectShown = false;
                failShown = false;
                moreShareCircleShown = false;
                break;
            case 1002: // 连接失败
                showFailLayout();
                break;
        }
    }
    
    public void onConnectFailed(int cause) {
        // The cause code is not used; any failure leads to the same panel.
        if (!wasDestroyed() && !isHidden())
            showFailLayout();
    }

    @Override
    public void onStateChanged() {
    }

    public void refreshSenderInfo() {
        if (wasDestroyed() || isHidden())
            return;

        // Fills the connecting panel with the sender's name, head image and tip. The tip text is a
        // format string filled with the same sender name.
        senderNameView.setText(connectionManager.getSenderName());
        Drawable drawable = getResources().getDrawable(connectionManager.getSenderHeadResId());
        connectWaveHead.setUpHeadDrawable(drawable);
        connectTipView.setText(String.format(connectingTip, connectionManager.getSenderName()));
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Uses the same guard as the search callbacks, so a timeout that fires after a connect has
        // started, or after a failure, is ignored.
        if (wasDestroyed() || connectShown || failShown || isHidden())
            return;

        switch (msg.what) {
            case MSG_SEARCH_TIMEOUT:
                // 搜索超时
                ArrayList<ApShareCircleInfo> list = connectionManager.getScanResults();
                notifyShareCircles(list);
                handleSearchResult(1001, list);
                break;
        }
    }
}
