/*
 * Holds the views of one folder or image cell in the photo grid; the adapter fills these once when
 * it inflates the cell, then rebinds the item, thumbnail, checkbox and visibility each time the
 * cell is reused.
 */
package com.qihoo.yunpan.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.filegroup.FileGroupItem;

public final class ImageViewHolder {

    final PhotoGridAdapter adapter;

    public ImageViewHolder(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    View itemView;
    LinearLayout imgLayout;
    RelativeLayout backgroundLayout;
    ImageView imageView;
    ImageView statusIcon;
    TextView albumNameText;
    public CheckBox checkBox;
    int position;
    public FileGroupItem item;
}
