/*
 * Handles the server reply to a file-delete request sent by DeleteFilesClickListener. On errno "0"
 * it starts a background task with the deleted files, removes every adapter entry whose nid is in
 * the joined nid string, redraws the list and shows a toast. It also shows the empty view if no
 * files are left, and leaves edit mode once nothing is selected. Errno "3008" shows a not-exist
 * toast, and a network error code shows a delete-failed toast. The wait dialog, if present, is
 * dismissed on both the success and the error path.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DeleteFilesCallback extends AuthedEntityRequest {

    final DeleteFilesClickListener owner;

    /**
     * The files sent for deletion, which are handed to startBackgroundTask once the server reports
     * success.
     */
    private final ArrayList files;

    /**
     * Compared with the activity's pageSize when the list becomes empty.
     */
    private final int mode;

    /**
     * Each nid followed by a bar, for example "a|b|", used to match adapter entries after success.
     */
    private final String nids;

    DeleteFilesCallback(DeleteFilesClickListener owner, Class beanClass, String method,
            Map params, Activity activity, ArrayList files, String nids, int mode) {
        super(beanClass, method, params, activity);
        this.owner = owner;
        this.files = files;
        this.nids = nids;
        this.mode = mode;
    }

    /**
     * 处理删除数据
     * @param info
     */
    private void handleDeleteResponse(GeneralInfo info) {
        if (this.owner.activity.waitDialog != null) {
            this.owner.activity.waitDialog.dismiss();
        }
        if (info != null) {
            // Any errno other than "3008" or "0" falls through without a message.
            if ((!TextUtils.isEmpty(info.errno)) && ("3008".equals(info.errno))) {
                SystemUtils.showToastRes(this.owner.activity.activity, R.string.p1_file_dir_not_exist);
            } else if ((!TextUtils.isEmpty(info.errno)) && ("0".equals(info.errno))) {
                this.owner.activity.startBackgroundTask(this.files);
                List<YunFile> yunFiles = this.owner.activity.adapter.getFiles();
                // A file is dropped when its nid occurs as a whole entry in the joined string; step
                // back after a removal so the element shifted into index i is not skipped.
                for (int i = 0; i < yunFiles.size(); i++) {
                    if (containsNid(this.nids, yunFiles.get(i).nid)) {
                        yunFiles.remove(i);
                        i--;
                    }
                }
                this.owner.activity.adapter.notifyDataSetChanged();
                SystemUtils.showToastText(
                        this.owner.activity,
                        this.owner.activity.getString(R.string.p4_successfully_deleted,
                                this.owner.activity.searchText));
                if (yunFiles.isEmpty()) {
                    if (this.mode == this.owner.activity.pageSize) {
                        this.owner.activity.showViewState(GroupFileViewState.Empty);
                    } else {
                        this.owner.activity.showViewState(GroupFileViewState.Empty);
                    }
                }
                // This callback only reads selectedFiles and does not change it.
                if (this.owner.activity.selectedFiles.isEmpty()) {
                    this.owner.activity.exitEditMode();
                }
            }
        }
    }

    // joined is "nid1|nid2|", each nid followed by a bar.
    private static boolean containsNid(String joined, String nid) {
        // The leading bar makes every entry bar-delimited on both sides. For "a|b|" the test
        // string is "|a|b|", which contains "|a|", so nid "a" matches, but it does not contain
        // "|ab|", so nid "ab" does not.
        return ("|" + joined).contains("|" + nid + "|");
    }

    @Override
    public final void onErrorCode(int errorCode) {
        if (this.owner.activity.waitDialog != null) {
            this.owner.activity.waitDialog.dismiss();
        }

        SystemUtils.showToastText(this.owner.activity,
                this.owner.activity.getString(R.string.p2_none_network_delete_error));
    }

    /**
     * 删除文件成功
     * @param obj
     */
    @Override
    public final void onSuccess(Object obj) {
        handleDeleteResponse((GeneralInfo) obj);
    }
}
