package com.qihoo.yunpan.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.qihoo.yunpan.R;

import java.util.List;

public final class FileListAdapter extends ArrayAdapter<CloseDialogListener> {
    public List<CloseDialogListener> items;
    final UploadAdapter adapter;

    public FileListAdapter(UploadAdapter adapter, Context context, List<CloseDialogListener> list) {
        // The list given here backs the adapter's rows.
        super(context, R.id.fileName, list);
        this.adapter = adapter;
    }

    /**
     * ArrayAdapter never reads this field, so setting it changes no displayed rows.
     */
    public final void setItems(List<CloseDialogListener> items) {
        this.items = items;
    }
}
