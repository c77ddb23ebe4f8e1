/*
 * When a user info request succeeds, reads the user back from the account manager, not from the
 * result object, and shows the nickname and image url. Failures and detached fragments are
 * ignored.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * 获取用户信息完毕
 *
 */
class MoreUserInfoCallback implements ResultCallback {

    final MoreFragment moreFragment;

    MoreUserInfoCallback(MoreFragment moreFragment) {
        this.moreFragment = moreFragment;
    }

    @Override
    public Object onSuccess(Object obj) {
        if (this.moreFragment.isAdded()) {
            User user = this.moreFragment.accountManager.getUser();
            this.moreFragment.setUserInfo(user.userDetail.nickName, user.userDetail.imageUrl);
        }
        return null;
    }

    @Override
    public Object onFailure(Object obj) {
        return null;
    }
}
