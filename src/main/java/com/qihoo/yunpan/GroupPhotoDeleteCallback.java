/*
 * Authenticated request whose reply finishes a delete of selected files. Any reply first dismisses
 * the waiting dialog. Errno "3008" shows a not-exist toast. Errno "0" runs processFiles and
 * removes the deleted nids from the list of the current view mode, then redraws and reloads if
 * that list became empty. It then toasts success and leaves select mode. An error code only
 * dismisses the dialog and toasts a delete error.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.Map;

final class GroupPhotoDeleteCallback extends AuthedEntityRequest {
    final GroupPhotoDeleteListener host;
    private final ArrayList deletedFiles;
    /**
     * Nids joined so that each is followed by "|", as the match at the removal loops requires.
     */
    private final String deletedNids;

	GroupPhotoDeleteCallback(final GroupPhotoDeleteListener host, final Class clazz, final String url, final Map parameters, final Activity activity, final ArrayList deletedFiles, final String deletedNids) {
		super(clazz, url, parameters, activity);
        this.host = host;
        this.deletedFiles = deletedFiles;
		this.deletedNids = deletedNids;
	}

    private void handleDeleteResult(final GeneralInfo info) {
        if (this.host.activity.waitingDialog != null) {
            this.host.activity.waitingDialog.dismiss();
        }
        // A null reply stops here, after the dialog is dismissed, with no toast.
        if (info != null) {
            if (!TextUtils.isEmpty(info.errno) && "3008".equals(info.errno)) {
                SystemUtils.showToastRes(this.host.activity.activity, R.string.p1_file_dir_not_exist);
            }
            else if (!TextUtils.isEmpty(info.errno) && "0".equals(info.errno)) {
                GroupPhotoActivity.processFiles(this.host.activity, this.deletedFiles);
				// View mode 0 edits fileItems and mode 1 edits groupFileItems; any other mode
				// skips removal but still toasts below.
				if (this.host.activity.viewMode == 0) {
					for (int i = 0; i < this.host.activity.fileItems.size(); ++i) {
						// Prefixing "|" lets every nid be matched as "|nid|". Example: deletedNids
						// "a|b|" becomes "|a|b|", which contains "|b|" but not "|ab|".
						if (("|" + this.deletedNids).contains("|" + this.host.activity.fileItems.get(i).nid + "|")) {
							// i-- makes the loop check again the element that shifted into slot i
							// after the removal.
							this.host.activity.fileItems.remove(i--);
						}
					}
					GroupPhotoActivity.refreshList(this.host.activity, this.host.activity.fileItems, this.host.activity.groupFileItems);
					if (this.host.activity.fileItems.isEmpty()) {
						// An emptied list triggers a fresh load of the category rather than
						// showing a blank grid.
						GroupPhotoActivity.loadFileList(this.host.activity, this.host.activity.currentCategory, true);
					}
				}
				else if (this.host.activity.viewMode == 1) {
					for (int i = 0; i < this.host.activity.groupFileItems.size(); ++i) {
						if (("|" + this.deletedNids).contains("|" + this.host.activity.groupFileItems.get(i).nid + "|")) {
							this.host.activity.groupFileItems.remove(i--);
						}
					}
					GroupPhotoActivity.refreshList(this.host.activity, this.host.activity.fileItems, this.host.activity.groupFileItems);
					if (this.host.activity.groupFileItems.isEmpty()) {
						// The same rule applies in folder mode, where the current folder's node
						// list is reloaded.
						GroupPhotoActivity.loadNodeList(this.host.activity, this.host.activity.currentNid, true);
					}
				}
                // The success text is formatted with searchKeyword.
                SystemUtils.showToastText(this.host.activity, this.host.activity.getString(R.string.p4_successfully_deleted, new Object[] { this.host.activity.searchKeyword }));
                if (this.host.activity.photoAdapter.isSelectMode()) {
                    this.host.activity.exitEditMode();
                }
            }
        }
    }

    @Override
    public final void onSuccess(final Object o) {
        this.handleDeleteResult((GeneralInfo)o);
    }

	@Override
	public final void onErrorCode(final int errorCode) {
        if (this.host.activity.waitingDialog != null) {
            this.host.activity.waitingDialog.dismiss();
        }
        SystemUtils.showToastText(this.host.activity, this.host.activity.getString(R.string.p2_none_network_delete_error));
	}
}
