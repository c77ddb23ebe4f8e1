package com.qihoo.yunpan.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * Click handler that offers to delete the upload held by the bound row item.
 */
final class MoveClickListener implements View.OnClickListener {
    final UploadAdapter adapter;
    private final TransferTask item;

    MoveClickListener(UploadAdapter adapter, TransferTask item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ArrayList list = new ArrayList();
        list.add(this.item.uploadTask.remoteFileName);
        // The upload page asks whether to delete the task and its file.
        this.adapter.activity.uploadFrag.confirmCancel(list, true);
    }
}
