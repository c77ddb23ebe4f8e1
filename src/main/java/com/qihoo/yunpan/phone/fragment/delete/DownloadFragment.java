/*
 * Starts a download of a list of nodes. start() stores the target list in nodes and shows a toast
 * when the list is null or empty. Otherwise it opens a traffic warning whose callback,
 * DownloadCallback, reads nodes back and queues the downloads. The cancel token is shared with
 * DownloadCancelListener, which cancels it.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

import java.util.List;

/**
 * 下载，比较特殊
 */
public class DownloadFragment extends BaseOperation<List<FileNode>> {
    DialogInterface.OnClickListener cancelListener = new DownloadCancelListener(this);

    TrafficWarningCallback callback = new DownloadCallback(this);

    CancelToken cancelToken;

    /**
     * Set in start(), and DownloadCallback reads it, so it has to be assigned before the warning's
     * callback can fire.
     */
    List<FileNode> nodes;

    public DownloadFragment(Context context, List<FileNode> fileNodes,
                            CoreManager globalManager, OperationListener<List<FileNode>> listener) {
        super(context, fileNodes, globalManager, listener);
        cancelToken = new CancelToken();
    }

    public DownloadFragment(Context context, List<FileNode> fileNodes,
                            CoreManager globalManager) {
        super(context, fileNodes, globalManager);
        cancelToken = new CancelToken();
    }

    @Override
    public void start() {
        nodes = getTarget();
        Logger.log("user-actionf", "下载 - " + ViewUtils.describeNodes(nodes));

        // A null list and an empty list both end with the toast, and no dialog is shown.
        if (nodes == null || nodes.size() == 0) {
            ViewUtils.showToast(mContext, R.string.cloud_file_download_nums_no);
        } else {
            // 显示流量对话框
            new TrafficWarning(mContext, mGlobalManager, R.string.download_picture,
                               R.string.continue_to_download, callback);
        }


    }
}
