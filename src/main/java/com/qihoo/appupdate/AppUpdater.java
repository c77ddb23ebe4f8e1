/*
 * Runs a check, download and install cycle around one shared record, found. Check sets found on
 * the main thread, and needsDownload, download and doInstall read it, so a check must report a new
 * version before the others have anything to act on. Checks and downloads run on their own threads
 * and post their results through mainHandler. downloadThread acts as a token: each worker passes
 * itself along, and both the worker and every step it posts stop once the token no longer names
 * that worker.
 */
package com.qihoo.appupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's updater, one per process (getInstance): asks the update server whether a newer
 * version is published (UpdateChecker), downloads the found package into
 * &lt;external storage&gt;/.qihoo-app-update/&lt;package&gt;_&lt;versionCode&gt;.apk, reports the
 * progress and hands the package to the installer. Every callback runs on the main thread.
 */
public class AppUpdater {
    /** Download results. */
    public static final int RESULT_OK = 1;
    /**
     * These are the failure codes that finished reports: 5 when the download folder can't be made,
     * 7 for a missing url or a reply other than 200, and 9 for any I/O error.
     */
    public static final int RESULT_DEVICE_NOT_READY = 5;
    public static final int RESULT_HTTP_ERROR = 7;
    public static final int RESULT_NETWORK_ERROR = 9;

    static final String DOWNLOAD_DIR = ".qihoo-app-update";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The list is copy-on-write, so the main-thread loops in progress and finished can iterate it
     * while listeners are added or removed.
     */
    private final List<UpdateListener> listeners = new CopyOnWriteArrayList<UpdateListener>();
    private DownloadProgressListener progressListener;
    private String updateUrl;
    /** The newer version the last check found. */
    private UpdateInfo found;
    /** The running download; set to null to cancel it. */
    private volatile Thread downloadThread;

    private static AppUpdater instance;

