/*
 * Keeps the download queue in the session's transfer table and drives it from one background
 * worker. The queueing and control methods only change rows and statusMap entries, then call
 * changed(), which sends ACTION_CHANGED, refreshes status through publish and makes sure runQueue
 * is scheduled. runQueue claims the oldest waiting row with next(), marking it running, and
 * fetches it; it checks again between jobs, so rows added or resumed while a file downloads are
 * picked up by the same run. A control that moves the running job off waiting cancels its
 * JobContext through current and currentContext, and fetch then leaves the row as the control set
 * it.
 */
package com.qihoo.yunpan.core.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.DownloadApi;
import com.qihoo.yunpan.core.api.GroupApi;
import com.qihoo.yunpan.core.api.HostInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.download.BlockInfo;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.db.TransferContract;
import com.qihoo.yunpan.core.manager.task.NamedThreadFactory;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.AppSession;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Sha1Util;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The downloads to the phone. Each file is a row of the user's transfer table; one worker fetches
 * them one at a time, oldest first: where the file lies (MSync.getDownloadInfoV4), its blocks
 * (Download.getMetaInfo), then each block (Download.downloadBlock), checked against its sha1, into
 * a part file that becomes the file when all are there. A file goes below the download folder
 * (the session's cacheDir) at its cloud folder, or into the folder asked for. Status codes are the
 * uploads' (0 waiting, 1 running, 1010/1020 paused, 4444 failed, 10000 done); downloadJobs holds
 * each node's status by nid for the lists. Listeners hear the 1310720xx actions on the main thread.
 */
public class DownloadManager extends MessageDispatcher {
    private static final String TAG = "download";

    /** The list changed; a job moved on (its DownloadInfo); a job is done (its DownloadInfo). */
    public static final int ACTION_CHANGED = 131072001;
    public static final int ACTION_PROGRESS = 131072002;
    public static final int ACTION_DONE = 131072003;
    /** A job was queued: its id (Long) and nid. */
    public static final int ACTION_QUEUED = 131072007;
    /** A job failed: the ApiException, with the node's nid. */
    public static final int ACTION_ERROR = 131072010;
    /** The queue ran empty: whether every file came (Boolean), and 3. */
    public static final int ACTION_ALL_DONE = 131072012;
    /** A job failed: its DownloadInfo. */
    public static final int ACTION_FAILED = 131072017;

    private static final String TABLE = TransferContract.TABLE_TRANSFER;
    /**
     * read() takes these by position, so the order matters: 0 id, 1 nid, 2 status, 3 local path, 4
     * folder|name, 5 size, 6 percent, 7 created, 9 group id, 10 group class; 8 is not read.
     */
    private static final String[] COLUMNS = {"_id", "nid", "status", "local_file", "fpath", "fsize",
            "display_progress", "created", "error_desc", "job_uri", "transfer_subtype"};
    /**
     * Milliseconds between progress writes and events in notifyProgress; blocks arriving every 100
     * ms give about one update every third block.
     */
    private static final long NOTIFY_INTERVAL = 300;

    /** Each node's download status by nid. */
    public final TransferManager downloadJobs = new TransferManager();
    /**
     * The same map under a second name, not a copy.
     */
    public final TransferManager downloadTasks = downloadJobs;
    /** The downloads since the queue was last empty. */
    public final com.qihoo.yunpan.core.manager.model.TransferStatus status =
            new com.qihoo.yunpan.core.manager.model.TransferStatus();

    /** The jobs by id, as the transfer list reads them. */
    public final Jobs jobs = new Jobs();

    public final class Jobs {
        /**
         * Reads the row fresh on each call, so progress comes from the stored percent, not the
         * running job; null with no session or no such id.
         */
        public DownloadInfo findById(long id) {
            PhoneAppState s = session();
            return s == null ? null : find(s, id);
        }
    }

    /**
     * A single thread, so at most one file downloads at a time, in the order next() picks them.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new NamedThreadFactory("download"));
    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            runQueue();
        }
    };
    /**
     * One AppSession shared by every job's JobContext.
     */
    private final AppSession speeds = new AppSession();
    /**
     * Set by schedule, cleared by runQueue when no waiting row remains or the loop throws; guarded
     * by this so only one runQueue is queued or running.
     */
    private boolean scheduled = false;
    /**
     * Volatile because the controls run on other threads and read these to stop the running job;
     * fetch sets both and clears them in its finally.
     */
    private volatile DownloadInfo current;
    private volatile JobContext currentContext;
    /**
     * Counts and bytes for the current run of the queue, changed on the worker and reset at the
     * end of runQueue; publish reads them for status.
     */
    private int finishedCount;
    private int failedCount;
    private long doneBytes;
    /**
     * Time of the last progress update, used only by notifyProgress.
     */
    private long lastNotify;

    // ---- queueing ----

    /**
     * Queues the files for download into toFolder, or, when it is null, below the download folder
     * at the folder the node's remark names. Folders are not fetched here (NodeManager.download
     * expands them).
     */
    public void addDownloads(List<FileNode> nodes, String toFolder, boolean scanBackground) {
        PhoneAppState s = session();
        // Nothing is written and no event is sent when there is no session or no node.
        if (s == null || nodes == null || nodes.isEmpty()) {
            return;
        }
        SQLiteDatabase db = s.manager.getWritableDb();
        long now = System.currentTimeMillis();
        ArrayList<DownloadInfo> queued = new ArrayList<DownloadInfo>();
        for (FileNode node : nodes) {
            // Nodes of type 1 are skipped with no row and no event.
            if (node.type == 1L) {
                continue;
            }
            File target = targetOf(s, node, toFolder);
            // Earlier rows for this nid that are not done (10000) are removed, so queuing a failed
            // or paused file again replaces its job; finished rows stay for the downloaded list.
            db.delete(TABLE, "nid = ? AND status <> ?", new String[]{node.nid, "10000"});
            ContentValues v = new ContentValues();
            v.put("nid", node.nid);
            v.put("status", Integer.valueOf(UploadManager.STATUS_WAITING));
            v.put("local_file", target.getAbsolutePath());
            // Stored as folder and name joined by '|', which read() splits at the last '|': remark
            // "/photos/" and name "a.jpg" give "/photos/|a.jpg"; a null remark becomes "/".
            v.put("fpath", (node.remark == null ? "/" : node.remark) + "|" + node.name);
            v.put("fsize", Long.valueOf(node.countSize));
            v.put("display_progress", Integer.valueOf(0));
            v.put("created", Long.valueOf(now));
            v.put("finished", Integer.valueOf(0));
            // Single only when the list given has one node, skipped ones included.
            v.put("transfer_type", Integer.valueOf(nodes.size() == 1 ? TransferContract.TYPE_SINGLE : TransferContract.TYPE_MULTI));
            // a group file: its group, and the group's class, whose API host gives its address
            v.put("job_uri", node.gid);
            v.put("transfer_subtype", Long.valueOf(node.scid));
            DownloadInfo info = new DownloadInfo();
            // The row id becomes the job id that pause, resume and cancelJob take.
            info.id = db.insert(TABLE, null, v);
            info.nid = node.nid;
            info.savePath = info.localPath = target.getAbsolutePath();
            info.fileSize = info.totalSize = node.countSize;
            // Set before the worker starts, so getPausedCount and the lists see the node as
            // waiting at once.
            downloadJobs.statusMap.put(node.nid, Integer.valueOf(UploadManager.STATUS_WAITING));
            queued.add(info);
        }
        // One ACTION_QUEUED per row, sent only after all rows are written.
        for (DownloadInfo info : queued) {
            dispatchAction(ACTION_QUEUED, Long.valueOf(info.id), info.nid);
        }
        Logger.info(TAG, "Queued " + queued.size() + " downloads");
        // Sends ACTION_CHANGED, publishes status and schedules the worker, which starts on the
        // oldest waiting row.
        changed();
    }

    public void download(List<FileNode> nodes, String toFolder, boolean scanBackground) {
        addDownloads(nodes, toFolder, scanBackground);
    }

    public void downloadTo(List<FileNode> nodes, String toFolder, boolean scanBackground) {
        addDownloads(nodes, toFolder, scanBackground);
    }

    public void download(List<FileNode> nodes) {
        addDownloads(nodes, null, false);
    }

    /** Where the node's file goes: into toFolder, or below the download folder at its cloud folder. */
    static File targetOf(PhoneAppState s, FileNode node, String toFolder) {
        // An empty toFolder counts as none.
        if (!TextUtils.isEmpty(toFolder)) {
            return new File(toFolder, node.name);
        }
        String dir = TextUtils.isEmpty(node.remark) ? "/" : node.remark;
        // A remark not ending in '/' goes through CacheNamer.parentDir first; "/photos/" is kept,
        // so node a.jpg lands at cacheDir/photos/a.jpg, since File places a child with a leading
        // '/' under its parent.
        if (!dir.endsWith("/")) {
            dir = CacheNamer.parentDir(dir);
        }
        return new File(new File(s.cacheDir, dir), node.name);
    }

    // ---- the user's controls ----

    public void pauseAll() {
        // Waiting, running and auto-paused jobs all become user-paused; setStatus also stops the
        // running job because the target is not waiting.
        setStatus(UploadManager.STATUS_PAUSED, UploadManager.STATUS_WAITING, UploadManager.STATUS_RUNNING,
                UploadManager.STATUS_AUTO_PAUSED);
    }

    public void stopAll() {
        pauseAll();
    }

    public void pauseForNetwork() {
        // Only waiting and running jobs become 1020; jobs the user paused keep 1010.
        setStatus(UploadManager.STATUS_AUTO_PAUSED, UploadManager.STATUS_WAITING, UploadManager.STATUS_RUNNING);
    }

    public void resumeAll() {
        // Rows in 1000, 1010 or 1020 wait again; failed ones stay failed until retryAll.
        setStatus(UploadManager.STATUS_WAITING, 1000, UploadManager.STATUS_PAUSED, UploadManager.STATUS_AUTO_PAUSED);
    }

    public void retryAll() {
        // Only failed jobs wait again; the target is waiting, so nothing running is stopped.
        setStatus(UploadManager.STATUS_WAITING, UploadManager.STATUS_FAILED);
    }

    public void retryFailed() {
        retryAll();
    }

    /** Jobs left running when the app last stopped wait again, and the queue starts. */
    public void resumeTasks() {
        // Running rows go back to waiting; nothing is cancelled, and changed() schedules the
        // worker.
        setStatus(UploadManager.STATUS_WAITING, UploadManager.STATUS_RUNNING);
    }

    /** Pauses the job of this id (1010). */
    public void pause(long id) {
        // Pausing the running job cancels its context; fetch then sees the cancel, deletes the
        // part file and leaves the row at 1010 instead of marking it failed.
        setJobStatus(id, UploadManager.STATUS_PAUSED);
    }

    /** Lets the job of this id wait again. */
    public void resume(long id) {
        // Waiting is the one target that does not stop the current job.
        setJobStatus(id, UploadManager.STATUS_WAITING);
    }

    /** Drops the job of this id; a running one stops and leaves no file. */
    public void cancelJob(long id) {
        PhoneAppState s = session();
        if (s == null) {
            return;
        }
        // Read before the delete so the nid is still known; a done job's statusMap entry is kept.
        DownloadInfo job = find(s, id);
        s.manager.getWritableDb().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        if (job != null && job.status != UploadManager.STATUS_DONE) {
            downloadJobs.statusMap.remove(job.nid);
        }
        // A running job is cancelled; fetch removes its part file and records no failure.
        stopIfCurrent(id);
        changed();
    }

    public void cancel(long id) {
        cancelJob(id);
    }

    public void removeJob(long id) {
        cancelJob(id);
    }

    /** Drops every job not done. */
    public void cancelAll() {
        // Removes every row not done and forgets those nids' statuses; a running job among them is
        // stopped by delete.
        delete("status <> ?", "10000", true);
    }

    public void clearFailed() {
        // Drops the failed rows and their statusMap entries.
        delete("status = ?", String.valueOf(UploadManager.STATUS_FAILED), true);
    }

    /** Drops the records of the finished jobs (finished true) or of the others; the files stay. */
    public void clearRecords(boolean finished) {
        // finished true removes the done rows but keeps their statusMap entries; false removes all
        // others and forgets their statuses.
        delete(finished ? "status = ?" : "status <> ?", "10000", !finished);
    }

    /** Tells the screens where each job is, as if it had just moved on. */
    public void notifyTasks() {
        // Reads every row, so progress comes from the stored percent except for the running job,
        // which getJobs overlays.
        for (DownloadInfo info : getJobs()) {
            dispatchAction(info.status == UploadManager.STATUS_DONE ? ACTION_DONE : ACTION_PROGRESS, info);
        }
    }

    private void delete(String where, String arg, boolean forgetStatus) {
        PhoneAppState s = session();
        if (s == null) {
            return;
        }
        SQLiteDatabase db = s.manager.getWritableDb();
        if (forgetStatus) {
            // The nids are read before the delete, since afterwards no row matches where.
            Cursor c = db.query(TABLE, new String[]{"nid"}, where, new String[]{arg}, null, null, null);
            try {
                while (c.moveToNext()) {
                    downloadJobs.statusMap.remove(c.getString(0));
                }
            } finally {
                ViewUtils.closeCursor(c);
            }
        }
        db.delete(TABLE, where, new String[]{arg});
        DownloadInfo job = current;
        // The running job is stopped only if its row is among those just deleted, checked by
        // looking it up again.
        if (job != null && find(s, job.id) == null) {
            stopIfCurrent(job.id);
        }
        changed();
    }

    private void setJobStatus(long id, int to) {
        PhoneAppState s = session();
        if (s == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("status", Integer.valueOf(to));
        // Done rows are never changed; the row is read back and statusMap updated only if it now
        // holds the new status, that is, it existed and was not done.
        s.manager.getWritableDb().update(TABLE, v, "_id = ? AND status <> ?", new String[]{String.valueOf(id), "10000"});
        DownloadInfo job = find(s, id);
        if (job != null && job.status == to) {
            downloadJobs.statusMap.put(job.nid, Integer.valueOf(to));
        }
        if (to != UploadManager.STATUS_WAITING) {
            stopIfCurrent(id);
        }
        changed();
    }

    private void setStatus(int to, int... from) {
        PhoneAppState s = session();
        if (s == null) {
            return;
        }
        // One placeholder per code: retryAll builds "status IN (?)", pauseAll "status IN (?, ?,
        // ?)".
        StringBuilder where = new StringBuilder("status IN (");
        String[] args = new String[from.length];
        for (int i = 0; i < from.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            args[i] = String.valueOf(from[i]);
        }
        where.append(')');
        SQLiteDatabase db = s.manager.getWritableDb();
        // statusMap is updated from this query before the update, because afterwards the rows no
        // longer match.
        Cursor c = db.query(TABLE, new String[]{"nid"}, where.toString(), args, null, null, null);
        try {
            while (c.moveToNext()) {
                downloadJobs.statusMap.put(c.getString(0), Integer.valueOf(to));
            }
        } finally {
            ViewUtils.closeCursor(c);
        }
        ContentValues v = new ContentValues();
        v.put("status", Integer.valueOf(to));
        db.update(TABLE, v, where.toString(), args);
        DownloadInfo job = current;
        // Any target but waiting stops the running job; pauseAll and pauseForNetwork both include
        // running among the codes, so its row has just changed too.
        if (job != null && to != UploadManager.STATUS_WAITING) {
            stopIfCurrent(job.id);
        }
        changed();
    }

    private void stopIfCurrent(long id) {
        // Each volatile field is read once, so the id check and the cancel use one snapshot;
        // between jobs ctx is null and nothing happens.
        DownloadInfo job = current;
        JobContext ctx = currentContext;
        if (job != null && job.id == id && ctx != null) {
            ctx.cancel();
        }
    }

    private void changed() {
        // The event goes first, then status (running only while a job is in hand), then the worker
        // is scheduled if it is idle.
        dispatchAction(ACTION_CHANGED);
        publish(current != null);
        schedule();
    }

    // ---- reading the jobs ----

    /** Every download, oldest first. */
    public ArrayList<DownloadInfo> getJobs() {
        ArrayList<DownloadInfo> jobs = new ArrayList<DownloadInfo>();
        PhoneAppState s = session();
        if (s == null) {
            return jobs;
        }
        Cursor c = s.manager.getReadableDb().query(TABLE, COLUMNS, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                jobs.add(read(c));
            }
        } finally {
            ViewUtils.closeCursor(c);
        }
        // The running job's row holds a percent written at most every 300 ms; its live progress
        // and percent replace them here.
        DownloadInfo running = current;
        for (DownloadInfo job : jobs) {
            if (running != null && running.id == job.id) {
                job.progress = running.progress;
                job.percent = running.percent;
            }
        }
        return jobs;
    }

    /** The jobs not done yet. */
    public ArrayList<DownloadInfo> getTaskQueue() {
        ArrayList<DownloadInfo> queue = new ArrayList<DownloadInfo>();
        for (DownloadInfo job : getJobs()) {
            // Paused and failed jobs stay in the queue; only done ones leave.
            if (job.status != UploadManager.STATUS_DONE) {
                queue.add(job);
            }
        }
        return queue;
    }

    private static DownloadInfo find(PhoneAppState s, long id) {
        Cursor c = s.manager.getReadableDb().query(TABLE, COLUMNS, "_id = ?", new String[]{String.valueOf(id)}, null,
                null, null);
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            ViewUtils.closeCursor(c);
        }
    }

    private static DownloadInfo read(Cursor c) {
        DownloadInfo info = new DownloadInfo();
        info.id = c.getLong(0);
        info.nid = c.getString(1);
        info.status = c.getInt(2);
        info.savePath = info.localPath = c.getString(3);
        String fpath = c.getString(4);
        int bar = fpath == null ? -1 : fpath.lastIndexOf('|');
        // Splits at the last '|': "/photos/|a.jpg" gives path "/photos/" and filePath
        // "/photos/a.jpg"; with no '|' both are the whole value, and a null value gives null for
        // both.
        info.path = bar < 0 ? fpath : fpath.substring(0, bar);
        info.filePath = bar < 0 ? fpath : info.path + fpath.substring(bar + 1);
        info.fileSize = info.totalSize = c.getLong(5);
        info.percent = c.getInt(6);
        // Done jobs show their full size; others derive it from the stored percent, so 2000 bytes
        // at 45 give 900.
        info.progress = info.status == UploadManager.STATUS_DONE ? info.fileSize : info.fileSize * info.percent / 100;
        info.createTime = String.valueOf(c.getLong(7));
        info.gid = c.getString(9);
        // A group id (job_uri) marks a group file; its class in column 10 picks the API host
        // through GroupApi.getApiHost.
        if (!TextUtils.isEmpty(info.gid)) {
            info.hostInfo = new HostInfo();
            info.hostInfo.http = GroupApi.getApiHost(c.getLong(10));
        }
        return info;
    }

    private static PhoneAppState session() {
        CoreManager core = CoreManager.getInstance();
        PhoneAppState s = core == null ? null : core.getSession();
        // Unlike DownloadController's, this also needs a user, which fetch sends with each
        // request.
        return s == null || s.manager == null || s.user == null ? null : s;
    }

    // ---- the worker ----

    private synchronized void schedule() {
        // Queues runQueue only when no run is pending or active; a call during a run just lets the
        // running loop find the new rows.
        if (!scheduled) {
            scheduled = true;
            worker.execute(runner);
        }
    }

    private void runQueue() {
        try {
            while (true) {
                DownloadInfo job;
                // next() and the reset of scheduled share this lock with schedule, so a row queued
                // while the loop ends is either found by next() or makes schedule start a new run.
                synchronized (this) {
                    job = next();
                    if (job == null) {
                        scheduled = false;
                        break;
                    }
                }
                // Outside the lock, so controls and schedule are not held up for the length of a
                // download.
                fetch(job);
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, "Download queue stopped", e);
            synchronized (this) {
                scheduled = false;
            }
        }
        // Sent only when at least one job ended this run, cancelled ones not counted: two done and
        // one failed send false.
        if (finishedCount + failedCount > 0) {
            dispatchAction(ACTION_ALL_DONE, Boolean.valueOf(failedCount == 0), Integer.valueOf(3));
            CoreManager core = CoreManager.getInstance();
            if (core != null) {
                core.getTaskManager().onDownloaded(finishedCount);
            }
        }
        // Status is published before the counters reset, so its last values still include this
        // run.
        publish(false);
        finishedCount = failedCount = 0;
        doneBytes = 0;
    }

    private DownloadInfo next() {
        PhoneAppState s = session();
        if (s == null) {
            return null;
        }
        // Claims the oldest waiting row (status 0, lowest _id) and marks it running before
        // returning, so publish counts it and the next call moves on.
        Cursor c = s.manager.getWritableDb().query(TABLE, COLUMNS, "status = ?", new String[]{"0"}, null, null, "_id",
                "1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DownloadInfo job = read(c);
            // Progress restarts at zero because fetch rewrites the part file from the first block.
            job.progress = 0;
            job.percent = 0;
            save(job, UploadManager.STATUS_RUNNING, null);
            return job;
        } finally {
            ViewUtils.closeCursor(c);
        }
    }

    private void save(DownloadInfo job, int status, String error) {
        PhoneAppState s = session();
        if (s == null) {
            return;
        }
        job.status = status;
        ContentValues v = new ContentValues();
        v.put("status", Integer.valueOf(status));
        // error_desc is written every time, so a null clears a message left by an earlier failure.
        v.put("display_progress", Integer.valueOf(job.percent));
        v.put("fsize", Long.valueOf(job.fileSize));
        v.put("finished", Integer.valueOf(status == UploadManager.STATUS_DONE ? 1 : 0));
        v.put("error_desc", error);
        s.manager.getWritableDb().update(TABLE, v, "_id = ?", new String[]{String.valueOf(job.id)});
        // The job's status changes only when a session exists, as save returns early otherwise.
        downloadJobs.statusMap.put(job.nid, Integer.valueOf(status));
    }

    private void fetch(DownloadInfo job) {
        PhoneAppState s = session();
        if (s == null) {
            return;
        }
        User user = s.user;
        // A fresh context per job, so cancelling one never affects the next.
        JobContext ctx = new JobContext(speeds, null);
        // Set before publish so the status shows one job in hand.
        current = job;
        currentContext = ctx;
        publish(true);
        File target = new File(job.localPath);
        // Data goes to "<name>.part" beside the target; the target appears only after every block
        // has arrived and been checked.
        File part = new File(target.getPath() + ".part");
        try {
            // A job with a group id asks the group API where the file lies; others use the user's
            // own.
            if (TextUtils.isEmpty(job.gid)) {
                DownloadApi.getDownloadInfo(job, user, ctx);
            } else {
                GroupApi.getDownloadInfo(job, user, ctx);
            }
            job.totalSize = job.fileSize;
            ArrayList<BlockInfo> blocks = DownloadApi.getBlockInfos(job, user, ctx);
            target.getParentFile().mkdirs();
            // FileOutputStream truncates an existing part file, so a retried job restarts from its
            // first block.
            FileOutputStream out = new FileOutputStream(part);
            try {
                for (BlockInfo block : blocks) {
                    // Cancellation is checked before each block; throwing here sends the job to
                    // the catch below, which sees the cancel and records no failure.
                    if (ctx.isCancelled()) {
                        throw new IOException("Download stopped");
                    }
                    byte[] data = DownloadApi.downloadBlock(block, job, user, ctx);
                    // A missing block or one whose sha1 differs fails the whole job; a block
                    // without a hash is written unchecked.
                    if (data == null || (block.hash != null && !block.hash.equals(Sha1Util.sha1HexOfBytes(data)))) {
                        throw new IOException("Block " + block.index + " of " + job.nid + " does not match its hash");
                    }
                    out.write(data);
                    job.progress += data.length;
                    // A size of zero or less gives 100 and avoids dividing by zero; 4,194,304 of
                    // 10,000,000 bytes gives 41.
                    job.percent = job.fileSize <= 0 ? 100 : (int) (job.progress * 100 / job.fileSize);
                    notifyProgress(job);
                }
            } finally {
                out.close();
            }
            // Checked again so a cancel during the last block still leaves no file.
            if (ctx.isCancelled()) {
                throw new IOException("Download stopped");
            }
            // Removes an older copy so the rename can put the part file in its place.
            target.delete();
            if (!part.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
            job.percent = 100;
            job.progress = job.fileSize;
            save(job, UploadManager.STATUS_DONE, null);
            finishedCount++;
            doneBytes += job.fileSize;
            Logger.info(TAG, "Downloaded " + job.nid + " to " + target);
            // The task manager gets the same ACTION_DONE as this dispatcher's listeners.
            dispatchAction(ACTION_DONE, job);
            CoreManager core = CoreManager.getInstance();
            if (core != null) {
                core.getTaskManager().dispatchAction(ACTION_DONE, job);
            }
        } catch (Exception e) {
            // The part file is deleted on every failure or stop, so no partial file is left
            // behind.
            part.delete();
            // A cancelled job is not counted or saved: its row keeps what the control wrote, or is
            // gone.
            if (ctx.isCancelled()) {
                Logger.info(TAG, "Download stopped: " + job.nid);
            } else {
                Logger.error(TAG, "Download failed: " + job.nid, e);
                failedCount++;
                save(job, UploadManager.STATUS_FAILED, e.getMessage());
                // Other exceptions are wrapped so listeners get an ApiException carrying the nid.
                ApiException error = e instanceof ApiException ? (ApiException) e : new ApiException(e);
                error.nid = job.nid;
                dispatchAction(ACTION_ERROR, error);
                dispatchAction(ACTION_FAILED, job);
            }
        } finally {
            current = null;
            currentContext = null;
        }
        // Sent once the job ends, whether done, failed or stopped, so the list refreshes.
        dispatchAction(ACTION_CHANGED);
        publish(true);
    }

    private void notifyProgress(DownloadInfo job) {
        long now = System.currentTimeMillis();
        // Throttles both the row's percent and ACTION_PROGRESS; lastNotify is touched only on the
        // worker.
        if (now - lastNotify >= NOTIFY_INTERVAL) {
            lastNotify = now;
            PhoneAppState s = session();
            if (s != null) {
                ContentValues v = new ContentValues();
                v.put("display_progress", Integer.valueOf(job.percent));
                v.put("fsize", Long.valueOf(job.fileSize));
                // The stored percent is what getJobs and read() show for jobs other than the
                // running one.
                s.manager.getWritableDb().update(TABLE, v, "_id = ?", new String[]{String.valueOf(job.id)});
            }
            dispatchAction(ACTION_PROGRESS, job);
            publish(true);
        }
    }

    /** Updates status from the queue and lets the transfer manager tell the screens. */
    private void publish(boolean running) {
        long pendingBytes = 0;
        int pending = 0;
        PhoneAppState s = session();
        DownloadInfo job = current;
        if (s != null) {
            try {
                // Counts waiting (0) and running (1) rows with their sizes; the running job is
                // among them.
                Cursor c = s.manager.getReadableDb().rawQuery("SELECT count(*), ifnull(sum(fsize), 0) FROM " + TABLE
                        + " WHERE status IN (?, ?)", new String[]{"0", "1"});
                try {
                    if (c.moveToFirst()) {
                        pending = c.getInt(0);
                        pendingBytes = c.getLong(1);
                    }
                } finally {
                    ViewUtils.closeCursor(c);
                }
            } catch (RuntimeException e) {
                // the session's database is closed
            }
        }
        // One 3 MB file done, the running 5 MB one at 2 MB and a 1 MB one waiting give pending 2,
        // 5 MB done of 9 MB, and a job total of 3.
        long jobDone = job == null ? 0 : job.progress;
        // Set under status's monitor, together with downloadCount, as one step.
        synchronized (status) {
            // Reported running only when asked to and rows still wait or run.
            status.set(running && pending > 0, job == null ? 0 : 1, finishedCount + failedCount + pending,
                    finishedCount, failedCount, 0, doneBytes + jobDone, doneBytes + pendingBytes, 0, 1);
            status.downloadCount = pending;
        }
        CoreManager core = CoreManager.getInstance();
        if (core != null) {
            core.getTransferManager().publish();
        }
    }

    /** How many downloads wait paused (1010 by the user, 1020 by a lost or mobile network). */
    public int getPausedCount() {
        int count = 0;
        // Counts statusMap entries holding 1010 or 1020, not table rows.
        for (Integer status : downloadJobs.statusMap.values()) {
            if (status == UploadManager.STATUS_PAUSED || status == UploadManager.STATUS_AUTO_PAUSED) {
                count++;
            }
        }
        return count;
    }
}
