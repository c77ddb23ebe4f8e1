package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.model.TransferStatus;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The transfers as the screens see them. As CoreManager's transfer manager it joins the uploads
 * and the downloads: it tells its listeners how they go (163840003 while they run, 163840005 when
 * they stopped, with a TransferStatus), pauses and resumes both, and takes the screens' actions
 * (sendAction, e.g. 399769601 hide the transfer bar). As a download manager's downloadJobs it
 * holds each node's job status by nid (0 waiting, 1 running, 1000/1010/1020 paused, 4444 failed,
 * 10000 done).
 */
public class TransferManager extends MessageDispatcher {
    private static final String TAG = "transfer";
    /** The transfers run (with a TransferStatus), and they stopped. */
    public static final int ACTION_RUNNING = 163840003;
    public static final int ACTION_STOPPED = 163840005;

    public final ConcurrentHashMap<String, Integer> statusMap = new ConcurrentHashMap<String, Integer>();
    private volatile boolean statusBarHidden = false;
    private boolean wasRunning = false;
    /** The files opened lately, newest first: local path, name, cloud path. */
    final java.util.ArrayList<String[]> recentRecords = new java.util.ArrayList<String[]>();

    private static CoreManager core() {
        return CoreManager.getInstance();
    }

    /** Tells the listeners how the uploads and downloads go together. */
    public void publish() {
        CoreManager core = core();
        if (core == null) {
            return;
        }
        TransferStatus up = core.getUploadManager().status;
        TransferStatus down = core.getDownloadManager().status;
        TransferStatus all = new TransferStatus();
        synchronized (up) {
            synchronized (down) {
                boolean running = up.isRunning || down.isRunning;
                all.set(running, up.runningJobCount + down.runningJobCount, up.fileCount + down.fileCount,
                        up.finishedCount + down.finishedCount, up.failedCount + down.failedCount, up.fastTrans,
                        up.transferredSize + down.transferredSize, up.totalSize + down.totalSize, 0,
                        (up.fileCount > 0 ? 2 : 0) | (down.fileCount > 0 ? 1 : 0));
                all.uploadCount = up.uploadCount;
                all.downloadCount = down.downloadCount;
            }
        }
        boolean report;
        boolean started;
        synchronized (this) {
            report = all.isRunning || wasRunning;
            started = all.isRunning && !wasRunning;
            wasRunning = all.isRunning;
        }
        if (report) {
            if (started) {
                statusBarHidden = false;
            }
            dispatchAction(all.isRunning ? ACTION_RUNNING : ACTION_STOPPED, all);
        }
    }

    /** Whether uploads or downloads run. */
    public boolean isRunning() {
        CoreManager core = core();
        return core != null && (core.getUploadManager().status.isRunning || core.getDownloadManager().status.isRunning);
    }

    /** True while the transfers are being read back at start. */
    public boolean isLoading() {
        return false;
    }

    /** The dialog about jobs left unfinished is never up on its own. */
    public boolean isJobDialogShown() {
        return false;
    }

    /** Hands a screen's action to the other screens that listen here. */
    public void sendAction(int what, Object... args) {
        dispatchAction(what, args);
    }

    /** The screens come back: they hear the current state again. */
    public void refresh() {
        publish();
    }

    /** Jobs left running when the app last stopped wait again, and the queues start. */
    public void restoreTasks() {
        CoreManager core = core();
        if (core != null && core.isLoggedIn()) {
            core.getUploadManager().resumeTasks();
            core.getDownloadManager().resumeTasks();
        }
    }

    /** The screens stop showing the transfer bar until the transfers run again. */
    public void hideStatusBar() {
        statusBarHidden = true;
    }

    public boolean isStatusBarHidden() {
        return statusBarHidden;
    }

    /** Stops the uploads: their jobs are dropped. */
    public void cancelUploads() {
        CoreManager core = core();
        if (core != null) {
            core.getUploadManager().cancelAll();
        }
    }

    /** Stops the downloads: their jobs are dropped. */
    public void cancelDownloads() {
        CoreManager core = core();
        if (core != null) {
            core.getDownloadManager().cancelAll();
        }
        statusMap.clear();
    }

    /** The server no longer takes the session (2006, 2008): the transfers stop until the user logs in again. */
    public void handleAuthError(ApiException e) {
        Logger.info(TAG, "Session refused, pausing transfers: " + e.getMessage());
        pauseAll();
    }

    /** The transfers wait for the network. */
    public void pauseAll() {
        CoreManager core = core();
        if (core != null && core.isLoggedIn()) {
            core.getUploadManager().pauseForNetwork();
            core.getDownloadManager().pauseForNetwork();
        }
    }

    /** Paused transfers go on. */
    public void resumeAll() {
        CoreManager core = core();
        if (core != null && core.isLoggedIn()) {
            core.getUploadManager().resumeAll();
            core.getDownloadManager().resumeAll();
        }
    }

    /** A file the user opened from the transfer list, for the recent files. */
    public void addRecord(String localPath, String fileName, String remotePath, boolean fromCloud) {
        synchronized (recentRecords) {
            recentRecords.add(0, new String[]{localPath, fileName, remotePath});
            while (recentRecords.size() > 100) {
                recentRecords.remove(recentRecords.size() - 1);
            }
        }
    }

    /** Where the downloaded copies of the session's album photos lie. */
    public CacheNamer getAlbumRecords() {
        CoreManager core = core();
        return new CacheNamer(core.getSession());
    }

    /** Downloads the files, and those in the folders, of fileType (-1 all) into toFolder (null: the download folder). */
    public void download(List<FileNode> nodes, String toFolder, boolean scanBackground, int fileType) {
        CoreManager core = core();
        if (core != null && core.getNodeManager() != null) {
            core.getNodeManager().download(nodes, toFolder, scanBackground, fileType);
        }
    }
}
