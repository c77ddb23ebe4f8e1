/*
 * Main-thread handler that turns message codes into list-screen updates: 111 shows progress, 113
 * shows the error state, and 114 hands a loaded list and a flag to updateList.
 */
package com.qihoo.yunpan.group;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.qihoo.yunpan.group.http.model.GroupInfo;

import java.util.ArrayList;

final class GroupListHandler extends Handler {
	final GroupListActivity activity;

	GroupListHandler(GroupListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 111:
				activity.showState(GroupListState.Progress);
				break;
			case 113:
				activity.showState(GroupListState.Error);
				break;
			case 114:
				// The 114 payload is the Pair built by GroupListLoaderThread; any other sender
				// must use the same types or this cast fails. Unknown codes are ignored.
				Pair<ArrayList<GroupInfo>, Boolean> p = (Pair<ArrayList<GroupInfo>, Boolean>) msg.obj;
				activity.updateList(p.first, p.second);
				break;
		}
	}
}
