/*
 * Applies UploadFrag updates on the handler's thread by message code: 601 redraws, and 602 asks to
 * confirm cancelling the names it carries. 603 redraws and then hides the progress layout via 112,
 * while 111 shows that layout.
 */
package com.qihoo.yunpan.transfer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

final class UploadHandler extends Handler {
	final UploadFrag frag;

	UploadHandler(UploadFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 601:
			frag.refreshList();
			break;
		case 602:
			// The object is the name list built by UploadCancelThread.
			ArrayList<String> fileNames = (ArrayList<String>) msg.obj;
			frag.confirmCancel(fileNames, false);
			break;
		case 603:
			frag.refreshList();
			frag.handler.sendEmptyMessage(112);
			break;
		case 111:
			frag.progressLayout.setVisibility(View.VISIBLE);
			break;
		case 112:
			frag.progressLayout.setVisibility(View.GONE);
			break;
		}
	}
}
