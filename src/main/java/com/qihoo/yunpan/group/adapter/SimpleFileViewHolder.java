/*
 * Caches the icon, name, size and time views of one simple file row.
 */
package com.qihoo.yunpan.group.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SimpleFileViewHolder {
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    TextView timeView;

    SimpleFileViewHolder() {
    }
}
