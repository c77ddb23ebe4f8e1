/*
 * Links the sharing engine to the screens. It registers itself as the engine's
 * NioTransferListener, and each engine callback posts its work to a main-looper Handler. There the
 * state fields and task maps change and the listeners are called. Sending: setDeviceName opens a
 * circle, joins land in clients, acceptClient builds one FileTransferTask per picked picture, and
 * send callbacks update these tasks until all are finished. Receiving: startSearch reports after a
 * delay, connect joins, onPeerInfoReceived marks the join done, and onFileListReceived fills
 * receiveTasks for acceptFile. startAp shares the same state field but serves one file over a
 * minimal HTTP loop on the GlobalThread executor.
 */
package com.qihoo360.groupshare.core;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalbemex.nearfield.NioTransferListener;
import com.dalbemex.nearfield.ShareManager;
import com.dalbemex.nearfield.dao.NioUserInfo;
import com.dalbemex.nearfield.dao.ShareCircleInfo;
import com.dalbemex.nearfield.util.GlobalData;
import com.dalbemex.nearfield.util.GlobalThread;
import com.dalbemex.nio.dao.NioFileInfo;
import com.dalbemex.wifi.dao.ApShareCircleInfo;
import com.dalbemex.wifi.util.WifiApHelper;
import com.qihoo360.groupshare.utils.AppHelper;
import com.qihoo360.groupshare.utils.AppPreferences;
import com.qihoo360.groupshare.utils.AvatarResources;
import com.qihoo360.groupshare.utils.SDCardUtils;
import com.qihoo360.groupshare.utils.UserInfoManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The nearby-sharing screens' one view of the engine (ShareManager). On the sending side it owns
 * this phone's share circle, the files picked for it, the phones that ask to receive and each file
 * they take; on the receiving side it searches for circles, joins one and pulls the files the user
 * accepts. It also serves this app's own package to a browser from a hotspot (the invite page).
 * Engine events arrive on network threads; every listener here is called on the main thread.
 */
public class ApManager implements NioTransferListener {

    /**
     * Values of state: setDeviceName and startAp move it to CREATING, readiness to CREATED, and
     * stop and stopAp back to IDLE; CLOSING holds only during closeShareCircle in stop.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CLOSED = 1;
    public static final int STATE_CREATING = 2;
    public static final int STATE_CREATED = 3;
    public static final int STATE_CLOSING = 4;

    /**
     * Result codes for listeners: OK and FAILED for circle creation, OK for search reports, and
     * FAILED or ENDED for joins (see onShareCircleQuit).
     */
    public static final int EVENT_OK = 1001;
    public static final int EVENT_FAILED = 1002;
    public static final int EVENT_ENDED = 1003;

    /**
     * Action codes forwarded by requestFileAction; nothing in this class acts on them itself.
     */
    public static final int ACTION_ACCEPT = 202;
    public static final int ACTION_REJECT = 203;
    public static final int ACTION_REJECT_ALL = 204;

    /**
     * Per-task outcomes handed to onClientTask: sendFinished gives DONE for a sent file, REFUSED
     * for a canceled one and FAILED for a failed one.
     */
    public static final int TASK_DONE = 102;
    public static final int TASK_REFUSED = 103;
    public static final int TASK_FAILED = 104;

    /**
     * Roles in the circle callbacks: OWNER for this phone's own circle, MEMBER for a join.
     */
    public static final int ROLE_OWNER = 1001;
    public static final int ROLE_MEMBER = 1002;

    /** About how long a Wi-Fi scan takes; the search reports what it found after this. */
    private static final long SCAN_DELAY_MS = 1500;
    /**
     * formatName cuts longer nicknames to this many characters.
     */
    private static final int NAME_MAX = 10;

    /** Started screens of the invite page, of SendingActivity and of the other sharing screens. */
    public static int refCount;
    public static int activityCount;
    public static int startedActivityCount;
    /** This phone is joining or in a circle as a receiver. */
    public static boolean receiving;
    /** The receiving screen shows the file list. */
    public static boolean receivingFile;
    public static boolean showReceivingActivity;
    /** Shake-to-receive opens the receiving screen at once. */
    public static boolean quickSendEnabled;

    /**
     * getInstance replaces it when the application context differs.
     */
    private static ApManager instance;

