/*
 * Confirm button of the clear prompt. It closes the activity's delete dialog, then starts a
 * LocalFileDeleteTask on a File built from the activity's sourceName field.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.view.LeidianWebView;

import java.io.File;

final class ClearConfirmListener implements View.OnClickListener
{
    final DownloadManagerClickListener parent;
    
    ClearConfirmListener(final DownloadManagerClickListener parent) {
        super();
        this.parent = parent;
    }
    
    public final void onClick(final View view) {
        // The null check covers a click that arrives when no delete dialog was ever stored on the
        // activity.
        if (parent.activity.deleteDialog != null) {
            parent.activity.deleteDialog.dismiss();
        }
        // After the prompt closes, hands the directory from LeidianWebView.getCachePath() to
        // LocalFileDeleteTask.
        final LocalFileDeleteTask deleteTask = new LocalFileDeleteTask(parent.activity, new File(parent.activity.sourceName));
        deleteTask.execute();
    }
}
