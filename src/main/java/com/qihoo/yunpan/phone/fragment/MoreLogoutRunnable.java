/*
 * Logs the user out through the CoreManager singleton, then finishes the hosting activity, which
 * needs the fragment to still be attached.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.CoreManager;

/**
 * 退出登录
 *
 */
class MoreLogoutRunnable implements Runnable {

    final MoreFragment moreFragment;

    MoreLogoutRunnable(MoreFragment moreFragment) {
        this.moreFragment = moreFragment;
    }

    @Override
    public void run() {
        CoreManager.getInstance().logout(this.moreFragment.getActivity(), true);
        this.moreFragment.getActivity().finish();
    }
}