    private final Context context;
    /**
     * Every engine callback, the search report and the invite-page results run through this
     * main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ShareManager engine;

    /**
     * Copy-on-write lists let a listener remove itself while a loop is calling it, with no
     * ConcurrentModificationException; each add method skips one already present by equals.
     */
    private final List<ShareStateListener> shareStateListeners = new CopyOnWriteArrayList<ShareStateListener>();
    private final List<FileTransferListener> transferListeners = new CopyOnWriteArrayList<FileTransferListener>();
    private final List<WifiListener> wifiListeners = new CopyOnWriteArrayList<WifiListener>();
    private final List<ConnectEventListener> connectListeners = new CopyOnWriteArrayList<ConnectEventListener>();
    private final List<ApStateListener> apListeners = new CopyOnWriteArrayList<ApStateListener>();

    private int state = STATE_IDLE;
    private boolean active;

    // sending side
    private long circleId;
    /**
     * Pictures picked to send, in pick order with no duplicates by equals; acceptClient offers all
     * of them.
     */
    private final List<PictureInfo> pictures = new ArrayList<PictureInfo>();
    /**
     * One NioFileInfo per path, so every client is offered the same object for a file; stop clears
     * it.
     */
    private final Map<String, NioFileInfo> offeredFiles = new HashMap<String, NioFileInfo>();
    /**
     * Phones that asked in, in arrival order; accepted ones stay listed, while rejected or
     * departed ones are removed.
     */
    private final List<NioUserInfo> clients = new ArrayList<NioUserInfo>();
    /**
     * For each accepted client, its tasks by fileID; insertion order keeps getTasks in accept
     * order.
     */
    private final Map<NioUserInfo, Map<Long, FileTransferTask>> sendTasks =
            new LinkedHashMap<NioUserInfo, Map<Long, FileTransferTask>>();

    // receiving side
    private List<ApShareCircleInfo> shareCircles = new ArrayList<ApShareCircleInfo>();
    /**
     * The circle of the last connect; disconnect keeps it, so reconnect can use it.
     */
    private ApShareCircleInfo targetCircle;
    private boolean connecting;
    private boolean connected;
    /**
     * Set only by reconnect and cleared on every join outcome; isReconnecting also requires
     * connecting.
     */
    private boolean reconnecting;
    private NioUserInfo sender;
    private String currentSsid;
    /**
     * Files the owner offered, by fileID, in the order they were first listed.
     */
    private final Map<Long, FileTransferTask> receiveTasks = new LinkedHashMap<Long, FileTransferTask>();

    // invite page
    private ServerSocket pageServer;
    /** Set by stopAp; a hotspot still being made then goes down as soon as it is up. */
    private boolean apStopped;

    /**
     * One shared Runnable, so startSearch can remove a pending report before posting a new one.
     */
    private final Runnable searchReport = new Runnable() {
        @Override
        public void run() {
            reportSearch();
        }
    };

    private ApManager(Context context) {
        // The application context is what getInstance compares against.
        this.context = context.getApplicationContext();
        AppHelper.initialize(this.context);
        engine = ShareManager.getInstance();
        engine.init(this.context);
        // The engine now sends this object every callback; getInstance unregisters it before
        // replacing the instance.
        engine.registerListener(this);
    }

