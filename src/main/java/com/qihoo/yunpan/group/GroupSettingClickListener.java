/*
 * Debounced click handler for the group settings screen. Back closes it, the right title button
 * sends a sign-in request answered by signInSizeCallback, and the action button offers either
 * disband or quit.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.group.http.GroupHttpHelper;

final class GroupSettingClickListener extends com.qihoo.yunpan.listener.DebouncedClickListener {
	final GroupSettingActivity activity;

	GroupSettingClickListener(GroupSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDebouncedClick(View v) {
		switch (v.getId()) {
			case R.id.button_title_bar_back:
				activity.finish();
				break;
			case R.id.button_title_bar_right:
				GroupHttpHelper.sign_in(activity, activity.signInSizeCallback,
						activity.groupCid, activity.groupId);
				break;
			case R.id.button_group_setting_action:
				// groupCqid is compared with the logged-in qid: only a match gets the disband
				// dialog, and everyone else gets the quit dialog. groupCqid must be non-null here.
				if (activity.groupCqid.equals(AppConfig.getQid()))
					activity.showDisbandDialog();
				else
					activity.showQuitDialog();
				break;
		}
	}
}
