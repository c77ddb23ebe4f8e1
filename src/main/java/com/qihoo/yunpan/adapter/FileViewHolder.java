/*
 * Holds the views of one file cell in the photo grid; the adapter fills them when it inflates the
 * cell and rebinds the item and checkbox whenever the cell is reused.
 */
package com.qihoo.yunpan.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.filegroup.FileGroupItem;

public final class FileViewHolder {

    final PhotoGridAdapter adapter;

    public FileViewHolder(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    View itemView;
    ImageView thumbView;
    ImageView statusIcon;
    TextView nameText;
    public CheckBox checkBox;
    int flag;
    public FileGroupItem item;;
}
