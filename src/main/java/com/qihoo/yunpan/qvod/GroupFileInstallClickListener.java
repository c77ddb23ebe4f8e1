/*
 * Handles the postpone button of the group file install dialog. It dismisses and clears the shared
 * dialog in QvodPlayerHelper, then passes the group file to the group
 * FileUtils.openOrDownloadFile, together with the context and the backAndPause flag given at
 * construction.
 */
package com.qihoo.yunpan.qvod;

import android.content.Context;
import android.view.View;

import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.group.http.model.GroupFile;

final class GroupFileInstallClickListener implements View.OnClickListener {
    private final GroupFile groupFile;
    private final Context context;
    private final boolean backAndPause;

    GroupFileInstallClickListener(GroupFile groupFile, Context context, boolean backAndPause) {
        this.groupFile = groupFile;
        this.context = context;
        this.backAndPause = backAndPause;
    }

    @Override
    public void onClick(View v) {
        if (QvodPlayerHelper.dialog != null) {
            QvodPlayerHelper.dialog.dismiss();
            QvodPlayerHelper.dialog = null;
        }
        FileUtils.openOrDownloadFile(groupFile, context, backAndPause);
    }
}
