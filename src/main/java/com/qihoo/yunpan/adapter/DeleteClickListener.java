package com.qihoo.yunpan.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * Click handler that offers to delete the download held by the bound row item.
 */
final class DeleteClickListener implements View.OnClickListener {
    final UploadAdapter adapter;
    private final TransferTask item;

    DeleteClickListener(UploadAdapter adapter, TransferTask item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ArrayList list = new ArrayList();
        list.add(this.item.downloadTask.remoteFileName);
        // The download page asks whether to delete the task.
        this.adapter.activity.downloadFrag.confirmCancel(list);
    }
}
