/*
 * Runs the sender's screen of a group share. It reads the files from an ACTION_SEND or
 * ACTION_SEND_MULTIPLE intent, hands them to the ApManager session, seats connected receivers in
 * five friend slots with progress percentages, and switches between a waiting view and a failed or
 * retry view. Control comes in three ways: Android lifecycle callbacks, the session's
 * ShareStateListener and FileTransferListener callbacks, and messages or runnables posted through
 * the ActionHelper handler and handled in handleMessage. The private maps, the pendingClients list
 * and the slot array are shared by those paths, and the static accessors expose them to the
 * listener and thread classes that take this activity as an argument. onCreate must set
 * transferSession before handleIntent and initViews read it, and each onResume queues
 * MSG_START_SEND, which re-posts itself until readyToSend is true.
 */
package com.qihoo360.groupshare.main;

import com.qihoo.yunpan.R;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbemex.nearfield.dao.NioUserInfo;
import com.qihoo360.groupshare.app.BaseActivity;
import com.qihoo360.groupshare.utils.SDCardUtils;
import com.qihoo360.groupshare.waveview.WaveHeadView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.main.ApkPackageThread;
import com.qihoo360.groupshare.main.AcceptClickListener;
import com.qihoo360.groupshare.utils.AppHelper;
import com.qihoo360.groupshare.utils.AppPreferences;
import com.qihoo360.groupshare.utils.AvatarResources;
import com.qihoo360.groupshare.main.CancelClickListener;
import com.qihoo360.groupshare.main.ClientPopup;
import com.qihoo360.groupshare.main.ClientPopupListener;
import com.qihoo360.groupshare.main.ConfirmDialog;
import com.qihoo360.groupshare.app.ConnectCallback;
import com.qihoo360.groupshare.main.ExitConfirmListener;
import com.qihoo360.groupshare.core.FileReceiver;
import com.qihoo360.groupshare.core.FileTransferListener;
import com.qihoo360.groupshare.core.FileTransferTask;
import com.qihoo360.groupshare.main.FirstTipClickListener;
import com.qihoo360.groupshare.main.FlyAnimationListener;
import com.qihoo360.groupshare.utils.FormatUtils;
import com.qihoo360.groupshare.main.FriendSlot;
import com.qihoo360.groupshare.main.MediaBatchThread;
import com.qihoo360.groupshare.main.MediaCopyThread;
import com.qihoo360.groupshare.main.NoticeDismissListener;
import com.qihoo360.groupshare.notification.NotificationHelper;
import com.qihoo360.groupshare.core.PictureInfo;
import com.qihoo360.groupshare.main.RejectClickListener;
import com.qihoo360.groupshare.main.RetryCancelListener;
import com.qihoo360.groupshare.main.RetryConnListener;
import com.qihoo360.groupshare.main.SendCompleteThread;
import com.qihoo360.groupshare.widget.ShareNoticeDialog;
import com.qihoo360.groupshare.core.ShareStateListener;
import com.qihoo360.groupshare.utils.SoundPlayer;
import com.qihoo360.groupshare.utils.ToastUtils;
import com.qihoo360.groupshare.main.TimeoutRunnable;
import com.qihoo360.groupshare.main.TimerCancelListener;
import com.qihoo360.groupshare.core.TransferCallback;
import com.qihoo360.groupshare.main.WebShareClickListener;

