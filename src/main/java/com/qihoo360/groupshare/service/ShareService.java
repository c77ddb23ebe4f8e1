/*
 * Runs as a sticky Android service that elects one master among every running copy of this service
 * class, picking the package whose copy started earliest according to ActivityManager. The master
 * starts the hotspot helper, registers itself with ApManager as connect, share-state and wifi
 * listener, and keeps a notification up to date; every other copy binds to the master's service
 * through SERVICE_ACTION and that package. ApManager callbacks and phone shakes decide which
 * floating overlay is shown: the circle list panel, the wifi tip, the searching tip, the no-circle
 * tip or the progress view. Auto-hide timers run as mHandler messages and are held back while the
 * user touches an overlay. mDetached gates most callbacks: it is false only between setupMaster
 * and teardownMaster. A hotspot stop can be deferred through mDeferredStop and carried out later,
 * on a connect failure, a disconnect or destruction.
 */
package com.qihoo360.groupshare.service;

import com.qihoo.yunpan.R;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dalbemex.nearfield.dao.NioUserInfo;
import com.dalbemex.wifi.dao.ApShareCircleInfo;
import com.qihoo360.groupshare.main.AppDetailsSettingsTipActivity;
import com.qihoo360.groupshare.main.ReceivingActivity;
import com.qihoo360.groupshare.main.SendingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.qihoo360.groupshare.service.CircleAdapter;
import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.app.ConnectCallback;
import com.qihoo360.groupshare.core.WifiListener;
import com.qihoo360.groupshare.core.ShareStateListener;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.notification.NotificationHelper;
import com.qihoo360.groupshare.core.ConnectEventListener;
import com.qihoo360.groupshare.core.FileTransferTask;
import com.qihoo360.groupshare.service.ProgressView;
import com.qihoo360.groupshare.service.FloatListView;
import com.qihoo360.groupshare.service.FloatPanel;
import com.qihoo360.groupshare.service.FloatTipView;
import com.qihoo360.groupshare.service.FloatViewListener;
import com.qihoo360.groupshare.service.MasterProxy;
import com.qihoo360.groupshare.service.BinderStub;
import com.qihoo360.groupshare.service.CircleItemClickListener;
import com.qihoo360.groupshare.service.ViewClickListener;
import com.qihoo360.groupshare.service.BinderImpl;
import com.qihoo360.groupshare.service.MasterConnection;
import com.qihoo360.groupshare.service.WifiStateReceiver;
import com.qihoo360.groupshare.service.DelayedStopTask;
import com.qihoo360.groupshare.service.ShareReceiver;
import com.qihoo360.groupshare.service.MasterReceiver;
import com.qihoo360.groupshare.utils.AppPreferences;
import com.qihoo360.groupshare.core.HotspotHelper;
import com.qihoo360.groupshare.service.ViewActionListener;
import com.qihoo360.groupshare.utils.AppHelper;
import com.qihoo360.groupshare.utils.AppUtils;
import com.qihoo360.groupshare.utils.DebugLog;
import com.qihoo360.groupshare.utils.DeviceUtils;
import com.qihoo360.groupshare.view.FloatViewHelper;

/**
 * One instance acts both as the Android service and as the listener for ApManager, hotspot and
 * float-view events, so every callback below runs against the same shared fields.
 */
