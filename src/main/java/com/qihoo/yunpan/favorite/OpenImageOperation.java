/*
 * Opens the first node of a favorite image list. If a local copy exists it is opened with a
 * matching app; otherwise a traffic warning is shown, and confirming it starts a download and
 * registers this operation as a download listener. The download events then decide whether to open
 * the file or show an error. Listener removal is always deferred through the Handler created in
 * the constructor.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.db.DiskPathResolver;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.BaseOperation;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OpenImageOperation extends BaseOperation<List<FileNode>>
        implements ActionListener {

    private Context context;
    private Handler handler;

    /**
     * Set by FavoriteImageDialogCallback on confirm and cleared on the first matching completion,
     * so a repeated completion event does not reopen the file.
     */
    boolean waitingForDownload = false;

    public OpenImageOperation(Context context, List<FileNode> target,
            CoreManager manager, OperationListener<List<FileNode>> listener) {
        super(context, target, manager, listener);
        this.context = context;
        progressTitle = R.string.download_operation;
        // new Handler() binds to the looper of the constructing thread, which is where
        // UnregisterTask later runs.
        handler = new Handler();
    }

    // 进度框的提示
    private int progressTitle = 0;

    /**
     * 本地已有图片则直接打开，否则提示后在后台下载原图
     */
    @Override
    public void start() {
        ArrayList<FileNode> data = (ArrayList<FileNode>) getTarget();
        if (data == null || data.size() == 0)
            return;

        // Only the first node is opened; a null or empty target returns before anything happens.
        FileNode item = data.get(0);

        // DiskPathResolver is asked for a local file for this node from the app database. If it
        // gives none, the fallback is storageDir plus AppPaths.pcAlbumDir plus the node name, the
        // same directory FavoriteImageDialogCallback downloads into.
        File file = new DiskPathResolver(
                "download_disk").resolve(item,
                mGlobalManager.getAppState().manager.getDatabase());

        if (file == null) {
            file = new File(mGlobalManager.getAppState().storageDir
                    + AppPaths.pcAlbumDir, item.name);
        }

        if (file.exists()) {
            List<ResolveInfo> picApps = FileTypeUtils.findHandlers(context, item.name);
            FileTypeUtils.openFile(item, file.getAbsolutePath(),
                    context, picApps);
        } else {

            // 弹原图提示框，确认后在后台下载原图
            new TrafficWarning(context, mGlobalManager,
                    R.string.original_image, R.string.go_on,
                    new FavoriteImageDialogCallback(this, data));

        }
    }

    /**
     * Handles the two download events registered in FavoriteImageDialogCallback. In both cases the
     * progress dialog is hidden; the listener is removed 500 ms later once the event is the awaited
     * node's, so events for other downloads leave it listening.
     */
    @Override
    public Object actionPerformed(int actionId, Object... args) {
        ArrayList<FileNode> data = (ArrayList<FileNode>) getTarget();
        // Needs a non-empty target; start() returns on an empty one before any download is
        // requested.
        FileNode item = data.get(0);

        switch (actionId) {
        case 131072003: {
            setProgressDialogVisibility(false, progressTitle, retryClickListener);
            if (args.length != 0 && args[0] instanceof DownloadInfo) {
                DownloadInfo info = (DownloadInfo) args[0];
                // Events for other nodes, or those arriving after the file was opened, fall
                // through and leave the listener registered.
                if (item.nid.equals(info.nid) && waitingForDownload) {
                    waitingForDownload = false;
                    FileTypeUtils.openDownloadedFile(item, mGlobalManager.getAppState(),
                            context, null);
                    unregisterDelayed();
                }
            }
            break;
        }
        case 131072010: {
            setProgressDialogVisibility(false, progressTitle, retryClickListener);
            ApiException e = (ApiException) args[0];
            // Only errors tagged with this node's nid are reported; any others leave the listener
            // registered.
            if (!TextUtils.isEmpty(e.nid) && item.nid.equals(e.nid)) {
                // A non-zero errno is turned into a message by the error manager; otherwise the
                // network_disabled toast is shown.
                if (e != null && e.errorInfo != null && e.errorInfo.errno != 0) {
                    String errMsg = mGlobalManager.getErrorManager().getErrorMessage(
                            String.valueOf(e.errorInfo.errno), e.errorInfo.errmsg);
                    ViewUtils.showToastMessage(context, errMsg);
                } else {
                    ViewUtils.showToast(context,
                                    R.string.network_disabled);
                }
                unregisterDelayed();
            }
            break;
        }
        }
        return null;
    }

    /**
     * Created in a field initialiser that holds this operation, so a click can schedule
     * unregistration.
     */
    DialogInterface.OnClickListener retryClickListener = new RetryClickListener(
            this);

    final void unregisterDelayed() {
        // The listener is not removed inside actionPerformed; removal runs 500 ms later on the
        // handler.
        handler.postDelayed(new UnregisterTask(this), 500);
    }
}
