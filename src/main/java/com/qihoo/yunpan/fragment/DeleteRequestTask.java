/*
 * Handles the server reply to a delete request. On errno "3008" it shows a not-exist toast; on "0"
 * it tells the fragment to delete the files, removes the matching entries from the list or grid
 * data, refreshes the view, shows a success toast and switches to the empty state when nothing is
 * left, then leaves selection mode. Any other errno, a null reply and a network error all dismiss
 * the loading dialog first; a network error also shows a delete-failed toast.
 */
package com.qihoo.yunpan.fragment;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 删除文件夹/文件 */
final class DeleteRequestTask extends AuthedEntityRequest {
    final DeleteClickListener owner;
    private final ArrayList files;
    /**
     * Bar-joined nids with a trailing bar, e.g. "a|b|", used to find the deleted entries.
     */
    private final String nids;

    DeleteRequestTask(final DeleteClickListener owner, final Class resClz, final String apiName, final Map params, final Activity activity,
            final ArrayList files, final String nids) {
        super(resClz, apiName, params, activity);
        this.owner = owner;
        this.files = files;
        this.nids = nids;
    }

    private void onDeleteResult(GeneralInfo info) {
        if (this.owner.fragment.loadingDialog != null) {
            this.owner.fragment.loadingDialog.dismiss();
        }
        if (info != null) {
            if (!TextUtils.isEmpty(info.errno) && "3008".equals(info.errno)) {
                SystemUtils.showToastRes(this.owner.fragment.activity, R.string.p1_file_dir_not_exist);
            } else if (!TextUtils.isEmpty(info.errno) && "0".equals(info.errno)) {
                this.owner.fragment.deleteFiles(this.files);
                int i;
                if (this.owner.fragment.viewState == ViewState.List) {
                    final List<YunFile> files = this.owner.fragment.listAdapter.getFiles();
                    for (i = 0; i < files.size(); ++i) {
                        // Prefixing a bar gives "|a|b|", so each nid matches only as a whole
                        // token: "|b|" is found but "|ab|" is not.
                        if (("|" + this.nids).contains("|" + files.get(i).nid + "|")) {
                            files.remove(i);
                            // Steps back after a removal so the element shifted into index i is
                            // checked too.
                            --i;
                        }
                    }
                    // Counts are recomputed from the list the adapter returns after the removals.
                    this.owner.fragment.updateFileCounts(this.owner.fragment.listAdapter.getFiles());
                    this.owner.fragment.listAdapter.notifyDataSetChanged();
                    SystemUtils.showToastText(this.owner.fragment.activity, this.owner.fragment.getString(R.string.p4_successfully_deleted, this.owner.fragment.keyword));
                    if (files.isEmpty()) {
                        this.owner.fragment.setViewState(ViewState.Empty);
                    }
                } else if (this.owner.fragment.viewState == ViewState.Grid) {
                    for (i = 0; i < this.owner.fragment.currentFiles.size(); ++i) {
                        if (("|" + this.nids).contains("|" + this.owner.fragment.currentFiles.get(i).nid + "|")) {
                            this.owner.fragment.currentFiles.remove(i);
                            --i;
                        }
                    }
                    // Grid data is rebuilt from the filtered currentFiles instead of notifying an
                    // adapter.
                    this.owner.fragment.showGridFiles(this.owner.fragment.currentFiles, false);
                    SystemUtils.showToastText(this.owner.fragment.activity, this.owner.fragment.getString(R.string.p4_successfully_deleted, this.owner.fragment.keyword));
                    if (this.owner.fragment.currentFiles.isEmpty()) {
                        this.owner.fragment.setViewState(ViewState.Empty);
                    }
                }
                // Either adapter may still be in selection mode, so both are checked before
                // leaving it.
                if (this.owner.fragment.listAdapter.isSelectionMode() || this.owner.fragment.gridAdapter.isSelectMode()) {
                    this.owner.fragment.exitSelectionMode();
                }
            }
        }
    }

    @Override
    public final void onSuccess(final Object o) {
        onDeleteResult((GeneralInfo) o);
    }

    @Override
    public final void onErrorCode(final int code) {
        if (this.owner.fragment.loadingDialog != null) {
            this.owner.fragment.loadingDialog.dismiss();
        }
        SystemUtils.showToastText(this.owner.fragment.activity, this.owner.fragment.getString(R.string.p2_none_network_delete_error));
    }
}
