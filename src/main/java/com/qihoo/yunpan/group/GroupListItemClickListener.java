/*
 * Opens GFileListActivity for the tapped group, passing its gid, cid, name, cqid and admin flag as
 * extras.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.group.http.model.GroupInfo;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;

final class GroupListItemClickListener extends
		DebouncedItemClickListener {
	final GroupListActivity activity;

	GroupListItemClickListener(GroupListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDebouncedItemClick(View view, int position) {
		// position indexes activity.groups directly, so that list must be the one the adapter
		// shows, in the same order.
		GroupInfo group = activity.groups.get(position);

		Intent intent = new Intent(activity, GFileListActivity.class);
		intent.putExtra("gid", group.gid);
		intent.putExtra("gcid", group.cid);
		intent.putExtra("gname", group.name);
		intent.putExtra("cqid", group.cqid);
		intent.putExtra("isAdmin", group.isAdmin());
		activity.startActivity(intent);
	}
}
