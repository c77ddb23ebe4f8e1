/*
 * Handles the server reply to moving one item from the move screen, with the item's old nid kept
 * in the callback. On success it advances the screen's item index and looks up the item's local
 * record. It saves the new node info under the target path with a flag that is true for folders,
 * and deletes the local file or directory derived from the old nid. Then it asks the screen to
 * move the next item or finish. A reply with no local record just moves on. Errno 3025, other
 * errors and error codes show a message and close the screen, and the last two set result 131.
 */
package com.qihoo.yunpan;

import android.app.Activity;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.model.YunFileChangeListInfo;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FileMoveRequestCallback extends AuthedRequest {
    final CloudFileMoveActivity activity;
    /**
     * The id the item had before the move. It keys both the local record lookup and the local copy
     * to delete.
     */
    private final String nid;

    FileMoveRequestCallback(CloudFileMoveActivity activity, Class cls, String api, Map params, Activity context, String id) {
        super(cls, api, params, context);
        this.activity = activity;
        nid = id;
    }

    private void handleMoveResult(YunFileChangeListInfo result) {
        if (result == null) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }

            activity.progressDialog.dismiss();
            SystemUtils.showToastRes(activity, R.string.p1_operation_failed);
        } else if ("0".equals(result.errno)) {
            CloudFileMoveActivity moveActivity = activity;
            moveActivity.currentIndex = moveActivity.currentIndex + 1;

            List<String> nids = new ArrayList<String>();
            nids.add(nid);
            List<YunFile> files = activity.fileDao.queryByNids(nids);
            String newNid = "";

            if (files.size() > 0) {
                YunFile yunFile = files.get(0);
                if (result.data.node_list != null && !result.data.node_list.isEmpty() &&
                        result.data.node_list.get(0) != null) {
                    String name = result.data.node_list.get(0).name;
                    newNid = result.data.node_list.get(0).nid;
                }

                if (yunFile.isFile()) {
                    activity.saveNodeInfo(activity.nodeName, nid, result, false);

                    nids.clear();
                    nids.add(newNid);
                    files = activity.fileDao.queryByNids(nids);

                    if (files.size() > 0) {
                        files.get(0).getLocalPath();
                    }

                    deleteLocalCopy(nid);
                    activity.moveNextOrFinish();
                } else {
                    nids.clear();
                    nids.add(nid);
                    files = activity.fileDao.queryByNids(nids);

                    if (files.size() > 0) {
                        files.get(0).getPath();
                    }

                    activity.saveNodeInfo(activity.nodeName, nid, result, true);

                    if (result.data.node_list != null && !result.data.node_list.isEmpty() &&
                            result.data.node_list.get(0) != null) {
                        String name = result.data.node_list.get(0).name;
                        String newNid1 = result.data.node_list.get(0).nid;
                    }

                    deleteLocalCopy(nid);
                    activity.moveNextOrFinish();
                }
            }
        } else if ("3025".equals(result.errno)) {
            SystemUtils.showToastRes(activity, R.string.p1_file_move_failed);
            activity.finish();
        } else {
            activity.progressDialog.dismiss();
            activity.setResult(131, null);
            SystemUtils.showToastRes(activity, R.string.p4_error_moving);
            activity.finish();
        }
    }

    /**
     * Builds a YunFile whose name and nid are both the given nid so FileUtils can derive a local
     * path from it. If something exists there, a directory is removed recursively and a file is
     * deleted directly.
     */
    private static void deleteLocalCopy(String nid2) {
        YunFile file = new YunFile();
        file.name = nid2;
        file.nid = nid2;
        String localPath = FileUtils.getLocalFilePath(file);
        File localFile = new File(localPath);
        if (localFile.exists()) {
            if (localFile.isDirectory()) {
                FileUtils.deleteDirectory(localFile);
            } else {
                localFile.delete();
            }
        }

        localFile.delete();
    }

    @Override
    public final void onSuccess(Object obj) {
        // A null reply dismisses the dialog and shows a failure toast. It neither advances the
        // index nor closes the screen.
        YunFileChangeListInfo result = (YunFileChangeListInfo) obj;
        if (result == null) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }

            activity.progressDialog.dismiss();
            SystemUtils.showToastRes(activity, R.string.p1_operation_failed);
        } else if ("0".equals(result.errno)) {
            // The index is advanced before the local lookup, so it moves past this item even when
            // no local record is found.
            CloudFileMoveActivity moveActivity = activity;
            moveActivity.currentIndex = moveActivity.currentIndex + 1;

            List<String> nids = new ArrayList<String>();
            nids.add(nid);
            // The local record is looked up by the old nid to tell whether a file or a folder was
            // moved.
            List<YunFile> files = activity.fileDao.queryByNids(nids);
            String newNid = "";

            // If the old nid has no local record, nothing is saved and the move continues with
            // the next item.
            if (files.size() > 0) {
                YunFile yunFile = files.get(0);
                // newNid comes from the first node in the reply's list, but only when that list
                // has a non-null first entry.
                if (result.data.node_list != null && !result.data.node_list.isEmpty() &&
                        result.data.node_list.get(0) != null) {
                    String name = result.data.node_list.get(0).name;
                    newNid = result.data.node_list.get(0).nid;
                }

                if (yunFile.isFile()) {
                    // Files are saved with the folder flag false, under the target path kept in
                    // nodeName.
                    activity.saveNodeInfo(activity.nodeName, nid, result, false);

                    nids.clear();
                    nids.add(newNid);
                    files = activity.fileDao.queryByNids(nids);

                    if (files.size() > 0) {
                        files.get(0).getLocalPath();
                    }

                    deleteLocalCopy(nid);
                    activity.moveNextOrFinish();
                } else {
                    nids.clear();
                    nids.add(nid);
                    files = activity.fileDao.queryByNids(nids);

                    if (files.size() > 0) {
                        files.get(0).getPath();
                    }

                    // Folders are saved with the flag set to true, under the same target path.
                    activity.saveNodeInfo(activity.nodeName, nid, result, true);

                    if (result.data.node_list != null && !result.data.node_list.isEmpty() &&
                            result.data.node_list.get(0) != null) {
                        String name = result.data.node_list.get(0).name;
                        String newNid1 = result.data.node_list.get(0).nid;
                    }

                    // The local copy for the old nid is removed for files and folders alike before
                    // the next item starts.
                    deleteLocalCopy(nid);
                    activity.moveNextOrFinish();
                }
            } else {
                activity.moveNextOrFinish();
            }
        } else if ("3025".equals(result.errno)) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            // Errno 3025 shows the move-failed message and closes the screen without setting a
            // result code.
            SystemUtils.showToastRes(activity, R.string.p1_file_move_failed);
            activity.finish();
        } else {
            activity.progressDialog.dismiss();
            // Any other errno reports result code 131 to the caller, shows the moving-error toast
            // and closes the screen.
            activity.setResult(131, null);
            SystemUtils.showToastRes(activity, R.string.p4_error_moving);
            activity.finish();
        }
    }

    @Override
    public final void onErrorCode(int errorCode) {
        activity.progressDialog.dismiss();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        // The error toast shows only when the network is available. Offline, the screen closes
        // without a message.
        if (NetworkUtil.isNetworkAvailable()) {
            SystemUtils.showToastRes(activity, R.string.p4_error_moving);
        }

        activity.setResult(131, null);
        activity.finish();
    }
}
