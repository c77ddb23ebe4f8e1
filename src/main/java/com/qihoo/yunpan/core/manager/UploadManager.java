package com.qihoo.yunpan.core.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.api.ApiClient;
import com.qihoo.yunpan.core.api.ProgressListener;
import com.qihoo.yunpan.core.api.UploadApi;
import com.qihoo.yunpan.core.beans.UploadBlockData;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.transfer.UploadBlock;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.constants.DeviceInfo;
import com.qihoo.yunpan.core.db.CountQuery;
import com.qihoo.yunpan.core.db.UploadContract;
import com.qihoo.yunpan.core.manager.model.TransferStatus;
import com.qihoo.yunpan.core.manager.task.BackgroundTask;
import com.qihoo.yunpan.core.manager.task.NamedThreadFactory;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.AppSession;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Sha1Util;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The uploads to the cloud drive. The jobs are kept in the user's database: those the user picked
 * in upload_disk, those of the camera backup in upload_autobackup (countQuery reads that table for
 * the backup; their job ids are negative). One worker uploads them one at a time, oldest first: it
 * cuts the file into 512 KB blocks named by their sha1 (the file hash is the sha1 of the joined
 * block hashes), asks for an address (Sync.getAddrV4; a file the server holds already is done
 * there), opens the upload (Upload.request), sends the blocks the server lacks (Upload.block),
 * commits (Upload.commit) and reads the new node (MSync.addFile). A job's status: 0 waiting,
 * 1 running, 1010 paused by the user, 1020 paused for the network, 4444 failed, 10000 done.
 * Listeners hear the 1376256xx actions on the main thread.
 */
public class UploadManager extends MessageDispatcher {
    private static final String TAG = "upload";
    public static final int BLOCK_SIZE = 524288;

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 1010;
    public static final int STATUS_AUTO_PAUSED = 1020;
    public static final int STATUS_FAILED = 4444;
    public static final int STATUS_DONE = 10000;

    /** The list of jobs changed. */
    public static final int ACTION_CHANGED = 137625601;
    /** The running job moved on. */
    public static final int ACTION_PROGRESS = 137625611;
    /** A job is in the cloud; its job.node is the new file. */
    public static final int ACTION_UPLOADED = 137625612;
    /** Answers to the backup: the jobs asked for are created, or cancelled. */
    public static final int ACTION_JOBS_CREATED = 137625613;
    public static final int ACTION_JOBS_CANCELLED = 137625614;
    /** A job ended, done or failed. */
    public static final int ACTION_JOB_FINISHED = 137625620;
    /** The job that starts now. */
    public static final int ACTION_LATEST_JOB = 137625621;
    /** How many jobs still wait. */
    public static final int ACTION_WAITING_COUNT = 137625622;
    /** How many jobs were queued at once. */
    public static final int ACTION_UPLOAD_COUNT = 137625626;
    /** Nothing is left to upload. */
    public static final int ACTION_ALL_FINISHED = 137625627;
    /** A job was queued. */
    public static final int ACTION_JOB_ADDED = 137625628;
    /** Files came into the cloud (a NodeEvent): told to the album screens, which listen on the album manager. */
    public static final int ACTION_FILES_ADDED = 137625618;

    private static final String DISK = UploadContract.TABLE_UPLOAD_DISK;
    private static final String BACKUP = UploadContract.TABLE_UPLOAD_AUTOBACKUP;
    private static final String[] COLUMNS = {"_id", "fpath", "local_file", "fsize", "status", "progress", "type",
            "created", "job_uri", "nid", "fhash", "error_desc"};
    private static final long NOTIFY_INTERVAL = 300;

    /** The backup's jobs, queued and uploaded. */
    public final CountQuery countQuery = new CountQuery(BACKUP);
    /** The uploads since the queue was last empty. */
    public final TransferStatus status = new TransferStatus();
    /** The jobs by id, as the transfer list reads them. */
    public final Jobs jobs = new Jobs();

