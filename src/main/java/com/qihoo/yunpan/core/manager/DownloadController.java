/*
 * Builds the downloaded list from the user's transfer table and acts on it on one background
 * thread. query keeps only rows marked done whose local_file is still a regular file and copies
 * them into a MatrixCursor laid out as CURSOR_COLUMNS. loadDownloads, deleteSelected and
 * exportFiles each submit one task to the same single-thread worker, so they run in the order
 * called and a reload after a delete sees the deletion. findLocalFile reads the table on the
 * caller's thread.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.db.TransferContract;
import com.qihoo.yunpan.core.manager.task.NamedThreadFactory;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.PhoneAppState;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;
import com.qihoo.yunpan.phone.helper.adapter.DownloadedSelection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The files downloaded to the phone (the finished downloads whose copy is still there): the
 * downloaded list loads them, deletes them and exports copies to a folder of the phone. The
 * listeners hear 144179201 with the list's cursor, 131072001 once a deletion is done and
 * 131072013 with the count exported (as text) and the folder.
 */
public class DownloadController extends MessageDispatcher {
    private static final String TAG = "downloaded";
    public static final int ACTION_LOADED = 144179201;
    public static final int ACTION_DELETED = 131072001;
    public static final int ACTION_EXPORTED = 131072013;

    /** The list's columns, by the positions the downloaded list reads: id, cloud path, name, size, local path, time. */
    private static final String[] CURSOR_COLUMNS = {"_id", "fpath", "nid", "status", "name", "c5", "c6", "c7", "fsize",
            "c9", "c10", "c11", "c12", "c13", "local_file", "c15", "c16", "finished"};

    /**
     * One thread named "downloaded" runs every load, delete and export in submission order, so two
     * of them never touch the table or the files at once.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new NamedThreadFactory("downloaded"));

    /**
     * Gives null unless the core exists, has a session and that session has its database manager,
     * so callers can go straight to s.manager.
     */
    private static PhoneAppState session() {
        CoreManager core = CoreManager.getInstance();
        PhoneAppState s = core == null ? null : core.getSession();
        return s == null || s.manager == null ? null : s;
    }

    /**
     * Loads without a cancel token, so the result is dispatched whatever happens.
     */
    public void reload() {
        loadDownloads(false, null);
    }

    /** Reads the list on the worker; a cancelled load reports nothing. */
    public void loadDownloads(boolean showProgress, final CancelToken token) {
        worker.execute(new Runnable() {
            public void run() {
                Cursor list = query();
                // The token is checked only after the query, so a cancelled load still reads the
                // table but sends no cursor.
                if (token == null || !token.isCancelled()) {
                    dispatchAction(ACTION_LOADED, list);
                }
            }
        });
    }

    private Cursor query() {
        MatrixCursor result = new MatrixCursor(CURSOR_COLUMNS);
        PhoneAppState s = session();
        // Without a session the list comes back empty but with every column, so a reader's column
        // positions still hold.
        if (s == null) {
            return result;
        }
        // Only rows whose status is STATUS_DONE, newest first by _id; the projection's positions
        // are the ones read below: 0 id, 1 fpath, 2 nid, 3 status, 4 fsize, 5 local_file.
        Cursor c = s.manager.getReadableDb().query(TransferContract.TABLE_TRANSFER,
                new String[]{"_id", "fpath", "nid", "status", "fsize", "local_file"}, "status = ?",
                new String[]{String.valueOf(UploadManager.STATUS_DONE)}, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                String local = c.getString(5);
                File file = local == null ? null : new File(local);
                // Rows whose file was moved or deleted, or that never recorded one, are left out
                // of the list; their rows are not touched.
                if (file == null || !file.isFile()) {
                    continue;
                }
                // The name shown is the local file's own name, not one from the row; unused
                // columns are null and the last one carries the file's modified time.
                result.addRow(new Object[]{c.getLong(0), c.getString(1), c.getString(2), c.getInt(3), file.getName(),
                        null, null, null, c.getLong(4), null, null, null, null, null, local, null, null,
                        file.lastModified()});
            }
        } finally {
            ViewUtils.closeCursor(c);
        }
        return result;
    }

    /** Where the latest download of node lies on the phone; null when none is recorded. */
    public File findLocalFile(FileNode node) {
        PhoneAppState s = session();
        if (s == null) {
            return null;
        }
        // Takes only the newest row for the nid (highest _id, limit 1), whatever its status.
        Cursor c = s.manager.getReadableDb().query(TransferContract.TABLE_TRANSFER, new String[]{"local_file"},
                "nid = ?", new String[]{node.nid}, null, null, "_id DESC", "1");
        try {
            // A row with a null local_file gives null, just as no row at all does.
            return c.moveToFirst() && c.getString(0) != null ? new File(c.getString(0)) : null;
        } finally {
            ViewUtils.closeCursor(c);
        }
    }

    /** Deletes the chosen files from the phone and from the list. */
    public void deleteSelected(final DownloadedSelection selection) {
        worker.execute(new Runnable() {
            public void run() {
                PhoneAppState s = session();
                // Files go first; a null path is skipped, and a failed delete is only logged while
                // its row is still removed below.
                for (String path : selection.paths) {
                    if (path != null && !new File(path).delete()) {
                        Logger.info(TAG, "Could not delete " + path);
                    }
                }
                // Without a session the files are gone but their rows stay; ACTION_DELETED is sent
                // either way.
                if (s != null) {
                    for (Long id : selection.ids) {
                        s.manager.getWritableDb().delete(TransferContract.TABLE_TRANSFER, "_id = ?",
                                new String[]{String.valueOf(id)});
                    }
                }
                dispatchAction(ACTION_DELETED);
            }
        });
    }

    /** Copies the files (their local paths) into the folder dest; a cancelled export stops between files. */
    public void exportFiles(final String dest, final ArrayList<String> paths, final CancelToken token) {
        worker.execute(new Runnable() {
            public void run() {
                int done = 0;
                File folder = new File(dest);
                // Creates the folder and any parents; a file of the same name already in it is
                // overwritten by copy.
                folder.mkdirs();
                for (String path : paths) {
                    // Checked before each file, so a cancel lets the current copy finish and then
                    // sends no ACTION_EXPORTED at all.
                    if (token != null && token.isCancelled()) {
                        return;
                    }
                    File from = new File(path);
                    try {
                        File to = new File(folder, from.getName());
                        // Comparing canonical paths catches exporting a file into the folder it
                        // already lies in; that counts as exported without copying, since opening
                        // the output would truncate the source.
                        if (!to.getCanonicalFile().equals(from.getCanonicalFile())) {
                            copy(from, to);
                        }
                        done++;
                    } catch (IOException e) {
                        Logger.error(TAG, "Export of " + path + " failed", e);
                    }
                }
                dispatchAction(ACTION_EXPORTED, String.valueOf(done), dest);
            }
        });
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                // Copies in 8 KB chunks; read returns -1 at end of file, which ends the loop.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The nested finally blocks close the output before the input, and the input is
                // closed even when opening the output throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
