/*
 * Receives the result of the user's group-list request for GroupBrowseFrag and picks the next
 * screen: GroupActivity when the list is empty, GroupListActivity when it has groups or when the
 * request fails through onError. A response that is not a usable UserGroupList shows a toast with
 * the message for its errno instead.
 */
package com.qihoo.yunpan.fragment;

import android.content.Intent;

import com.qihoo.yunpan.group.GroupActivity;
import com.qihoo.yunpan.group.GroupListActivity;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.UserGroupList;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

final class GroupBrowseListCallback implements ResponseCallback {
		
		final GroupBrowseFrag frag;
		
		GroupBrowseListCallback(GroupBrowseFrag frag) {
            this.frag = frag;
        }

		private void handleGroupList(UserGroupList result) {
			// Dismissed first, so the dialog goes away on every outcome.
			if (frag.loadingDialog != null) {
				frag.loadingDialog.dismiss();
			}
			if (result != null && "0".equals(result.errno) && result.data != null
					&& result.data.grouplist != null) {
				if (result.data.grouplist.isEmpty()) {
					Intent intent = new Intent(frag.activity,GroupActivity.class);
					frag.startActivity(intent);
				}else{
	        		Intent intent = new Intent(frag.activity,GroupListActivity.class);
	        		frag.startActivity(intent);
	        	}
	                
			} else {
				// A null result, or one of another type, passes null to getMessageForCode;
				// otherwise its errno is passed, even "0" when data or grouplist is missing.
				String message = ErrorMessages.getMessageForCode(result != null ? result.errno : null);
				SystemUtils.showToastText(frag.activity, message);
			}
		}

		@Override
		public final void onSuccess(Object response) {
			handleGroupList(response instanceof UserGroupList ? (UserGroupList) response : null);
		}

		@Override
		public final void onError(int errorCode) {
			if(frag.loadingDialog != null){
				frag.loadingDialog.dismiss();
			}
			Intent intent = new Intent(frag.activity,GroupListActivity.class);
    		frag.startActivity(intent);
		}
		
	}
