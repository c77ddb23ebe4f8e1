/*
 * Caches the views of one group file row with the file and position it currently shows; getView
 * rewrites both on every bind, and the holder is the operate button's tag.
 */
package com.qihoo.yunpan.group.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.group.http.model.GroupFile;

public final class GroupFileViewHolder {
    ImageView iconView;
    TextView nameView;
    int position;
    TextView sizeView;
    TextView timeView;
    public CheckBox checkBox;
    ImageView statusView;
    public GroupFile file;
    ImageView operateView;
    TextView creatorView;
    final GroupFileListAdapter adapter;

    public GroupFileViewHolder(GroupFileListAdapter groupFileListAdapter) {
        this.adapter = groupFileListAdapter;
    }
}
