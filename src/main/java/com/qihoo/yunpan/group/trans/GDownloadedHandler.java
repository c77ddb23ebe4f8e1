/*
 * Main-thread handler of the downloaded-files fragment: 111 starts a load, and 114 installs the
 * loaded list in the adapter, ends the pull indicator, toggles the empty view and refreshes the
 * clear button.
 */
package com.qihoo.yunpan.group.trans;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo.yunpan.group.http.model.GroupFile;

import java.util.ArrayList;

/**
 * 111 loads the downloaded files; 114 shows the list GDownloadedLoadThread read.
 */
final class GDownloadedHandler extends Handler {
	final GDownloadedFrag frag;

	GDownloadedHandler(GDownloadedFrag frag) {
		this.frag = frag;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 111:
				frag.loadFiles();
				break;
			case 114:
				// msg.obj must be a non-null list, and the fragment keeps it as its current files.
				frag.files = (ArrayList<GroupFile>) msg.obj;
				frag.adapter.setFiles(frag.files);
				frag.adapter.notifyDataSetChanged();
				frag.pullToRefreshList.onRefreshComplete();
				frag.emptyView.setVisibility(frag.files.isEmpty() ? View.VISIBLE : View.GONE);
				frag.updateClearButton();
				break;
		}
	}
}
