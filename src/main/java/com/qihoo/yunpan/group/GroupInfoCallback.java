/*
 * Applies the reply to a group-info request on the settings screen. The loading dialog is closed
 * in every case. blankView is hidden when the group data is bound, and shown when the request
 * fails or errno is not "0".
 */
package com.qihoo.yunpan.group;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupInfo;
import com.qihoo.yunpan.group.http.model.GroupInfoByGid;
import com.qihoo.yunpan.util.SystemUtils;

final class GroupInfoCallback implements ResponseCallback {
	final GroupSettingActivity activity;

	GroupInfoCallback(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int errorCode) {
		// No toast is shown here; the visible blank view alone marks the failure.
		activity.blankView.setVisibility(View.VISIBLE);

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public final void onSuccess(Object response) {
		GroupInfoByGid g = (GroupInfoByGid) response;

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		// A null reply leaves blankView in whatever state it was already in.
		if (g != null) {
			if (!TextUtils.isEmpty(g.errno) && "0".equals(g.errno)) {
				GroupInfo groupInfo = g.data;

				activity.blankView.setVisibility(View.GONE);

				activity.bindGroupInfo(groupInfo);
			} else {
				activity.blankView.setVisibility(View.VISIBLE);
				SystemUtils.showToastText(activity, g.getErrorMsg());
			}

		}
	}
}
