/*
 * Chains two requests. On a UserMaxGroupCidByQid reply with errno "0" and data present, it
 * requests the group list with data.data.gcid on the caller's callback, which then receives that
 * list.
 */
package com.qihoo.yunpan.group.http;

import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.group.http.model.UserGroupList;
import com.qihoo.yunpan.group.http.model.UserMaxGroupCidByQid;

final class GroupListCallback implements ResponseCallback {

	private final YunActivity activity;
	private final ResponseCallback callback;
	
	GroupListCallback(YunActivity activity, ResponseCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	
	@Override
	public void onSuccess(Object objData) {
		UserMaxGroupCidByQid data = (UserMaxGroupCidByQid)objData;
		if("0".equals(data.errno) && data.data!=null) {
			if(data!=null && data.data!=null) {
				String groupCid = data.data.gcid;
				GroupHttpHelper.getUserGroupList(activity, callback, groupCid);
			}
		} else {
			// Otherwise the caller still gets a UserGroupList through onSuccess, holding only the
			// first reply's errno and errmsg, so it sees one result type either way.
			UserGroupList userGroupList = new UserGroupList();
			userGroupList.errno = data.errno;
			userGroupList.errmsg = data.errmsg;
			callback.onSuccess(userGroupList);
		}
	}
	
	
	
	@Override
	public void onError(int errCode) {
		callback.onError(errCode);
	}
}
