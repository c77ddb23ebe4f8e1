/*
 * Handles a tap on one photo cell, holding its item, position, index and PhotoView from
 * construction so each cell has its own listener. Depending on the adapter's viewMode it either
 * reports the tap through actionListener or flips the item's selection.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.widget.PhotoView;

class PhotoClickListener implements View.OnClickListener {
	final CloudPhotoAdapter adapter;
	final int position;
	final int index;
	final FileNode item;
	final PhotoView photoView;

	PhotoClickListener(CloudPhotoAdapter adapter, int position, int index,
			FileNode item, PhotoView photoView) {
		this.adapter = adapter;
		this.position = position;
		this.index = index;
		this.item = item;
		this.photoView = photoView;

	}

	@Override
	public void onClick(View v) {
		// view mode 1 reports the click, view mode 2 toggles the selection
		if (adapter.viewMode == 1) {
			adapter.actionListener.actionPerformed(
					183500801, position, index,
					item);
		} else if (adapter.viewMode == 2) {
			boolean select = adapter.containsItem(item.nid);
			if (select) {
				adapter.selectedItems.remove(item.nid);
			} else {
				adapter.selectedItems.put(item.nid, item);
			}
			// Shows the new state: select was read before the map was changed.
			photoView.setCheck(!select);
			adapter.notifySelectionChanged();
		}
	}
}
