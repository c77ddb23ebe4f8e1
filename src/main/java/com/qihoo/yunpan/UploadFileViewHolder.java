/*
 * Holds one file row's child views and the File it currently shows. It is stored as the row view's
 * tag, so recycled rows are rebound without new view lookups.
 */
package com.qihoo.yunpan;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

final class UploadFileViewHolder
{
	ImageView icon;
    TextView name;
    TextView size;
    ImageView arrow;
    CheckBox checkBox;
    File file;
   final UploadFileActivity activity;
    UploadFileViewHolder(UploadFileActivity uploadfileactivity)
    {
        super();
        activity = uploadfileactivity;
    }
}
