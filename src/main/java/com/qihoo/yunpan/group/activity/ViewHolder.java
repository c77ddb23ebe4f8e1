/*
 * Holds the cached text views of one save-error row, stored as the row's tag.
 */
package com.qihoo.yunpan.group.activity;

import android.widget.TextView;

class ViewHolder {

    final SaveErrorAdapter adapter;
    TextView fileNameView;
    TextView reasonView;

    ViewHolder(SaveErrorAdapter sa) {
        adapter = sa;
    }
}
