/*
 * Handles the server reply to a create-folder request for the folder-creation screen. On success
 * it stores the new node's nid on the screen and saves the node to the local database through a
 * background task. It then sets a refresh flag for a move or directory-picker caller, sets a
 * result suited to the caller that opened the screen, and closes the screen. Error replies show a
 * message and also close it. An error code dismisses the progress dialog and closes the screen.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.yunpan.db.DbTaskStarter;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.http.model.YunFileChangeInfo;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.Map;

final class CreateFolderRequestCallback extends AuthedRequest {
    final CloudCreateFolderActivity activity;

    /**
     * Passes the response class, API name, parameters and context to the authed request base, and
     * keeps the screen so replies can update it.
     */
    CreateFolderRequestCallback(CloudCreateFolderActivity activity, Class cls, String api, Map params, Activity context) {
        super(cls, api, params, context);
        this.activity = activity;
    }

    /**
     * Wraps the single node in a list so the file list's merge can turn it into YunFile records,
     * then queues a database task that saves them through the screen's DAO.
     */
    private void saveNode(Node node) {
        ArrayList<Node> arrays = new ArrayList<Node>();
        arrays.add(node);
        FileList fList = new FileList();
        ArrayList<YunFile> files = fList.merge(arrays);
        DbTaskStarter.start(new SaveNodesTask(this, files), null, -1);
    }

    private void handleChangeInfo(YunFileChangeInfo changeInfo) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        if (changeInfo != null) {
            if (!TextUtils.isEmpty(changeInfo.errno) && "0".equals(changeInfo.errno)) {
                activity.dirPath = changeInfo.data.nid;
                saveNode(changeInfo.data);

                // 标记需要刷新
                if ("FileMoveActivity".equals(activity.fromSource)) {
                    CloudFileMoveActivity.refreshOnResume = true;
                } else if (SelectCloudDirActivity.TAG.equals(activity.fromSource)) {
                    SelectCloudDirActivity.pendingRefresh = true;
                }

                if ("FileMoveActivity".equals(activity.fromSource)) {
                    Intent intent = new Intent(activity, CloudFileMoveActivity.class);
                    intent.putExtra("uploadPath", activity.folderName);
                    intent.putExtra("select_cloud_nid", activity.dirPath);
                    activity.setResult(Activity.RESULT_OK, intent);
                } else if (SelectCloudDirActivity.TAG.equals(activity.fromSource)) {
                    Intent intent2 = new Intent(activity, SelectCloudDirActivity.class);
                    intent2.putExtra("select_cloud_dir", activity.folderPath);
                    intent2.putExtra("select_cloud_nid", activity.dirPath);
                    intent2.putExtra("from", CloudCreateFolderActivity.tag);
                    activity.setResult(Activity.RESULT_OK, intent2);
                } else if ("CenterFrag".equals(activity.fromSource)) {
                    activity.setResult(135);
                }
            } else if ("3005".equals(changeInfo.errno)) {
                SystemUtils.showToastRes(activity, R.string.rename_same_name);
            } else {
                SystemUtils.showToastText(activity, changeInfo.getErrorMsg());
            }

            activity.finish();
        }

    }

    private void markNeedRefresh() {
        if ("FileMoveActivity".equals(activity.fromSource)) {
            CloudFileMoveActivity.refreshOnResume = true;
        } else if (SelectCloudDirActivity.TAG.equals(activity.fromSource)) {
            SelectCloudDirActivity.pendingRefresh = true;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // The reply is cast to a change-info object. A null reply only dismisses the progress
        // dialog and leaves the screen open.
        YunFileChangeInfo changeInfo = (YunFileChangeInfo) obj;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        if (changeInfo != null) {
            // Success needs errno to be exactly "0". An empty or missing errno falls through to
            // the error branches and shows the reply's error text.
            if (!TextUtils.isEmpty(changeInfo.errno) && "0".equals(changeInfo.errno)) {
                // The new nid is stored on the screen first, because both caller results below
                // read it back from dirPath.
                activity.dirPath = changeInfo.data.nid;
                saveNode(changeInfo.data);

                // 标记需要刷新
                if ("FileMoveActivity".equals(activity.fromSource)) {
                    CloudFileMoveActivity.refreshOnResume = true;
                } else if (SelectCloudDirActivity.TAG.equals(activity.fromSource)) {
                    SelectCloudDirActivity.pendingRefresh = true;
                }

                // fromSource2 picks the reply. The move screen gets folderName as uploadPath, and
                // the directory picker gets newFolderPath. Both get the new nid under
                // select_cloud_nid.
                if ("FileMoveActivity".equals(activity.fromSource)) {
                    Intent intent = new Intent(activity, CloudFileMoveActivity.class);
                    intent.putExtra("uploadPath", activity.folderName);
                    intent.putExtra("select_cloud_nid", activity.dirPath);
                    activity.setResult(Activity.RESULT_OK, intent);
                } else if (SelectCloudDirActivity.TAG.equals(activity.fromSource)) {
                    Intent intent = new Intent(activity, SelectCloudDirActivity.class);
                    intent.putExtra("select_cloud_dir", activity.folderPath);
                    intent.putExtra("select_cloud_nid", activity.dirPath);
                    intent.putExtra("from", CloudCreateFolderActivity.tag);
                    activity.setResult(Activity.RESULT_OK, intent);
                } else if ("CenterFrag".equals(activity.fromSource)) {
                    // A caller tagged CenterFrag gets only result code 135 with no data. Any other
                    // source gets no result set here.
                    activity.setResult(135);
                }
            } else if ("3005".equals(changeInfo.errno)) {
                SystemUtils.showToastRes(activity, R.string.rename_same_name);
            } else {
                SystemUtils.showToastText(activity, changeInfo.getErrorMsg());
            }

            // The screen closes after every non-null reply, whether the folder was created or not.
            activity.finish();
        }
    }

    @Override
    public final void onErrorCode(int errorCode) {
        // Only non-negative codes become a toast, looked up by their string form. Negative codes
        // close the screen without a message.
        if (errorCode >= 0) {
            SystemUtils.showToastText(activity, ErrorMessages.getMessageForCode(String.valueOf(errorCode)));
        }

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        activity.finish();
    }
}
