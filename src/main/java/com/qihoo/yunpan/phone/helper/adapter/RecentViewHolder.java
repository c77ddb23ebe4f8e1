/*
 * Caches one recent row's views together with the FileEntry it currently shows. getView replaces
 * entry on each bind, and the click listener reads it to know which file was tapped.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileEntry;

class RecentViewHolder {

    final RecentFileAdapter owner;

    RecentViewHolder(RecentFileAdapter fileAdapter) {
        owner = fileAdapter;
    }

    LinearLayout itemLayout;
    RelativeLayout headerParent;
    TextView header;
    ImageView icon;
    TextView nameText;
    TextView detailText;
    FileEntry entry;
}