    public final class Jobs {
        public UploadJob findById(long id) {
            return UploadManager.this.findById(id);
        }
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new NamedThreadFactory("upload"));
    private final ExecutorService tasks = Executors.newSingleThreadExecutor(new NamedThreadFactory("upload-task"));
    private final AppSession speeds = new AppSession();
    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            runQueue();
        }
    };
    /** A worker run is queued or going; guarded by this. */
    private boolean scheduled = false;
    private volatile UploadJob current;
    private volatile JobContext currentContext;
    private int finishedCount;
    private int failedCount;
    private int fastCount;
    private long doneBytes;
    private long lastNotify;

    // ---- queueing ----

    /** Queues the jobs the user picked; dir is the cloud folder they go to. */
    public void addJobs(ArrayList<UploadJob> jobs, String dir) {
        insert(jobs, false);
    }

    /** Queues jobs a background task built (FileListTask). */
    public void addPreparedJobs(ArrayList<UploadJob> jobs, String dir) {
        insert(jobs, false);
    }

    /** Runs a task that builds and queues jobs off the main thread. */
    public void submitTask(BackgroundTask task) {
        tasks.execute(task);
    }

    /** Queues the backup's jobs, then tells callback (ACTION_JOBS_CREATED). */
    public void submitJobs(ArrayList<UploadJob> jobs, ActionListener callback) {
        insert(jobs, true);
        callback.actionPerformed(ACTION_JOBS_CREATED);
    }

    /** Drops the backup's jobs of these row ids (countQuery's _id), then tells callback (ACTION_JOBS_CANCELLED). */
    public void cancelJobs(ArrayList<Long> rowIds, ActionListener callback) {
        for (Long row : rowIds) {
            cancelJob(-row.longValue());
        }
        callback.actionPerformed(ACTION_JOBS_CANCELLED);
    }

    /** The backup found nothing new: the backup screens hear how many jobs still wait. */
    public void onNothingToUpload() {
        dispatchAction(ACTION_WAITING_COUNT, Integer.valueOf(countWaiting()));
    }

    private void insert(ArrayList<UploadJob> jobs, boolean backup) {
        PhoneAppState s = session();
        if (s == null || jobs == null || jobs.isEmpty()) {
            return;
        }
        SQLiteDatabase db = s.manager.getWritableDb();
        long now = System.currentTimeMillis();
        db.beginTransaction();
        try {
            for (UploadJob job : jobs) {
                ContentValues v = new ContentValues();
                v.put("fpath", job.fpath);
                v.put("local_file", job.localPath);
                v.put("fsize", Long.valueOf(job.fileSize));
                v.put("status", Integer.valueOf(STATUS_WAITING));
                v.put("progress", Integer.valueOf(0));
                v.put("type", Integer.valueOf(job.uploadMode));
                v.put("auto", Integer.valueOf(backup ? 1 : 0));
                v.put("created", Long.valueOf(now));
                v.put("job_uri", job.remoteDir);
                long row = db.insert(backup ? BACKUP : DISK, null, v);
                job.id = backup ? -row : row;
                job.status = STATUS_WAITING;
                job.timestamp = now;
                job.filePath = job.localPath;
                job.name = FileTypeUtils.getFileName(job.fpath);
                job.thumbnailUri = job.remoteDir;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Logger.info(TAG, "Queued " + jobs.size() + (backup ? " backup" : "") + " upload jobs");
        dispatchAction(ACTION_JOB_ADDED, jobs.get(jobs.size() - 1));
        dispatchAction(ACTION_UPLOAD_COUNT, Integer.valueOf(jobs.size()));
        dispatchAction(ACTION_CHANGED);
        schedule();
    }

    // ---- the user's controls ----

    /** The user pauses every job not done yet. */
    public void pauseAll() {
        setStatus(STATUS_PAUSED, STATUS_WAITING, STATUS_RUNNING, STATUS_AUTO_PAUSED);
    }

    public void stopAll() {
        pauseAll();
    }

    /** The jobs wait for the network to come back. */
    public void pauseForNetwork() {
        setStatus(STATUS_AUTO_PAUSED, STATUS_WAITING, STATUS_RUNNING);
    }

    /** Paused jobs wait again. */
    public void resumeAll() {
        setStatus(STATUS_WAITING, 1000, STATUS_PAUSED, STATUS_AUTO_PAUSED);
    }

    /** Failed jobs wait again. */
    public void retryAll() {
        setStatus(STATUS_WAITING, STATUS_FAILED);
    }

    public void retryFailed() {
        retryAll();
    }

    /** Jobs left running when the app last stopped wait again, and the queue starts. */
    public void resumeTasks() {
        setStatus(STATUS_WAITING, STATUS_RUNNING);
    }

    /** Pauses one job (1010), or lets it wait again. */
    public void pauseJob(long id, boolean pause) {
        PhoneAppState s = session();
        if (s == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("status", Integer.valueOf(pause ? STATUS_PAUSED : STATUS_WAITING));
        s.manager.getWritableDb().update(table(id), v, "_id = ? AND status <> ?",
                new String[]{String.valueOf(Math.abs(id)), String.valueOf(STATUS_DONE)});
        stopIfCurrent(id);
        changed();
    }

    /** Drops one job; a running one stops. */
    public void cancelJob(long id) {
        PhoneAppState s = session();
        if (s == null) {
            return;
        }
        s.manager.getWritableDb().delete(table(id), "_id = ?", new String[]{String.valueOf(Math.abs(id))});
        stopIfCurrent(id);
        changed();
    }

    public void removeJob(long id) {
        cancelJob(id);
    }

    /** Drops every job not done yet. */
    public void cancelAll() {
        delete("status <> ?", String.valueOf(STATUS_DONE));
    }

    /** Drops the failed jobs. */
    public void clearFailed() {
        delete("status = ?", String.valueOf(STATUS_FAILED));
    }

    /** Drops the finished jobs from the list; the backup's stay, they tell it what is uploaded. */
    public void clearFinished() {
        PhoneAppState s = session();
        if (s != null) {
            s.manager.getWritableDb().delete(DISK, "status = ?", new String[]{String.valueOf(STATUS_DONE)});
            changed();
        }
    }

    private void delete(String where, String arg) {
        PhoneAppState s = session();
        if (s == null) {
            return;
        }
        for (String table : new String[]{DISK, BACKUP}) {
            s.manager.getWritableDb().delete(table, where, new String[]{arg});
        }
        UploadJob job = current;
        if (job != null && findById(job.id) == null) {
            stopIfCurrent(job.id);
        }
        changed();
    }

    private void setStatus(int to, int... from) {
        PhoneAppState s = session();
        if (s == null) {
            return;
        }
        StringBuilder where = new StringBuilder("status IN (");
        String[] args = new String[from.length];
        for (int i = 0; i < from.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            args[i] = String.valueOf(from[i]);
        }
        where.append(')');
        ContentValues v = new ContentValues();
        v.put("status", Integer.valueOf(to));
        SQLiteDatabase db = s.manager.getWritableDb();
        db.update(DISK, v, where.toString(), args);
        db.update(BACKUP, v, where.toString(), args);
        UploadJob job = current;
        if (job != null && to != STATUS_WAITING) {
            for (int f : from) {
                if (f == STATUS_RUNNING) {
                    stopIfCurrent(job.id);
                }
            }
        }
        changed();
    }

    private void stopIfCurrent(long id) {
        UploadJob job = current;
        JobContext ctx = currentContext;
        if (job != null && job.id == id && ctx != null) {
            ctx.cancel();
        }
    }

    private void changed() {
        dispatchAction(ACTION_CHANGED);
        publish(current != null);
        schedule();
    }

    // ---- reading the jobs ----

    /** Every job, the picked ones first, each table oldest first. */
    public ArrayList<UploadJob> getJobs() {
        ArrayList<UploadJob> jobs = new ArrayList<UploadJob>();
        PhoneAppState s = session();
        if (s == null) {
            return jobs;
        }
        for (String table : new String[]{DISK, BACKUP}) {
            Cursor c = s.manager.getReadableDb().query(table, COLUMNS, null, null, null, null, "_id");
            try {
                while (c.moveToNext()) {
                    jobs.add(read(c, table));
                }
            } finally {
                ViewUtils.closeCursor(c);
            }
        }
        UploadJob running = current;
        for (UploadJob job : jobs) {
            if (running != null && running.id == job.id) {
                job.progress = running.progress;
            }
        }
        return jobs;
    }

    /** The job of this id, or null. */
    public UploadJob findById(long id) {
        for (UploadJob job : getJobs()) {
            if (job.id == id) {
                return job;
            }
        }
        return null;
    }

    /** Jobs waiting or running. */
    public int countWaiting() {
        PhoneAppState s = session();
        if (s == null) {
            return 0;
        }
        int count = 0;
        for (String table : new String[]{DISK, BACKUP}) {
            Cursor c = s.manager.getReadableDb().rawQuery("SELECT count(*) FROM " + table + " WHERE status IN (?, ?)",
                    new String[]{String.valueOf(STATUS_WAITING), String.valueOf(STATUS_RUNNING)});
            try {
                if (c.moveToFirst()) {
                    count += c.getInt(0);
                }
            } finally {
                ViewUtils.closeCursor(c);
            }
        }
        return count;
    }

    private static UploadJob read(Cursor c, String table) {
        UploadJob job = new UploadJob();
        long row = c.getLong(0);
        job.id = table.equals(BACKUP) ? -row : row;
        job.fpath = c.getString(1);
        job.localPath = job.filePath = c.getString(2);
        job.fileSize = c.getLong(3);
        job.status = c.getInt(4);
        job.progress = c.getLong(5);
        job.uploadMode = c.getInt(6);
        job.timestamp = c.getLong(7);
        job.remoteDir = job.thumbnailUri = c.getString(8);
        job.nid = c.getString(9);
        job.fileHash = c.getString(10);
        job.name = FileTypeUtils.getFileName(job.fpath);
        job.percent = job.fileSize <= 0 ? 0 : (int) (job.progress * 100 / job.fileSize);
        job.uploadFlag = table.equals(BACKUP) ? 1 : 0;
        return job;
    }

    private static String table(long id) {
        return id < 0 ? BACKUP : DISK;
    }

    private static PhoneAppState session() {
        CoreManager core = CoreManager.getInstance();
        PhoneAppState s = core == null ? null : core.getSession();
        return s == null || s.manager == null || s.user == null ? null : s;
    }

    // ---- the worker ----

    private synchronized void schedule() {
        if (!scheduled) {
            scheduled = true;
            worker.execute(runner);
        }
    }

    private void runQueue() {
        try {
            while (true) {
                UploadJob job;
                synchronized (this) {
                    job = next();
                    if (job == null) {
                        scheduled = false;
                        break;
                    }
                }
                upload(job);
            }
        } catch (RuntimeException e) {
            // the session went away (logout) while the queue ran
            Logger.error(TAG, "Upload queue stopped", e);
            synchronized (this) {
                scheduled = false;
            }
        }
        publish(false);
        dispatchAction(ACTION_WAITING_COUNT, Integer.valueOf(countWaiting()));
        dispatchAction(ACTION_ALL_FINISHED);
        if (finishedCount > 0) {
            NodeEvent added = new NodeEvent();
            added.stats.changedCount = finishedCount;
            CoreManager.getInstance().getAlbumManager().dispatchAction(ACTION_FILES_ADDED, added);
        }
        finishedCount = failedCount = fastCount = 0;
        doneBytes = 0;
    }

    /** The oldest waiting job, marked running; null when none waits. */
    private UploadJob next() {
        PhoneAppState s = session();
        if (s == null) {
            return null;
        }
        SQLiteDatabase db = s.manager.getWritableDb();
        for (String table : new String[]{DISK, BACKUP}) {
            Cursor c = db.query(table, COLUMNS, "status = ?", new String[]{String.valueOf(STATUS_WAITING)}, null, null,
                    "_id", "1");
            try {
                if (c.moveToFirst()) {
                    UploadJob job = read(c, table);
                    job.progress = 0;
                    save(job, STATUS_RUNNING, null);
                    return job;
                }
            } finally {
                ViewUtils.closeCursor(c);
            }
        }
        return null;
    }

    private void save(UploadJob job, int status, String error) {
        PhoneAppState s = session();
        if (s == null) {
            return;
        }
        job.status = status;
        ContentValues v = new ContentValues();
        v.put("status", Integer.valueOf(status));
        v.put("progress", Long.valueOf(job.progress));
        v.put("nid", job.nid);
        v.put("fhash", job.fileHash);
        v.put("error_desc", error);
        v.put("finished", Long.valueOf(status == STATUS_DONE ? System.currentTimeMillis() : 0));
        s.manager.getWritableDb().update(table(job.id), v, "_id = ?", new String[]{String.valueOf(Math.abs(job.id))});
    }

    private void upload(final UploadJob job) {
        PhoneAppState s = session();
        if (s == null) {
            return;
        }
        final User user = s.user;
        final BlockProgress progress = new BlockProgress(job);
        JobContext ctx = new JobContext(speeds, progress);
        currentContext = ctx;
        current = job;
        dispatchAction(ACTION_LATEST_JOB, job);
        dispatchAction(ACTION_CHANGED);
        publish(true);
        File tempDir = s.tempDir;
        ArrayList<File> temps = new ArrayList<File>();
        try {
            File file = new File(job.localPath);
            if (!file.isFile()) {
                throw new ApiException("No such file: " + job.localPath);
            }
            job.fileSize = file.length();
            hashBlocks(job, file);
            String size = String.valueOf(job.fileSize);
            String time = String.valueOf(file.lastModified() / 1000);
            UploadJob addr = UploadApi.getUploadAddress(job.fpath, size, time, time, "0", job.fileHash,
                    fileSum(user, job), "1", user, ctx);
            if (addr.found == 1 && addr.nodeInfo != null) {
                // the server holds this content already: the file is added without sending it
                job.node = addr.nodeInfo;
                fastCount++;
            } else {
                File request = tempFile(tempDir, "request", temps);
                write(request, job.toJsonRequest().getBytes("UTF-8"));
                UploadJob opened = UploadApi.requestUpload(addr.hosts, job.fpath, size, time, time, "0", job.fileHash,
                        addr.token, part(request), user, ctx);
                job.tid = opened.tid;
                for (Object o : opened.blocks) {
                    UploadBlock block = (UploadBlock) o;
                    if (block.found != 1) {
                        File data = tempFile(tempDir, "block", temps);
                        write(data, readBlock(file, block.offset, (int) block.size));
                        progress.start(true);
                        UploadApi.uploadBlock(addr.hosts, opened.tid, block.hash, block.index, block.offset, block.size,
                                "0", part(data), user, ctx);
                        progress.start(false);
                        data.delete();
                    }
                    progress.blockDone(block.size);
                    if (!ctx.isCancelled()) {
                        save(job, STATUS_RUNNING, null);
                    }
                }
                UploadJob committed = UploadApi.commitUpload(addr.hosts, opened.tid, "1", user, ctx);
                String tk = committed.commitToken != null ? committed.commitToken : addr.token;
                job.node = UploadApi.addFileToSync(tk, user, "1", ctx);
            }
            job.nid = job.node.nid;
            job.progress = job.fileSize;
            if (!ctx.isCancelled()) {
                save(job, STATUS_DONE, null);
            }
            finishedCount++;
            doneBytes += job.fileSize;
            Logger.info(TAG, "Uploaded " + job.localPath + " to " + job.fpath);
            dispatchAction(ACTION_UPLOADED, job);
        } catch (Exception e) {
            if (ctx.isCancelled()) {
                Logger.info(TAG, "Upload stopped: " + job.fpath);
            } else {
                Logger.error(TAG, "Upload failed: " + job.fpath, e);
                failedCount++;
                save(job, STATUS_FAILED, e.getMessage());
            }
        } finally {
            for (File f : temps) {
                f.delete();
            }
            current = null;
            currentContext = null;
        }
        dispatchAction(ACTION_JOB_FINISHED, job);
        dispatchAction(ACTION_WAITING_COUNT, Integer.valueOf(countWaiting()));
        dispatchAction(ACTION_CHANGED);
        publish(true);
    }

    /** Cuts the file into blocks, numbered from 1, each named by the sha1 of its bytes. */
    private static void hashBlocks(UploadJob job, File file) throws IOException {
        job.blocks.clear();
        StringBuilder hashes = new StringBuilder();
        long offset = 0;
        int index = 1;
        do {
            int size = (int) Math.min(BLOCK_SIZE, job.fileSize - offset);
            UploadBlock block = new UploadBlock();
            block.index = index++;
            block.offset = offset;
            block.size = size;
            block.hash = Sha1Util.sha1HexOfBytes(readBlock(file, offset, size));
            hashes.append(block.hash);
            job.blocks.add(block);
            offset += size;
        } while (offset < job.fileSize);
        job.totalBlocks = job.blocks.size();
        job.fileHash = Sha1Util.sha1HexOfBytes(hashes.toString().getBytes("UTF-8"));
    }

    private static byte[] readBlock(File file, long offset, int size) throws IOException {
        byte[] data = new byte[size];
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(offset);
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }

    /** The sign of the file: its owner, hash, cloud path and size, signed as the requests are. */
    private static String fileSum(User user, UploadJob job) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("qid", user.userCenterUser.qid));
        pairs.add(new BasicNameValuePair("fhash", job.fileHash));
        pairs.add(new BasicNameValuePair("fname", job.fpath));
        pairs.add(new BasicNameValuePair("fsize", String.valueOf(job.fileSize)));
        return ApiClient.sign(pairs, DeviceInfo.signKeyB);
    }

    private static File tempFile(File dir, String prefix, ArrayList<File> temps) throws IOException {
        dir.mkdirs();
        File f = File.createTempFile(prefix, ".tmp", dir);
        temps.add(f);
        return f;
    }

    private static void write(File f, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static UploadBlockData part(File f) {
        UploadBlockData data = new UploadBlockData();
        data.partName = "file";
        data.file = f;
        data.fileName = "file";
        return data;
    }

    /** Counts the bytes of the blocks sent and tells the screens, at most every 300 ms. */
    private final class BlockProgress implements ProgressListener {
        private final UploadJob job;
        private long base = 0;
        private boolean counting = false;

        BlockProgress(UploadJob job) {
            this.job = job;
        }

        void start(boolean on) {
            counting = on;
        }

        void blockDone(long size) {
            base += size;
            job.progress = base;
            notifyProgress();
        }

        @Override
        public void onProgress(long bytesSent, long bytesTotal) {
            if (counting) {
                job.progress = base + Math.min(bytesSent, bytesTotal);
                notifyProgress();
            }
        }
    }

    private void notifyProgress() {
        long now = System.currentTimeMillis();
        if (now - lastNotify >= NOTIFY_INTERVAL) {
            lastNotify = now;
            dispatchAction(ACTION_PROGRESS);
            publish(true);
        }
    }

    /** Updates status from the queue and lets the transfer manager tell the screens. */
    private void publish(boolean running) {
        long pendingBytes = 0;
        int pending = 0;
        PhoneAppState s = session();
        UploadJob job = current;
        if (s != null) {
            try {
                for (String table : new String[]{DISK, BACKUP}) {
                    Cursor c = s.manager.getReadableDb().rawQuery("SELECT count(*), ifnull(sum(fsize), 0) FROM " + table
                            + " WHERE status IN (?, ?)",
                            new String[]{String.valueOf(STATUS_WAITING), String.valueOf(STATUS_RUNNING)});
                    try {
                        if (c.moveToFirst()) {
                            pending += c.getInt(0);
                            pendingBytes += c.getLong(1);
                        }
                    } finally {
                        ViewUtils.closeCursor(c);
                    }
                }
            } catch (RuntimeException e) {
                // the session's database is closed
            }
        }
        long jobDone = job == null ? 0 : job.progress;
        synchronized (status) {
            status.set(running && pending > 0, job == null ? 0 : 1, finishedCount + failedCount + pending,
                    finishedCount, failedCount, fastCount, doneBytes + jobDone, doneBytes + pendingBytes, 0, 2);
            status.uploadCount = pending;
        }
        CoreManager core = CoreManager.getInstance();
        if (core != null) {
            core.getTransferManager().publish();
        }
    }
}
