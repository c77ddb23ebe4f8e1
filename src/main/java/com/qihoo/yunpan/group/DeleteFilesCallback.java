/*
 * Receives the server reply to a delete request and updates the activity to match. onSuccess casts
 * the reply to Recycle, and handleDeleteResult branches on its errno: "3008" shows a
 * folder-missing toast; "0" starts the batch task, drops the deleted names from the adapter's list
 * and refreshes counts and view; any other code becomes toast text through ErrorMessages. onError
 * only closes the loading dialog and shows a network-failure toast. Both paths dismiss the loading
 * dialog first, when it exists.
 */
package com.qihoo.yunpan.group;

import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.Recycle;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

final class DeleteFilesCallback implements ResponseCallback {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;

    /** 文件列表 */
    private final ArrayList files;

    /** 文件名称列表 */
    private final ArrayList fileNames;

    /**
     * 构造函数
     * @param activity GFileListActivity实例
     * @param files 文件列表
     * @param fileNames 文件名称列表
     */
    DeleteFilesCallback(
            final GFileListActivity activity,
            final ArrayList files,
            final ArrayList fileNames) {
        this.activity = activity;
        this.files = files;
        this.fileNames = fileNames;
    }

    private void handleDeleteResult(final Object obj) {
        final Recycle nasInfo = (Recycle) obj;
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (nasInfo != null) {
            if (!TextUtils.isEmpty(nasInfo.errno)
                    && "3008".equals(nasInfo.errno)) {
                // 文件夹不存在
                SystemUtils.showToastRes(activity,
                                R.string.p1_file_dir_not_exist);
            } else if (!TextUtils.isEmpty(nasInfo.errno)
                            && "0".equals(nasInfo.errno)) {
                // 删除成功
                activity.startBatchTask(files);

                final List<GroupFile> list = activity.fileAdapter.getFiles();
                // Removal works by name: entries whose name is in fileNames are removed in place,
                // and i steps back so the element that shifts into slot i is checked too; for
                // names [a, b, a] with a deleted, only b remains.
                for (int i = 0; i < list.size(); i++) {
                    if (fileNames.contains(list.get(i).getName())) {
                        list.remove(i);
                        i--;
                    }
                }
                activity.updateFileCounts(activity.fileAdapter.getFiles());
                activity.fileAdapter.notifyDataSetChanged();
                SystemUtils.showToastText(activity,
                                    activity.getString(
                                            R.string.p4_successfully_deleted));
                // Once every entry has been removed, the view switches to the Empty state.
                if (list.isEmpty()) {
                    activity.setViewState(LoadState.Empty);
                }
                if (activity.fileAdapter.isSelectMode()) {
                    activity.getActivity();
                }
            } else {
                SystemUtils.showToastText(activity,
                        ErrorMessages.getMessageForCode(nasInfo.errno));
            }
        }
    }
    @Override
    public void onError(final int i) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        SystemUtils.showToastText(activity, activity.getString(
                R.string.p2_none_network_delete_error));
    }
    @Override
    public void onSuccess(final Object obj) {
        handleDeleteResult(obj);
    }
}
