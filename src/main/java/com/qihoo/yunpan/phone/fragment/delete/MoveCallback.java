/*
 * Handles the server result of moving selected nodes into a destination folder for MoveOperation.
 * On success it hides the progress dialog and reads the returned pair to tell total failure,
 * partial failure and full success apart. On full success it moves cached local copies to match
 * their new cloud paths, notifies the listener and shows a message naming the files and the
 * folder. On error it turns the API error number into a message. Both paths return at once, with
 * no UI work, once the owner's cancel token is set.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.util.Pair;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.BeanParser;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

class MoveCallback implements ResultCallback {

    final MoveOperation owner;
    final FileNode node;
    /**
     * count is the selection size taken before the request; nodes is the selected list, used for
     * the first name in the message.
     */
    final int count;
    final ArrayList nodes;

    MoveCallback(final MoveOperation owner, FileNode node, int count, ArrayList nodes) {
        this.owner = owner;
        this.node = node;
        this.count = count;
        this.nodes = nodes;
    }

    @Override
    public Object onSuccess(Object result) {
        // After a cancel, the cancel listener has already dismissed the dialog, so nothing more is
        // shown.
        if (owner.cancelToken.isCancelled()) {
            return Boolean.TRUE;
        }
        // The result is read as a pair of node lists: first is used as the moved nodes, and second
        // must be empty for success.
        Pair<ArrayList<FileNode>, ArrayList<FileNode>> pair = (Pair<ArrayList<FileNode>, ArrayList<FileNode>>) result;
        owner.setProgressDialogVisibility(false, R.string.move_operation,
                owner.cancelListener);
        // A null pair, or a second list as long as the selection (for example 3 selected and 3 in
        // second), counts as total failure and calls onFailed.
        if (pair == null
                || owner.getTarget().size() == pair.second.size()) {
            ViewUtils.showToast(owner.mContext, R.string.move_fail);
            if (owner.mListener != null) {
                owner.mListener.onFailed();
            }
        } else {
            // When second is only partly filled, the move_fail message is shown without notifying
            // the listener.
            if (pair.second.isEmpty()) {
                String folderName = node.name;
                ArrayList<FileNode> nodes = pair.first;
                for (FileNode node : nodes) {
                    // Only type 0 nodes get their cache path recomputed: the cached copy moves
                    // from the node's old path to its path under the destination folder.
                    if (node.type == 0) {
                        // The source is cacheDir plus the cache name of the node's current path.
                        // The destination is cacheDir plus the cache name of destination folder
                        // plus node name; that cache name is also stored in node.remark.
                        String srcPath = CoreManager.getInstance().getSession().cacheDir.getAbsolutePath() + CacheNamer
                                .getCachePath(CoreManager.getInstance().getNodeManager().getPathHelper()
                                        .pathOf(node));
                        node.remark = CacheNamer.getCachePath(BeanParser.buildPath(this.node, node.name));
                        String destPath = CoreManager.getInstance().getSession().cacheDir.getAbsolutePath() + node.remark;
                        owner.moveFile(srcPath, destPath);
                    }
                }
                // Only the first moved node is reported as updated.
                owner.mListener.onNodeUpdated(pair.first.get(0));
                // One node gives its own name; more give the total_files text built from the first
                // name and the count, for example the first name and 3.
                String firstNodeName = count == 1 ? ((FileNode) this.nodes.get(0)).name : owner.mContext.getString(R.string.total_files, ((FileNode) this.nodes.get(0)).name, Integer.valueOf(count));
                // An empty folder name stands for the root, which is shown with the root_dir text.
                String destFolder = "".equals(folderName) ? owner.mContext.getString(R.string.root_dir) : folderName;
                ViewUtils.showToast(owner.mContext,
                        owner.mContext.getString(R.string.move_success, firstNodeName, destFolder));
            } else {
                ViewUtils.showToast(owner.mContext, R.string.move_fail);
            }
        }
        return Boolean.TRUE;
    }

    @Override
    public Object onError(Object error) {
        if (owner.cancelToken.isCancelled()) {
            return Boolean.TRUE;
        }
        // A null error shows no message, but the dialog is still hidden below.
        if (error != null) {
            ApiException e = (ApiException) error;
            // A nonzero errno is passed, with the server message, to the error manager to get the
            // text shown. Otherwise the failure is shown as a network problem.
            if (e != null && e.errorInfo != null && e.errorInfo.errno != 0) {
                String errorMsg = owner.mGlobalManager.getErrorManager().getMessage(
                        String.valueOf(e.errorInfo.errno), e.errorInfo.errmsg);
                ViewUtils.showToast(owner.mContext, errorMsg);
            } else {
                ViewUtils.showToast(owner.mContext, R.string.network_disabled);
            }
        }
        owner.setProgressDialogVisibility(false, R.string.move_operation,
                owner.cancelListener);
        return Boolean.TRUE;
    }

}
