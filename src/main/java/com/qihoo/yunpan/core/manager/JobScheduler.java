package com.qihoo.yunpan.core.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.JobCursors;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import java.util.ArrayList;

/**
 * What a transfer screen shows of the upload and download jobs: it reads them into the three job
 * lists of the transfer list (going on, failed, done; columns id, nid, state, subState, targetPath,
 * filePath, percent, startTime, type 1 upload or 2 download, extra, size, timestamp) and counts the
 * paused ones. Its listeners hear 157286401 (the lists, with the counts going on, failed and done),
 * 157286424 (finished: count and what moved), 157286425 (jobs going on), 157286428 (jobs the
 * app left running when it last stopped) and 157286432 (ask before going on over mobile data).
 */
public class JobScheduler extends MessageDispatcher {
    public static final int ACTION_JOBS = 157286401;
    public static final int ACTION_FINISHED = 157286424;
    public static final int ACTION_ACTIVE = 157286425;
    public static final int ACTION_DIRTY_JOBS = 157286428;
    public static final int ACTION_NETWORK_PROMPT = 157286432;

    public static final int TYPE_UPLOAD = 1;
    public static final int TYPE_DOWNLOAD = 2;
    private static final String[] COLUMNS = {"_id", "nid", "state", "sub_state", "target_path", "file_path",
            "percent", "start_time", "type", "extra", "size", "timestamp", "error_desc", "error_num"};

    private final Context context;
    private boolean transferAll = false;
    private boolean autoContinue = false;

    public JobScheduler(Context context) {
        this.context = context;
    }

    public JobScheduler(PhoneAppState session) {
        this(CoreManager.getInstance().getContext());
    }

    /** The screen shows uploads and downloads alike. */
    public void setTransferAll(boolean all) {
        transferAll = all;
    }

    /** The screen was opened to go on with paused jobs: start() resumes them. */
    public void setAutoContinue(boolean auto) {
        autoContinue = auto;
    }

    public boolean isTransferAll() {
        return transferAll;
    }

    public void init() {
    }

    /** Resumes paused jobs when asked to, reports jobs left running, and loads the lists. */
    public void start() {
        CoreManager core = CoreManager.getInstance();
        if (autoContinue && core.isLoggedIn()) {
            core.getUploadManager().resumeAll();
            core.getDownloadManager().resumeAll();
        }
        refresh();
    }

    /** Reads the jobs again and tells the listeners (157286401), then their state (refreshStatus). */
    public void refresh() {
        int[] counts = new int[3];
        JobCursors<Cursor, Cursor, Cursor> cursors = load(TYPE_UPLOAD | TYPE_DOWNLOAD, counts);
        dispatchAction(ACTION_JOBS, cursors, Integer.valueOf(counts[0]), Integer.valueOf(counts[1]),
                Integer.valueOf(counts[2]));
        refreshStatus();
    }

    /** Tells the listeners how many jobs go on (157286425). */
    public void refreshStatus() {
        int active = 0;
        for (int[] c : new int[][]{count(TYPE_UPLOAD), count(TYPE_DOWNLOAD)}) {
            active += c[0];
        }
        dispatchAction(ACTION_ACTIVE, Integer.valueOf(active));
    }

    /** The transfers stopped with count files done; type tells what moved (1 downloads, 2 uploads, 3 both). */
    public void notifyFinished(int count, int type) {
        dispatchAction(ACTION_FINISHED, null, Integer.valueOf(count), Integer.valueOf(type));
    }

    /** Asks the screen to confirm going on over mobile data: kind 1 resumes paused jobs, else retries failed ones. */
    public void showNetworkPrompt(int kind) {
        int[] up = count(TYPE_UPLOAD);
        int[] down = count(TYPE_DOWNLOAD);
        int i = kind == 1 ? 3 : 1;
        dispatchAction(ACTION_NETWORK_PROMPT, new Pair<Long, Long>(Long.valueOf(down[i]), Long.valueOf(up[i])),
                Integer.valueOf(kind));
    }

    /** Jobs the user paused. */
    public long getPausedCount() {
        return statusCount(1000) + statusCount(UploadManager.STATUS_PAUSED);
    }

    /** Jobs paused for the network while the phone is on mobile data. */
    public long getMobilePausedCount() {
        return NetworkMonitor.isOnline(context) && NetworkMonitor.isMobile(context)
                ? statusCount(UploadManager.STATUS_AUTO_PAUSED) : 0;
    }

