/*
 * Handles the user's group-list reply. An empty list opens GroupActivity and closes this screen. A
 * non-empty list is sorted by name, saved via groupDao, pushed to the adapter and shown. A non-"0"
 * errno or missing data changes nothing.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;

import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupInfo;
import com.qihoo.yunpan.group.http.model.UserGroupList;
import com.qihoo.yunpan.group.file.GroupNameComparator;

import java.util.ArrayList;
import java.util.Collections;

final class GroupListCallback implements ResponseCallback {
	final GroupListActivity activity;

	GroupListCallback(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int errorCode) {
		// The error state appears only when nothing is listed, so a list already on screen stays
		// visible after a failed refresh.
		if (activity.groups.isEmpty())
			activity.showState(GroupListState.Error);
	}

	@Override
	public final void onSuccess(Object response) {
		UserGroupList res = (UserGroupList) response;
		if ((res != null) && ("0".equals(res.errno))) {
			if ((res.data != null) && (res.data.grouplist != null)) {
				if (res.data.grouplist.isEmpty()) {
					Intent intent = new Intent(activity, GroupActivity.class);
					activity.startActivity(intent);
					activity.finish();
				} else {
					ArrayList<GroupInfo> groups = res.data.grouplist;

					Collections.sort(groups, new GroupNameComparator());
					// Item clicks index activity.groups, so storing the sorted list here keeps
					// click positions aligned with the rows the adapter shows.
					activity.groups = groups;

					activity.groupDao.saveGroups(activity.groups);
					activity.adapter.setGroups(activity.groups);
					activity.adapter.notifyDataSetChanged();

					activity.showState(GroupListState.List);
				}
			}
		}
	}
}