    /** The one manager of this process (a new one when the application itself is new). */
    public static synchronized ApManager getInstance(Context context) {
        // A different application context means a new Application object; the old manager is
        // unregistered from the engine before the new one registers.
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                instance.engine.unregisterListener(instance);
            }
            instance = new ApManager(context);
        }
        return instance;
    }

    /** A nickname cut to fit a popup title. */
    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        // Example: a 12-character name becomes its first 10 characters plus an ellipsis, while a
        // name of exactly 10 stays as it is.
        return name.length() > NAME_MAX ? name.substring(0, NAME_MAX) + "…" : name;
    }

    // ------------------------------------------------------------------ listeners

    public void addShareStateListener(ShareStateListener l) {
        if (!shareStateListeners.contains(l)) {
            shareStateListeners.add(l);
        }
    }

    public void removeShareStateListener(ShareStateListener l) {
        shareStateListeners.remove(l);
    }

    public void addFileTransferListener(FileTransferListener l) {
        if (!transferListeners.contains(l)) {
            transferListeners.add(l);
        }
    }

    public void removeFileTransferListener(FileTransferListener l) {
        transferListeners.remove(l);
    }

    public void registerTransferListener(FileTransferListener l) {
        addFileTransferListener(l);
    }

    public void unregisterTransferListener(FileTransferListener l) {
        removeFileTransferListener(l);
    }

    public void addWifiListener(WifiListener l) {
        if (!wifiListeners.contains(l)) {
            wifiListeners.add(l);
        }
    }

    public void removeWifiListener(WifiListener l) {
        wifiListeners.remove(l);
    }

    /**
     * addListener is overloaded, and the argument's compile-time type picks the list; a type that
     * implements both interfaces needs a cast.
     */
    public void addListener(WifiListener l) {
        addWifiListener(l);
    }

    public void removeListener(WifiListener l) {
        removeWifiListener(l);
    }

    public void addListener(ApStateListener l) {
        if (!apListeners.contains(l)) {
            apListeners.add(l);
        }
    }

    public void removeListener(ApStateListener l) {
        apListeners.remove(l);
    }

    public void addConnectEventListener(ConnectEventListener l) {
        if (!connectListeners.contains(l)) {
            connectListeners.add(l);
        }
    }

    public void removeConnectEventListener(ConnectEventListener l) {
        connectListeners.remove(l);
    }

    public void registerConnectListener(ConnectEventListener l) {
        addConnectEventListener(l);
    }

    public void unregisterConnectListener(ConnectEventListener l) {
        removeConnectEventListener(l);
    }

    // ------------------------------------------------------------------ state

    /** The hotspot's state: idle (0 or 1), being made (2), up (3), going down (4). */
    public int getState() {
        return state;
    }

    public int getConnectType() {
        return state;
    }

    /** 1 while this phone owns a circle, 2 while it is in someone's, 0 otherwise. */
    public int getOwnState() {
        // Owning wins: with its own circle up, the phone reports 1 even if connected is also set.
        if (state == STATE_CREATED) {
            return 1;
        }
        return connected ? 2 : 0;
    }

    public boolean isApEnabled() {
        // Asks the system each time, so this can differ from the state field while a hotspot is
        // coming up or going down.
        return new WifiApHelper(context).isApEnabled();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isReconnecting() {
        // True only during a join that reconnect started.
        return reconnecting && connecting;
    }

    /** While active, the engine keeps reading Wi-Fi scans for circles. */
    public void setActive(boolean active) {
        this.active = active;
        // The engine follows the same flag.
        engine.setEnabled(active);
    }

    public void deactivate() {
        setActive(false);
    }

    public boolean isActive() {
        return active;
    }

    /** Who this phone is to the others. */
    private NioUserInfo self() {
        // Fills the user object from UserInfoManager in place: the nickname from preferences if
        // empty, the account from the nickname if empty, and the avatar index from preferences
        // every time.
        NioUserInfo me = UserInfoManager.getInstance().getUserInfo();
        String name = AppPreferences.getUserName(context);
        if (TextUtils.isEmpty(me.nickName)) {
            me.nickName = name;
        }
        if (TextUtils.isEmpty(me.account)) {
            me.account = me.nickName;
        }
        me.headImageIndex = AppPreferences.getHeadIndex(context);
        return me;
    }

    // ------------------------------------------------------------------ sending side

    public List<PictureInfo> getPictures() {
        // Returns the live list, not a copy, so changes by callers change what acceptClient
        // offers.
        return pictures;
    }

    public void clearPictures() {
        pictures.clear();
    }

    public void setPictures(List<PictureInfo> list) {
        // Null entries and duplicates are skipped by addPicture.
        for (PictureInfo p : list) {
            addPicture(p);
        }
    }

    public void addPicture(PictureInfo p) {
        if (p != null && !pictures.contains(p)) {
            pictures.add(p);
        }
    }

    /** Replaces what is to be sent. */
    public void setSendList(List<PictureInfo> list) {
        pictures.clear();
        setPictures(list);
    }

    public List<NioUserInfo> getClients() {
        // A copy, so callers can iterate while joins and departures change the list.
        return new ArrayList<NioUserInfo>(clients);
    }

    public List<FileTransferTask> getTasks() {
        // Flattens every accepted client's tasks, clients in accept order.
        List<FileTransferTask> all = new ArrayList<FileTransferTask>();
        for (Map<Long, FileTransferTask> tasks : sendTasks.values()) {
            all.addAll(tasks.values());
        }
        return all;
    }

    public ShareCircleInfo getShareCircleInfo() {
        return engine.getOwnCircle();
    }

    /**
     * Opens this phone's share circle under the name others will see. The result comes as
     * onStateChanged(id, 1001) or (id, 1002).
     */
    public void setDeviceName(final String name) {
        // Ignored while a circle or the invite hotspot is being made or is up, since both use the
        // same state field.
        if (state == STATE_CREATING || state == STATE_CREATED) {
            return;
        }
        // Set before the background call, so a second call is ignored until onShareCircleCreated
        // or onShareCircleCreateFailed moves it on.
        state = STATE_CREATING;
        final NioUserInfo owner = self();
        // An empty name keeps the nickname that self() supplied.
        if (!TextUtils.isEmpty(name)) {
            owner.nickName = name;
        }
        // createShareCircle runs on the GlobalThread executor, off the caller's thread.
        GlobalThread.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                engine.createShareCircle(owner, owner.nickName);
            }
        });
    }

    /** Lets a phone that asked in and offers it every picked file. */
    public void acceptClient(NioUserInfo client) {
        // Only a phone still in clients (joined and neither rejected nor gone) can be accepted.
        if (client == null || !clients.contains(client)) {
            return;
        }
        // A fresh map replaces any earlier one for this client, so accepting it twice starts its
        // tasks over.
        Map<Long, FileTransferTask> tasks = new LinkedHashMap<Long, FileTransferTask>();
        List<NioFileInfo> files = new ArrayList<NioFileInfo>();
        for (PictureInfo p : pictures) {
            // Example: picking two photos gives two tasks keyed by the fileIDs of their
            // NioFileInfo objects, and the engine gets the same two objects.
            NioFileInfo fi = offeredFile(p);
            files.add(fi);
            tasks.put(fi.fileID, new FileTransferTask(fi, client));
        }
        sendTasks.put(client, tasks);
        engine.acceptUser(client, files);
        for (ShareStateListener l : shareStateListeners) {
            l.onTransferStarted();
        }
    }

    /** Sends a phone that asked in away. */
    public void rejectClient(NioUserInfo client) {
        if (client == null) {
            return;
        }
        // The client and its tasks are dropped before the engine call, so any later send event for
        // it finds no task and is ignored.
        clients.remove(client);
        sendTasks.remove(client);
        engine.removeUser(client);
        for (ShareStateListener l : shareStateListeners) {
            l.onRequestCancelled();
        }
    }

    private NioFileInfo offeredFile(PictureInfo p) {
        // Keyed by path, so a picture offered again reuses its object and fileID.
        NioFileInfo fi = offeredFiles.get(p.getPath());
        if (fi == null) {
            fi = new NioFileInfo();
            fi.fileDisplayName = p.getName();
            fi.sendFileName = p.getFileName();
            fi.sendFileFullPath = p.getPath();
            fi.fileType = p.getType();
            fi.sendFileThumbnail = p.getThumbPath();
            offeredFiles.put(p.getPath(), fi);
        }
        // The size is refreshed on every offer: the picture's own size if positive, otherwise the
        // file's length on disk (0 when it is missing).
        fi.fileSize = p.getSize() > 0 ? p.getSize() : new File(p.getPath()).length();
        return fi;
    }

    /** Closes the share circle: the hotspot goes down and every phone in it is sent away. */
    public void stop(boolean closeAp, boolean notifyClients, boolean showToClient) {
        // wasUp is false only from IDLE; in that case the stop callbacks are skipped.
        boolean wasUp = state != STATE_IDLE;
        // CLOSING lasts only for the engine call below, since state is IDLE again right after it.
        state = STATE_CLOSING;
        engine.closeShareCircle();
        state = STATE_IDLE;
        clients.clear();
        sendTasks.clear();
        offeredFiles.clear();
        // The network is restored after the circle is closed.
        AppHelper.restoreNetwork(context);
        if (wasUp) {
            for (ShareStateListener l : shareStateListeners) {
                l.onShareStopped();
                l.onShareClosed();
            }
        }
    }

    private FileTransferTask sendTask(NioUserInfo client, NioFileInfo fi) {
        Map<Long, FileTransferTask> tasks = sendTasks.get(client);
        // Null when the client was never accepted or has since left or been rejected, or when fi
        // is null; callers then drop the event.
        return tasks == null || fi == null ? null : tasks.get(fi.fileID);
    }

    /**
     * Runs only from sendFinished after sendTask found the task in the same main-thread run, so
     * this client's map exists here.
     */
    private void clientTaskChanged(NioUserInfo client, FileTransferTask task, int taskState) {
        for (FileTransferListener l : transferListeners) {
            l.onClientTask(client, task, taskState);
            // TransferCallback listeners also get a per-task onTaskDone.
            if (l instanceof TransferCallback) {
                ((TransferCallback) l).onTaskDone(task);
            }
        }
        Map<Long, FileTransferTask> tasks = sendTasks.get(client);
        // Example: with two tasks, the first to finish returns here, and only the second reaches
        // onAllTasksDone and onClientFinished.
        for (FileTransferTask t : tasks.values()) {
            if (!t.isFinished()) {
                return;
            }
        }
        for (FileTransferListener l : transferListeners) {
            if (l instanceof TransferCallback) {
                ((TransferCallback) l).onAllTasksDone(tasks);
            }
        }
        for (ShareStateListener l : shareStateListeners) {
            // circleId is the id onShareCircleCreated stored.
            l.onClientFinished(circleId, client);
        }
    }

    // ------------------------------------------------------------------ receiving side

    /** Scans for circles; the result comes as onShareCircleListChanged(1001, circles) a moment later. */
    public void startSearch(boolean force) {
        // Each call restarts the delay: calls less than 1.5 s apart give a single report, 1.5 s
        // after the last one.
        engine.startScan();
        handler.removeCallbacks(searchReport);
        handler.postDelayed(searchReport, SCAN_DELAY_MS);
    }

    private void reportSearch() {
        // Reads whatever circles the engine holds at this moment.
        List<ApShareCircleInfo> circles = engine.getApShareCircles();
        shareCircles = circles;
        for (ConnectEventListener l : connectListeners) {
            l.onShareCircleListChanged(EVENT_OK, circles);
        }
        for (WifiListener l : wifiListeners) {
            l.onShareCirclesChanged(EVENT_OK, circles);
        }
    }

    /** The circles the last search found. */
    public List<ApShareCircleInfo> getShareCircles() {
        return shareCircles;
    }

    /** The circles in the Wi-Fi scan results now. */
    public ArrayList<ApShareCircleInfo> getScanResults() {
        // Also refreshes shareCircles, but without telling any listener.
        ArrayList<ApShareCircleInfo> circles = new ArrayList<ApShareCircleInfo>(engine.getApShareCircles());
        shareCircles = circles;
        return circles;
    }

    /** Joins the circle; connecting stays true until the owner lets this phone in or the join fails. */
    public void connect(ApShareCircleInfo circle) {
        // A connect while a join is pending is ignored; reconnect checks the same flag.
        if (circle == null || connecting) {
            return;
        }
        connecting = true;
        connected = false;
        // This static flag tells the other screens that a receive is under way.
        receiving = true;
        targetCircle = circle;
        // The previous circle's sender, SSID and file list are cleared before the new join.
        sender = null;
        currentSsid = null;
        receiveTasks.clear();
        for (ConnectEventListener l : connectListeners) {
            l.onLinkStarting();
        }
        // The outcome arrives as onPeerInfoReceived or onShareCircleJoinFailed, or as
        // onShareCircleQuit.
        engine.joinShareCircle(circle, self());
    }

    /** Joins the last circle again. */
    public void reconnect() {
        if (targetCircle != null && !connecting) {
            // Set before connect and cleared when the join succeeds, fails or quits.
            reconnecting = true;
            connect(targetCircle);
        }
    }

    /** Leaves the circle. */
    public void disconnect(boolean notifyPeer, boolean clearTasks) {
        // The local flags are cleared here at once, without waiting for any engine callback.
        engine.quitShareCircle();
        connecting = false;
        connected = false;
        reconnecting = false;
        sender = null;
        currentSsid = null;
        receiving = false;
        // With clearTasks false the file list stays, and getReceiveTasks keeps returning it.
        if (clearTasks) {
            receiveTasks.clear();
        }
    }

    /** The joined circle's SSID, once its owner has let this phone in. */
    public String getCurrentSsid() {
        return currentSsid;
    }

    public String getSenderName() {
        if (sender != null) {
            return sender.nickName;
        }
        // Until the owner's info arrives, the circle's name is used; with no circle, an empty
        // name.
        return targetCircle != null ? targetCircle.shareCircleName : "";
    }

    public int getSenderHeadResId() {
        // Avatar index 0 is used while no sender is known.
        return AvatarResources.get(sender != null ? sender.headImageIndex : 0);
    }

    public List<FileTransferTask> getReceiveTasks() {
        return new ArrayList<FileTransferTask>(receiveTasks.values());
    }

    /** A row's accept or refuse button: the listeners (the file screen) act on it. */
    public void requestFileAction(FileTransferTask task, int action) {
        // Forwards the action code to every transfer listener; nothing here changes the task.
        for (FileTransferListener l : transferListeners) {
            l.onFileActionRequested(task, action);
        }
    }

    /** Pulls the offered file into the save folder; blocks, so it runs off the main thread. */
    public boolean acceptFile(FileTransferTask task) {
        // The status is set before the blocking request; later receive callbacks set the final
        // status.
        task.status = FileTransferTask.STATUS_TRANSFERRING;
        return engine.requestFile(task.fileInfo, SDCardUtils.getSaveDir());
    }

    public void rejectFile(FileTransferTask task) {
        engine.rejectFile(task.fileInfo);
    }

    private void receiveTaskChanged(NioUserInfo from, NioFileInfo fi, int status) {
        // Events for files not in the current list, such as after a clear, are ignored.
        FileTransferTask task = receiveTasks.get(fi.fileID);
        if (task == null) {
            return;
        }
        task.status = status;
        if (status == FileTransferTask.STATUS_DONE) {
            // DONE sets 100 whatever ratio the last progress event gave.
            task.progress = 100;
        }
        // A one-entry batch, so listeners of batched progress also see the change.
        Map<Long, FileTransferTask> batch = Collections.singletonMap(fi.fileID, task);
        for (FileTransferListener l : transferListeners) {
            l.onUserFileUpdated(from, task, status);
            l.onFileProgressBatch(batch);
        }
        // Example: with three files, the history and finish callbacks fire only when the third one
        // finishes; any unfinished task returns early.
        for (FileTransferTask t : receiveTasks.values()) {
            if (!t.isFinished()) {
                return;
            }
        }
        for (WifiListener l : wifiListeners) {
            l.onHistoryAvailable();
            l.onTransferFinished();
        }
    }

    // ------------------------------------------------------------------ invite page

    /**
     * Turns on an open hotspot under ssid and serves the file to any browser that asks; the address
     * comes as onUrlReady.
     */
    public void startAp(final String ssid, final File file) {
        // Shares the guard with setDeviceName, because both use the same state field.
        if (state == STATE_CREATING || state == STATE_CREATED) {
            return;
        }
        state = STATE_CREATING;
        // Cleared here and set by stopAp; the ready post below checks it.
        apStopped = false;
        GlobalThread.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = ssid;
                // No key management makes an open network that any phone can join.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                final ServerSocket server;
                try {
                    // Turning the hotspot on and binding the socket share one try; an IOException
                    // from either resets state and reports onApClosed.
                    new WifiApHelper(context).setApEnabled(config, true);
                    server = new ServerSocket();
                    server.setReuseAddress(true);
                    // Port 0 lets the system pick a free port, which goes into the address below.
                    server.bind(new InetSocketAddress(0));
                } catch (IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            state = STATE_IDLE;
                            for (ApStateListener l : apListeners) {
                                l.onApClosed();
                            }
                        }
                    });
                    return;
                }
                // Set on the executor thread before the ready post, so stopAp can close this
                // server from then on.
                pageServer = server;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If stopAp ran before pageServer was set, it closed nothing; this call
                        // closes the server, turns the hotspot off and resets state, without
                        // notifying anyone.
                        if (apStopped) {
                            stopAp(false);
                            return;
                        }
                        state = STATE_CREATED;
                        // The address is the server IP, a colon and the bound port.
                        String address = GlobalData.serverIp() + ":" + server.getLocalPort();
                        for (ApStateListener l : apListeners) {
                            l.onApReady();
                            l.onUrlReady(address);
                        }
                    }
                });
                // Blocks this executor thread until the server is closed.
                servePage(server, file);
            }
        });
    }

    /** Takes the invite page and its hotspot down; with notify, listeners hear onApClosed. */
    public void stopAp(boolean notify) {
        apStopped = true;
        ServerSocket server = pageServer;
        pageServer = null;
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
            }
            new WifiApHelper(context).setApEnabled(null, false);
            state = STATE_IDLE;
            if (notify) {
                for (ApStateListener l : apListeners) {
                    l.onApClosed();
                }
            }
        }
    }

    private void servePage(ServerSocket server, File file) {
        // Serves one browser at a time; closing the socket in stopAp makes accept throw, which
        // ends the loop.
        while (!server.isClosed()) {
            Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                return;
            }
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
                String line = in.readLine();
                // The request is not parsed: the headers up to the blank line are read and
                // dropped, and every request gets the same file.
                while (line != null && line.length() > 0) {
                    line = in.readLine();
                }
                OutputStream out = socket.getOutputStream();
                // The body length comes from the file, the connection closes after one response,
                // and the download is named after this app's package plus .apk.
                String header = "HTTP/1.0 200 OK\r\n"
                        + "Content-Type: application/vnd.android.package-archive\r\n"
                        + "Content-Length: " + file.length() + "\r\n"
                        + "Content-Disposition: attachment; filename=\"" + context.getPackageName() + ".apk\"\r\n"
                        + "Connection: close\r\n\r\n";
                out.write(header.getBytes("ISO-8859-1"));
                InputStream fileIn = new FileInputStream(file);
                try {
                    // The file is copied in 64 KiB chunks.
                    byte[] buf = new byte[64 * 1024];
                    int n;
                    while ((n = fileIn.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    fileIn.close();
                }
                out.flush();
            } catch (IOException e) {
                // the browser went away
            } finally {
                try {
                    // Each connection is closed after its single response, even on failure.
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // ------------------------------------------------------------------ engine events (network threads)

    @Override
    public void onShareCircleCreated(final long id, ShareCircleInfo info) {
        // Engine callbacks arrive on its network threads; each posts to the handler, so state and
        // lists change on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                circleId = id;
                // CREATING becomes CREATED, and each listener gets three callbacks in this order.
                state = STATE_CREATED;
                for (ShareStateListener l : shareStateListeners) {
                    l.onStateChanged(id, EVENT_OK);
                    l.onCircleCreated(id, ROLE_OWNER);
                    l.onShareStarted();
                }
            }
        });
    }

    @Override
    public void onShareCircleCreateFailed(final long id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Back to IDLE, so setDeviceName can be tried again.
                state = STATE_IDLE;
                for (ShareStateListener l : shareStateListeners) {
                    l.onStateChanged(id, EVENT_FAILED);
                    l.onCreateCircleFailed(id, ROLE_OWNER);
                }
            }
        });
    }

    @Override
    public void onCircleUserJoined(long id, final NioUserInfo user) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A repeated join event adds no second entry, but the listeners are told again.
                if (!clients.contains(user)) {
                    clients.add(user);
                }
                for (ShareStateListener l : shareStateListeners) {
                    l.onClientConnected(user);
                    l.onUserJoined(user);
                }
            }
        });
    }

    @Override
    public void onCircleUserLeft(long id, final NioUserInfo user) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                clients.remove(user);
                // The departed phone's tasks go too, so its later send events are ignored.
                sendTasks.remove(user);
                for (ShareStateListener l : shareStateListeners) {
                    l.onClientDisconnected(user);
                    l.onUserLeft(user);
                }
            }
        });
    }

    @Override
    public void onFileSendProgress(final NioUserInfo user, final NioFileInfo fi, final int ratio, float speed,
            final long totalSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Progress for a task that is unknown or removed is dropped.
                FileTransferTask task = sendTask(user, fi);
                if (task == null) {
                    return;
                }
                task.status = FileTransferTask.STATUS_TRANSFERRING;
                task.progress = ratio;
                for (FileTransferListener l : transferListeners) {
                    l.onClientProgress(user, task, ratio);
                    if (l instanceof TransferCallback) {
                        ((TransferCallback) l).onTaskProgress(task, (int) totalSize, ratio);
                    }
                }
            }
        });
    }

    /**
     * Shared by the three send-end callbacks: sent gives DONE/102, canceled gives REJECTED/103,
     * failed gives FAILED/104.
     */
    private void sendFinished(final NioUserInfo user, final NioFileInfo fi, final int status, final int taskState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileTransferTask task = sendTask(user, fi);
                if (task == null) {
                    return;
                }
                task.status = status;
                // Only DONE sets 100; failed and rejected tasks keep their last progress.
                if (status == FileTransferTask.STATUS_DONE) {
                    task.progress = 100;
                }
                clientTaskChanged(user, task, taskState);
            }
        });
    }

    @Override
    public void onFileSent(NioUserInfo user, NioFileInfo fi) {
        sendFinished(user, fi, FileTransferTask.STATUS_DONE, TASK_DONE);
    }

    @Override
    public void onFileSendCanceled(NioUserInfo user, NioFileInfo fi) {
        sendFinished(user, fi, FileTransferTask.STATUS_REJECTED, TASK_REFUSED);
    }

    @Override
    public void onFileSendFailed(NioUserInfo user, NioFileInfo fi) {
        sendFinished(user, fi, FileTransferTask.STATUS_FAILED, TASK_FAILED);
    }

    @Override
    public void onPeerInfoReceived(final NioUserInfo owner) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The owner's info is what completes a join: connecting ends here and connected
                // begins.
                connecting = false;
                reconnecting = false;
                connected = true;
                sender = owner;
                // The SSID comes from the circle passed to connect, or is null if there is none.
                currentSsid = targetCircle != null ? targetCircle.ssid : null;
                for (WifiListener l : wifiListeners) {
                    l.onSenderInfoChanged();
                }
                for (ConnectEventListener l : connectListeners) {
                    l.onConnected();
                }
            }
        });
    }

    @Override
    public void onFileListReceived(final NioUserInfo owner, final List<NioFileInfo> files) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (NioFileInfo fi : files) {
                    // Known fileIDs keep their task and its status, and only new files are added,
                    // so a list sent again does not reset progress.
                    if (!receiveTasks.containsKey(fi.fileID)) {
                        receiveTasks.put(fi.fileID, new FileTransferTask(fi, owner));
                    }
                }
                List<FileTransferTask> tasks = getReceiveTasks();
                for (WifiListener l : wifiListeners) {
                    // Both callbacks get the same copy of the list.
                    l.onShareCirclesUpdated(tasks);
                    l.onTransferTasksChanged(tasks);
                }
            }
        });
    }

    @Override
    public void onShareCircleJoinFailed(final long id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                connected = false;
                reconnecting = false;
                for (WifiListener l : wifiListeners) {
                    // Failures carry the time they were handled.
                    l.onConnectError(System.currentTimeMillis(), EVENT_FAILED);
                }
                for (ConnectEventListener l : connectListeners) {
                    l.onConnectFailed(id, ROLE_MEMBER);
                }
            }
        });
    }

    @Override
    public void onShareCircleQuit(final long id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A quit while still joining is reported as FAILED, and a quit after being in as
                // ENDED.
                boolean wasConnecting = connecting;
                connecting = false;
                connected = false;
                reconnecting = false;
                currentSsid = null;
                for (WifiListener l : wifiListeners) {
                    l.onConnectError(System.currentTimeMillis(), wasConnecting ? EVENT_FAILED : EVENT_ENDED);
                }
                for (ConnectEventListener l : connectListeners) {
                    l.onDisconnected(id, false);
                }
            }
        });
    }

    @Override
    public void onFileReceiveProgress(final NioUserInfo from, final NioFileInfo fi, final int ratio,
            final float speed, long totalSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileTransferTask task = receiveTasks.get(fi.fileID);
                if (task == null) {
                    return;
                }
                task.status = FileTransferTask.STATUS_TRANSFERRING;
                // Only status and speed are stored on the task; the ratio goes straight to the
                // listeners.
                task.speed = (int) speed;
                for (FileTransferListener l : transferListeners) {
                    l.onFileProgress(task, ratio, (int) speed);
                }
            }
        });
    }

    /**
     * Shared by the three receive-end callbacks: received gives DONE, failed gives FAILED,
     * canceled gives REJECTED.
     */
    private void postReceiveTaskChanged(final NioUserInfo from, final NioFileInfo fi, final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                receiveTaskChanged(from, fi, status);
            }
        });
    }

    @Override
    public void onFileReceived(NioUserInfo from, NioFileInfo fi) {
        postReceiveTaskChanged(from, fi, FileTransferTask.STATUS_DONE);
    }

    @Override
    public void onFileReceiveFailed(NioUserInfo from, NioFileInfo fi) {
        postReceiveTaskChanged(from, fi, FileTransferTask.STATUS_FAILED);
    }

    @Override
    public void onFileReceiveCanceled(NioUserInfo from, NioFileInfo fi) {
        postReceiveTaskChanged(from, fi, FileTransferTask.STATUS_REJECTED);
    }
}
