/*
 * Item tap handler: it reads the tapped file from the adapter, then either flips that file's
 * selection, keyed by nid, or opens it.
 */
package com.qihoo.yunpan.group.trans;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.group.http.model.GroupFile;

/**
 * In select mode a tap toggles the file; otherwise it opens the downloaded copy.
 */
final class GDownloadedItemClickListener implements AdapterView.OnItemClickListener {
	final GDownloadedFrag frag;

	GDownloadedItemClickListener(GDownloadedFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupFile file = (GroupFile) parent.getItemAtPosition(position);
		if (file == null) {
			return;
		}
		if (frag.isSelectMode()) {
			// remove returns null only when the nid was not selected, so this one call both
			// deselects a file and detects a new one, which is then added.
			if (frag.selectedFiles.remove(file.nid) == null) {
				frag.selectedFiles.put(file.nid, file);
			}
			frag.adapter.notifyDataSetChanged();
			frag.updateClearButton();
		} else {
			FileUtils.openGroupFile(file, frag.activity);
		}
	}
}
