/*
 * Holds the views of one upload-list row and the YunFile it currently shows. UploadCFileAdapter
 * fills the views when a row is inflated and resets file on every bind.
 * UploadCFileItemClickListener reads the holder back from the view tag.
 */
package com.qihoo.yunpan.group;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.YunFile;

/**
 * 类UploadCFileViewHolder.java : item 的布局刷新辅助类
 *
 */
final class UploadCFileViewHolder {
    final UploadCFileActivity activity;
    RelativeLayout itemLayout, leftLayout;
    ImageView fileIcon;
    TextView fileName, fileSize;
    CheckBox checkBox;
    YunFile file;

    UploadCFileViewHolder(UploadCFileActivity activity) {
        this.activity = activity;
    }
}
