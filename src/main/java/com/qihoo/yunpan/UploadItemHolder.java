/*
 * Holds one upload row's views in AutoBackupActivity, plus the UploadTaskInfo shown there. The
 * constructor stores only the activity, so every view field and task start null until assigned.
 */
package com.qihoo.yunpan;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;

final class UploadItemHolder {
    public ImageView        actionIcon;
    final AutoBackupActivity activity;
    public ProgressBar      progressBar;
    public ImageView        statusIcon;
    public ImageView        thumbnail;
    public TextView         titleText;
    public UploadTaskInfo   task;
    public TextView         sizeText;

    UploadItemHolder(AutoBackupActivity activity) {
        this.activity = activity;
    }
}
