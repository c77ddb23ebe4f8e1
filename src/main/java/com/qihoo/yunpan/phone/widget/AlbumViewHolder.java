/*
 * Caches a row's child views, found once at inflation and reused through the row's tag on later
 * binds.
 */
package com.qihoo.yunpan.phone.widget;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
    final AlbumListView parent;
    TextView nameView;
    TextView countView;
    TextView summaryView;
    ImageView thumb;

    AlbumViewHolder(AlbumListView parent) {
        this.parent = parent;
    }
}
