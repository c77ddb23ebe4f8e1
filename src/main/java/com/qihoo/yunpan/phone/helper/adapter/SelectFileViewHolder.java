package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;

/**
 * One row of SelectFileAdapter, kept in the tag of the row and of its check box.
 */
public class SelectFileViewHolder {
    public FileNode node;
    ImageView icon;
    TextView nameText;
    CheckBox checkBox;
}