    /** Jobs paused for the network while the phone is offline. */
    public long getNetworkWaitingCount() {
        return NetworkMonitor.isOnline(context) ? 0 : statusCount(UploadManager.STATUS_AUTO_PAUSED);
    }

    public long getNetworkPausedCount() {
        return getNetworkWaitingCount();
    }

    private long statusCount(int status) {
        long n = 0;
        for (JobRow row : rows(TYPE_UPLOAD | TYPE_DOWNLOAD)) {
            if (row.state == status) {
                n++;
            }
        }
        return n;
    }

    /** For one kind: jobs going on, failed, done, paused. */
    private int[] count(int type) {
        int[] c = new int[4];
        for (JobRow row : rows(type)) {
            if (row.state == UploadManager.STATUS_FAILED) {
                c[1]++;
            } else if (row.state == UploadManager.STATUS_DONE) {
                c[2]++;
            } else {
                c[0]++;
                if (row.state >= 1000) {
                    c[3]++;
                }
            }
        }
        return c;
    }

    /**
     * The jobs of the kinds asked for (TYPE_UPLOAD | TYPE_DOWNLOAD) in the three lists; counts
     * gets how many go on, failed and are done.
     */
    public JobCursors<Cursor, Cursor, Cursor> load(int types, int[] counts) {
        MatrixCursor active = new MatrixCursor(COLUMNS);
        MatrixCursor failed = new MatrixCursor(COLUMNS);
        MatrixCursor done = new MatrixCursor(COLUMNS);
        for (JobRow row : rows(types)) {
            MatrixCursor c = row.state == UploadManager.STATUS_FAILED ? failed
                    : row.state == UploadManager.STATUS_DONE ? done : active;
            c.addRow(new Object[]{Long.valueOf(row.id), row.nid, Integer.valueOf(row.state),
                    Integer.valueOf(row.progress > 0 ? 1 : 0), row.targetPath, row.filePath, Integer.valueOf(row.percent),
                    Long.valueOf(row.timestamp), Integer.valueOf(row.type), null, Long.valueOf(row.size),
                    Long.valueOf(row.timestamp), null, Integer.valueOf(0)});
        }
        counts[0] = active.getCount();
        counts[1] = failed.getCount();
        counts[2] = done.getCount();
        return new JobCursors<Cursor, Cursor, Cursor>(active, failed, done);
    }

    /** The failed jobs of both kinds, in the lists' columns (13 the error number). */
    public Cursor loadFailed() {
        JobCursors<Cursor, Cursor, Cursor> all = load(TYPE_UPLOAD | TYPE_DOWNLOAD, new int[3]);
        all.transferringCursor.close();
        all.finishedCursor.close();
        return all.failedCursor;
    }

    private static final class JobRow {
        long id;
        String nid;
        int state;
        int type;
        String targetPath;
        String filePath;
        int percent;
        long progress;
        long size;
        long timestamp;
    }

    private static ArrayList<JobRow> rows(int types) {
        ArrayList<JobRow> rows = new ArrayList<JobRow>();
        CoreManager core = CoreManager.getInstance();
        if (core == null || !core.isLoggedIn()) {
            return rows;
        }
        if ((types & TYPE_UPLOAD) != 0) {
            for (UploadJob job : core.getUploadManager().getJobs()) {
                JobRow row = new JobRow();
                row.id = job.id;
                row.nid = job.nid;
                row.state = job.status;
                row.type = TYPE_UPLOAD;
                row.targetPath = job.fpath;
                row.filePath = job.localPath;
                row.progress = job.progress;
                row.percent = job.fileSize <= 0 ? 0 : (int) (job.progress * 100 / job.fileSize);
                row.size = job.fileSize;
                row.timestamp = job.timestamp;
                rows.add(row);
            }
        }
        if ((types & TYPE_DOWNLOAD) != 0) {
            for (DownloadInfo job : core.getDownloadManager().getJobs()) {
                JobRow row = new JobRow();
                row.id = job.id;
                row.nid = job.nid;
                row.state = job.status;
                row.type = TYPE_DOWNLOAD;
                row.targetPath = job.localPath;
                row.filePath = job.filePath;
                row.progress = job.progress;
                row.percent = job.percent;
                row.size = job.fileSize;
                row.timestamp = Long.parseLong(job.createTime);
                rows.add(row);
            }
        }
        return rows;
    }
}
