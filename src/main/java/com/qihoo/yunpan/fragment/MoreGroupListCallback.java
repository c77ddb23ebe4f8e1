/*
 * Handles the group-list response for MoreFrag. After dismissing frag.progressDialog it opens
 * GroupActivity when the user has no groups and GroupListActivity when there are some; onError
 * also opens GroupListActivity.
 */
package com.qihoo.yunpan.fragment;

import android.content.Intent;

import com.qihoo.yunpan.group.GroupActivity;
import com.qihoo.yunpan.group.GroupListActivity;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.UserGroupList;

final class MoreGroupListCallback implements ResponseCallback {
		
		final MoreFrag frag;
		
		MoreGroupListCallback(MoreFrag frag) {
            this.frag = frag;
        }

		private void handleGroupList(UserGroupList result) {
			if (frag.progressDialog != null) {
				frag.progressDialog.dismiss();
			}
			// Any other response, such as a non-zero errno or missing data, only closes the
			// dialog, with no message to the user.
			if (result != null && "0".equals(result.errno) && result.data != null
					&& result.data.grouplist != null) {
				if (result.data.grouplist.isEmpty()) {
					Intent intent = new Intent(frag.activity,GroupActivity.class);
					frag.startActivity(intent);
				}else{
	        		Intent intent = new Intent(frag.activity,GroupListActivity.class);
	        		frag.startActivity(intent);
	        	}
	                
			}
		}

		@Override
		public final void onSuccess(Object response) {
			handleGroupList((UserGroupList) response);
		}

		@Override
		public final void onError(int errorCode) {
			if(frag.progressDialog != null){
				frag.progressDialog.dismiss();
			}
			Intent intent = new Intent(frag.activity,GroupListActivity.class);
    		frag.startActivity(intent);
		}
		
	}