public class ShareService extends Service implements ConnectCallback,
        WifiListener, ShareStateListener, ConnectEventListener,
        FloatViewListener, ViewActionListener {

    /**
     * bindMaster uses this action together with setPackage to reach the copy of this service
     * inside another package.
     */
    public static final String SERVICE_ACTION = "com.qihoo360.groupshare.ShareService";

    /**
     * 告诉service移除所有浮动view
     */
    public static final String EXTRA_REMOVE_ALL_FLOAT_VIEW = "remove_all_float_view";

    /**
     * 告诉service 清除所有通知
     */
    public static final String EXTRA_CLEAR_NOTIFICATION = "clear_notification";

    private static final String TAG = "QihooShareService";

    /**
     * Role values kept in mState. INIT holds only until onCreate decides the role, and updateRole
     * sets BECOMING_MASTER just before becomeMaster switches it to MASTER.
     */
    private static final int STATE_INIT = 0;

    private static final int STATE_BECOMING_MASTER = 1;

    private static final int STATE_MASTER = 2;

    private static final int STATE_SLAVE = 3;

    private static final int STATE_RESERVED = 4;

    /**
     * handleMessage acts on these codes. MSG_HIDE_TIPS hides all three tip views together, and
     * MSG_HIDE_CIRCLE_LIST hides the circle panel.
     */
    private static final int MSG_HIDE_TIPS = 102;

    private static final int MSG_HIDE_CIRCLE_LIST = 103;

    /**
     * onDestroy broadcasts MASTER_STOP when the master goes away. becomeMaster broadcasts
     * MASTER_CHANGE with its own package in EXTRA_MASTER_NAME, and MasterReceiver is registered
     * for both actions.
     */
    private static final String ACTION_MASTER_STOP = "com.qihoo360.wifishare.MASTER_STOP";

    private static final String ACTION_MASTER_CHANGE = "com.qihoo360.wifishare.MASTER_CHANGE";

    private static final String EXTRA_MASTER_NAME = "master_name_extra";

    /**
     * Delays in milliseconds. 5000 is used for the circle list and the wifi tip, and 3000 for the
     * no-circle tip and for tips after the progress view closes.
     */
    private static final long LONG_HIDE_DELAY = 5000;

    private static final long SHORT_HIDE_DELAY = 3000;

    public static final int DEFAULT_FLOAT_TOP = 100;

    /**
     * Every overlay except the progress view is placed at this left/top position. Being public and
     * static, the values are shared across the process and other classes can write them.
     */
    public static int sFloatLeft = 0;

    /**
     * 浮动窗口距离顶部距离
     */
    public static int sFloatTop = DEFAULT_FLOAT_TOP;

    private int mState = STATE_INIT;

    private String mOwnPackage;

    /**
     * Equals mOwnPackage whenever this copy is the master, and otherwise names the package this
     * copy binds to.
     */
    private String mMasterPackage;

    /**
     * Created in the constructor, so it already exists before onCreate; the MSG_HIDE_* delays are
     * posted and cancelled through it.
     */
    private ActionHelper mHandler;

    private NotificationManager mNotificationManager;

    private ApManager mApManager;

    /**
     * Starts true, so callbacks do nothing until setupMaster clears it; teardownMaster sets it
     * back to true.
     */
    private boolean mDetached = true;

    /**
     * Each shown flag records whether its view is currently added through FloatViewHelper, so
     * show* methods never add a view twice or remove one that was never added.
     */
    private boolean mCircleListShown = false;

    private boolean mWifiTipShown = false;

    private boolean mSearchingShown = false;

    private boolean mNoCircleTipShown = false;

    private boolean mProgressShown = false;

    /*
     * 是否正在主动搜索群
     */
    private boolean mSearching = false;

    /*
     * 倒计时任务被停止
     */
    private boolean mTouching = false;

    /**
     * Set to true by onConnected and back to false on a connect failure, in the shake reset path
     * and in teardownMaster.
     */
    private boolean mConnected = false;

    /**
     * 是否在接收文件中
     */
    private boolean mTransferring = false;

    /** 是否推迟关闭热点 */
    private boolean mDeferredStop = false;

    /**
     * The panel owns mCircleListView. The tip views and the progress view are built once in
     * onCreate, while mSearchingView is created when it is shown and dropped when it is hidden.
     */
    private FloatPanel mCirclePanel;

    private FloatListView mCircleListView;

    private FloatTipView mWifiTipView;

    private FloatTipView mSearchingView;

    private FloatTipView mNoCircleTipView;

    private ProgressView mProgressView;

    /**
     * Holds the latest circle list from ApManager; its count chooses the notification and what
     * onSearchFinished does.
     */
    private CircleAdapter mCircleAdapter;

    private String mOneCircleText;

    private String mMoreCircleText;

    private String mCreateCircleText;

    private String mSendFileText;

    private String mConnectReceiveText;

    private String mNoSdcardText;

    /**
     * Receivers and filters are created once and reused if registerReceivers runs again.
     */
    private MasterReceiver mMasterReceiver;

    private ShareReceiver mShareReceiver;

    private IntentFilter mMasterFilter;

    private IntentFilter mNotificationFilter;

    private HashMap<String, MasterProxy> mSlaveProxies = new HashMap<String, MasterProxy>();

    /**
     * When this copy is not master and this is non-null, onDestroy tells the master through
     * removeSlave that this package is stopping.
     */
    private MasterProxy mMasterProxy;

    private HotspotHelper mHotspotHelper;

    private final AdapterView.OnItemClickListener mItemClickListener = new CircleItemClickListener(this);

    private final View.OnClickListener mTipClickListener = new ViewClickListener(this);

    private final BinderStub mBinder = new BinderImpl(this);

    /**
     * The same connection object is passed to both bindService and unbindService.
     */
    private ServiceConnection mMasterConnection = new MasterConnection(this);

    private final BroadcastReceiver mWifiStateReceiver = new WifiStateReceiver(this);

    public ShareService() {
        // mHandler is built here rather than in onCreate, so it is ready before any lifecycle
        // callback uses it.
        mHandler = new ActionHelper(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 创建热点助手
        mHotspotHelper = new HotspotHelper(this, this);

        // The service keeps this reference and detaches from it in teardownMaster; onDestroy
        // clears it.
        mApManager = ApManager.getInstance(this);
        // 初始化界面相关
        mCirclePanel = new FloatPanel(this, this);
        // The list view belongs to the panel, so the click listener and adapter go on the panel's
        // list, and the panel is what gets added as an overlay.
        mCircleListView = mCirclePanel.getFloatListView();
        mCircleListView.setOnItemClickListener(mItemClickListener);
        mCircleAdapter = new CircleAdapter(this);
        mCircleListView.setAdapter(mCircleAdapter);

        // Only the wifi tip gets a click listener here; the no-circle tip has none.
        mWifiTipView = new FloatTipView(this, this, true);
        mWifiTipView.setOpenWifiMode();
        mWifiTipView.setOnClickListener(mTipClickListener);
        mNoCircleTipView = new FloatTipView(this, this, true);
        mNoCircleTipView.setNoCircleMode();
        mProgressView = new ProgressView(this, this);

        mOneCircleText = getString(R.string.qihoo_fc_noti_one_share_circle_text);
        mMoreCircleText = getString(R.string.qihoo_fc_noti_more_share_circle_text);
        mCreateCircleText = getString(R.string.qihoo_fc_noti_create_share_circle);
        mSendFileText = getString(R.string.qihoo_fc_noti_send_file);
        mConnectReceiveText = getString(R.string.qihoo_fc_noti_connect_receive);
        mNoSdcardText = getString(R.string.qihoo_fc_receive_tips_no_sdcard);

        // 默认当前进程做为master
        mOwnPackage = getPackageName();

        // Receivers are registered before the role is decided, so master stop/change and
        // notification broadcasts arrive whether this copy ends up master or slave.
        registerReceivers();

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Example: if another package's copy started earlier, findMasterPackage returns that
        // package, and this copy becomes a slave and binds to it. If it returns null, this copy
        // becomes master: the hotspot starts first, then setupMaster attaches the listeners and
        // shows the idle notification.
        String masterPn = findMasterPackage();
        if (masterPn != null) {
            mMasterPackage = masterPn;
            mState = STATE_SLAVE;
            bindMaster(mMasterPackage);
        } else {
            mMasterPackage = mOwnPackage;
            mState = STATE_MASTER;
            mHotspotHelper.start();
            setupMaster();
        }
    }

    /**
     * 获取service中集群最早启动的那个app
     */
    private String findMasterPackage() {
        // time starts at the current clock value, and index tracks the earliest match seen so far.
        // Example: matches own (activeSince 800) then A (500) give index 1, which names A.
        long time = System.currentTimeMillis();
        int index = 0;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String result = null;
        try {
            // Integer.MAX_VALUE asks for every running service, so no copy is missed by a limit.
            List<ActivityManager.RunningServiceInfo> services = am
                    .getRunningServices(Integer.MAX_VALUE);
            ArrayList<String> packages = new ArrayList<String>();
            for (ActivityManager.RunningServiceInfo serviceInfo : services) {
                ComponentName componentName = serviceInfo.service;
                // The match is on the exact class-name string, so only services with this fully
                // qualified name count, in any package, this one included.
                if ("com.qihoo360.groupshare.service.ShareService".equals(componentName.getClassName())) {
                    packages.add(componentName.getPackageName());
                    if (serviceInfo.activeSince < time) {
                        time = serviceInfo.activeSince;
                        index = packages.size() - 1;
                    }
                }
            }
            // With no match the list is empty and null is returned. null is also returned when the
            // earliest match is this package, which makes the caller take the master role.
            if (packages.size() > 0 && !packages.get(index).equals(mOwnPackage)) {
                result = packages.get(index);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Under START_STICKY the system can restart the service with a null intent, so both extras
        // are read only behind this check.
        if (intent != null) {
            // 移除浮动view
            if (intent.getBooleanExtra(EXTRA_REMOVE_ALL_FLOAT_VIEW, false)) {
                hideAllFloatViews();
            }

            // 清除通知
            if (intent.getBooleanExtra(EXTRA_CLEAR_NOTIFICATION, false)) {
                // The cleared flag is set before cancelAll runs.
                NotificationHelper.cleared = true;
                NotificationHelper.cancelAll(null, false);
            }
        }
        return START_STICKY; // 服务已经启动，若关闭，则立即重启
    }

    @Override
    public void onDestroy() {
        // 停止搜索
        applyDeferredStop();
        super.onDestroy();
        unregisterReceivers();
        // A master, or a copy that is becoming master, broadcasts MASTER_STOP so copies that
        // registered MasterReceiver hear about it. A slave instead calls its master directly, and
        // a failing cross-process call is only logged.
        if (mState == STATE_MASTER || mState == STATE_BECOMING_MASTER) {
            sendBroadcast(new Intent(ACTION_MASTER_STOP));
            teardownMaster(true);
        } else if (mMasterProxy != null) {
            try {
                // 通知master服务当前进程停止了(跨进程)
                mMasterProxy.removeSlave(mOwnPackage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The helper is destroyed and the field cleared, so no later call reaches a destroyed
        // helper through it.
        if (mHotspotHelper != null) {
            mHotspotHelper.destroy();
            mHotspotHelper = null;
        }
        if (mApManager != null) {
            mApManager = null;
        }
        // Runs in every role. unbindMaster swallows the exception thrown when no binding exists.
        unbindMaster();
    }

    public IBinder onBind(Intent intent) {
        // onBind函数中判断当前service的状态，若仍是slave状态，需要回复masterproxy和activeService
        if (mState == STATE_SLAVE) {
            String masterPn = findMasterPackage();
            if (masterPn != null) {
                mMasterPackage = masterPn;
                mState = STATE_SLAVE;
                bindMaster(mMasterPackage);
            } else {
                mMasterPackage = mOwnPackage;
                mState = STATE_MASTER;
                becomeMaster();
            }
        }
        return mBinder;
    }

    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void visitSlaveProxies() {
        Set<Map.Entry<String, MasterProxy>> entrys = mSlaveProxies.entrySet();
        for (Iterator<Map.Entry<String, MasterProxy>> iterator = entrys.iterator(); iterator
                .hasNext();) {
        }
    }

    /**
     * 当前service的状态更新为主动状态
     */
    private void becomeMaster() {
        // The hotspot starts and the listeners are set up before the MASTER_CHANGE broadcast
        // carrying this package. mState is written last.
        mHotspotHelper.start();
        setupMaster();
        Intent intent = new Intent(ACTION_MASTER_CHANGE);
        intent.putExtra(EXTRA_MASTER_NAME, mOwnPackage);
        sendBroadcast(intent);
        mState = STATE_MASTER;
    }

    /**
     * 重新判断当前service的主从状态
     */
    private void updateRole() {
        // Unlike onCreate, the slave branch here only records the master package and role; it does
        // not bind. The master branch passes through BECOMING_MASTER before becomeMaster.
        String masterPn = findMasterPackage();
        if (masterPn != null) {
            mMasterPackage = masterPn;
            mState = STATE_SLAVE;
        } else {
            mMasterPackage = mOwnPackage;
            mState = STATE_BECOMING_MASTER;
            becomeMaster();
        }
    }

    /**
     * 启动连接master service(跨进程)
     */
    private void bindMaster(String pkgName) {
        // A null or empty package is skipped. setPackage limits the action to that package, and
        // BIND_AUTO_CREATE starts the service there if it is not already running.
        if (!TextUtils.isEmpty(pkgName)) {
            Intent intent = new Intent(SERVICE_ACTION);
            intent.setPackage(pkgName);
            bindService(intent, mMasterConnection, BIND_AUTO_CREATE);
        }
    }

    private void unbindMaster() {
        if (mMasterConnection != null) {
            try {
                // unbindService throws when this connection was never bound; the empty catch lets
                // onDestroy continue.
                unbindService(mMasterConnection);
            } catch (Exception e) {
            }
        }
    }

    private void registerReceivers() {
        // Both receiver objects are created lazily and reused. Registration failures are
        // swallowed, so a failed registration just leaves that receiver silent.
        if (mMasterReceiver == null) {
            mMasterReceiver = new MasterReceiver(this, null);
        }
        if (mMasterFilter == null) {
            mMasterFilter = new IntentFilter();
            mMasterFilter.addAction(ACTION_MASTER_STOP);
            mMasterFilter.addAction(ACTION_MASTER_CHANGE);
            // Screen on/off broadcasts go to the same MasterReceiver as the master stop/change
            // actions.
            mMasterFilter.addAction(Intent.ACTION_SCREEN_ON);
            mMasterFilter.addAction(Intent.ACTION_SCREEN_OFF);
        }
        try {
            registerReceiver(mMasterReceiver, mMasterFilter);
        } catch (Exception e) {
        }
        // 注册通知监听消息
        if (mShareReceiver == null) {
            mShareReceiver = new ShareReceiver(this, null);
        }
        if (mNotificationFilter == null) {
            mNotificationFilter = new IntentFilter();
            // These notification actions are all routed to ShareReceiver.
            mNotificationFilter.addAction("com.qihoo360.groupshare.notification.action.SHOW_ONE_SHARE_CIRCLE");
            mNotificationFilter.addAction("com.qihoo360.groupshare.notification.action.SHOW_MORE_SHARE_CIRCLE");
            mNotificationFilter.addAction("com.qihoo360.groupshare.notification.action.CREATE_SHARE_CIRCLE");
            mNotificationFilter.addAction("com.qihoo360.groupshare.notification.action.SEND_FILE");
            mNotificationFilter.addAction("com.qihoo360.groupshare.notification.action.CONNECT_RECEIVE");
            mNotificationFilter.addAction("com.qihoo360.groupshare.notification.action.CLEAR_ALL_NOTIFICATION");
        }
        try {
            registerReceiver(mShareReceiver, mNotificationFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterReceivers() {
        // Each unregister has its own try, so failing to remove one receiver (for example because
        // it was never registered) does not skip the other.
        try {
            unregisterReceiver(mMasterReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(mShareReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 构建当前service为master的环境
     */
    private void setupMaster() {
        // Clearing mDetached enables the callback bodies. Listeners, setActive(true) and the
        // wifi-state receiver follow, and the idle notification comes last.
        mDetached = false;
        mApManager.addConnectEventListener(this);
        mApManager.addShareStateListener(this);
        mApManager.addWifiListener(this);
        mApManager.setActive(true);
        registerWifiStateReceiver();

        NotificationHelper.showIdleNotification(this);
    }

    /**
     * 取消当前service为master的环境
     * 
     * @param unbindAll 是否撤销所有的监听者
     */
    private void teardownMaster(boolean unbindAll) {
        // Search and connection flags are reset. With unbindAll false the ApManager listeners stay
        // registered, but their callbacks do nothing while mDetached is true.
        mDetached = true;
        this.mSearching = false;
        this.mConnected = false;
        if (unbindAll) {
            mApManager.removeConnectEventListener(this);
            mApManager.removeShareStateListener(this);
            mApManager.removeWifiListener(this);
        }
        mApManager.deactivate();
        try {
            // The wifi-state receiver may already be unregistered here, for example on a second
            // teardown in onDestroy, so the exception is swallowed.
            unregisterReceiver(mWifiStateReceiver);
        } catch (Exception e) {
        }
        hideAllFloatViews();

        // teardownMaster passes the stored NotificationManager and true, while onStartCommand's
        // clear request passes null and false.
        NotificationHelper.cancelAll(mNotificationManager, true);
    }

    private void registerWifiStateReceiver() {
        IntentFilter filter = new IntentFilter(
                WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered on every setupMaster with no guard; teardownMaster is the matching
        // unregister.
        registerReceiver(mWifiStateReceiver, filter);
    }

    @Override
    public void onShareCirclesChanged(int wifistate, List<ApShareCircleInfo> info) {

        // Any state other than MASTER, including BECOMING_MASTER, detaches this copy fully. A
        // master refreshes from mApManager.getShareCircles() rather than the info argument.
        if (mState != STATE_MASTER) {
            teardownMaster(true);
            mDetached = true;
        } else if (!mDetached) {
            visitSlaveProxies();
            updateShareCircles(mApManager.getShareCircles());
        }
    }

    private void updateShareCircles(List<ApShareCircleInfo> shareCircles) {
        // Example: 0 circles gives the idle notification and hides an open list; 1 circle gives
        // showOneCircle with that circle's name; 2 or more give showMoreCircles.
        mCircleAdapter.setData(shareCircles);
        if (mCircleAdapter.isEmpty()) {
            NotificationHelper.showIdleNotification(this);
            if (mCircleListShown) {
                showCircleList(false);
            }
        } else {
            if (mCircleAdapter.getCount() == 1) {
                NotificationHelper.showOneCircle(this,
                        ((ApShareCircleInfo) mCircleAdapter.getItem(0)).shareCircleName);
            } else {
                NotificationHelper.showMoreCircles(this);
            }
        }

        // Any circle update that comes in during a search ends the search: onSearchFinished acts
        // on the data just set, and mSearching is cleared.
        if (mSearching) {
            onSearchFinished();
        }
        mSearching = false;
    }

    @Override
    public void onCircleCreated(long linkId, int role) {
        // The idle notification comes back only when attached, not searching, and role is 1002.
        if (!mDetached && !mSearching && role == 1002) {
            NotificationHelper.showIdleNotification(this);
        }
    }

    @Override
    public void onCreateCircleFailed(long linkId, int role) {
        // The failure is ignored during a search. Otherwise the transfer flag is cleared and all
        // overlays are hidden, whatever the role.
        if (!mDetached && !mSearching) {
            mTransferring = false;
            // 当前service为主动方，且未搜索到群时，创建群失败，这里隐藏悬浮框
            if (role == 1002) {
                NotificationHelper.showIdleNotification(this);
            }
            hideAllFloatViews();
        }
    }

    @Override
    public void onLinkStarting() {
    }

    @Override
    public void onConnectFailed(long linkId, int role) {
        // 当前service为主动方，且未搜索到群时，连接群主失败，这里隐藏悬浮框
        applyDeferredStop();
        if (!mDetached && !mSearching) {
            mConnected = false;
            mTransferring = false;
            NotificationHelper.showIdleNotification(this);
            hideAllFloatViews();
        }
    }

    @Override
    public void onLinkIdle() {
    }

    @Override
    public void onConnected() {
        if (!mDetached) {
            mConnected = true;
            mTransferring = false;
            mSearching = false;
            // Overlays are hidden only when the app itself is in front or the screen is not
            // interactive; otherwise they stay visible.
            if (AppUtils.isAppOnTop(this) || !AppUtils.isScreenInteractive(this)) {
                hideAllFloatViews();
            }
        }
    }

    @Override
    public void onTransferStarted() {
        if (!mDetached) {
            // 更新通知状态
            mTransferring = true;
            // Transfer start passes true to showTransferState; task-list changes pass false.
            NotificationHelper.showTransferState(this, true, mApManager.getOwnState());
            mSearching = false;
            if (AppUtils.isAppOnTop(this) || !AppUtils.isScreenInteractive(this)) {
                hideAllFloatViews();
            }
        }
    }

    @Override
    public void onUserJoined(NioUserInfo info) {
    }

    @Override
    public void onUserUpdated(long linkId, NioUserInfo info) {
    }

    @Override
    public void onUserLeft(NioUserInfo info) {
    }

    @Override
    public void onTransferTasksChanged(List<FileTransferTask> tasks) {
        // This runs even while detached, since mDetached is not checked here.
        NotificationHelper.showTransferState(this, false, mApManager.getOwnState());
    }

    @Override
    public void onTransferFinished() {
    }

    @Override
    public void onShakePhone() {
        // Shakes are ignored while the progress view is up, and mDetached is not checked. The
        // first matching branch wins: quick send opens ReceivingActivity; connect type 3 or 2
        // opens SendingActivity; on Marshmallow or later with the tip pending, the settings tip
        // opens once; otherwise a search begins.
        if (!mProgressShown) {
            AppHelper.recordShake(getApplicationContext());
            AppHelper.notifyShake(getApplicationContext());

            // 如果开启了随手传，则打开它
            if (ApManager.quickSendEnabled) {
                Intent intent = new Intent(this, ReceivingActivity.class);
                intent.putExtra("from_shake_phone", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // 如果正在分享中，直接进入分享中页面
            } else if (mApManager.getConnectType() == 3
                    || mApManager.getConnectType() == 2) {
                Intent intent = new Intent(this, SendingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // 如果是6.0使用场景
            } else if (AppUtils.isMarshmallowOrAbove()
                    && AppPreferences.needPermissionTip(this)) {
                // The preference is cleared before the activity starts, so the tip opens only on
                // the first shake that reaches this branch.
                AppPreferences.setNeedPermissionTip(this, false);
                Intent intent = new Intent(this, AppDetailsSettingsTipActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                mConnected = false;
                mTransferring = false;
                hideAllFloatViews();

                // With wifi off, only the wifi tip stays visible, and isSave true gives it a 5000
                // ms auto-hide.
                if (!DeviceUtils.isWifiEnabled(this)) {
                    DebugLog.d("shake_phone", "shake phone to open wifi");
                    showCircleList(false);
                    showWifiTip(true, true);
                    showSearching(false);
                    showNoCircleTip(false, false);
                } else {
                    DebugLog.d("shake_phone", "shake phone to start search");
                    // 打开热点前先设置一个状态的初始值，否则会有漏掉前几个包的可能
                    mApManager.setActive(true);
                    startSearch();
                }
            }
        }
    }

    /**
     * Only the searching view remains. It has no auto-hide and is removed when onSearchFinished or
     * hideAllFloatViews runs. DelayedStopTask is posted 1000 ms later.
     */
    private void startSearch() {
        showCircleList(false);
        showSearching(true);
        showWifiTip(false, false);
        showNoCircleTip(false, false);
        mSearching = true;
        mHandler.postDelayed(new DelayedStopTask(this), 1000);
    }

    @Override
    public void handleMessage(Message msg) {
        // Timer messages that arrive after teardown are dropped. Because one code covers all three
        // tips, the wifi tip and the no-circle tip share a single pending hide.
        if (!mDetached) {
            switch (msg.what) {
                case MSG_HIDE_TIPS:
                    showWifiTip(false, false);
                    showSearching(false);
                    showNoCircleTip(false, false);
                    break;

                case MSG_HIDE_CIRCLE_LIST:
                    showCircleList(false);
                    break;
            }
        }
    }

    private void onSearchFinished() {
        // Example: 0 circles shows the no-circle tip for 3000 ms; exactly 1 circle hides
        // everything, connects to it at once and opens ReceivingActivity; 2 or more show the list
        // with a 5000 ms hide.
        if (mCircleAdapter.getCount() <= 0) { // 如果没有群
            showCircleList(false);
            showNoCircleTip(true, true);
            showWifiTip(false, false);
            showSearching(false);
        } else if (mCircleAdapter.getCount() == 1) { // 如果只有一个群，直接连接
            hideAllFloatViews();
            ApShareCircleInfo circle = (ApShareCircleInfo) mCircleAdapter.getItem(0);
            mApManager.connect(circle);
            ReceivingActivity.startConnect(this, false, false, false);
        } else { // 加载列表
            showCircleList(true);
            showWifiTip(false, false);
            showSearching(false);
            showNoCircleTip(false, false);
        }
    }

    private void showCircleList(boolean isTrue) {
        // Each call with true restarts the 5000 ms hide unless the user is touching.
        // removeMessages first keeps only one hide pending.
        if (isTrue) {
            if (!mCircleListShown) {
                FloatViewHelper.addView(mCirclePanel, this, sFloatLeft, sFloatTop);
            }
            if (!mTouching) {
                mHandler.removeMessages(MSG_HIDE_CIRCLE_LIST);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_CIRCLE_LIST, LONG_HIDE_DELAY);
            }
        } else {
            if (mCircleListShown) {
                FloatViewHelper.removeView(mCirclePanel, this);
                // The panel is reset only after it is actually removed. The flag is written at the
                // end in both branches.
                mCirclePanel.reset();
            }
        }
        mCircleListShown = isTrue;
    }

    private void showWifiTip(boolean isTrue, boolean isSave) {
        if (isTrue) {
            if (!mWifiTipShown) {
                FloatViewHelper.addView(mWifiTipView, this, sFloatLeft, sFloatTop);
            }
            // isSave false shows the tip without scheduling a hide. Both tips use MSG_HIDE_TIPS,
            // so scheduling one replaces the other's pending hide.
            if (isSave && !mTouching) {
                mHandler.removeMessages(MSG_HIDE_TIPS);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_TIPS, LONG_HIDE_DELAY);
            }
        } else {
            if (mWifiTipShown) {
                FloatViewHelper.removeView(mWifiTipView, this);
                mWifiTipView.reset();
            }
        }
        mWifiTipShown = isTrue;
    }

    private void showSearching(boolean isTrue) {
        if (isTrue) {
            // A fresh view is created for each showing, because the hide branch below drops the
            // reference.
            if (mSearchingView == null) {
                mSearchingView = new FloatTipView(this, this, false);
                mSearchingView.setSearchingMode();
            }
            if (!mSearchingShown) {
                FloatViewHelper.addView(mSearchingView, this, sFloatLeft, sFloatTop);
            }
        } else {
            if (mSearchingShown) {
                FloatViewHelper.removeView(mSearchingView, this);
            }
            mSearchingView = null;
        }
        mSearchingShown = isTrue;
    }

    private void showNoCircleTip(boolean isTrue, boolean isSave) {
        if (isTrue) {
            if (!mNoCircleTipShown) {
                FloatViewHelper.addView(mNoCircleTipView, this, sFloatLeft, sFloatTop);
            }
            if (isSave && !mTouching) {
                mHandler.removeMessages(MSG_HIDE_TIPS);
                // The no-circle tip uses the shorter 3000 ms delay, while the wifi tip uses 5000
                // ms.
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_TIPS, SHORT_HIDE_DELAY);
            }
        } else {
            if (mNoCircleTipShown) {
                FloatViewHelper.removeView(mNoCircleTipView, this);
                mNoCircleTipView.reset();
            }
        }
        mNoCircleTipShown = isTrue;
    }

    private void showProgress(boolean isTrue) {
        // While progress is shown, the hide timer of whatever sits beneath it is cancelled. On
        // close, the list gets a fresh 5000 ms hide if it is showing, and otherwise the tips get
        // 3000 ms.
        if (isTrue) {
            if (!mProgressShown) {
                FloatViewHelper.addView(mProgressView, this, 0, 0, true);
            }
            if (mCircleListShown) {
                mHandler.removeMessages(MSG_HIDE_CIRCLE_LIST);
            } else {
                mHandler.removeMessages(MSG_HIDE_TIPS);
            }
        } else {
            if (mProgressShown) {
                FloatViewHelper.removeView(mProgressView, this);
            }
            if (mCircleListShown) {
                mHandler.removeMessages(MSG_HIDE_CIRCLE_LIST);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_CIRCLE_LIST, LONG_HIDE_DELAY);
            } else {
                mHandler.removeMessages(MSG_HIDE_TIPS);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_TIPS, SHORT_HIDE_DELAY);
            }
        }
        mProgressShown = isTrue;
    }

    private void hideAllFloatViews() {
        // The progress view is not touched here. Both hide timers are cancelled and the search
        // flag is cleared, so a search in progress is abandoned.
        showCircleList(false);
        showWifiTip(false, false);
        showSearching(false);
        showNoCircleTip(false, false);
        mHandler.removeMessages(MSG_HIDE_TIPS);
        mHandler.removeMessages(MSG_HIDE_CIRCLE_LIST);
        mSearching = false;
    }

    @Override
    public void onFloatViewTouched(View view) {
        // Pending hides are cancelled, and mTouching also stops the show* methods from scheduling
        // new ones until release or cancel.
        if (!mDetached) {
            mTouching = true;
            if (mCircleListShown) {
                mHandler.removeMessages(MSG_HIDE_CIRCLE_LIST);
            }
            if (mWifiTipShown || mNoCircleTipShown) {
                mHandler.removeMessages(MSG_HIDE_TIPS);
            }
        }
    }

    @Override
    public void onFloatViewReleased(View view) {
        // Calling show* with true on a view that is already shown adds nothing; since mTouching is
        // now false, it only restarts that view's hide timer.
        if (!mDetached) {
            mTouching = false;
            if (mCircleListShown) {
                showCircleList(true);
            }
            if (mWifiTipShown) {
                showWifiTip(true, true);
            }
            if (mNoCircleTipShown) {
                showNoCircleTip(true, true);
            }
        }
    }

    @Override
    public void onFloatViewCancelled(View view) {
        if (!mDetached) {
            // Only the timer for the touched view's type restarts. For tip views, the wifi tip is
            // checked before the no-circle tip.
            mTouching = false;
            if (view instanceof FloatPanel) {
                if (mCircleListShown) {
                    showCircleList(true);
                }
            } else if (view instanceof FloatTipView) {

                if (mWifiTipShown) {
                    showWifiTip(true, true);
                } else if (mNoCircleTipShown) {
                    showNoCircleTip(true, true);
                }
            }
        }
    }

    @Override
    public void onOpenClicked() {
        // The first press, while the guide is still needed, shows the progress view and clears the
        // guide flag; later presses hide everything and turn off shake.
        if (AppPreferences.needGuide(this)) { // 如果打开
            AppPreferences.setNeedGuide(this, false);
            showProgress(true);
        } else {
            hideAllFloatViews();
            AppPreferences.setShakeEnabled(this, false);
        }
    }

    @Override
    public void onCloseClicked() {
        // Progress is removed before hideAllFloatViews, so the hide timer that showProgress(false)
        // schedules is cancelled right away.
        showProgress(false);
        hideAllFloatViews();
        AppPreferences.setShakeEnabled(this, false);
    }

    @Override
    public void onDismissClicked() {
        // Only the progress view closes here, and the list or tip beneath it gets its hide timer
        // back.
        showProgress(false);
    }

    /**
     * 重新开启热点
     */
    private void resumeHotspot() {
        // If a stop was only deferred, the hotspot was never paused, so cancelling the deferral is
        // enough. Otherwise it resumes only when quick send is off, connect type is not 3 and this
        // copy is master.
        if (mDeferredStop) {
            mDeferredStop = false;
        }
        // 如果未开启随手传，判断当前状态是否空闲，空闲则重新开启热点
        else if (!ApManager.quickSendEnabled && mApManager.getConnectType() != 3
                && mState == STATE_MASTER) {
            mHotspotHelper.resume();
            setupMaster();
        }
    }

    /**
     * 关闭热点
     */
    private void pauseHotspot() {
        // Example: as master with quick send on, or with connect type 3, the stop is only
        // deferred. Otherwise the hotspot pauses now and teardownMaster(true) also removes the
        // listeners.
        if (mState == STATE_MASTER) {
            if (ApManager.quickSendEnabled) {
                // 如果开启了随手传
                mDeferredStop = true;
            } else {
                // 如果没开启随手传，判断当前状态是否空闲，空闲则关闭热点
                if (mApManager.getConnectType() == 3) {
                    mDeferredStop = true;
                } else {
                    mDeferredStop = false;
                    mHotspotHelper.pause();
                    teardownMaster(true);
                }
            }
        }
    }

    /**
     * Runs a deferred stop once and clears the flag. teardownMaster(false) keeps the ApManager
     * listeners registered.
     */
    private void applyDeferredStop() {
        if (mDeferredStop) {
            mDeferredStop = false;
            mHotspotHelper.pause();
            teardownMaster(false);
        }
    }

    @Override
    public void onTransferCancelled() {
    }

    @Override
    public void onDisconnected(long linkId, boolean byUser) {
        // 断开连接时，取消悬浮框
        NotificationHelper.showIdleNotification(this);
        // The idle notification is posted before any pending hotspot stop runs, and it is posted
        // even while detached.
        applyDeferredStop();
    }
}
