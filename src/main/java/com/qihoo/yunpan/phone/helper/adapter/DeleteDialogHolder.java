/*
 * Caches the icon, name and detail views of one dialog row, so recycled rows skip findViewById.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DeleteDialogHolder {

    final DeleteDialogAdapter adapter;
    ImageView icon;
    TextView name;
    TextView detail;

    DeleteDialogHolder(DeleteDialogAdapter adapter) {
        this.adapter = adapter;
    }
}
