/*
 * Runs a batch download of a list of FileNodes. start logs the target list. If the list is null or
 * empty, it shows a toast and stops; otherwise it shows a traffic warning. The warning's confirm
 * callback, DownloadConfirmListener, sorts the items, queues them with the download manager and
 * then notifies the listener.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.BaseOperation;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

import java.util.List;

/**
 * 图库图片批量下载
 */

public class FavoriteDownloadTask extends BaseOperation<List<FileNode>> {

    /**
     * Set from getTarget on each start. DownloadConfirmListener reads it, so start must run before
     * the warning is confirmed.
     */
    List<FileNode> items;
    /**
     * Cancelled by DownloadCancelListener; each task holds its own token.
     */
    CancelToken taskHelper = new CancelToken();

    public FavoriteDownloadTask(Context context, List<FileNode> target,
                                CoreManager manager, OperationListener<List<FileNode>> listener) {
        super(context, target, manager, listener);
    }

    public FavoriteDownloadTask(Context context, List<FileNode> target, CoreManager manager) {
        super(context, target, manager);
    }

    @Override
    public void start() {
        items = getTarget();

        // The log line is built before the null check, so describeNodes is called even when the
        // list is null.
        String log = ViewUtils.describeNodes(items);
        Logger.log("user-actionf", "下载 - " + log);

        if (items == null || items.size() == 0){
            ViewUtils.showToast(mContext, R.string.cloud_file_download_nums_no);
            return;
        }
        // The two string ids go to the warning along with confirmListener, whose onConfirm does
        // the actual queuing.
        new TrafficWarning(mContext, mGlobalManager, R.string.download_picture,
                R.string.continue_to_download, confirmListener);
    }
    /**
     * Field initializers run when the task is built, so this listener already exists when start
     * passes it on.
     */
    TrafficWarningCallback confirmListener = new DownloadConfirmListener(this);

    DialogInterface.OnClickListener cancelListener = new DownloadCancelListener(this);
}
