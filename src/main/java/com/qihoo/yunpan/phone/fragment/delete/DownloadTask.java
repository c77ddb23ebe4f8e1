/*
 * Opens or downloads the first file of the target list. start() looks for a copy in the cache
 * album folder, then for the local file from FileLocator, and opens whichever exists; otherwise a
 * traffic warning leads to DownloadConfirmCallback, which registers this task with the download
 * manager. actionPerformed then opens the finished file or reports the failure for a matching nid,
 * and both branches end in scheduleRefresh, which posts DownloadDismissTask after 500 ms. Only the
 * first node is matched and opened, though the whole list is downloaded.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the first target file if a local copy exists, otherwise downloads it
 * after a traffic warning.
 */
public class DownloadTask extends BaseOperation<List<FileNode>> implements ActionListener {
    private Context context;
    /**
     * Set by DownloadConfirmCallback and cleared on the first matching end event, so a repeated
     * end event for the same nid does not open the file twice.
     */
    boolean downloading = false;
    private int downloadOperationStr = 0;
    /**
     * Chooses downloadTo the cache album folder instead of the default download.
     */
    boolean showOriginal = false;
    /**
     * Holds a DownloadCancelClickListener, passed along when the progress dialog is hidden.
     */
    DialogInterface.OnClickListener confirmListener = new DownloadCancelClickListener(this);
    /**
     * Created in the constructor, so it posts to the looper of the constructing thread.
     */
    private Handler handler;

    public DownloadTask(Context context, List<FileNode> nodes, boolean showOriginal, CoreManager globalManager,
            OperationListener<List<FileNode>> listener) {
        super(context, nodes, globalManager, listener);
        this.context = context;
        this.showOriginal = showOriginal;
        downloadOperationStr = R.string.download_operation;
        handler = new Handler();
    }

    @Override
    public void start() {
        ArrayList<FileNode> files = (ArrayList<FileNode>) getTarget();
        // A null or empty target list does nothing.
        if (files == null || files.size() == 0) {
            return;
        }
        FileNode fileNode = files.get(0);
        String xImgPath = mGlobalManager.getSession().cacheDir + AppPaths.pcAlbumDir;
        java.io.File xImgFile = new java.io.File(xImgPath, fileNode.name);
        // Else the local copy in the download folder.
        java.io.File xFile = FileLocator.getLocalFile(fileNode);
        // The cache album copy wins over the local download copy; a directory at the local path
        // does not count.
        if (xImgFile.exists()) {
            FileTypeUtils.openFile(context, xImgFile.getAbsolutePath());
        } else if (xFile.exists() && !xFile.isDirectory()) {
            FileTypeUtils.openFile(context, xFile.getAbsolutePath());
        } else {
            // The download starts only from DownloadConfirmCallback.onConfirm, once the warning is
            // confirmed.
            TrafficWarningCallback callback = new DownloadConfirmCallback(this, files);
            new TrafficWarning(context, mGlobalManager, R.string.original_image, R.string.go_on, callback);
        }

    }

    @Override
    public Object actionPerformed(int actionId, Object... params) {
        // Events are matched by nid against the first target only.
        FileNode fileNode = ((ArrayList<FileNode>) getTarget()).get(0);
        switch (actionId) {
        // a download has ended
        case 131072003:
            // Events with no params, or whose first param is not a DownloadInfo, are ignored.
            if (params.length != 0 && params[0] instanceof DownloadInfo) {
                DownloadInfo info = (DownloadInfo) params[0];
                // End events for other files leave the task listening.
                if (fileNode.nid.equals(info.nid) && downloading) {
                    downloading = false;

                    FileTypeUtils.openFile(context, info.localPath);
                    scheduleRefresh();
                }
            }
            break;
        // a download failed
        case 131072010: {
            // The progress dialog is hidden for every failure event, even one for another file;
            // the toast and refresh follow only when the failed nid matches.
            setProgressDialogVisibility(false, downloadOperationStr, confirmListener);
            ApiException apiException = ((ApiException) params[0]);
            if (!TextUtils.isEmpty(apiException.nid) && fileNode.nid.equals(apiException.nid)) {
                String apiError = null;
                if (apiException != null && apiException.errorInfo != null && apiException.errorInfo.errno != 0) {
                    apiError = mGlobalManager.getErrorManager().getErrorMessage(String.valueOf(apiException.errorInfo.errno),
                            apiException.errorInfo.errmsg);
                    ViewUtils.showToast(context, apiError);
                } else {
                    ViewUtils.showToast(context, R.string.network_disabled);
                }
                scheduleRefresh();
            }
        }
            break;
        default:
            break;
        }
        return null;
    }

    /**
     * Each call posts a new delayed task on handler, so repeated calls post repeated tasks.
     */
    final void scheduleRefresh() {
        handler.postDelayed(new DownloadDismissTask(this), 500L);
    }

}
