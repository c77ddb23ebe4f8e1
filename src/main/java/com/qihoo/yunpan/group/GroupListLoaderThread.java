/*
 * Background loader that reads every group from the local groupDao, waits 300 ms, and posts the
 * list to the activity's handler as message 114 with notifyResult. The constructor always sets
 * notifyResult to true.
 */
package com.qihoo.yunpan.group;

import android.util.Pair;

import com.qihoo.yunpan.group.http.model.GroupInfo;

import java.util.ArrayList;

final class GroupListLoaderThread extends Thread {
	final GroupListActivity activity;
	private final boolean notifyResult;

	GroupListLoaderThread(GroupListActivity activity) {
		super();
		this.activity = activity;
		this.notifyResult = true;
	}

	@Override
	public final void run() {
		// With no groupDao, nothing is posted and the screen keeps its current state.
		if (activity.groupDao != null) {
			ArrayList<GroupInfo> groups = activity.groupDao.getAllGroups();

			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Posting through the handler moves the list update onto the thread that created that
			// handler.
			activity.handler.obtainMessage(114,
					new Pair<ArrayList<GroupInfo>, Boolean>(groups,
							this.notifyResult)).sendToTarget();
		}
	}
}
