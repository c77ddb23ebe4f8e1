/*
 * Click handler for ContactsRecordActivity's buttons: action_back finishes the activity and reload
 * starts a new ContactsLoadTask. Other view ids are ignored.
 */
package com.qihoo.yunpan;

import android.view.View;

final class RecordClickListener implements View.OnClickListener {

	final ContactsRecordActivity activity;

	RecordClickListener(final ContactsRecordActivity mainActivity) {
		this.activity = mainActivity;
	}

	public final void onClick(final View paramView) {
		switch (paramView.getId()) {
		case R.id.action_back://返回
			activity.finish();
			break;
		case R.id.reload://重试
			new ContactsLoadTask(activity).execute();
			break;
		}
	}
}
