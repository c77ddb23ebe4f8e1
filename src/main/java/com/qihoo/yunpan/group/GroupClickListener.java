/*
 * Handles debounced clicks on the group screen. The network-setting and retry buttons show
 * progress and request the group list again, with hotGroupCallback receiving the reply. Back
 * closes the activity.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.listener.DebouncedClickListener;

final class GroupClickListener extends DebouncedClickListener {
	
	final GroupActivity activity;

	GroupClickListener(GroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDebouncedClick(View v) {
		int id = v.getId();
		if (id == R.id.network_setting || id == R.id.net_error_retry) {
			// Skipping the send while message 111 is still queued keeps repeated taps from
			// stacking progress messages.
			if(!activity.handler.hasMessages(111))
				activity.handler.sendEmptyMessage(111);
			com.qihoo.yunpan.group.http.GroupHttpHelper.getGroup_list(activity, activity.hotGroupCallback);
			return;
		} else if (id == R.id.btnBarBack) {
			activity.finish();
			return;
		}
	}

}
