/*
 * Drives a download fragment's UI from messages: 111 and 112 show and hide its loading view, and
 * 601 to 603 refresh the list.
 */
package com.qihoo.yunpan.group.trans;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

final class DownloadFragHandler extends Handler {
	final com.qihoo.yunpan.group.trans.GDownloadFrag downloadFrag;

	 DownloadFragHandler(com.qihoo.yunpan.group.trans.GDownloadFrag frag) {
		super();
		downloadFrag = frag;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 111:
			downloadFrag.mLoadingView.setVisibility(View.VISIBLE);
			break;
		case 112:
			downloadFrag.mLoadingView.setVisibility(View.GONE);
			break;
		case 601:
			downloadFrag.refreshList();
			break;
		case 602:
			// Message 602 carries a new task list in obj, which replaces the fragment's list
			// before the refresh.
			downloadFrag.mDownloadingTasks = (ArrayList) msg.obj;
			downloadFrag.refreshList();
			break;
		case 603:
			downloadFrag.refreshList();
			// Posts 112 to hide the loading view once the refresh is done.
			downloadFrag.mHandler.sendEmptyMessage(112);
			break;
		default:
			break;
		}
	}
	
}
