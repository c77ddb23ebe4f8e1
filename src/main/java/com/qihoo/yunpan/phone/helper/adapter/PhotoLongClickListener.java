/*
 * Handles a long press on a photo cell: only in viewMode 1 it reports an action, toggles the item
 * in selectedItems by nid, updates the check mark and notifies the adapter.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.widget.PhotoView;

class PhotoLongClickListener implements View.OnLongClickListener {
	final CloudPhotoAdapter adapter;
	final FileNode item;
	final PhotoView photoView;

	PhotoLongClickListener(CloudPhotoAdapter adapter, FileNode item,
			PhotoView photoView) {
		this.adapter = adapter;
		this.item = item;
		this.photoView = photoView;
	}

	@Override
	public boolean onLongClick(View v) {
		boolean result = false;
		if (adapter.viewMode == 1) {
			adapter.actionListener
					.actionPerformed(183500802);
			boolean select = adapter.containsItem(item.nid);
			if (select) {
				adapter.selectedItems.remove(item.nid);
			} else {
				adapter.selectedItems.put(item.nid, item);
			}
			photoView.setCheck(!select);
			adapter.notifySelectionChanged();
			// Returning true consumes the long press; in other modes false leaves it unhandled.
			result = true;
		}
		return result;
	}
}
