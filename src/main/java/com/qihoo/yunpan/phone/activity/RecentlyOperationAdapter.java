/*
 * ArrayAdapter for recent file entries that also keeps a public items field referring to the
 * activity's list.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.qihoo.yunpan.core.beans.FileEntry;

import java.util.ArrayList;
import java.util.List;

// 设置adpter
public class RecentlyOperationAdapter extends ArrayAdapter<FileEntry> {
	final RecentlyOperationActivity activity;
	public RecentlyOperationAdapter(RecentlyOperationActivity activity,
			Context context, int resourceId, List<FileEntry> _items) {
		super(context, resourceId, _items);
		this.activity = activity;
	}

	public List<FileEntry> items = new ArrayList<FileEntry>();

	/**
	 * Copies activity.items into items before the usual notify, so readers of items see the
	 * activity's current list.
	 */
	@Override
	public void notifyDataSetChanged() {
		this.items = this.activity.items;
		super.notifyDataSetChanged();
	}
}
