/*
 * Same two-step flow as GroupListCallback, but for hot groups. A UserMaxGroupCidByQid reply with
 * errno "0" and data present leads to getHotGroups with data.data.gcid, whose result goes to the
 * caller's callback.
 */
package com.qihoo.yunpan.group.http;

import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.group.http.model.HotGroupList;
import com.qihoo.yunpan.group.http.model.UserMaxGroupCidByQid;

final class HotGroupListCallback implements ResponseCallback {

	private final YunActivity activity;
	private final ResponseCallback callback;
	
	HotGroupListCallback(YunActivity activity, ResponseCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	
	@Override
	public void onSuccess(Object objData) {
		UserMaxGroupCidByQid data = (UserMaxGroupCidByQid)objData;
		if("0".equals(data.errno) && data.data!=null) {
			if(data!=null && data.data!=null) {
				String groupCid = data.data.gcid;
				GroupHttpHelper.getHotGroups(activity, callback, groupCid);
			}
		} else {
			// An errno other than "0", or a null data.data, gives the caller a HotGroupList with
			// just errno and errmsg copied, through onSuccess rather than onError.
			HotGroupList hotGroupList = new HotGroupList();
			hotGroupList.errno = data.errno;
			hotGroupList.errmsg = data.errmsg;
			callback.onSuccess(hotGroupList);
		}
	}
	
	
	@Override
	public void onError(int errCode) {
		callback.onError(errCode);
	}
}
