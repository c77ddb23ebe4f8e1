/*
 * Debounced click handler for the group list screen. Back closes the screen, home opens
 * GTransferActivity, create opens GroupActivity tagged with this screen, and the right title
 * button reloads the groups.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.trans.GTransferActivity;

final class GroupListClickListener extends com.qihoo.yunpan.listener.DebouncedClickListener {
	final GroupListActivity activity;

	GroupListClickListener(GroupListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDebouncedClick(View v) {
		switch (v.getId()) {
			case R.id.button_title_bar_back:
				activity.finish();
				break;
			case R.id.home_btn:
				activity.launchIntent = new Intent(activity,
						GTransferActivity.class);
				activity.startActivity(activity.launchIntent);
				break;
			case R.id.button_create_group:
				activity.launchIntent = new Intent(activity,
						GroupActivity.class);
				activity.launchIntent.putExtra("from",
						GroupListActivity.TAG);
				activity.startActivity(activity.launchIntent);
				break;
			case R.id.button_title_bar_right:
				// This is the last case, so the missing break has no effect; a case added below it
				// would need one.
				activity.refreshGroups();
		}
	}
}
