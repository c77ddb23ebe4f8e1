package com.qihoo.yunpan.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Per-row view holder for AppShareAdapter; its public fields are filled in by the code that binds
 * the row.
 */
public final class ItemViewHolder {
    public LinearLayout container;
    public TextView nameText;
    public SelectionItem selection;
    public ImageView icon;
    public int position;
    final AppShareAdapter adapter;

    public ItemViewHolder(AppShareAdapter adapter) {
        this.adapter = adapter;
    }
}
