/*
 * Click handler shared by every transfer row: it takes the row's ListItemHolder from the clicked
 * view's tag and asks the upload or download fragment to toggle that task.
 */
package com.qihoo.yunpan.adapter;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {
    final UploadAdapter owner;
    ControlClickListener(UploadAdapter uploadAdapter) {
        this.owner = uploadAdapter;
    }

    public final void onClick(View v) {
        ListItemHolder h = (ListItemHolder)v.getTag();
        // Unbound rows and tasks of any other type, such as upload history, are ignored.
        if (h == null || h.item == null || h.item.type == null) {
            return;
        }

        if (h.item.type == TaskType.UploadingTask) {
            this.owner.activity.uploadFrag.toggleTask(h.item.uploadTask);
        } else if (h.item.type == TaskType.DownloadingTask) {
            this.owner.activity.downloadFrag.toggleTask(h.item.downloadTask);
        }
    }
}
