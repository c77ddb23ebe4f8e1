/*
 * Handles taps on a group row's join control by sending a join request for that row's group with
 * the cached user name. The reply goes to the activity's applyJoinCallback.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.group.http.model.GroupInfo;

final class ApplyJoinClickListener implements View.OnClickListener {
	
	final GroupActivity activity;

	ApplyJoinClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a GroupViewHolder; a view with no tag is ignored, and another tag type
		// would fail the cast.
		GroupViewHolder holder = (GroupViewHolder) v.getTag();
		if (holder != null) {
			GroupInfo groupInfo = holder.info;
			com.qihoo.yunpan.group.http.GroupHttpHelper.applyJoin(
					activity, activity.applyJoinCallback,
					groupInfo.cid, groupInfo.gid, AppConfig.usernameCache, groupInfo.code);
		}
	}

}
