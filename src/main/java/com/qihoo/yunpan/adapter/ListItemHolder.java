/*
 * Holds the views of one transfer row, namely name, icon, badge, status, size, time and progress,
 * together with the TransferTask it shows.
 */
package com.qihoo.yunpan.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ListItemHolder {
    public RelativeLayout rootLayout;
    public RelativeLayout selectLayout;
    public TextView nameText;
    public ImageView iconView;
    /**
     * The thumbnail callbacks show this only for video files and hide it otherwise.
     */
    public RelativeLayout badgeLayout;
    public ImageView shareIcon;
    public ImageView statusIcon;
    public TextView sizeText;
    public TextView timeText;
    public ProgressBar progressBar;
    public TransferTask item;
    final UploadAdapter adapter;

    public ListItemHolder(UploadAdapter adapter) {
        this.adapter = adapter;
    }
}
