/*
 * Carries out the action picked from a single file's action menu, always on the file held by the
 * adapter's selected holder. Action 0 asks to delete it, 1 shares it, 2 downloads it, and 3 opens
 * a further dialog for rename and move. Nothing happens when no holder is selected, and unknown
 * action codes do nothing.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.filegroup.FolderDownloadTask;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.view.menu.ActionMenuListener;

import java.util.ArrayList;
import java.util.HashMap;

final class GroupFileOperationListener implements ActionMenuListener {
    final GroupFileActivity activity;

    GroupFileOperationListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionSelected(int menuId, int action) {
        if (this.activity.adapter.selectedHolder != null) {
            YunFile file = this.activity.adapter.selectedHolder.file;
            HashMap files;
            ArrayList list;
            switch (action) {
                case 0:
                    files = new HashMap();
                    // confirmDelete gets a one-entry map keyed by nid, the same shape as the
                    // multi-selection map.
                    files.put(file.nid, file);
                    this.activity.confirmDelete(files);
                    break;
                case 1:
                    list = new ArrayList();
                    list.add(file);
                    // Sharing resets the multi-selection to just this file before the dialog
                    // appears.
                    this.activity.selectedFiles.clear();
                    this.activity.selectedFiles.put(file.nid, file);
                    (new ShareHelper(this.activity)).showShareDialog(list);
                    break;
                case 2:
                    list = new ArrayList();
                    list.add(file);
                    (new FolderDownloadTask(this.activity.activity, list)).execute(new String[]{""});
                    break;
                case 3:
                    String[] items = new String[]{this.activity.getString(R.string.file_rename), this.activity.getString(R.string.file_move), "", ""};

                    int[] icons = new int[4];
                    // GroupFileDialogClickListener, built with this listener and the file, handles
                    // the dialog's clicks.
                    GroupFileActivity target = this.activity;
                    this.activity.app.getDialogHelper();
                    // The dialog is stored on the activity so that GroupFileDialogClickListener
                    // can dismiss it later.
                    target.confirmDialog = DialogFactory.showListDialog(this.activity, this.activity.getString(R.string.list_share_operate), items, icons, new GroupFileDialogClickListener(this, file));

                    this.activity.confirmDialog.show();
            }
        }

    }
}
