package com.qihoo.yunpan;

import android.view.View;

import java.io.File;

final class FileDeleteConfirmListener implements View.OnClickListener
{
    final FileActionCallback parent;
    private final File file;
    
    FileDeleteConfirmListener(final FileActionCallback parent, final File file) {
        super();
        this.parent = parent;
        this.file = file;
    }
    
    public final void onClick(final View view) {
        if (parent.activity.deleteDialog != null) {
            parent.activity.deleteDialog.dismiss();
        }
        // After the prompt closes, the chosen file is handed to LocalFileDeleteTask, the same task the
        // clear action uses.
        final LocalFileDeleteTask deleteTask = new LocalFileDeleteTask(parent.activity, file);
        deleteTask.execute();
    }
}
