/*
 * Long-press handler that, outside select mode, turns the adapter's select mode on, marks the
 * pressed file by nid and redraws; in select mode it does nothing.
 */
package com.qihoo.yunpan.group.trans;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.group.http.model.GroupFile;

/**
 * A long press starts the select mode with the pressed file selected.
 */
final class GDownloadedItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GDownloadedFrag frag;

	GDownloadedItemLongClickListener(GDownloadedFrag frag) {
		this.frag = frag;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		GroupFile file = (GroupFile) parent.getItemAtPosition(position);
		if (file != null && !frag.isSelectMode()) {
			frag.adapter.setSelectMode(true);
			frag.selectedFiles.put(file.nid, file);
			frag.adapter.notifyDataSetChanged();
			frag.updateClearButton();
		}
		// Returning true consumes the press, so no item click follows it.
		return true;
	}
}
