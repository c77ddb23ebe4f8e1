/*
 * Passes a tapped row in the upload file list to the activity's itemClick, with the row's view;
 * the position and id are not used.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

final class UploadFileItemClickListener implements AdapterView.OnItemClickListener {
    final UploadFileActivity activity;

    UploadFileItemClickListener(UploadFileActivity uploadFileActivity) {
        this.activity = uploadFileActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.activity.itemClick(view);
    }
}
