/*
 * Receives the hot group list reply for GroupActivity. A non-empty list becomes the activity's
 * groupList, is pushed into the adapter and switches the screen to the list state. An empty list,
 * an error reply or a transport error switches to the error state, and the last two also show a
 * toast.
 */
package com.qihoo.yunpan.group;

import android.text.TextUtils;

import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupInfo;
import com.qihoo.yunpan.group.http.model.HotGroupList;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

final class HotGroupCallback implements ResponseCallback {

	final GroupActivity activity;

	HotGroupCallback(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final Object result) {
		HotGroupList hotGroupList = (HotGroupList) result;
		this.handleHotGroupList(hotGroupList);
	}
	
	@Override
	public void onError(int code) {
		activity.setViewState(GroupViewState.Error);
		SystemUtils.showToastText(
				activity, ErrorMessages.getMessageForCode(String.valueOf(code)));
	}
	
	private void handleHotGroupList(
			final HotGroupList hotGroupList) {
		// A null reply leaves the view state unchanged and shows nothing.
		if (hotGroupList == null) {
			return;
		}
		// Errno "0" without data counts as an error.
		if (!TextUtils.isEmpty(hotGroupList.errno)
				&& "0".equals(hotGroupList.errno) && hotGroupList.data != null) {
			ArrayList<GroupInfo> groups = hotGroupList.data.hot_group_list;
			activity.groupList = groups;
			if (activity.groupList.isEmpty()) {
				activity.setViewState(GroupViewState.Error);
			} else {
				// notifyDataSetChanged must follow setGroups so the ListView redraws with the new
				// list.
				activity.groupAdapter.setGroups(activity.groupList);
				activity.groupAdapter.notifyDataSetChanged();
				activity.setViewState(GroupViewState.List);
			}
		} else {
			activity.setViewState(GroupViewState.Error);
			SystemUtils.showToastText(
					activity, hotGroupList.getErrorMsg());
		}
	}
	
}
