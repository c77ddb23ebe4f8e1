/*
 * Lists transfer tasks through ArrayAdapter using the platform's one-line item layout, and keeps a
 * link to the owning UploadAdapter.
 */
package com.qihoo.yunpan.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.qihoo.yunpan.R;

import java.util.List;

public final class FileListAdapter extends ArrayAdapter<TransferTask> {
    public List<TransferTask> items;
    final UploadAdapter adapter;

    public FileListAdapter(UploadAdapter adapter, Context context, List<TransferTask> list) {
        super(context, android.R.layout.simple_list_item_1, list);
        this.adapter = adapter;
    }

    /**
     * Swaps only the public items field; ArrayAdapter keeps drawing the list given to its
     * constructor.
     */
    public final void setItems(List<TransferTask> items) {
        this.items = items;
    }
}
