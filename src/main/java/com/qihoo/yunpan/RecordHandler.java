/*
 * Handles ContactsRecordActivity messages: 111 and 113 switch the view state to Progress and
 * Error. 1003 updates the progress dialog text from a RecoverBaseSession, and other codes are
 * ignored.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

final class RecordHandler extends Handler {

	final ContactsRecordActivity activity;

	RecordHandler(final ContactsRecordActivity mainActivity) {
		this.activity = mainActivity;
	}

	public final void handleMessage(final Message paramMessage) {
		switch (paramMessage.what) {
		case 111:
			activity.setViewState(ContactsViewState.Progress);
			break;
		case 113:
			activity.setViewState(ContactsViewState.Error);
			break;
		case 1003:
			RecoverBaseSession session = (RecoverBaseSession) paramMessage.obj;
			// Updates only while the progress dialog is showing. The count is also stored in
			// selectedIndex, and the text ends in count/total, e.g. 12/40.
			if ((session != null) && (activity.progressDialog != null)
					&& (activity.progressDialog.isShowing())) {
				activity.selectedIndex = session.getCount();
				activity.progressDialog.setMessage("正在恢复：" + session.getCount() + "/"
						+ session.getTotalCount());
			} else {
				return;
			}
		}

	}
}
