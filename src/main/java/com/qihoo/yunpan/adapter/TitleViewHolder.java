/*
 * Holds the text view of a group title row in the photo grid.
 */
package com.qihoo.yunpan.adapter;

import android.widget.TextView;

final class TitleViewHolder {
    final PhotoGridAdapter adapter;

    TitleViewHolder(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleText;
}
