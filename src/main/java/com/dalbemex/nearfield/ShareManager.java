/*
 * Runs both ends of a hotspot share circle from one process-wide instance. Search turns Wi-Fi scan
 * results into found circles. The owner side binds a server socket and passes every connection to
 * serve. The member side keeps one message channel in memberLoop and opens a new file channel for
 * each requestFile. Each connection opens with an op-type message telling serve which kind
 * follows. Owner and member state are kept apart, but me is shared, so creating and joining each
 * overwrite it; without a Context the Wi-Fi steps are skipped while the socket work still runs.
 */
package com.dalbemex.nearfield;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalbemex.nearfield.dao.NioUserInfo;
import com.dalbemex.nearfield.util.GlobalData;
import com.dalbemex.nearfield.util.GlobalThread;
import com.dalbemex.nearfield.util.SDKLog;
import com.dalbemex.nearfield.util.SerializeUtil;
import com.dalbemex.nio.dao.NioFileInfo;
import com.dalbemex.nio.dao.message.NioCommandMessage;
import com.dalbemex.nio.dao.message.NioFileCommandMessage;
import com.dalbemex.nio.dao.message.NioFileListMessage;
import com.dalbemex.nio.dao.message.NioMessage;
import com.dalbemex.nio.dao.message.NioOpTypeMessage;
import com.dalbemex.nio.dao.message.NioRegisterInfoMessage;
import com.dalbemex.nio.dao.message.NioRegisterOKMessage;
import com.dalbemex.nio.util.NioMessageUtil;
import com.dalbemex.nio.util.NioUtil;
import com.dalbemex.wifi.dao.ApShareCircleInfo;
import com.dalbemex.wifi.receiver.WifiApStatusChangeReceiver;
import com.dalbemex.wifi.receiver.WifiRSSIChangeReceiver;
import com.dalbemex.wifi.receiver.WifiStateChangeReceiver;
import com.dalbemex.wifi.util.GatewayInfo;
import com.dalbemex.wifi.util.ShareCircleSecrets;
import com.dalbemex.wifi.util.WifiApHelper;
import com.dalbemex.wifi.util.WifiScanner;
import com.dalbemex.wifi.util.WifiUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The nearfield engine. The circle owner turns its hotspot on and serves its files from a TCP server
 * (GlobalData's address); a member joins the hotspot, registers over a message channel, gets the
 * owner's file list once the owner accepts it, and pulls each file it wants over a file channel of
 * its own. Messages are NioMessage objects, each written as its length and its serialized bytes.
 */
public class ShareManager {

    /**
     * Created lazily in getInstance under the class lock.
     */
    private static ShareManager instance;

    /**
     * Copy-on-write, so callbacks fired from network threads iterate a snapshot, and a listener
     * may register or unregister from inside a callback.
     */
    private final List<NioTransferListener> listeners = new CopyOnWriteArrayList<NioTransferListener>();
    /**
     * Always an application Context once set; while it is null, search returns nothing and hotspot
     * and Wi-Fi calls are skipped.
     */
    private Context context;
    private boolean enabled;
    private BroadcastReceiver scanReceiver;
    /**
     * Keyed by SSID in scan order; entries are kept between scans so a circle keeps the
     * credentials made when its SSID was first seen. Guarded by its own monitor.
     */
    private final Map<String, ApShareCircleInfo> foundCircles = new LinkedHashMap<String, ApShareCircleInfo>();

    // owner side
    private ApShareCircleInfo ownCircle;
    private ServerSocket serverSocket;
    /**
     * Keyed by the user object read from the registration; acceptUser, shareFiles and removeUser
     * find a member only with a key equal to it.
     */
    private final Map<NioUserInfo, Channel> members = new ConcurrentHashMap<NioUserInfo, Channel>();
    /**
     * Every file offered to any member, by fileID; a later file with the same id replaces the
     * earlier one for all members.
     */
    private final Map<Long, NioFileInfo> sharedFiles = new ConcurrentHashMap<Long, NioFileInfo>();

    /** Wi-Fi events from the receivers: 256 hotspot off, 257 Wi-Fi off, 260 the hotspot could not be joined. */
    private final Handler wifiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Losing the hotspot while owning a circle closes it, which also tells the members and
            // the listeners.
            if (msg.what == 256 && ownCircle != null) {
                closeShareCircle();
            } else if ((msg.what == 257 || msg.what == 260) && joinedCircle != null) {
                // Taken before quitShareCircle clears joinedCircle, so the quit can still name the
                // circle.
                ApShareCircleInfo circle = joinedCircle;
                // quitShareCircle clears ownerChannel first, so memberLoop stays silent and the
                // only quit event is the one sent here.
                quitShareCircle();
                for (NioTransferListener l : listeners) {
                    l.onShareCircleQuit(circle.shareCircleID);
                }
            }
        }
    };
    private BroadcastReceiver apReceiver;
    private BroadcastReceiver wifiReceiver;
    private BroadcastReceiver rssiReceiver;

    // member side
    private ApShareCircleInfo joinedCircle;
    private Channel ownerChannel;
    private NioUserInfo owner;
    private NioUserInfo me;
    private volatile boolean quitting;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /** Gives the engine the application's Context (the Wi-Fi it works with). */
    public void init(Context context) {
        // A null Context is ignored; the application Context is kept rather than the one passed
        // in.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /** A listener that is a Context also gives the engine its Context, when it has none yet. */
    public void registerListener(NioTransferListener listener) {
        // Every Context listener replaces the stored Context with its application Context, not
        // only the first one.
        if (listener instanceof Context) {
            init((Context) listener);
        }
        // A listener registered twice is kept once, so it hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(NioTransferListener listener) {
        listeners.remove(listener);
    }

    // ---------------------------------------------------------------- search

    /** While enabled, every Wi-Fi scan result is read for share circles and reported. */
    public void setEnabled(boolean enabled) {
        // Same value, or no Context: only the flag changes; no receiver is added or removed and no
        // listener is told.
        if (this.enabled == enabled || context == null) {
            this.enabled = enabled;
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            scanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    reportCircles();
                }
            };
            // The receiver is in place before the scan is started, so this scan's results are
            // caught.
            context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            for (NioTransferListener l : listeners) {
                l.onCircleSearchStarted();
            }
            // startScan asks for fresh results, which arrive through the receiver; reportCircles
            // reports the current results at once.
            startScan();
            reportCircles();
        } else {
            // Removing a receiver that is not registered throws, which is swallowed here.
            try {
                context.unregisterReceiver(scanReceiver);
            } catch (Exception e) {
            }
            scanReceiver = null;
            for (NioTransferListener l : listeners) {
                l.onCircleSearchStopped();
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Asks the platform for a new scan; its results come with the scan-results broadcast. */
    public void startScan() {
        if (context == null) {
            return;
        }
        WifiScanner scanner = new WifiScanner(context);
        scanner.openWifi();
        scanner.startScan();
    }

    /** The share circles in the latest scan results, one per SSID. */
    public List<ApShareCircleInfo> getApShareCircles() {
        List<ApShareCircleInfo> result = new ArrayList<ApShareCircleInfo>();
        if (context == null) {
            return result;
        }
        // Scan broadcasts call this on the main thread while callers may call it from others, so
        // the whole rebuild is done under the lock.
        synchronized (foundCircles) {
            Map<String, ApShareCircleInfo> seen = new LinkedHashMap<String, ApShareCircleInfo>();
            for (ScanResult sr : new WifiScanner(context).getScanResults()) {
                GatewayInfo gateway = ShareCircleSecrets.parseGateway(sr.SSID);
                // SSIDs that parseGateway returns null for are skipped, and an SSID seen several
                // times in one scan counts once.
                if (gateway == null || seen.containsKey(sr.SSID)) {
                    continue;
                }
                // A circle seen before is reused as it stands; only a new SSID gets a default
                // circle with new credentials.
                ApShareCircleInfo circle = foundCircles.get(sr.SSID);
                if (circle == null) {
                    circle = ApShareCircleInfo.createDefault(gateway.name, WifiUtil.SECRET_TYPE_WPA, gateway.type);
                    circle.refreshCredentials();
                    circle.ssid = sr.SSID;
                }
                seen.put(sr.SSID, circle);
            }
            // The map is replaced, so circles missing from the latest scan drop out; for example
            // scans of A,B then B,C leave the old B object and a new C.
            foundCircles.clear();
            foundCircles.putAll(seen);
            result.addAll(seen.values());
        }
        return result;
    }

    private void reportCircles() {
        List<ApShareCircleInfo> circles = getApShareCircles();
        for (NioTransferListener l : listeners) {
            l.onApShareCirclesFound(circles);
        }
    }

    // ---------------------------------------------------------------- owner side

    /** Turns the hotspot on and starts serving; the result comes as onShareCircleCreated or onShareCircleCreateFailed. */
    public ApShareCircleInfo createShareCircle(NioUserInfo ownerInfo, String name) {
        // Any circle already owned is closed first, which also frees the server port before it is
        // bound again.
        closeShareCircle();
        final ApShareCircleInfo circle = ApShareCircleInfo.createDefault(name, WifiUtil.SECRET_TYPE_WPA, 1);
        circle.refreshCredentials();
        circle.owner = ownerInfo;
        ownCircle = circle;
        me = ownerInfo;
        ServerSocket server = null;
        try {
            if (context != null) {
                // The hotspot uses the SSID and password that refreshCredentials just set, with
                // WPA-PSK.
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = circle.ssid;
                config.preSharedKey = circle.password;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                new WifiApHelper(context).setApEnabled(config, true);
            }
            server = new ServerSocket();
            // Reuse lets the port be bound again right after an earlier server on it was closed.
            server.setReuseAddress(true);
            // Binds on all addresses at GlobalData's port; members connect to GlobalData's address
            // on the same port.
            server.bind(new InetSocketAddress(GlobalData.serverPort()));
            serverSocket = server;
        } catch (IOException e) {
            SDKLog.logWarning("share circle server failed: " + e);
            if (server != null) {
                try {
                    server.close();
                } catch (IOException ignored) {
                }
            }
            if (context != null) {
                new WifiApHelper(context).setApEnabled(null, false);
            }
            ownCircle = null;
            for (NioTransferListener l : listeners) {
                l.onShareCircleCreateFailed(circle.shareCircleID);
            }
            return null;
        }
        if (context != null) {
            // Registered only after a successful start; it feeds wifiHandler, which closes the
            // circle when the hotspot goes off.
            apReceiver = new WifiApStatusChangeReceiver(wifiHandler);
            context.registerReceiver(apReceiver, new IntentFilter(WifiManager.WIFI_AP_STATE_CHANGED_ACTION));
        }
        // The accept loop runs on the shared executor until the server socket is closed.
        GlobalThread.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                acceptLoop(circle, serverSocket);
            }
        });
        // Listeners hear of the circle only once connections can be accepted.
        for (NioTransferListener l : listeners) {
            l.onShareCircleCreated(circle.shareCircleID, circle);
        }
        return circle;
    }

    public ApShareCircleInfo getOwnCircle() {
        return ownCircle;
    }

    public void closeShareCircle() {
        // ownCircle is cleared first and the server closed next, so acceptLoop's blocked accept
        // throws and the loop ends.
        ApShareCircleInfo circle = ownCircle;
        ownCircle = null;
        apReceiver = unregister(apReceiver);
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
            }
            serverSocket = null;
        }
        // Each member is sent quit before its socket closes, so its memberLoop leaves normally.
        for (Channel ch : members.values()) {
            ch.send(NioMessageUtil.createCommandMessage(me, ch.user, NioMessageUtil.NIO_COMMAND_QUIT_NORMAL));
            ch.close();
        }
        members.clear();
        sharedFiles.clear();
        // Hotspot shutdown and onShareCircleClosed happen only when a circle was owned, so a
        // second call does neither.
        if (circle != null) {
            if (context != null) {
                new WifiApHelper(context).setApEnabled(null, false);
            }
            for (NioTransferListener l : listeners) {
                l.onShareCircleClosed(circle.shareCircleID);
            }
        }
    }

    /** Lets a member in: it gets the owner's details and the list of files it may take. */
    public void acceptUser(NioUserInfo user, List<NioFileInfo> files) {
        // An unknown user is ignored.
        Channel ch = members.get(user);
        if (ch == null) {
            return;
        }
        // The register-OK message lists only the owner.
        List<NioUserInfo> owners = new ArrayList<NioUserInfo>();
        owners.add(me);
        // Set before any file is offered, since offeredTo serves file requests only from accepted
        // members.
        ch.accepted = true;
        ch.send(NioMessageUtil.createRegisterOKMessage(me, user, owners));
        shareFiles(user, files);
    }

    /** Offers (more) files to an accepted member. */
    public void shareFiles(NioUserInfo user, List<NioFileInfo> files) {
        Channel ch = members.get(user);
        // A null list does nothing; an empty list still sends an empty file list.
        if (ch == null || files == null) {
            return;
        }
        for (NioFileInfo f : files) {
            // Each id goes into the shared map and into this member's own set, which offeredTo
            // checks.
            sharedFiles.put(f.fileID, f);
            ch.fileIds.add(f.fileID);
        }
        // A copy of the caller's list goes into the message.
        ch.send(NioMessageUtil.createFileListMessage(me, user, new ArrayList<NioFileInfo>(files)));
    }

    /** Sends a member away (a refused request, or the owner stopping). */
    public void removeUser(NioUserInfo user) {
        // Removed before closing, so serve's cleanup finds no entry and sends no onCircleUserLeft.
        Channel ch = members.remove(user);
        if (ch != null) {
            ch.send(NioMessageUtil.createCommandMessage(me, user, NioMessageUtil.NIO_COMMAND_QUIT_NORMAL));
            ch.close();
        }
    }

    public List<NioUserInfo> getMembers() {
        // A snapshot; later joins and leaves don't change it.
        return new ArrayList<NioUserInfo>(members.keySet());
    }

    private void acceptLoop(ApShareCircleInfo circle, ServerSocket server) {
        // Ends when accept throws, which closing the server socket causes.
        while (!server.isClosed()) {
            final Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                break;
            }
            // Each connection is served on its own executor task, so a file transfer does not hold
            // up other members.
            final long circleId = circle.shareCircleID;
            GlobalThread.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    serve(circleId, socket);
                }
            });
        }
    }

    /**
     * The first message must be an op-type: a file channel goes to serveFile, otherwise a
     * registration must follow; anything else closes the socket.
     */
    private void serve(long circleId, Socket socket) {
        Channel ch;
        try {
            ch = new Channel(socket);
            NioMessage first = ch.read();
            if (!(first instanceof NioOpTypeMessage)) {
                ch.close();
                return;
            }
            if (((NioOpTypeMessage) first).optype == NioMessageUtil.CHANNEL_OP_TYPE_FILE) {
                serveFile(ch);
                return;
            }
            NioMessage register = ch.read();
            if (!(register instanceof NioRegisterInfoMessage) || register.fromUser == null) {
                ch.close();
                return;
            }
            NioUserInfo user = register.fromUser;
            // The member's address and port are taken from the socket over whatever it sent;
            // offeredTo matches file channels by this IP.
            user.ip = socket.getInetAddress().getHostAddress();
            user.listenPort = socket.getPort();
            ch.user = user;
            // Stored before the callback, so acceptUser called from onCircleUserJoined finds the
            // channel.
            members.put(user, ch);
            for (NioTransferListener l : listeners) {
                l.onCircleUserJoined(circleId, user);
            }
            // Reads until the member sends quit or the socket fails; other messages are read and
            // dropped.
            while (true) {
                NioMessage msg = ch.read();
                if (msg instanceof NioFileCommandMessage
                        && ((NioFileCommandMessage) msg).commandType == NioMessageUtil.NIO_COMMAND_FILE_CANCEL_SEND) {
                    // Cancels for an id not in sharedFiles are ignored.
                    NioFileInfo fi = sharedFiles.get(((NioFileCommandMessage) msg).fileinfo.fileID);
                    if (fi != null) {
                        for (NioTransferListener l : listeners) {
                            l.onFileSendCanceled(user, fi);
                        }
                    }
                } else if (msg instanceof NioCommandMessage
                        && ((NioCommandMessage) msg).commandType == NioMessageUtil.NIO_COMMAND_QUIT_NORMAL) {
                    break;
                }
            }
        } catch (IOException e) {
            // the member went away
        }
        // Found by socket identity; if removeUser or closeShareCircle already took the entry, no
        // leave is reported.
        NioUserInfo user = null;
        for (Map.Entry<NioUserInfo, Channel> e : members.entrySet()) {
            if (e.getValue().socket == socket) {
                user = e.getKey();
            }
        }
        if (user != null) {
            members.remove(user);
            for (NioTransferListener l : listeners) {
                l.onCircleUserLeft(circleId, user);
            }
        }
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    /**
     * Serves one file request, then closes the channel.
     */
    private void serveFile(Channel ch) throws IOException {
        NioMessage msg = ch.read();
        if (!(msg instanceof NioFileCommandMessage)) {
            ch.close();
            return;
        }
        NioFileCommandMessage request = (NioFileCommandMessage) msg;
        NioUserInfo user = request.fromUser;
        // The file is served only if its id was offered to an accepted member whose IP matches
        // this socket; otherwise the reply is not-found.
        NioFileInfo fi = request.fileinfo == null || !offeredTo(ch.socket, request.fileinfo.fileID)
                ? null : sharedFiles.get(request.fileinfo.fileID);
        File file = fi == null ? null : new File(fi.sendFileFullPath);
        if (file == null || !file.isFile()) {
            ch.send(NioMessageUtil.createFileCommandMessage(request.sessionID, me, user,
                    NioMessageUtil.NIO_COMMAND_FILE_NOT_FOUND, request.fileinfo));
            ch.close();
            return;
        }
        // The size is read from disk now and sent with SEND_READY; the receiver reads exactly that
        // many raw bytes.
        fi.fileSize = file.length();
        fi.fileState = NioFileInfo.TRANSFERING;
        ch.send(NioMessageUtil.createFileCommandMessage(request.sessionID, me, user,
                NioMessageUtil.NIO_COMMAND_FILE_SEND_READY, fi));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[NioUtil.FILE_SEND_BUFFER_SIZE];
            long sent = 0;
            long start = System.currentTimeMillis();
            int lastRatio = -1;
            int n;
            // File bytes follow the ready message as one unframed stream.
            while ((n = in.read(buf)) > 0) {
                ch.out.write(buf, 0, n);
                sent += n;
                // For example, 250 of 1000 bytes sent gives 25; events fire only when the
                // percentage changes, so at most 101 per file.
                int ratio = fi.fileSize == 0 ? 100 : (int) (sent * 100 / fi.fileSize);
                if (ratio != lastRatio) {
                    lastRatio = ratio;
                    // Bytes per second since the start, with the elapsed time at least 1 ms:
                    // 500000 bytes after 250 ms gives 2000000.
                    float speed = sent * 1000f / Math.max(1, System.currentTimeMillis() - start);
                    for (NioTransferListener l : listeners) {
                        l.onFileSendProgress(user, fi, ratio, speed, fi.fileSize);
                    }
                }
            }
            ch.out.flush();
        } catch (IOException e) {
            fi.errorCode = NioFileInfo.FILE_SEND_EXCEPTION;
            for (NioTransferListener l : listeners) {
                l.onFileSendFailed(user, fi);
            }
            ch.close();
            return;
        } finally {
            in.close();
        }
        try {
            // Only the receiver's receive-OK counts as success; any other message or a closed
            // socket reports failure.
            NioMessage ack = ch.read();
            if (ack instanceof NioFileCommandMessage && ((NioFileCommandMessage) ack).commandType
                    == NioMessageUtil.NIO_COMMAND_FILE_REMOTE_RECEIVE_OK) {
                fi.fileState = NioFileInfo.TRANSFER_OK;
                for (NioTransferListener l : listeners) {
                    l.onFileSent(user, fi);
                }
            } else {
                throw new IOException("no receipt");
            }
        } catch (IOException e) {
            fi.errorCode = NioFileInfo.FILE_SEND_EXCEPTION;
            for (NioTransferListener l : listeners) {
                l.onFileSendFailed(user, fi);
            }
        }
        ch.close();
    }

    // ---------------------------------------------------------------- member side

    /**
     * Joins the circle's hotspot and registers with its owner; the owner then accepts
     * (onShareCircleJoined, onPeerInfoReceived, onFileListReceived) or refuses (onShareCircleQuit).
     */
    public void joinShareCircle(final ApShareCircleInfo circle, final NioUserInfo self) {
        // Leaves any current circle first; quitting is reset after that, so this join's loop
        // reports an unexpected end.
        quitShareCircle();
        joinedCircle = circle;
        me = self;
        quitting = false;
        // Without a Context or an SSID no Wi-Fi connection is made, and the loop just tries
        // GlobalData's address.
        if (context != null && circle.ssid != null) {
            new WifiScanner(context).connect(WifiUtil.buildWifiConfiguration(
                    circle.ssid, circle.password, circle.secretType, WifiUtil.SECURITY_TAG_WT));
            // These receivers send Wi-Fi-off and lost-hotspot events to wifiHandler, which quits
            // and reports.
            wifiReceiver = new WifiStateChangeReceiver(wifiHandler);
            context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            rssiReceiver = new WifiRSSIChangeReceiver(wifiHandler, circle.ssid);
            context.registerReceiver(rssiReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        }
        GlobalThread.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                memberLoop(circle, self);
            }
        });
    }

    public ApShareCircleInfo getJoinedCircle() {
        return joinedCircle;
    }

    public NioUserInfo getOwner() {
        return owner;
    }

    private void memberLoop(ApShareCircleInfo circle, NioUserInfo self) {
        Channel ch;
        try {
            // Opens a message channel and registers with no file list.
            ch = open(NioMessageUtil.CHANNEL_OP_TYPE_MESSAGE);
            ch.send(NioMessageUtil.createRegisterInfoMessage(self, null));
        } catch (IOException e) {
            SDKLog.logWarning("join failed: " + e);
            for (NioTransferListener l : listeners) {
                l.onShareCircleJoinFailed(circle.shareCircleID);
            }
            return;
        }
        // isJoined turns true here, before the owner's register-OK has arrived.
        ownerChannel = ch;
        try {
            while (true) {
                NioMessage msg = ch.read();
                if (msg instanceof NioRegisterOKMessage) {
                    // requestFile and rejectFile address this owner from now on.
                    owner = msg.fromUser;
                    // Each listener gets the join and then the owner's details before the next
                    // listener is called.
                    for (NioTransferListener l : listeners) {
                        l.onShareCircleJoined(circle.shareCircleID);
                        l.onPeerInfoReceived(owner);
                    }
                } else if (msg instanceof NioFileListMessage) {
                    List<NioFileInfo> files = ((NioFileListMessage) msg).fileinfoList;
                    for (NioTransferListener l : listeners) {
                        l.onFileListReceived(msg.fromUser, files);
                    }
                } else if (msg instanceof NioCommandMessage
                        && ((NioCommandMessage) msg).commandType == NioMessageUtil.NIO_COMMAND_QUIT_NORMAL) {
                    // The owner's quit (removeUser or a closed circle) ends the loop normally.
                    break;
                }
            }
        } catch (IOException e) {
            // the owner went away
        }
        ch.close();
        // The quit is reported only if this is still the current channel and no quit was asked
        // for; a newer join or quitShareCircle silences it.
        if (ownerChannel == ch) {
            ownerChannel = null;
            if (!quitting) {
                for (NioTransferListener l : listeners) {
                    l.onShareCircleQuit(circle.shareCircleID);
                }
            }
        }
    }

    /**
     * Pulls one offered file into dir under a name no file there has yet. Blocks until the file is
     * in or has failed; returns whether it came.
     */
    public boolean requestFile(NioFileInfo fi, String dir) {
        // Read once, so every event of this transfer names the same sender.
        NioUserInfo from = owner;
        Channel ch = null;
        RandomAccessFile out = null;
        File target = null;
        try {
            // Each file gets its own connection; the FILE op type sends it to serveFile on the
            // owner.
            ch = open(NioMessageUtil.CHANNEL_OP_TYPE_FILE);
            ch.send(NioMessageUtil.createFileCommandMessage(0L, me, from, NioMessageUtil.NIO_COMMAND_FILE_REQUEST, fi));
            NioMessage reply = ch.read();
            if (!(reply instanceof NioFileCommandMessage) || ((NioFileCommandMessage) reply).commandType
                    != NioMessageUtil.NIO_COMMAND_FILE_SEND_READY) {
                throw new IOException("file refused");
            }
            // The size comes from the owner's reply, not from the offered info.
            long size = ((NioFileCommandMessage) reply).fileinfo.fileSize;
            // Uses sendFileName, or the display name when that is null, made unique within dir.
            String name = NioUtil.getUniqueFileName(dir, fi.sendFileName != null ? fi.sendFileName : fi.fileDisplayName);
            out = NioUtil.createRandomAccessFile(dir, name, "rw");
            target = new File(dir, name);
            fi.fileState = NioFileInfo.TRANSFERING;
            byte[] buf = new byte[NioUtil.FILE_RECEIVE_BUFFER_SIZE];
            long got = 0;
            long start = System.currentTimeMillis();
            int lastRatio = -1;
            // Reads no more than the bytes still due; an early end of stream fails the transfer.
            while (got < size) {
                int n = ch.in.read(buf, 0, (int) Math.min(buf.length, size - got));
                if (n < 0) {
                    throw new IOException("stream ended at " + got + " of " + size);
                }
                out.write(buf, 0, n);
                got += n;
                // size is above zero whenever the loop runs; a zero-size file is saved empty with
                // no progress event.
                int ratio = (int) (got * 100 / size);
                if (ratio != lastRatio) {
                    lastRatio = ratio;
                    float speed = got * 1000f / Math.max(1, System.currentTimeMillis() - start);
                    for (NioTransferListener l : listeners) {
                        l.onFileReceiveProgress(from, fi, ratio, speed, size);
                    }
                }
            }
            // Closed before the receipt, so the file is complete on disk when the owner hears of
            // it.
            out.close();
            out = null;
            ch.send(NioMessageUtil.createFileCommandMessage(0L, me, from,
                    NioMessageUtil.NIO_COMMAND_FILE_REMOTE_RECEIVE_OK, fi));
            fi.receiveFileName = name;
            fi.receiveFileFullPath = target.getPath();
            fi.fileState = NioFileInfo.TRANSFER_OK;
            for (NioTransferListener l : listeners) {
                l.onFileReceived(from, fi);
            }
            return true;
        } catch (IOException e) {
            SDKLog.logWarning("receive failed: " + e);
            fi.errorCode = NioFileInfo.FILE_RECEIVE_EXCEPTION;
            // A file created before the failure is deleted.
            if (target != null) {
                target.delete();
            }
            for (NioTransferListener l : listeners) {
                l.onFileReceiveFailed(from, fi);
            }
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (ch != null) {
                ch.close();
            }
        }
    }

    /** Tells the owner this member does not want the file. */
    public void rejectFile(NioFileInfo fi) {
        // The owner is told only while joined; the cancelled state and the callback happen either
        // way.
        Channel ch = ownerChannel;
        fi.fileState = NioFileInfo.TRANSFER_CANCEL;
        if (ch != null) {
            ch.send(NioMessageUtil.createFileCommandMessage(0L, me, owner,
                    NioMessageUtil.NIO_COMMAND_FILE_CANCEL_SEND, fi));
        }
        for (NioTransferListener l : listeners) {
            l.onFileReceiveCanceled(owner, fi);
        }
    }

    public boolean isJoined() {
        return ownerChannel != null;
    }

    public void quitShareCircle() {
        wifiReceiver = unregister(wifiReceiver);
        rssiReceiver = unregister(rssiReceiver);
        Channel ch = ownerChannel;
        // quitting is set and ownerChannel cleared before the close, so memberLoop's exit reports
        // no quit.
        quitting = true;
        ownerChannel = null;
        if (ch != null) {
            // The owner's serve loop ends on this quit and reports the member as left.
            ch.send(NioMessageUtil.createCommandMessage(me, owner, NioMessageUtil.NIO_COMMAND_QUIT_NORMAL));
            ch.close();
        }
        joinedCircle = null;
        owner = null;
    }

    private boolean offeredTo(Socket socket, long fileId) {
        // Matches by the socket's IP only, so any member at that address with the id offered
        // qualifies.
        String ip = socket.getInetAddress().getHostAddress();
        for (Channel m : members.values()) {
            if (m.accepted && m.user != null && ip.equals(m.user.ip) && m.fileIds.contains(fileId)) {
                return true;
            }
        }
        return false;
    }

    private BroadcastReceiver unregister(BroadcastReceiver receiver) {
        if (receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
        // Always null, so callers clear their field in the same assignment.
        return null;
    }

    private Channel open(int opType) throws IOException {
        Socket socket = new Socket();
        // Connects with NioUtil's timeout, then sends the op type before anything else.
        socket.connect(new InetSocketAddress(GlobalData.serverIp(), GlobalData.serverPort()),
                NioUtil.CHANNEL_SELECT_TIME_OUT);
        Channel ch = new Channel(socket);
        // owner is still null when the message channel is opened, before register-OK.
        ch.send(NioMessageUtil.createOpTypeMessage(0L, me, owner, opType));
        return ch;
    }

    /** One TCP connection and its framed message streams. */
    private static class Channel {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        NioUserInfo user;
        /**
         * Set by acceptUser; only accepted members can fetch files.
         */
        boolean accepted;
        /**
         * A concurrent set, since shareFiles adds to it while serveFile threads read it.
         */
        final Set<Long> fileIds = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());

        Channel(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        NioMessage read() throws IOException {
            // Each frame is an int length then that many serialized bytes; a length of zero or
            // less, or above the receive buffer size, fails the read.
            int len = in.readInt();
            if (len <= 0 || len > NioUtil.MESSAGE_RECEIVE_BUFFER_SIZE) {
                throw new IOException("bad message length " + len);
            }
            byte[] bytes = new byte[len];
            in.readFully(bytes);
            Object obj = SerializeUtil.deserialize(bytes);
            // Bytes that don't deserialize to a NioMessage fail the read, ending the caller's
            // loop.
            if (!(obj instanceof NioMessage)) {
                throw new IOException("not a message");
            }
            return (NioMessage) obj;
        }

        /**
         * Synchronized so frames from different threads never interleave; failures return false
         * instead of throwing, and the callers here ignore the result.
         */
        synchronized boolean send(NioMessage msg) {
            byte[] bytes = SerializeUtil.serialize(msg);
            if (bytes == null) {
                return false;
            }
            try {
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            try {
                // Closing the socket makes a read blocked on another thread throw, which is how
                // the loops end.
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
