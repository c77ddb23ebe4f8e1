/*
 * Holds the child views of one browse row plus the file and position it currently shows; getView
 * rewrites file and position on every bind, so recycled rows stay in step.
 */
package com.qihoo.yunpan.group.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.group.http.model.GroupFile;

public final class CloudFileViewHolder {
    ImageView iconView;
    TextView nameView;
    int position;
    TextView sizeView;
    TextView timeView;
    public CheckBox checkBox;
    ImageView statusView;
    public GroupFile file;
    ImageView operateView;
    final CloudFileBrowseAdapter adapter;

    public CloudFileViewHolder(CloudFileBrowseAdapter cloudFileBrowseAdapter) {
        this.adapter = cloudFileBrowseAdapter;
    }
}
