/*
 * ArrayAdapter over transfer tasks that draws each row with the platform's one-line list layout.
 * The super constructor keeps the list it is given, while the public items field is assigned
 * separately through setItems.
 */
package com.qihoo.yunpan.group.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.adapter.TransferTask;

import java.util.List;

public final class FileListAdapter extends ArrayAdapter<TransferTask> {
	public List<TransferTask> items;
	final TransferListAdapter outer;

	public FileListAdapter(TransferListAdapter outer, Context context, List<TransferTask> items) {
		super(context, android.R.layout.simple_list_item_1, items);
		this.outer = outer;
	}

	public final void setItems(List<TransferTask> items) {
		this.items = items;
	}

}
