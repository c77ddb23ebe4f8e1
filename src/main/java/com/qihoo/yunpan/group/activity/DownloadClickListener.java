/*
 * Download button handler of the group download dialog: it closes the dialog, shows a start toast
 * and passes the dialog's group and files to the group service, then notifies the optional
 * callback.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.Group;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;

import java.util.ArrayList;

class DownloadClickListener implements View.OnClickListener {

    final GroupDownloadDialog owner;

    DownloadClickListener(GroupDownloadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        ViewUtils.showToast(owner.context, R.string.toast_start_downloading);
        // The callback and token are null, so this handler neither receives the download's outcome
        // nor keeps anything to cancel it with.
        owner.groupManager.getGroupService().downloadFiles((DownloadTaskCallback) null, (CancelToken) null,
                owner.group, (ArrayList) owner.files, (String) null);
        // onSaveFinished fires as soon as downloadFiles returns, without any result from the
        // download.
        if (owner.callback != null) owner.callback.onSaveFinished();
    }
}
