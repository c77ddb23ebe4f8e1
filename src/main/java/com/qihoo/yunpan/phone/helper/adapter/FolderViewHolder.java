/*
 * Holds the child views of one folder row so that FolderListAdapter.getView can reuse them from
 * the row's tag instead of looking them up again.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {

    final FolderListAdapter owner;

    FolderViewHolder(FolderListAdapter folderListAdapter) {
        owner = folderListAdapter;
    }

    ImageView icon;
    TextView nameText;
    TextView detailText;
    View hoverView;
}
