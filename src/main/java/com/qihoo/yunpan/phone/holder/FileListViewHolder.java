package com.qihoo.yunpan.phone.holder;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;

/**
 * The views of one row of the cloud file list, and the position and nid of the node it shows.
 */
public class FileListViewHolder {
    public final FileListAdapter adapter;
    public RelativeLayout itemLayout;
    public ImageView iconView;
    public ImageView statusView;
    public ImageView checkView;
    public TextView nameView;
    public TextView detailView;
    public TextView statusTextView;
    public TextView transferView;
    public ProgressBar progressBar;
    public int position;
    public String nid;

    public FileListViewHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }
}
