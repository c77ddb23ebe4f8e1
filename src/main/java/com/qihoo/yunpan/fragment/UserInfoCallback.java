/*
 * Authenticated user-info request for MoreFrag. On success it stores the avatar URL in
 * frag.avatarId, loads it unless it is the default avatar, and passes used and total size to
 * frag.updateCapacity.
 */
package com.qihoo.yunpan.fragment;

import android.app.Activity;

import com.qihoo.yunpan.http.model.UserInfo;
import com.qihoo.yunpan.http.api.AuthedRequest;

import java.util.Map;

final class UserInfoCallback extends AuthedRequest {
		final MoreFrag frag;
	 	
	 	UserInfoCallback(MoreFrag frag, Class clazz, String userUrl,
                Map params, Activity activity) {
            super(clazz, userUrl, params, activity);
            this.frag = frag;
        }

		@Override
	 	public final void onSuccess(Object result) {
	 		applyUserInfo((UserInfo) result);
	 	}

	 	@Override
	 	public final void onErrorCode(int errorCode) {

	 	}
	 	
	 	private void applyUserInfo(UserInfo result) {
            // A null result or one reporting an error changes nothing; codes passed to onErrorCode
            // are likewise ignored.
            if (result != null && result.isNotError()) {
                frag.avatarId = result.data.image_url;
                if (!UserInfo.isDefaultAvatar(frag.avatarId)) {
                    frag.loadAvatar(frag.avatarId);
                }
                frag.updateCapacity(result.data.used_size,
                        result.data.total_size);
            }
	 	}
	}