    private AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * The method is synchronized, so two first callers can't build two instances; the application
     * context is kept, with the given context used when it is null.
     */
    public static synchronized AppUpdater getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new AppUpdater(app != null ? app : context);
        }
        return instance;
    }

    public final void addUpdateListener(UpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeUpdateListener(UpdateListener listener) {
        listeners.remove(listener);
    }

    public final void setUpdateUrl(URL url) {
        this.updateUrl = url.toString();
    }

    /** The status-bar progress listener. */
    public final void setProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Cancels the running download and removes what it wrote.
     */
    public final void cancelDownload() {
        // Clearing the token is the whole cancel. The worker sees the change at its next read,
        // closes and deletes the file, and any steps it posted drop out, so no finish callback
        // reaches listeners after a cancel.
        downloadThread = null;
    }

    /**
     * Installs the downloaded package; when it is missing or does not match the published md5,
     * the app's update-failed screen (&lt;package&gt;.update.UpdateFailedActivity) opens instead.
     */
    public final void doInstall(Context context) {
        // found is read once, so the file and the md5 come from the same record.
        UpdateInfo info = found;
        File apk = info == null ? null : apkFile(info);
        Intent intent;
        // Control falls to the failure screen when there is no found version, the file is missing
        // or the md5 doesn't match; an empty md5 always passes the match.
        if (apk != null && apk.exists() && matchesMd5(apk, info.md5)) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        } else {
            intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".update.UpdateFailedActivity");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks the update server (the url set last, else UpdateChecker's own) for the published
     * version and compares it with the installed one.
     */
    public final void check(final UpdateCheckListener callback) {
        // onCheckStarted runs on the caller's thread before the worker starts; only the outcome is
        // posted to the main thread.
        callback.onCheckStarted();
        new Thread("update-check") {
            @Override
            public void run() {
                UpdateChecker checker = new UpdateChecker();
                if (updateUrl != null) {
                    checker.setUpdateUrl(updateUrl);
                }
                // installed() returns an empty PackageInfo when the lookup fails, so versionName
                // may be null and versionCode 0, and then any published version with a positive
                // code counts as newer.
                final UpdateInfo info = checker.checkUpdate(installed().versionName);
                final int current = installed().versionCode;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null answer means the check failed. found is set only when the
                        // published code is strictly higher: 42 over an installed 41 counts as
                        // new, while 41 over 41 reports no new version and leaves any earlier
                        // found in place.
                        if (info == null) {
                            callback.onCheckFailed();
                        } else if (info.versionCode > current) {
                            found = info;
                            callback.onNewVersion(info.versionCode, info.versionName, info.description,
                                    info.minVersionCode);
                        } else {
                            callback.onNoNewVersion();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * False when the found version's package is already downloaded whole.
     */
    public final boolean needsDownload() {
        UpdateInfo info = found;
        File apk = info == null ? null : apkFile(info);
        return apk == null || !apk.exists() || !matchesMd5(apk, info.md5);
    }

    /**
     * Downloads the found version's package; a running download is cancelled first.
     */
    public final void download(DownloadStartListener callback) {
        // found is captured before the thread starts, so a check that finishes meanwhile doesn't
        // change which package this run fetches.
        final UpdateInfo info = found;
        Thread thread = new Thread("update-download") {
            @Override
            public void run() {
                fetch(info, this);
            }
        };
        // The token is set before start, so the worker's first comparison already sees itself. A
        // previous worker no longer matches and stops at its next read; because the token isn't
        // null, that worker closes its stream without deleting the file.
        downloadThread = thread;
        callback.onDownloadStarted();
        thread.start();
    }

    private void fetch(UpdateInfo info, Thread self) {
        if (info == null || info.url == null || info.url.length() == 0) {
            finished(self, RESULT_HTTP_ERROR);
            return;
        }
        File apk = apkFile(info);
        File dir = apk.getParentFile();
        // The folder is made on demand, and failing to create it gives RESULT_DEVICE_NOT_READY.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            finished(self, RESULT_DEVICE_NOT_READY);
            return;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        int result;
        try {
            conn = (HttpURLConnection) new URL(info.url).openConnection();
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                result = RESULT_HTTP_ERROR;
            } else {
                // getContentLength returns -1 when the server sends no length, so the first
                // progress call then reports a total of -1.
                long total = conn.getContentLength();
                // The start flag means listeners get onDownloadProgress once, before any bytes
                // arrive; later steps use onDownloadProgressUpdate.
                progress(self, 0, total, true);
                in = conn.getInputStream();
                out = new FileOutputStream(apk);
                byte[] buffer = new byte[8192];
                long current = 0;
                long shown = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // The token is checked before each write. When it is cleared, the partial file
                    // is deleted; when a newer download holds it, only this stream is closed. Both
                    // paths return without posting finished.
                    if (downloadThread != self) {
                        out.close();
                        if (downloadThread == null) {
                            apk.delete();
                        }
                        return;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    // Progress is posted only when the whole percent changes. A 10,000,000-byte
                    // file read in 8192-byte chunks takes about 1,221 reads but posts about 101
                    // times (0 through 100). With no known length, the byte count stands in for
                    // the percent, so every read posts.
                    long percent = total > 0 ? current * 100 / total : current;
                    if (percent != shown) {
                        shown = percent;
                        progress(self, current, total, false);
                    }
                }
                // When the length is unknown, a last update reports the byte count as the total,
                // so listeners see a full bar.
                if (total <= 0) {
                    progress(self, current, current, false);
                }
                result = RESULT_OK;
            }
        } catch (IOException e) {
            result = RESULT_NETWORK_ERROR;
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
        // A failed run deletes its partial file only while it is still the current download or was
        // cancelled; a run displaced by a newer one leaves the file alone.
        if (result != RESULT_OK && (downloadThread == self || downloadThread == null)) {
            apk.delete();
        }
        finished(self, result);
    }

    private void progress(final Thread self, final long current, final long total,
            final boolean start) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Steps the worker queued before the token changed are dropped here on the main
                // thread.
                if (downloadThread != self) {
                    return;
                }
                for (UpdateListener listener : listeners) {
                    if (start) {
                        listener.onDownloadProgress(context, current, total);
                    } else {
                        listener.onDownloadProgressUpdate(context, current, total);
                    }
                }
                if (progressListener != null) {
                    if (start) {
                        progressListener.onDownloadProgress(context, current, total);
                    } else {
                        progressListener.onDownloadProgressUpdate(context, current, total);
                    }
                }
            }
        });
    }

    private void finished(final Thread self, final int result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadThread != self) {
                    return;
                }
                // The token is cleared before any callback, so a listener that starts a new
                // download from inside a callback sets a fresh token that this run never touches.
                downloadThread = null;
                // With a progress screen open, the screen installs; else the status bar's
                // listener does.
                boolean screenOpen = !listeners.isEmpty();
                for (UpdateListener listener : listeners) {
                    // On failure, each screen listener first gets a progress reset (current -1 of
                    // 100) and then the finish call with the result code.
                    if (result != RESULT_OK) {
                        listener.onDownloadProgress(context, -1, 100);
                    }
                    listener.onDownloadFinished(context, false, result);
                }
                if (progressListener != null) {
                    // The flag is true only for RESULT_OK with no screen listener registered;
                    // screen listeners always get false.
                    progressListener.onDownloadFinished(context, result == RESULT_OK && !screenOpen, result);
                }
            }
        });
    }

    private File apkFile(UpdateInfo info) {
        // For package a.b at versionCode 42 the file is DOWNLOAD_DIR/a.b_42.apk under external
        // storage, so each version has its own file and needsDownload can find one already
        // fetched.
        File dir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR);
        return new File(dir, context.getPackageName() + "_" + info.versionCode + ".apk");
    }

    private PackageInfo installed() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }

    /** An empty md5 means the server gave none to compare with. */
    private static boolean matchesMd5(File file, String md5) {
        // A null md5 is treated the same as an empty one, so any existing file counts as a match.
        if (md5 == null || md5.length() == 0) {
            return true;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            // Each byte is masked to the range 0-255 and written as two lowercase hex digits,
            // giving 32 characters that are compared with the server's value ignoring case.
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            // A read failure counts as a mismatch, so doInstall opens the failure screen and
            // needsDownload asks for a fresh download.
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * Close failures are swallowed, so cleanup in finally blocks can't replace a result that has
     * already been computed.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