public class SendingActivity extends BaseActivity implements ConnectCallback, ShareStateListener, FileTransferListener,
        TransferCallback {
    /**
     * Message codes are handled in handleMessage. For MSG_CLIENT_REQUEST, msg.obj must be a
     * NioUserInfo or the message is ignored.
     */
    private static final int MSG_CLIENT_REQUEST = 101;

    private static final int MSG_START_SEND = 102;

    /**
     * Sent once, 5 seconds after initViews, to hide the web-share tips.
     */
    private static final int MSG_HIDE_WARNING = 103;

    public static final String FILE_TYPE_EXTRA = "file_type";

    /**
     * One tick of the exit countdown. handleMessage re-posts it every second until
     * countdownSeconds reaches 1.
     */
    private static final int MSG_COUNTDOWN = 104;

    /**
     * The two values setStateView acts on. Any other value leaves the views unchanged.
     */
    private static final int STATE_WAITING = 201;

    private static final int STATE_FAILED = 202;

    /**
     * Holds, per client, the whole-share percentage stored by recordProgress when a file
     * completes, not a byte count. onClientFinished treats 100 or more as a finished send.
     */
    private final Map<NioUserInfo, Integer> sentBytesMap = new HashMap<NioUserInfo, Integer>();

    /**
     * Maps each client to its index 0..4 in friendSlots. assignSlot and initState fill it;
     * clearAllSlots and onClientLeft remove entries.
     */
    private final Map<NioUserInfo, Integer> slotByClient = new HashMap<NioUserInfo, Integer>();

    /**
     * Running total of bytes in files each client has fully received. onClientProgress adds the
     * current file's partial bytes to it.
     */
    private final Map<NioUserInfo, Long> fileSizeByClient = new HashMap<NioUserInfo, Long>();

    /**
     * Clients counted as active receivers. When a disconnect or finish removes the last one,
     * onClientLeft starts the countdown, and onPause only considers stopping while it is empty.
     */
    private final List<NioUserInfo> pendingClients = new ArrayList<NioUserInfo>();

    /**
     * Exactly five slots are created in initFriendSlots. The literal 5 used as a bound in
     * assignSlot, updateSlot, onClientLeft and clearAllSlots must match this size.
     */
    private final FriendSlot[] friendSlots = new FriendSlot[5];

    /**
     * Posts the activity's messages and timeoutRunnable. Messages come back to handleMessage.
     */
    private final ActionHelper handler = new ActionHelper(this);

    /**
     * Defaults that initState replaces with pixel sizes. showClientRequest applies them with
     * COMPLEX_UNIT_PX.
     */
    private float titleTextSize = 15;

    private float smallTextSize = 14;

    /**
     * Created in onCreate and acquired in onResume. It is released in onPause unless the web guide
     * is in front, and again in onDestroy if still held.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Registered on every handleIntent call and unregistered in onDestroy. Registration and
     * unregistration errors are swallowed.
     */
    private SDCardUtils.SDCardReceiver sdCardReceiver;

    private IntentFilter sdCardFilter;

    private SoundPlayer soundPlayer; // 播放器实例

    private View acceptButton;

    private View rejectButton;

    private PackageManager packageManager;

    private View timerLayout;

    private TextView timerText;

    private View timerCancel;

    /**
     * The ApManager singleton for the share. onDestroy and the countdown's final tick stop it and
     * set it to null, and the MSG_START_SEND and countdown paths check it for null.
     */
    private ApManager transferSession;

    private FileReceiver deviceManager;

    /**
     * The client whose accept or reject request tip is on screen. hideClientTip and
     * onConnectionLost set it back to null.
     */
    private NioUserInfo clientInfo;

    /**
     * The client last tapped for the popup, read back through getSelectedClient.
     */
    private NioUserInfo selectedClient;

    private View clientTipLayout;

    private View firstTipLayout;

    private View webShareButton;

    private TextView titleText;

    private TextView cancelText;

    private View webShareTips;

    private ImageView clientAvatar;

    private TextView clientRequestText;

    private Resources resources;

    private TextView myNameText;

    private TextView shareInfoText;

    private ViewGroup container;

    private TextView failText;

    private ImageView wifiFailImage;

    private Animation firstTipShowAnim;

    private Animation firstTipHideAnim;

    private Animation clientTipShowAnim;

    private Animation clientTipHideAnim;

    private Animation timerShowAnim;

    private Animation timerHideAnim;

    private View retryLayout;

    private ClientPopup clientPopup;

    /**
     * Files of the latest share intent. initViews then replaces it with whatever the session's
     * getPictures returns.
     */
    private List<PictureInfo> fileList = new ArrayList<PictureInfo>();

    /**
     * Set true when MSG_START_SEND starts waiting for receivers, and reset on every
     * onStateChanged. While it is true, onConnectionLost keeps the waiting view instead of the
     * failed one.
     */
    private boolean transferDone = false;

    private String shareInfo;

    private ConfirmDialog exitDialog;

    /**
     * True while the web-share guide covers this screen, so onPause keeps the wake lock and
     * session. onResume clears it.
     */
    private boolean returningFromWeb = false;

    private String exitToastFormat;

    private String cancelSendingText;

    private String timerTipFormat;

    private String quitNowText;

    /**
     * Seconds left before the screen closes. onClientLeft starts it at 60, and each MSG_COUNTDOWN
     * takes one off.
     */
    private int countdownSeconds;

    private WaveHeadView waveHeadView;

    /**
     * Cleared before a copy, apk or batch thread starts and set again through setReadyToSend. It
     * is volatile because those threads write it while the handler reads it.
     */
    private volatile boolean readyToSend = true;

    /**
     * Posted by scheduleTimeout and removed by cancelTimeout. onResume, onDestroy and the
     * countdown's final tick cancel it.
     */
    private final Runnable timeoutRunnable = new TimeoutRunnable(this);

    /**
     * Records that the failed view is showing, so a later switch to waiting restarts the wave
     * animation.
     */
    private boolean stateFailed = false;

    /**
     * The static accessors below give the listener, slot and thread classes read and write access
     * to private fields. Each setter returns the value it stored.
     */
    public static PackageManager getPackageManagerOf(SendingActivity activity) {
        return activity.packageManager;
    }

    public static ApManager setTransferSession(SendingActivity activity, ApManager session) {
        activity.transferSession = session;
        return session;
    }

    public static void applyStateView(SendingActivity activity, int state) {
        activity.setStateView(state);
    }

    public static void assignSlotFor(SendingActivity activity, NioUserInfo client) {
        activity.assignSlot(client);
    }

    /**
     * Lets a background thread re-enable sending. The volatile write is seen by the next
     * MSG_START_SEND poll.
     */
    public static boolean setReadyToSend(SendingActivity activity, boolean ready) {
        activity.readyToSend = ready;
        return ready;
    }

    public static NioUserInfo setClientInfo(SendingActivity activity, NioUserInfo client) {
        activity.clientInfo = client;
        return client;
    }

    public static boolean requestBack(SendingActivity activity) {
        return activity.handleBack();
    }

    public static boolean setReturningFromWeb(SendingActivity activity, boolean returning) {
        activity.returningFromWeb = returning;
        return returning;
    }

    public static ApManager getTransferSession(SendingActivity activity) {
        return activity.transferSession;
    }

    public static NioUserInfo setSelectedClient(SendingActivity activity, NioUserInfo client) {
        activity.selectedClient = client;
        return client;
    }

    /**
     * Stops the session and passes showToClient as the third stop flag. It does nothing when the
     * session is already null.
     */
    public static void cancelTransferFor(SendingActivity activity, boolean showToClient) {
        activity.cancelTransfer(showToClient);
    }

    public static NioUserInfo getClientInfo(SendingActivity activity) {
        return activity.clientInfo;
    }

    public static View getAcceptButton(SendingActivity activity) {
        return activity.acceptButton;
    }

    public static List<NioUserInfo> getPendingClients(SendingActivity activity) {
        return activity.pendingClients;
    }

    public static View getClientTipLayout(SendingActivity activity) {
        return activity.clientTipLayout;
    }

    public static Animation getClientTipHideAnim(SendingActivity activity) {
        return activity.clientTipHideAnim;
    }

    public static ActionHelper getHandler(SendingActivity activity) {
        return activity.handler;
    }

    public static String getCancelSendingText(SendingActivity activity) {
        return activity.cancelSendingText;
    }

    public static TextView getCancelText(SendingActivity activity) {
        return activity.cancelText;
    }

    public static View getTimerLayout(SendingActivity activity) {
        return activity.timerLayout;
    }

    public static Animation getTimerHideAnim(SendingActivity activity) {
        return activity.timerHideAnim;
    }

    public static View getFirstTipLayout(SendingActivity activity) {
        return activity.firstTipLayout;
    }

    public static Animation getFirstTipHideAnim(SendingActivity activity) {
        return activity.firstTipHideAnim;
    }

    public static NioUserInfo getSelectedClient(SendingActivity activity) {
        return activity.selectedClient;
    }

    public static List<PictureInfo> getFileList(SendingActivity activity) {
        return activity.fileList;
    }

    public static FileReceiver getDeviceManager(SendingActivity activity) {
        return activity.deviceManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. transferSession and deviceManager are set before handleIntent, which
        // reads the session state, and resources and the format strings are set before initViews
        // uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qihoo_fc_sending_activity);

        AppHelper.init(getApplicationContext());
        AppHelper.initNetwork(getApplicationContext());
        soundPlayer = new SoundPlayer(this);
        transferSession = ApManager.getInstance(getApplicationContext());
        deviceManager = FileReceiver.getInstance(this);
        packageManager = getPackageManager();
        handleIntent(this.getIntent());
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A dim-screen lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when it is acquired and
        // keeps it from sleeping while held.
        wakeLock = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "feichuan-sendingActivity");
        resources = getResources();
        // exitToastFormat takes a nickname and timerTipFormat takes a second count. Both are
        // filled with String.format later.
        exitToastFormat = getString(R.string.qihoo_fc_sending_toast_client_exit);
        timerTipFormat = getString(R.string.qihoo_fc_sending_timer_tips);
        cancelSendingText = getString(R.string.qihoo_fc_cancel_sending);
        quitNowText = getString(R.string.qihoo_fc_quit_sending_now);
        initViews();
        initState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // handleIntent may replace fileList. computeShareInfo is called rather than getShareInfo
        // because the cached size string would be stale.
        handleIntent(intent);
        setIntent(intent);
        if (shareInfoText != null && fileList != null) {
            shareInfoText.setText(getString(R.string.qihoo_fc_qihoo_fc_send_info,
                    fileList.size(), computeShareInfo()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Counts started activities in a static field, and onStop takes it back down.
        ApManager.activityCount++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen ends any web-guide detour. A stop timeout left by abortIfIdle
        // is also cancelled.
        returningFromWeb = false;
        if (clientInfo == null) {
            clientTipLayout.setVisibility(View.GONE);
        }
        cancelTimeout();
        transferSession.addShareStateListener(this);
        transferSession.addFileTransferListener(this);
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        ShareNoticeDialog dialog = ShareNoticeDialog.getInstance(this);
        // If the share notice has not been accepted, the failed view stays until the dismiss
        // listener acts. Otherwise any queued start message is removed first, so exactly one
        // MSG_START_SEND is pending.
        if (!dialog.isAccepted()) {
            dialog.setOnDismissListener(new NoticeDismissListener(this));
            setStateView(STATE_FAILED);
        } else {
            handler.removeMessages(MSG_START_SEND);
            handler.sendEmptyMessage(MSG_START_SEND);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the web guide is showing, the wake lock and the session are left untouched.
        if (returningFromWeb) {
            return;
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // With receivers still pending, the session keeps running in the background.
        if (pendingClients.isEmpty()) {
            abortIfIdle();
        }
    }

    /**
     * When the session is in state 3 or 2, timeoutRunnable is scheduled for 2 seconds later. In
     * every case, a queued MSG_START_SEND is removed so start polling stops.
     */
    private void abortIfIdle() {
        if (transferSession != null) {
            if (transferSession.getState() == 3
                    || transferSession.getState() == 2) {
                scheduleTimeout(2L);
            }
            handler.removeMessages(MSG_START_SEND);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApManager.activityCount--;
        if (returningFromWeb) {

        }
    }

    @Override
    protected void onDestroy() {
        // The picture list is cleared before super.onDestroy. After it, the timeout is cancelled
        // so the runnable cannot fire on a destroyed activity, and the session is stopped and
        // dropped before the SD receiver and FileReceiver are released.
        AppPreferences.setSendingState(this, false);
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        if (transferSession != null) {
            transferSession.getPictures().clear();
        }
        super.onDestroy();
        cancelTimeout();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (transferSession != null) {
            NotificationHelper.cancelNotification(this);
            transferSession.removeShareStateListener(this);
            transferSession.removeFileTransferListener(this);
            transferSession.stop(true, true, true);
            transferSession = null;
        }
        unregisterSdReceiver();
        FileReceiver.release();
    }

    /**
     * The SD receiver is registered before anything else, even for intents that are not shares.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            registerSdReceiver();
            String action = intent.getAction();
            if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                // states 3 and 2: a share is already being set up or running
                if (transferSession.getState() == 3
                        || transferSession.getState() == 2) {
                    ToastUtils.show(this, R.string.qihoo_fc_tips_cancel_share_when_creating_created);
                } else if (ApManager.receiving) {
                    ToastUtils.show(this, R.string.qihoo_fc_tips_cancel_share_when_receiving);
                } else {
                    // An intent with no usable files leaves the session's previous picture list
                    // untouched, because the list is only replaced when it is non-empty.
                    ArrayList<PictureInfo> list = parseIntentFiles(intent);
                    if (list != null && list.size() > 0) {
                        fileList = list;
                        transferSession.clearPictures();
                        transferSession.setPictures(list);
                    }
                }
            }
            // The from_notification extra marks that the user came from the notification and
            // refreshes it.
            if (intent.getBooleanExtra("from_notification", false)) {
                NotificationHelper.fromNotification = true;
                NotificationHelper.updateNotification(null, false);
            }
        }
    }

    private void registerSdReceiver() {
        if (sdCardReceiver == null) {
            sdCardReceiver = new SDCardUtils.SDCardReceiver(this);
        }
        if (sdCardFilter == null) {
            sdCardFilter = SDCardUtils.createFilter();
        }
        try {
            registerReceiver(sdCardReceiver, sdCardFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterSdReceiver() {
        try {
            unregisterReceiver(sdCardReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the intent has no extras. For extras with an action other than the two
     * send actions, it returns an empty list.
     */
    private ArrayList<PictureInfo> parseIntentFiles(Intent intent) {
        ArrayList<PictureInfo> list = null;
        if (intent != null && intent.getExtras() != null) {
            list = new ArrayList<PictureInfo>();
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                list = collectSingleStream(list, intent);
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                list = collectMultipleStreams(list, intent);
            }
        }
        return list;
    }

    /**
     * Handles two URI forms. A MediaStore content URI is resolved to a file path through its DATA
     * column; a file URI is converted with java.net.URI. Any other scheme or authority adds
     * nothing.
     */
    private ArrayList<PictureInfo> collectSingleStream(ArrayList<PictureInfo> list, Intent intent) {
        Uri u = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (u != null) {
            String uriStr = u.toString();
            String scheme = u.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                    && MediaStore.AUTHORITY.equals(u.getAuthority())) {
                Cursor cursor = getContentResolver()
                        .query(u, null, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        final int idxDATA = cursor
                                .getColumnIndex(MediaStore.MediaColumns.DATA);
                        // A null DATA value means no path to read, so the stream is skipped.
                        if (!cursor.isNull(idxDATA)) {
                            String path = cursor.getString(idxDATA);
                            long mediaid = cursor.getLong(cursor
                                    .getColumnIndex(BaseColumns._ID));
                            File file = new File(path);
                            if (file != null && file.exists()) {
                                PictureInfo picture = new PictureInfo(file
                                        .getName(), path, 302);
                                picture.setSize(file.length());
                                if (uriStr.contains("/images/")) {
                                    picture.setType(302);
                                } else if (uriStr.contains("/video/")) {
                                    picture.setType(304);
                                }
                                // readyToSend is cleared before the copy thread starts, so
                                // MSG_START_SEND keeps polling until setReadyToSend(true) is
                                // called.
                                readyToSend = false;
                                new MediaCopyThread(this, picture, mediaid).start();
                                list.add(picture);
                            }
                        }
                    }
                } finally {
                    // The cursor is closed in the finally block even if reading a column throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                File file;
                try {
                    // A malformed URI string throws URISyntaxException, which is caught and
                    // logged, and the file is skipped.
                    file = new File(new URI(uriStr));
                    if (file != null && file.exists()) {
                        String path = file.getPath();
                        PictureInfo picture = new PictureInfo(file.getName(), path,
                                307);
                        picture.setSize(file.length());
                        // Files ending in .apk get type 301 and an ApkPackageThread. Other files
                        // keep type 307.
                        if (uriStr.endsWith(".apk")) {
                            picture.setType(301);
                            readyToSend = false;
                            new ApkPackageThread(this, path, picture).start();
                        }
                        list.add(picture);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<PictureInfo> collectMultipleStreams(ArrayList<PictureInfo> list,
            Intent intent) {
        // Unlike the single-stream path, no per-file thread starts here. Image, video and apk
        // entries are collected in mediaMap, keyed by MediaStore id text for media and by path for
        // apks, and one MediaBatchThread handles them all after the loop.
        ArrayList<Uri> us = intent
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (us != null) {
            Map<String, PictureInfo> mediaMap = new HashMap<String, PictureInfo>();
            for (Uri u : us) {
                String scheme = u.getScheme();
                String uriStr = u.toString();
                if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                        && MediaStore.AUTHORITY.equals(u.getAuthority())) {
                    Cursor cursor = getContentResolver().query(u, null, null,
                            null, null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            final int idxDATA = cursor
                                    .getColumnIndex(MediaStore.MediaColumns.DATA);
                            if (!cursor.isNull(idxDATA)) {
                                String path = cursor.getString(idxDATA);
                                long mediaid = cursor.getLong(cursor
                                        .getColumnIndex(BaseColumns._ID));
                                File file = new File(path);
                                if (file != null && file.exists()) {
                                    PictureInfo picture = new PictureInfo(file
                                            .getName(), path,
                                            302);
                                    picture.setSize(file.length());
                                    if (uriStr.contains("/images/")) {
                                        picture.setType(302);
                                        mediaMap.put("" + mediaid, picture);
                                    } else if (uriStr.contains("/video/")) {
                                        picture.setType(304);
                                        mediaMap.put("" + mediaid, picture);
                                    }
                                    list.add(picture);
                                }
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                    File file;
                    try {
                        file = new File(new URI(uriStr));
                        if (file != null && file.exists()) {
                            String path = file.getPath();
                            PictureInfo picture = new PictureInfo(file.getName(),
                                    path, 307);
                            picture.setSize(file.length());
                            if (uriStr.endsWith(".apk")) {
                                picture.setType(301);
                                mediaMap.put(path, picture);
                            }
                            list.add(picture);
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Sending is held back only if at least one entry needs the batch thread.
            if (mediaMap.size() > 0) {
                readyToSend = false;
                new MediaBatchThread(this, mediaMap).start();
            }
        }
        return list;
    }

    private void initViews() {
        container = (ViewGroup)findViewById(R.id.qihoo_fc_sending_container);
        titleText = (TextView) findViewById(R.id.qihoo_fc_sending_title);
        titleText.setText(R.string.qihoo_fc_wait_frient_receive_title);
        firstTipLayout = findViewById(R.id.qihoo_fc_layout_first_tip);
        cancelText = (TextView) findViewById(R.id.qihoo_fc_cancel_sending);
        cancelText.setOnClickListener(new CancelClickListener(this));
        webShareButton = findViewById(R.id.qihoo_fc_web_share_btn);
        webShareButton.setOnClickListener(new WebShareClickListener(this));
        webShareTips = findViewById(R.id.qihoo_fc_web_share_tips);
        // The web-share warning disappears after 5000 ms through MSG_HIDE_WARNING.
        handler.sendEmptyMessageDelayed(MSG_HIDE_WARNING, 5000);
        retryLayout = findViewById(R.id.qihoo_fc_retry_layout);
        TextView frientFail = (TextView) findViewById(R.id.qihoo_fc_text_cancel_try);
        frientFail.setOnClickListener(new RetryCancelListener(this));
        TextView tryConnTv = (TextView) findViewById(R.id.qihoo_fc_text_try_conn);
        tryConnTv.setOnClickListener(new RetryConnListener(this));
        waveHeadView = (WaveHeadView) findViewById(R.id.qihoo_fc_send_wave_head_view);
        // The stored avatar index selects from AvatarResources.avatars. A resource id of zero or
        // less falls back to qihoo_fc_head_0.
        int headImageIndex = AppPreferences.getHeadImageIndex(this);
        int headImageId = AvatarResources.avatars[headImageIndex];
        if (headImageId <= 0) {
            headImageId = R.drawable.qihoo_fc_head_0;
        }
        waveHeadView.setDownHeadDrawable(resources.getDrawable(headImageId));
        myNameText = (TextView) findViewById(R.id.qihoo_fc_text_my_name);
        myNameText.setText(resources.getString(R.string.qihoo_fc_wait_frient_receive_my_name,
                (AppPreferences.getUserName(this))));
        shareInfoText = (TextView) findViewById(R.id.qihoo_fc_text_my_share_number);
        // Shows the count and total size of the session's pictures. getShareInfo computes the size
        // string on first use.
        fileList = transferSession.getPictures();
        shareInfoText.setText(getString(R.string.qihoo_fc_qihoo_fc_send_info, fileList.size(),
                getShareInfo()));
        failText = (TextView) findViewById(R.id.qihoo_fc_sending_fail);
        // Must run before initState, whose refreshSlots and updateSlot calls index friendSlots.
        initFriendSlots();
        wifiFailImage = (ImageView) findViewById(R.id.qihoo_fc_img_create_wifi_fail);
        // The client tip and the timer share the same animation resources. They are loaded as
        // separate Animation objects so each view runs its own.
        clientTipShowAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.qihoo_fc_first_tips_show);
        clientTipHideAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.qihoo_fc_first_tips_hide);
        timerShowAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.qihoo_fc_first_tips_show);
        timerHideAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.qihoo_fc_first_tips_hide);
        clientTipLayout = findViewById(R.id.qihoo_fc_layout_client_tip);
        clientAvatar = (ImageView) findViewById(R.id.qihoo_fc_client_tip_avatar);
        clientRequestText = (TextView) findViewById(R.id.qihoo_fc_client_tip_request);
        acceptButton = findViewById(R.id.qihoo_fc_accept_hotspot);
        rejectButton = findViewById(R.id.qihoo_fc_reject_hotspot);
        acceptButton.setOnClickListener(new AcceptClickListener(this));
        rejectButton.setOnClickListener(new RejectClickListener(this));
        timerLayout = findViewById(R.id.qihoo_fc_timer_layout);
        timerText = (TextView) findViewById(R.id.qihoo_fc_timer_text);
        timerCancel = findViewById(R.id.qihoo_fc_timer_cancel);
        timerCancel.setOnClickListener(new TimerCancelListener(this));
    }

    /**
     * Pixel text sizes replace the float defaults. Exiting through the confirm dialog goes to
     * ExitConfirmListener; the cancel button has no listener.
     */
    private void initState() {
        titleTextSize = resources.getDimensionPixelSize(R.dimen.qihoo_fc_textsize_big);
        smallTextSize = resources.getDimensionPixelSize(R.dimen.qihoo_fc_request_small_textsize);
        exitDialog = new ConfirmDialog(this, R.string.qihoo_fc_exit_dialog_tip,
                R.string.qihoo_fc_exit_dialog_content, R.string.qihoo_fc_sure,
                new ExitConfirmListener(this), R.string.qihoo_fc_cancel, null);
        // All slots are cleared, then each client already known to the session is seated by
        // position: client 0 in slot 0, client 1 in slot 1. An index outside 0..4 reaches
        // updateSlot's clear-all branch.
        refreshSlots();
        List<NioUserInfo> clients = transferSession.getClients();
        if (clients.size() > 0) {
            for (int i = 0; i < clients.size(); i++) {
                updateSlot(clients.get(i), i, 0);
                slotByClient.put(clients.get(i), i);
            }
        } else {
            updateSlot(null, -1, 0);
        }
    }

    /**
     * A client without a valid stored index takes the first slot whose getClient() is null. For
     * example, with slots 0 and 1 taken it gets slot 2 and the fly animation. A client already
     * seated, or one arriving when all five slots are full, changes nothing.
     */
    private void assignSlot(NioUserInfo client) {
        Integer slotIndex = slotByClient.get(client);
        if (slotIndex == null || slotIndex >= 5 || slotIndex < 0) {
            for (int i = 0; i < 5; i++) {
                if (friendSlots[i].getClient() == null) {
                    friendSlots[i].setClient(client);
                    slotByClient.put(client, i);
                    flyAvatarToSlot(friendSlots[i].getView(), i, client);
                    return;
                }
            }
        }
    }

    /**
     * Builds a temporary ImageView copy of the request avatar placed exactly over it inside
     * container. Its margins are the avatar's window position minus the container's window
     * position. It is then scaled and moved toward the destination slot.
     */
    private void flyAvatarToSlot(ImageView des, final int index,
            final NioUserInfo userInfo) {
        int width = clientAvatar.getWidth();
        int height = clientAvatar.getHeight();
        int[] contentLoc = new int[2];
        container.getLocationInWindow(contentLoc);
        int[] src = new int[2];
        clientAvatar.getLocationInWindow(src);
        int[] dst = new int[2];
        des.getLocationInWindow(dst);
        final ImageView flyView = new ImageView(SendingActivity.this);
        flyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        flyView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.topMargin = src[1] - contentLoc[1];
        lp.leftMargin = src[0] - contentLoc[0];
        flyView.setLayoutParams(lp);
        flyView.setImageDrawable(clientAvatar.getDrawable());
        container.addView(flyView);

        int desMarginLeft = dst[0];
        int desMarginTop = dst[1];
        // The scale factor is the friend-head dimension over the avatar size. For example, a 120
        // px avatar and a 60 px head give a factor of 0.5.
        int friendWidth = resources.getDimensionPixelSize(R.dimen.qihoo_fc_my_head);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new AccelerateInterpolator());
        ScaleAnimation scaleAnim = new ScaleAnimation(1, friendWidth * 1.0f / width, 1,
                friendWidth * 1.0f / height,
                0.5f, 0.5f);
        scaleAnim.setDuration(500);

        // The translation is the difference between destination and source window coordinates, so
        // the copy ends over the slot after 500 ms. FlyAnimationListener receives flyView to
        // handle it when the animation ends.
        TranslateAnimation translateAnim = new TranslateAnimation(0, desMarginLeft - src[0], 0,
                desMarginTop - src[1]);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(translateAnim);
        animationSet.setAnimationListener(new FlyAnimationListener(this, flyView));
        flyView.startAnimation(animationSet);
    }

    private void showFirstTip() {
        // With the web-share preference set, the user is sent straight to the guide.
        // returningFromWeb is set so onPause keeps the session and wake lock; otherwise the tip is
        // shown while the preference allows it.
        if (AppPreferences.isWebShare(SendingActivity.this)) {
            firstTipLayout.setVisibility(View.GONE);
            returningFromWeb = true;
            WebShareGuideActivity.start(SendingActivity.this);
        } else if (AppPreferences.shouldShowFirstTip(SendingActivity.this)) {
            firstTipShowAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.qihoo_fc_first_sending_tips_show);
            firstTipLayout.setVisibility(View.VISIBLE);
            if (firstTipShowAnim != null) {
                firstTipLayout.startAnimation(firstTipShowAnim);
            }
            firstTipHideAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.qihoo_fc_first_sending_tips_hide);
            firstTipLayout.setClickable(true);
            firstTipLayout.findViewById(R.id.qihoo_fc_first_tips_btn).setOnClickListener(
                    new FirstTipClickListener(this));
        } else {
            firstTipLayout.setVisibility(View.GONE);
        }
    }

    public void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * The timeout is in seconds. For example, scheduleTimeout(2) posts timeoutRunnable 2000 ms
     * later.
     */
    public void scheduleTimeout(long timeout) {
        handler.postDelayed(this.timeoutRunnable, 1000 * timeout);
    }

    private void cancelTransfer(boolean showToClient) {
        if (transferSession != null) {
            transferSession.stop(true, true, showToClient);
        }
    }

    /**
     * Remembers the client so the popup listener can read it through getSelectedClient, and shows
     * the formatted nickname.
     */
    private void showClientInfo(NioUserInfo userInfo) {
        selectedClient = userInfo;
        clientPopup.show(ApManager.formatName(userInfo.nickName));
    }

    private void initFriendSlots() {
        // Each slot wraps one of five item views and gets the shared handler and this activity.
        clientPopup = new ClientPopup(SendingActivity.this, new ClientPopupListener(SendingActivity.this));
        friendSlots[0] = new FriendSlot(findViewById(R.id.qihoo_fc_frient_item_1), handler, this);
        friendSlots[1] = new FriendSlot(findViewById(R.id.qihoo_fc_frient_item_2), handler, this);
        friendSlots[2] = new FriendSlot(findViewById(R.id.qihoo_fc_frient_item_3), handler, this);
        friendSlots[3] = new FriendSlot(findViewById(R.id.qihoo_fc_frient_item_4), handler, this);
        friendSlots[4] = new FriendSlot(findViewById(R.id.qihoo_fc_frient_item_5), handler, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to handleBack whatever that returns, so the key never reaches the default
        // finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first back press closes the client popup; otherwise the exit confirm dialog is shown.
     * The event is consumed either way, and the activity never finishes here directly.
     */
    private boolean handleBack() {
        if (clientPopup.isShowing()) {
            clientPopup.dismiss();
        } else {
            exitDialog.show();
        }
        return true;
    }

    /**
     * An index in 0..4 updates that slot with the client and percentage. Any other index, such as
     * the -1 used by refreshSlots and initState, clears all five slots.
     */
    private void updateSlot(NioUserInfo client, int index, int bytes) {
        if (index >= 0 && index < 5) {
            FriendSlot slot = friendSlots[index];
            slot.update(client, bytes);
        } else {
            for (int i = 0; i < 5; i++) {
                friendSlots[i].clear();
            }
        }
    }

    /**
     * Lazy cache: the size string is computed only when nothing is stored yet. computeShareInfo
     * recomputes and overwrites it each time.
     */
    private String getShareInfo() {
        if (TextUtils.isEmpty(shareInfo)) {
            computeShareInfo();
        }
        return shareInfo;
    }

    private String computeShareInfo() {
        long size = totalFileSize();
        shareInfo = FormatUtils.formatSize(size);
        return shareInfo;
    }

    private void setStateView(int state) {
        // Restores the waiting layout. The wave head is shown and blinks again only when the
        // previous view was the failed one.
        if (state == STATE_WAITING) {
            titleText.setText(R.string.qihoo_fc_wait_frient_receive_title);
            cancelText.setVisibility(View.VISIBLE);
            webShareButton.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            wifiFailImage.setVisibility(View.GONE);
            shareInfoText.setVisibility(View.VISIBLE);
            failText.setVisibility(View.GONE);
            if (stateFailed) {
                waveHeadView.setVisibility(View.VISIBLE);
                waveHeadView.runBlink();
            }
            stateFailed = false;
        } else if (state == STATE_FAILED) {
            // Entering the failed view drops all per-client progress, pending clients and slot
            // assignments, so a retry starts from zero.
            stateFailed = true;
            fileSizeByClient.clear();
            sentBytesMap.clear();
            pendingClients.clear();
            clearAllSlots();
            titleText.setText(R.string.qihoo_fc_sending_failed_title);
            cancelText.setVisibility(View.GONE);
            webShareButton.setVisibility(View.GONE);
            webShareTips.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            wifiFailImage.setVisibility(View.VISIBLE);
            failText.setVisibility(View.VISIBLE);
            shareInfoText.setVisibility(View.GONE);
            waveHeadView.stopBlink();
            waveHeadView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used when a new send starts, so receivers from an earlier attempt are not counted.
     */
    private void resetSlotsAndClients() {
        pendingClients.clear();
        clearAllSlots();
    }

    private void clearAllSlots() {
        slotByClient.clear();
        for (int i = 0; i < 5; i++) {
            friendSlots[i].clear();
        }
    }

    /**
     * Called only after the client was removed from pendingClients. It drops the client's
     * progress, shows an exit toast with its avatar and nickname, and frees its slot, or clears
     * all slots if its index is missing or out of range.
     */
    private void onClientLeft(NioUserInfo client) {
        fileSizeByClient.remove(client);
        sentBytesMap.remove(client);
        ToastUtils.show(SendingActivity.this,
                resources.getDrawable(AvatarResources.avatars[client.headImageIndex]),
                String.format(exitToastFormat, client.nickName), Toast.LENGTH_LONG);
        Integer slotIndex = slotByClient.get(client);
        if (slotIndex != null && slotIndex < 5 && slotIndex >= 0) {
            friendSlots[slotIndex].clear();
            slotByClient.remove(client);
        } else {
            clearAllSlots();
        }
        // When the last pending client leaves: in the foreground, a 60-second countdown starts
        // with its first tick one second later; while paused, abortIfIdle decides whether to
        // schedule the stop.
        if (pendingClients.isEmpty()) {
            if (!isPaused()) {
                countdownSeconds = 60;
                timerLayout.setVisibility(View.VISIBLE);
                cancelText.setText(quitNowText);
                timerLayout.startAnimation(timerShowAnim);
                timerText.setText(String.format(timerTipFormat, countdownSeconds));
                handler.removeMessages(MSG_COUNTDOWN);
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            } else {
                abortIfIdle();
            }
        }
    }

    @Override
    public void onStateChanged(long taskId, int state) {
        // transferDone is reset before the destroyed check, so it changes even after teardown.
        transferDone = false;
        if (wasDestroyed()) {
            return;
        }
        // State 1001 moves to the waiting view, re-adds every file of fileList to the session and
        // shows the notification. Any other state shows the failed view.
        if (state == 1001) {
            setStateView(STATE_WAITING);
            int size = fileList.size();
            for (int i = 0; i < size; i++) {
                PictureInfo p = fileList.get(i);
                transferSession.addPicture(p);
            }
            NotificationHelper.showNotification(this, transferSession.getTasks());
        } else {
            setStateView(STATE_FAILED);
        }
    }

    @Override
    public void onConnectionLost(long taskId, boolean willReconnect) {
        if (wasDestroyed()) {
            return;
        }
        // The pending request client is forgotten. A lost connection shows the failed view unless
        // a send is waiting for receivers.
        clientInfo = null;
        clientTipLayout.clearAnimation();
        if (!transferDone) {
            setStateView(STATE_FAILED);
        }
    }

    @Override
    public void onNetworkReady() {
    }

    @Override
    public void onClientDisconnected(NioUserInfo client) {
        if (wasDestroyed()) {
            return;
        }
        // The request tip is hidden only when it belongs to this client and its buttons are
        // visible.
        if (client != null && client.equals(clientInfo) && acceptButton.isShown()) {
            hideClientTip();
        }
        // List.remove returns false for a client that was never pending, so onClientLeft and its
        // toast run only for counted receivers.
        if (pendingClients.remove(client)) {
            onClientLeft(client);
        }
    }

    @Override
    public void onClientConnected(NioUserInfo client) {
        if (wasDestroyed()) {
            return;
        }
        // A reconnecting client's old percentage is dropped. Any running countdown is cancelled
        // and its timer view hidden, the first-run tip is hidden, then the request tip for this
        // client is shown.
        sentBytesMap.remove(client);
        handler.removeMessages(MSG_COUNTDOWN);
        cancelText.setText(cancelSendingText);
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            timerLayout.startAnimation(timerHideAnim);
        }
        if (firstTipLayout.isShown()) {
            firstTipLayout.setVisibility(View.GONE);
            firstTipLayout.setClickable(false);
            firstTipLayout.findViewById(R.id.qihoo_fc_first_tips_btn).setClickable(false);
            if (firstTipHideAnim != null) {
                firstTipLayout.startAnimation(firstTipHideAnim);
            }
        }
        clientInfo = client;
        showClientRequest();
    }

    @Override
    public void onClientFinished(long taskId, NioUserInfo client) {
        if (wasDestroyed()) {
            return;
        }
        if (client != null && client.equals(clientInfo) && acceptButton.isShown()) {
            hideClientTip();
        }

        // A stored percentage of 100 or more earns the completion toast; a missing entry counts as
        // 0. The client is then released in either case.
        if (pendingClients.remove(client)) {
            Integer sent = sentBytesMap.get(client);
            int percent = sent == null ? 0 : sent;
            if (percent >= 100) {
                // 发送完成
                ToastUtils.show(getApplicationContext(),
                        R.string.qihoo_fc_send_one_finished, Toast.LENGTH_LONG);
            }
            onClientLeft(client);
        }
    }

    @Override
    public void onRequestCancelled() {
        // A cancelled request closes the tip only if its buttons are still on screen.
        if (!wasDestroyed() && acceptButton.isShown()) {
            hideClientTip();
        }
    }

    @Override
    public void onTransferIdle() {
    }

    private void showClientRequest() {
        if (clientInfo != null) {
            // A sound and vibration announce the request. A nickname longer than 6 characters,
            // such as ABCDEFG with 7, gets a trailing newline and the smaller text size; a null
            // nickname becomes empty.
            soundPlayer.play(R.raw.dingdong);
            vibrate2();
            clientAvatar.setImageResource(AvatarResources.avatars[clientInfo.headImageIndex]);
            String nickname = clientInfo.nickName == null ? "" : clientInfo.nickName;
            if (nickname.length() > 6) {
                nickname = nickname + "\n";
                clientRequestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            } else {
                clientRequestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }
            clientRequestText.setText(getString(R.string.qihoo_fc_sending_first_tip_request,
                    nickname));
            clientTipLayout.setVisibility(View.VISIBLE);
            clientTipLayout.startAnimation(clientTipShowAnim);
            // The request tip replaces the countdown timer if it is showing.
            if (timerLayout.getVisibility() == View.VISIBLE) {
                timerLayout.setVisibility(View.GONE);
                timerLayout.startAnimation(timerHideAnim);
            }
        }
    }

    private void vibrate2() {
        try {
            Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
            // Standard Vibrator pattern: wait 20 ms, vibrate 100 ms, pause 50 ms, vibrate 200 ms.
            // The -1 means no repeat. Any failure, such as a missing vibrator, is swallowed.
            long[] pattern = {
                    20, 100, 50, 200
            };
            vibrator.vibrate(pattern, -1);
        } catch (Exception e) {
        }
    }

    private void refreshSlots() {
        updateSlot(null, -1, 0);
    }

    @Override
    public void onClientTask(NioUserInfo client, FileTransferTask task, int state) {
        if (wasDestroyed()) {
            return;
        }
        // Callbacks without a client, task or file info are ignored.
        if (client == null || task == null || task.fileInfo == null) {
            return;
        }
        // On state 102 the finished file's full size is added to the client's totals before the
        // slot is refreshed.
        if (state == 102) {
            recordProgress(client, task);
        }
        // Only clients that already hold a slot are drawn. On state 102 a SendCompleteThread is
        // started for the finished task.
        if (slotByClient.get(client) != null) {
            Integer bytes = sentBytesMap.get(client);
            int percent = bytes == null ? 0 : bytes;
            Integer slotIndex = slotByClient.get(client);
            updateSlot(client, slotIndex, percent);
            if (state == 102) {
                // 文件发送完成
                new SendCompleteThread(SendingActivity.this, task).start();
            }
        }
    }

    @Override
    public void onClientProgress(NioUserInfo client, FileTransferTask task, int progress) {
        if (wasDestroyed()) {
            return;
        }
        if (client == null || task == null || task.fileInfo == null) {
            return;
        }
        // Progress of 100 is skipped here because recordProgress handles the finished file. The
        // estimate is drawn but never stored.
        if (progress < 100) {
            if (!fileSizeByClient.containsKey(client)) {
                fileSizeByClient.put(client, 0L);
            }
            long already = fileSizeByClient.get(client);
            // Example: with 100 MB and 300 MB files (400 MB total), the first finished and the
            // second at 50%, already = 100 + 150 = 250 MB, which gives 62%.
            already += task.fileInfo.fileSize * progress / 100;
            long total = totalFileSize();
            int percent = (int)((already * 100) / total);
            Integer slotIndex = slotByClient.get(client);
            if (slotIndex != null) {
                updateSlot(client, slotIndex, percent);
            }
        }
    }

    /**
     * Adds the whole file size to the client's running total and stores the resulting whole-share
     * percentage. For example, a 100 MB file out of 400 MB gives 25.
     */
    private void recordProgress(NioUserInfo client, FileTransferTask task) {
        if (!fileSizeByClient.containsKey(client)) {
            fileSizeByClient.put(client, 0L);
        }
        long already = fileSizeByClient.get(client);
        already += task.fileInfo.fileSize;
        fileSizeByClient.put(client, already);
        long total = totalFileSize();
        int percent = (int)((already * 100) / total);
        sentBytesMap.put(client, percent);
    }

    /**
     * Sums the sizes of the session's non-null pictures. An empty list gives 0.
     */
    private long totalFileSize() {
        long total = 0;
        List<PictureInfo> pictures = transferSession.getPictures();
        for (PictureInfo fileInfo : pictures) {
            if (fileInfo != null) {
                total += fileInfo.getSize();
            }
        }
        return total;
    }

    @Override
    public void onTaskStarted(FileTransferTask task, int size) {
    }

    @Override
    public void onTaskProgress(FileTransferTask task, int size, int progress) {
    }

    @Override
    public void onAllTasksDone(Map<Long, FileTransferTask> tasks) {
        // Refreshes the cached size string once every task is done.
        computeShareInfo();
    }

    @Override
    public void onTaskDone(FileTransferTask task) {
    }

    @Override
    public void onSdCardEjected(boolean clear) {
        ToastUtils.show(this, R.string.qihoo_fc_sdcard_ejected);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages arriving after destruction are dropped.
        if (wasDestroyed()) {
            return;
        }
        switch (msg.what) {
        case MSG_CLIENT_REQUEST:
            if (msg.obj instanceof NioUserInfo) {
                NioUserInfo userInfo = (NioUserInfo)msg.obj;
                showClientInfo(userInfo);
            }
            break;
        case MSG_START_SEND:
            // Sending starts when the session is not in state 3. If a background thread has
            // cleared readyToSend, the message re-posts itself every 200 ms until it is set again.
            if (transferSession != null && transferSession.getState() != 3) {
                if (readyToSend) {
                    // transferDone is set before the reset, so a connection loss during the wait
                    // does not show the failed view. Earlier receivers are cleared, the device
                    // name is pushed, and the waiting view appears.
                    transferDone = true;
                    resetSlotsAndClients();
                    sendDeviceName();
                    setStateView(STATE_WAITING);
                } else {
                    handler.sendEmptyMessageDelayed(MSG_START_SEND, 200);
                }
            }
            break;
        case MSG_HIDE_WARNING:
            webShareTips.setVisibility(View.GONE);
            break;
        case MSG_COUNTDOWN:
            // Starting from 60, each tick shows one less: 59 after one second, down to 1. The tick
            // that finds 1 closes the screen, about 60 seconds after the countdown started.
            if (countdownSeconds > 1) {
                countdownSeconds--;
                timerText.setText(String.format(timerTipFormat, countdownSeconds));
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            } else {
                // The same teardown as onDestroy. Setting transferSession to null makes onDestroy
                // skip a second stop.
                cancelTimeout();
                NotificationHelper.cancelNotification(this);
                if (transferSession != null) {
                    transferSession.removeShareStateListener(this);
                    transferSession.removeFileTransferListener(this);
                    transferSession.stop(true, true, true);
                    transferSession = null;
                }
                SendingActivity.this.finish();
            }
            break;
        default:
            break;
        }
    }

    private void sendDeviceName() {
        // Advertises the user name from preferences as this device's name in the session.
        transferSession.setDeviceName(AppPreferences.getUserName(this));
    }

    private void hideClientTip() {
        // Clearing clientInfo keeps later disconnect or finish callbacks from hiding the tip a
        // second time.
        clientInfo = null;
        clientTipLayout.setVisibility(View.GONE);
        clientTipLayout.startAnimation(clientTipHideAnim);
    }

}
