/*
 * Handles taps in the list dialog opened from a file's operation menu. layout_one renames the file
 * held by the adapter's selected holder, and layout_two moves the file given at construction. The
 * dialog is dismissed after any click.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.HashMap;

final class GroupFileDialogClickListener implements OnClickListener {
    final GroupFileOperationListener owner;
    private final YunFile file;

    GroupFileDialogClickListener(GroupFileOperationListener owner, YunFile file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_one:
                if (this.owner.activity.confirmDialog != null) {
                    this.owner.activity.confirmDialog.dismiss();
                }

                // Rename reads adapter.selectedHolder.file rather than the file stored in this
                // listener.
                this.owner.activity.renameFile(this.owner.activity, this.owner.activity.adapter.selectedHolder.file);
                break;
            case R.id.layout_two:
                if (this.owner.activity.confirmDialog != null) {
                    this.owner.activity.confirmDialog.dismiss();
                }

                // This one-entry map is keyed by file name, while the toolbar listener passes
                // selectedFiles, which is keyed by nid, to the same moveFiles.
                HashMap<String, YunFile> files = new HashMap<>();
                files.put(this.file.getFname(), this.file);
                this.owner.activity.moveFiles(this.owner.activity, GroupFileActivity.currentGroup, files);
        }

        // Runs after either branch and for any other id, so the dialog also closes when no case
        // matched.
        if (this.owner.activity.confirmDialog != null) {
            this.owner.activity.confirmDialog.dismiss();
        }

    }
}
